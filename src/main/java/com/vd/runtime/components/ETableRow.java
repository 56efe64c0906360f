/*
 * getItemId supplies the key ETable uses for both container and row map.
 */
package com.vd.runtime.components;

public interface ETableRow {
	public Object getItemId();
}
