package com.obvelin.appbrowser.adapter;

import android.support.v4.a.k;
import android.support.v4.a.p;
import android.support.v4.a.t;

import com.obvelin.appbrowser.fragment.AppDetailFragment;
import com.obvelin.appbrowser.fragment.ManifestXmlFragment;

import java.util.ArrayList;

/**
 * Pages are kept in insertion order. Tab pages are recorded both as tabs and as pages.
 */
public class PageAdapter extends t {
	private final ArrayList<AppDetailFragment<?>> tabs = new ArrayList<AppDetailFragment<?>>();
	private final ArrayList<k> fragments = new ArrayList<k>();
	
    public PageAdapter(p m) {
        super(m);
    }

    @Override
    public k a(int i) {
        // Returns the page at index i; i must be below the number of added pages.
        return fragments.get(i);
    }

    public void addFragment(k f) {
    	fragments.add(f);
    }
    
    public void addTab(AppDetailFragment<?> tab) {
    	tabs.add(tab);
    	// Without this, a tab would have no page of its own.
    	fragments.add(tab);
    }
    
    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
    	// Title comes from getTitle for detail tabs, fixed text for the manifest page, otherwise
    	// the page's toString.
    	k fragment = fragments.get(position);
    	if (fragment instanceof AppDetailFragment) {
    		return ((AppDetailFragment<?>) fragment).getTitle();
    	} else if (fragment instanceof ManifestXmlFragment) {
    		return "Manifest XML";
    	}
    	return fragments.get(position).toString();
    }
}
