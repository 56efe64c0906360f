/*
 * Describes one table column. Position, name, type, alignment and expand ratio are fixed at
 * construction. Header, generator class and converter can be set afterwards. Columns sort by
 * position and then by name, and getterName derives the bean accessor for the column from its name
 * and type.
 */
package com.vd.runtime.tools.tables;

import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.Table;

/**
 * Definition of a table column, ordered by position (then by name).
 */
@SuppressWarnings("rawtypes")
public class TableColDef implements Comparable<TableColDef> {

	private final int position;
	private final String name;
	private final Class<?> type;
	private final Table.Align alignement;
	private final float expandRatio;
	/**
	 * Stays null when the column is built through either constructor that takes no label, until
	 * setColumnHeader is called.
	 */
	private String columnHeader;
	private Class<? extends Table.ColumnGenerator> columnGenerator;
	private Converter converter;

	public TableColDef(int position, String fieldName, Class<?> type, Table.Align align, float expandRatio,
		TCDRemoveds removeds) {
		// Builds the same column as the five-argument form, with a null header.
		this(position, fieldName, type, align, expandRatio);
	}

	public TableColDef(int position, String fieldName, Class<?> type, Table.Align align, float expandRatio) {
		this(position, fieldName, null, type, align, expandRatio);
	}

	public TableColDef(int position, String fieldName, String label, Class<?> type, Table.Align align, float expandRatio) {
		this.position = position;
		this.name = fieldName;
		this.columnHeader = label;
		this.type = type;
		this.alignement = align;
		this.expandRatio = expandRatio;
	}

	public int getIndex() {
		return position;
	}

	public String getName() {
		return name;
	}

	public Class<?> getType() {
		return type;
	}

	public Table.Align getAlignement() {
		return alignement;
	}

	public float getExpandRatio() {
		return expandRatio;
	}

	public String getColumnHeader() {
		return columnHeader;
	}

	public void setColumnHeader(String columnHeader) {
		this.columnHeader = columnHeader;
	}

	public Class<? extends Table.ColumnGenerator> getColumnGenerator() {
		return columnGenerator;
	}

	public void setColumnGenerator(Class<? extends Table.ColumnGenerator> columnGenerator) {
		this.columnGenerator = columnGenerator;
	}

	public Converter getConverter() {
		return converter;
	}

	public void setConverter(Converter converter) {
		this.converter = converter;
	}

	/**
	 * the getter of the column: "is" + Name for booleans, else "get" + Name
	 */
	public String getterName() {
		// Both boxed and primitive booleans take "is": name "done" with boolean.class gives
		// "isDone", while "hours" with int.class gives "getHours"; an empty name throws.
		String prefix = Boolean.class.equals(type) || boolean.class.equals(type) ? "is" : "get";
		return prefix + name.substring(0, 1).toUpperCase().concat(name.substring(1));
	}

	@Override
	public int compareTo(TableColDef o) {
		// Positions 1 and 2 compare as negative; at equal positions the names decide, so "a" sorts
		// before "b", and only the same position with the same name compares equal.
		int compared = Integer.compare(position, o.position);
		return compared != 0 ? compared : name.compareTo(o.name);
	}
}
