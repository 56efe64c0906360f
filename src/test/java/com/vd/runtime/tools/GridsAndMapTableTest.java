/*
 * Tests EGrid, EBeanGrid and EMapTable. The grid tests wrap a Grid over Person beans and check
 * column setting, generated columns with their values and renderers, reset and selection.
 * EMapTable takes rows as a map from item id to an ordered map of column name to value, and the
 * tests check how reset derives columns and types, refills rows, rejects a conflicting value type
 * and keeps generators.
 */
package com.vd.runtime.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.data.util.IndexedContainer;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Table;
import com.vaadin.ui.renderers.ButtonRenderer;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ProgressBarRenderer;
import com.vd.runtime.Person;
import com.vd.runtime.components.EGrid;
import com.vd.runtime.components.EMapTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class GridsAndMapTableTest {

	private final Person ada = new Person("Ada"), lin = new Person("Lin");

	/**
	 * Property ids of the grid's columns in display order.
	 */
	private static List<Object> columnIds(Grid grid) {
		List<Object> ids = new ArrayList<>();
		for (Grid.Column column : grid.getColumns()) ids.add(column.getPropertyId());
		return ids;
	}

	@Test
	public void eGridKeepsNamedColumnsResetsAndSelects() {
		EGrid grid = new EGrid(new BeanItemContainer<>(Person.class, Arrays.asList(ada)));
		grid.setColumns("name");
		// Setting the same column twice still leaves one "name" column.
		grid.setColumns("name");
		assertEquals(Arrays.<Object> asList("name"), columnIds(grid));
		// reset replaces the container content; nothing is selected until select.
		grid.reset(Arrays.<Object> asList(lin));
		assertEquals(Arrays.<Person> asList(lin), grid.getBeanContainerValues());
		assertNull(grid.getSelectedBean());
		grid.select(lin);
		assertSame(lin, grid.getSelectedBean());
		assertEquals("Lin", grid.getSelectedItem().getItemProperty("name").getValue());

		// Over a plain IndexedContainer selection works but getSelectedBean throws, with a message
		// ending "is not a BeanItemContainer".
		EGrid indexed = new EGrid(new IndexedContainer());
		indexed.getContainerDataSource().addItem("row");
		indexed.select("row");
		try {
			indexed.getSelectedBean();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().endsWith("is not a BeanItemContainer"));
		}
	}

	@Test
	public void eBeanGridOrdersColumnsGeneratesRendersAndResets() {
		EBeanGrid<Person> beans = new EBeanGrid<>(new Grid(), Person.class, Arrays.asList(ada));
		// The given order becomes the column order.
		beans.setColumns("notes", "name");
		assertEquals(Arrays.<Object> asList("notes", "name"), columnIds(beans.getGrid()));

		// Overloads by value type: String, Integer with expand ratio 2, Double and Long; each
		// generated property holds the given value, read here for ada.
		beans.addGeneratedColumn("label", "x");
		beans.addGeneratedColumn("count", 3, 2);
		beans.addGeneratedColumn("progress", 0.5);
		beans.addGeneratedColumn("rank", 7L);
		assertEquals(2, beans.getColumn("count").getExpandRatio());
		Object[] values = { "x", 3, 0.5, 7L };
		String[] names = { "label", "count", "progress", "rank" };
		for (int i = 0; i < names.length; i++)
			assertEquals(values[i], beans.getGeneratedPropertyContainer().getItem(ada).getItemProperty(names[i]).getValue());

		// The renderer helpers install a ButtonRenderer and a ProgressBarRenderer on the named
		// columns; the progress bar accepts a null listener here.
		beans.newButtonRenderer(beans.getColumn("label"), new ClickableRenderer.RendererClickListener() {
			@Override
			public void click(ClickableRenderer.RendererClickEvent event) {
			}
		});
		beans.newProgressBarRenderer(beans.getColumn("progress"), null);
		assertTrue(beans.getColumn("label").getRenderer() instanceof ButtonRenderer);
		assertTrue(beans.getColumn("progress").getRenderer() instanceof ProgressBarRenderer);

		beans.reset(Arrays.asList(lin, ada));
		assertEquals(Arrays.asList(lin, ada), beans.getContainerValues());
		// select returns the wrapper, so getSelectedRow chains and yields lin.
		assertSame(lin, beans.select(lin).getSelectedRow());
	}

	/**
	 * Takes alternating key and value arguments into an insertion-ordered map, so it needs an even
	 * count; an odd one indexes past the end.
	 */
	private static LinkedHashMap<String, Object> row(Object... keyValues) {
		LinkedHashMap<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) row.put((String) keyValues[i], keyValues[i + 1]);
		return row;
	}

	@Test
	public void mapTableTakesColumnsAndTypesFromTheRows() {
		EMapTable table = new EMapTable();
		Map<Object, LinkedHashMap<String, Object>> rows = new LinkedHashMap<>();
		rows.put(1, row("name", "Ada", "age", 36, "note", null));
		rows.put(2, row("name", "Lin", "age", 41, "note", null));
		table.reset(rows);
		// Columns follow the first row's key order; 36 makes age Integer, and note, null in every
		// row, is typed Object.
		assertEquals(Arrays.asList("name", "age", "note"), new ArrayList<>(table.getContainerPropertyIds()));
		assertEquals(Integer.class, table.getType("age"));
		assertEquals(Object.class, table.getType("note"));
		assertEquals("Lin", table.getContainerProperty(2, "name").getValue());
		assertEquals(36, table.getContainerProperty(1, "age").getValue());

		// Row 2 now has its keys in another order and row 3 lacks age; values are matched by key,
		// and the missing age reads null.
		rows.put(2, row("age", 41, "name", "Lin"));
		rows.put(3, row("name", "Kay"));
		table.reset(rows);
		assertEquals("Lin", table.getContainerProperty(2, "name").getValue());
		assertEquals(41, table.getContainerProperty(2, "age").getValue());
		assertEquals("Kay", table.getContainerProperty(3, "name").getValue());
		assertNull(table.getContainerProperty(3, "age").getValue());

		// "old" is a String in an Integer column, so reset throws with a message naming "columnId
		// age".
		rows.put(3, row("name", "Kay", "age", "old", "note", null));
		try {
			table.reset(rows);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("columnId age"));
		}
	}

	@Test
	public void mapTableKeepsGeneratorsWhosePropertyRemains() {
		EMapTable table = new EMapTable();
		Map<Object, LinkedHashMap<String, Object>> rows = new LinkedHashMap<>();
		rows.put(1, row("name", "Ada", "age", 36));
		table.reset(rows);
		Table.ColumnGenerator generator = new Table.ColumnGenerator() {
			@Override
			public Object generateCell(Table source, Object itemId, Object columnId) {
				return "generated";
			}
		};
		// After a reset without age, the age generator is dropped and the name generator kept,
		// while name's container value still reads "Lin".
		table.addGeneratedColumn("name", generator);
		table.addGeneratedColumn("age", generator);
		rows.put(1, row("name", "Lin"));
		table.reset(rows);
		assertSame(generator, table.getColumnGenerator("name"));
		assertNull(table.getColumnGenerator("age"));
		assertEquals("Lin", table.getContainerProperty(1, "name").getValue());
	}
}
