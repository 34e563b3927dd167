/*
 * Supplies pages to a view pager from a list of fragments, in the order they were added. addTab
 * registers a detail fragment both as a tab and as a page, while addFragment adds a page only.
 * Titles come from the detail fragment's own getTitle, from a fixed string for the manifest page,
 * or else from the fragment's toString.
 */
package com.obvelin.appbrowser.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvelin.appbrowser.fragment.AppDetailFragment;
import com.obvelin.appbrowser.fragment.ManifestXmlFragment;

import java.util.ArrayList;

public class PageAdapter extends FragmentPagerAdapter {
	/**
	 * Holds only the fragments added through addTab; each of them is also in fragments.
	 */
	private final ArrayList<AppDetailFragment<?>> tabs = new ArrayList<AppDetailFragment<?>>();
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
    public PageAdapter(FragmentManager m) {
        super(m);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * Page order is call order, so adds must happen in the order the pages should appear.
     */
    public void addFragment(Fragment f) {
    	fragments.add(f);
    }
    
    public void addTab(AppDetailFragment<?> tab) {
    	tabs.add(tab);
    	fragments.add(tab);
    }
    
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
    	Fragment fragment = fragments.get(position);
    	if (fragment instanceof AppDetailFragment) {
    		return ((AppDetailFragment<?>) fragment).getTitle();
    	} else if (fragment instanceof ManifestXmlFragment) {
    		return "Manifest XML";
    	}
    	return fragments.get(position).toString();
    }
}
