package com.vd.runtime.components;

import com.vaadin.ui.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMapTable extends Table {
	private static final long serialVersionUID = 1L;

	/**
	 * replaces all the items and container properties with the given rows,
	 * keeping the generated columns whose property still exists
	 * 
	 * @param rows
	 *            item id to (column id to value)
	 */
	public void reset(final Map<Object, LinkedHashMap<String, Object>> rows) {
		// Items are removed first, so the columns are dropped from an empty table.
		removeAllItems();

		// Column Generators REMOVE
		final Map<Object, ColumnGenerator> generators = new HashMap<>();

		// Generators are removed before their properties and put back in finally, even when a row
		// fails the type check.
		try {
			for (final Object columnId : getContainerPropertyIds()) {
				final ColumnGenerator generator = getColumnGenerator(columnId);

				if (generator != null) {
					generators.put(columnId, generator);
					removeGeneratedColumn(columnId);
				}
			}

			// Container Properties REMOVE
			for (final Object propertyId : new ArrayList<>(getContainerPropertyIds())) {
				// A copy is iterated because removing properties changes the id collection.
				removeContainerProperty(propertyId);
			}

			final LinkedHashMap<String, Class<?>> columns = new LinkedHashMap<>();

			// Column Type Definition: a not null value must have the same type as the
			// earlier not null values of its column (Object.class while all were null)
			for (final Object key : rows.keySet()) {
				final Map<String, Object> row = rows.get(key);

				for (final String propertyId : row.keySet()) {
					final Object value = row.get(propertyId);

					if (value != null) {
						final Class<?> type = columns.get(propertyId);

						// Object.class under NULL-wise rows becomes a valid value
						if (type != null && !type.equals(Object.class) && !type.equals(value.getClass())) {
							final String msg = "all not null values must be of the same type (columnId " + propertyId
									+ " has types " + type.getName() + " and " + value.getClass().getName() + ")";

							throw new RuntimeException(msg);
						} else {

							columns.put(propertyId, value.getClass());
						}
					} else if (!columns.containsKey(propertyId)) {

						// a null value gives Object to a column that has no type yet
						columns.put(propertyId, Object.class);
					}
				}
			}

			// Columns
			for (final String propertyId : columns.keySet()) {
				// Column order is the order of first appearance across the rows, since columns is
				// a LinkedHashMap.
				addContainerProperty(propertyId, columns.get(propertyId), null);
			}

			// Column Values
			for (final Object key : rows.keySet()) {
				final Object[] cells = new Object[columns.size()];

				int i = 0;

				final LinkedHashMap<String, Object> values = rows.get(key);

				// cells follow the column order
				for (final String propertyId : columns.keySet()) {
					// A row without a column gets null in that cell.
					cells[i] = values.get(propertyId);

					i++;
				}

				// Cells are taken in the order of the container properties added above.
				addItem(cells, key);
			}
		} finally {
			// Column Generators RE-ADDED ?
			for (final Object columnId : generators.keySet()) {
				// Only generators whose column exists again are put back.
				if (getContainerPropertyIds().contains(columnId)) {
					addGeneratedColumn(columnId, generators.get(columnId));
				}
			}
		}
	}
}
