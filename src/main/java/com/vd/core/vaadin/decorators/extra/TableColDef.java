/*
 * Deprecated subclass that adds no state or behaviour: each constructor passes its arguments
 * unchanged to the matching constructor of com.vd.runtime.tools.tables.TableColDef.
 */
package com.vd.core.vaadin.decorators.extra;

import com.vaadin.ui.Table;
import com.vd.runtime.tools.tables.TCDRemoveds;

/**
 * @deprecated renamed to {@link com.vd.runtime.tools.tables.TableColDef}
 *
 */
@Deprecated
public class TableColDef extends com.vd.runtime.tools.tables.TableColDef {
	public TableColDef(int position, String fieldName, Class<?> type, Table.Align align, float expandRatio,
		TCDRemoveds removeds) {
		super(position, fieldName, type, align, expandRatio, removeds);
	}
	public TableColDef(int position, String fieldName, Class<?> type, Table.Align align, float expandRatio) {
		super(position, fieldName, type, align, expandRatio);
	}
	/**
	 * This is the only overload that takes a label, and the label comes before the type, between
	 * fieldName and type.
	 */
	public TableColDef(int position, String fieldName, String label, Class<?> type, Table.Align align, float expandRatio) {
		super(position, fieldName, label, type, align, expandRatio);
	}
}
