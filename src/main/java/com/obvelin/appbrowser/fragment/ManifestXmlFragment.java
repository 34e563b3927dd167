/*
 * Shows a block of manifest text in a TextView. The text is handed in through setXml, kept across
 * re-creation under the "xml" key of the saved state, and read once when the view is built, with a
 * missing text shown as "NULL". The other lifecycle overrides only log.
 */
package com.obvelin.appbrowser.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.util.Logger;
import com.obvelin.appbrowser.R;

public class ManifestXmlFragment extends Fragment {
	/**
	 * Null until setXml is called or saved state restores it. It is read only in onCreateView, so
	 * a later setXml does not change a view that already exists.
	 */
	private String xml;

	@Override
	public void onAttach(final Activity activity) {
		Logger.verbose(">>> ManifestXmlFragment::onAttach <<<");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Logger.verbose(">>> ManifestXmlFragment::onCreate <<<");
		super.onCreate(savedInstanceState);
		// A value set through setXml before this call wins over the saved one, if there is saved
		// state.
		if(xml == null && savedInstanceState != null) xml = savedInstanceState.getString("xml");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		Logger.verbose(">>> ManifestXmlFragment::onCreateView");
		final View v = inflater.inflate(R.layout.fragment_manifest_xml, null);
		final TextView main = (TextView) v.findViewById(R.id.textViewXml);
		main.setText(xml == null ? "NULL" : xml);
		return v;
	}

	public void setXml(final String xml) { this.xml = xml; }

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		Logger.verbose(">>> ManifestXmlFragment::onSaveInstanceState <<<");
		super.onSaveInstanceState(outState);
		// This key must match the one read back in onCreate(Bundle).
		outState.putString("xml", xml);
	}

	@Override
	public void onResume() {
		Logger.verbose(">>> ManifestXmlFragment::onResume <<<");
		super.onResume();
	}
	@Override
	public void onPause() {
		Logger.verbose(">>> ManifestXmlFragment::onPause <<<");
		super.onPause();
	}
	@Override
	public void onDestroy() {
		Logger.verbose(">>> ManifestXmlFragment::onDestroy <<<");
		super.onDestroy();
	}
}
