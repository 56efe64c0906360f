/*
 * Component that can bring itself up to date on demand.
 */
package com.vd.runtime.patterns;

public interface Refreshable {
	public void refresh();
}
