/*
 * Shows a list of row objects as a Vaadin table and keeps each row object in an ordered map under
 * its item id, alongside the container item. The row-to-cell step takes the column definitions
 * from ETables.getTableColDefs and reads each non-generated column from a public getter, or else
 * from a field declared on the row's class. reset sets generated columns aside, installs
 * EItemSorter when enabled, drops duplicate rows, clears the table, adds every row again and then
 * restores the generators.
 */
package com.vd.runtime.components;

import com.vaadin.data.util.IndexedContainer;
import com.vaadin.data.util.ItemSorter;
import com.vaadin.ui.Table;
import com.vd.runtime.EnhancedComponent;
import com.vd.runtime.tools.EItemSorter;
import com.vd.runtime.tools.ETables;
import com.vd.runtime.tools.tables.TableColDef;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeSet;

public class ETable<R extends ETableRow> extends Table implements EnhancedComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Insertion order is kept, so getRows returns rows in the order they were added. A row is
	 * keyed by getItemId, so a later row with the same id replaces the earlier map entry.
	 */
	private final Map<Object,R> rows ;
	
	/**
	 * Captured from the initial IndexedContainer so that setUseItemSorter(false) can put it back
	 * after EItemSorter has replaced it. It is null when the data source is not an
	 * IndexedContainer.
	 */
	private final ItemSorter defaultItemSorter ;
	
	boolean useItemSorter ;

	public ETable() {
		super();
		
		// Makes Table recompute column widths rather than keep the widths it first worked out.
		alwaysRecalculateColumnWidths = true ;
		
		rows = Collections.synchronizedMap(new LinkedHashMap<Object, R>());
		
		useItemSorter = true ;
		if (getContainerDataSource() instanceof IndexedContainer) {
			IndexedContainer ic = (IndexedContainer) getContainerDataSource();
			defaultItemSorter = ic.getItemSorter() ;
		} else {
			defaultItemSorter = null ;
		}
	}

	public synchronized final boolean isUseItemSorter() {
		return useItemSorter;
	}
	
	/**
	 * you must call this method to get the height set to the size of items'list  
	 */
	public synchronized final void setHeightToRowsCount() {
		setHeightUndefined();
		// With undefined height, a page length equal to the visible item count shows every row
		// without scrolling. Rows added later need another call.
		setPageLength(getVisibleItemIds().size());
	}

	public synchronized final ETable<R> setUseItemSorter(boolean useItemSorter) {
		
		// The default sorter is restored only when turning the sorter off on an IndexedContainer.
		// Turning it on only sets the flag, and EItemSorter is installed at the next reset.
		if (useItemSorter == false && getContainerDataSource() instanceof IndexedContainer) {

			this.useItemSorter = useItemSorter;
			
			//I set explicitly the defaultItemSorter.
			IndexedContainer ic = (IndexedContainer) getContainerDataSource();
			ic.setItemSorter(defaultItemSorter);
			
		} else {
			
			this.useItemSorter = useItemSorter;
		}
		return this ;
	}

	public final Collection<R> getRows() {
		return Collections.unmodifiableCollection(rows.values()) ;
	}

	public final void removeRow(R row) {
		removeRow(row.getItemId());
	}
	/**
	 * A null id is ignored, so removeRow(R) does nothing for a row whose getItemId returns null.
	 */
	public final void removeRow(Object itemId) {
		if (itemId != null) {
			rows.remove(itemId) ;
			super.removeItem(itemId);
		}
	}

	public final R getRow(Object itemId) {
		return rows.get(itemId) ;
	}

	public final boolean isEmpty() {
		// True only when both the row map and the container have no items.
		return rows.isEmpty() && getItemIds().isEmpty();
	}
	
	@Override
	public void clear() {
		removeAllItems() ;
		rows.clear();
	}

	public void reset(Collection<R> rows) {
		Map<Object,ColumnGenerator> generators = new HashMap<Object,ColumnGenerator>() ;
		try {
			// Generators are removed before rebuilding and re-added in the finally block, so they
			// come back even if converting a row throws.
			for (Object columnId : getContainerPropertyIds()) {
				ColumnGenerator generator = getColumnGenerator(columnId);
				if (generator != null) {
					generators.put(columnId, generator);
					removeGeneratedColumn(columnId);
				}
			}

			if (useItemSorter && getContainerDataSource() instanceof IndexedContainer) {
				setEItemSorter();
			}

			//drop duplicate rows, keeping their order
			rows = new LinkedHashSet<R>(rows);

			// Empties both the container and the row map before the rows are added back.
			clear() ;

			// Computed once for the whole batch, whereas the public addRow computes it on every
			// call.
			TreeSet<TableColDef> tcds = ETables.getTableColDefs(this);
			for (R row:rows) {
				addRow(tcds,row);
			}
		} finally {
			for (Object columnId : generators.keySet()) {
				addGeneratedColumn(columnId, generators.get(columnId));
			}
		}
	}

	public void addRow(R row) {
		TreeSet<TableColDef> tcds = ETables.getTableColDefs(this);
		addRow(tcds,row) ;
	}

	private void addRow(TreeSet<TableColDef> tcds, R row) {
		int generated = 0 ;
		for(TableColDef tcd:tcds) {
			if (tcd.getColumnGenerator() != null) generated++ ;
		}
		// There is one slot per non-generated column, and getIndex is 1-based. For example, with 4
		// definitions of which 1 is generated there are 3 slots, and index 1 fills cells[0].
		// Non-generated indexes must lie in 1..3 or the write goes out of bounds.
		Object[] cells = new Object[tcds.size() - generated] ;
		for(TableColDef tcd:tcds) {
			if (tcd.getColumnGenerator() != null) {
				// Table.addItem takes no cell for a generated column
				continue ;
			}

			try {

				Method m = null ;
				// It's a getterName
				try {
					// getMethod finds only public methods, inherited ones included. When it fails,
					// the fallback getDeclaredField sees fields of the row's own class only, not
					// its superclasses. Every failure ends as a RuntimeException.
					m = row.getClass().getMethod(tcd.getterName()) ;
					m.setAccessible(true);
					Object value = m.invoke(row);
					cells[tcd.getIndex() - 1] = value;

				} catch (NoSuchMethodException e1) {
					// Try a field name.
					try {
						Field f = row.getClass().getDeclaredField(tcd.getName()) ;
						f.setAccessible(true);
						Object value = f.get(row);
						cells[tcd.getIndex() - 1] = value;

					} catch (SecurityException e) {
						throw new RuntimeException(e1) ;
					} catch (NoSuchFieldException e) {
						throw new RuntimeException(e1) ;
					} catch (IllegalArgumentException e) {
						throw new RuntimeException(e1) ;
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e1) ;
					}
				}
			} catch (SecurityException e) {
				throw new RuntimeException(e) ;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e) ;
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e) ;
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e) ;
			}			
		}
		Object itemId = row.getItemId() ;
		// The container gets the item before the map does, so if addItem throws, the row map stays
		// unchanged.
		addItem(cells, itemId);
		rows.put(itemId, row) ;
	}

	/**
	 * Casts without a check, so the caller must ensure the data source is an IndexedContainer. An
	 * EItemSorter already in place is kept rather than replaced.
	 */
	public final void setEItemSorter() {
		IndexedContainer ic = (IndexedContainer) getContainerDataSource();
		if (ic.getItemSorter() instanceof EItemSorter) {
			//all is set
		} else {
			ic.setItemSorter(new EItemSorter());
		}
	}
	
	/**
	 * The given ids become the visible columns in the given order.
	 */
	public void setColumnsOrder(Object...visibleColumns) {
		setVisibleColumns(visibleColumns);
	}

	public void setColumnsOrder(Collection<Object> visibleColumns) {
		setVisibleColumns(visibleColumns == null ? new Object[] {visibleColumns} : visibleColumns.toArray());
	}

}
