/*
 * A single-method contract for objects that can supply a display label.
 */
package com.obvelin.appbrowser;

public interface Labeled {
	public String getLabel();
}
