package com.obvelin.appbrowser.sort;

import java.util.Comparator;

/**
 * Pairs a comparator with an order value. Both are fixed at construction, and no setters exist.
 */
public class SortOption<T> {
	private Comparator<T> comparator;
	private int order;

	public SortOption(final Comparator<T> comparator, final int order) {
		this.comparator = comparator;
		this.order = order;
	}

	public Comparator<T> getComparator() { return comparator; }
	public int getOrder() { return order; }
}
