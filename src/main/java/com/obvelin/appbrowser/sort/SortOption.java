package com.obvelin.appbrowser.sort;

import java.util.Comparator;

/**
 * Pairs a comparator with the icon that the sort menu item shows for it. Both are fixed at construction, and no setters exist.
 */
public class SortOption<T> {
	private Comparator<T> comparator;
	private int iconId;

	public SortOption(final Comparator<T> comparator, final int iconId) {
		this.comparator = comparator;
		this.iconId = iconId;
	}

	public Comparator<T> getComparator() { return comparator; }
	public int getIconId() { return iconId; }
}
