/*
 * Tests ETables, which reads column definitions from an annotated class or from a configured table
 * and applies them to a Table or ETable as container properties, headers, alignments, converters
 * and generators. Row, Task and Kinds are fixture classes; describe turns each TableColDef into
 * "index name type header generator" in TreeSet order so a whole column list compares as strings.
 * The ETable tests then fill rows through reset and addRow and check cell values, duplicate rows,
 * removal, generated columns and the container's item sorter.
 */
package com.vd.runtime.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vaadin.data.util.IndexedContainer;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vd.runtime.components.ETable;
import com.vd.runtime.components.ETableRow;
import com.vd.runtime.converters.EClassToStringConverter;
import com.vd.runtime.converters.EEnumToStringConverter;
import com.vd.runtime.generators.CGCheckBoxBinded;
import com.vd.runtime.generators.CGCheckIcon;
import com.vd.runtime.tools.tables.TCD;
import com.vd.runtime.tools.tables.TCDExcluded;
import com.vd.runtime.tools.tables.TableColDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class ETablesTest {

	public static class Row implements ETableRow {
		public static final String CONSTANT = "skipped";
		private String name;
		@TCD(sortId = 2, columnHeader = "Amount", align = Table.Align.RIGHT)
		private int amount;
		@TCDExcluded
		private String secret = "hidden";

		public Row(String name, int amount) {
			this.name = name;
			this.amount = amount;
		}

		public String getName() {
			// Upper-casing shows that cells come from the getter and not the field: "anna" is
			// expected as "ANNA".
			return name.toUpperCase();
		}

		@TCD(sortId = 3, columnHeader = "Rich")
		public boolean isRich() {
			// Derived column: bob's 500 is over 100, so his rich cell is true.
			return amount > 100;
		}

		@Override
		public Object getItemId() {
			return this;
		}
	}

	public static class Task implements ETableRow {
		/**
		 * The done column gets a checkbox generator; the addRow test shows title still receives a
		 * container value.
		 */
		@TCD(sortId = 1, ColumnGenerator = CGCheckBoxBinded.class)
		private boolean done;
		@TCD(sortId = 2)
		private String title;

		public Task(String title, boolean done) {
			this.title = title;
			this.done = done;
		}

		public boolean isDone() {
			return done;
		}

		@Override
		public Object getItemId() {
			return this;
		}
	}

	public enum Level { LOW, HIGH }

	/**
	 * Neither getters nor ETableRow: used only to define columns on a plain Table, where a Class
	 * column is expected to get EClassToStringConverter and an enum column EEnumToStringConverter.
	 */
	public static class Kinds {
		@TCD(sortId = 1)
		private Class<?> kind;
		@TCD(sortId = 2)
		private Level level;
		@TCD(sortId = 3, ColumnGenerator = CGCheckIcon.class)
		private boolean done;
	}

	/**
	 * A missing generator prints as "-", and primitive types print boxed, so int amount shows as
	 * Integer.
	 */
	private static List<String> describe(TreeSet<TableColDef> defs) {
		List<String> described = new ArrayList<>();
		for (TableColDef def : defs)
			described.add(def.getIndex() + " " + def.getName() + " " + def.getType().getSimpleName() + " "
					+ def.getColumnHeader() + " " + (def.getColumnGenerator() == null ? "-" : def.getColumnGenerator().getSimpleName()));
		return described;
	}

	/**
	 * Reads the container value, not what a generator would render.
	 */
	private static Object cell(Table table, Object itemId, String propertyId) {
		return table.getContainerProperty(itemId, propertyId).getValue();
	}

	@Test
	public void columnsFromAnnotatedRowClassFillAnETable() throws Exception {
		TreeSet<TableColDef> defs = ETables.getTableColDefs(Row.class);
		assertEquals(Arrays.asList("1 name String null -", "2 amount Integer Amount -", "3 rich Boolean Rich -"), describe(defs));
		// The property id of an is-getter drops the prefix and lower-cases the first letter:
		// isRich gives "rich".
		assertEquals("rich", ETables.propertyId(Row.class.getMethod("isRich")));

		ETable<Row> table = new ETable<>();
		ETables.defineContainerProperties(table, defs);
		// Container properties follow the definition index order.
		assertEquals(Arrays.asList("name", "amount", "rich"), new ArrayList<>(table.getContainerPropertyIds()));
		assertEquals("Amount", table.getColumnHeader("amount"));
		assertEquals(Table.Align.RIGHT, table.getColumnAlignment("amount"));

		Row anna = new Row("anna", 5), bob = new Row("bob", 500), carl = new Row("carl", 50);
		// anna appears twice but is one item id, so the table holds 2 rows.
		table.reset(Arrays.asList(anna, bob, anna));
		assertEquals(2, table.size());
		assertEquals("ANNA", cell(table, anna, "name"));
		assertEquals(5, cell(table, anna, "amount"));
		assertEquals(true, cell(table, bob, "rich"));

		// addRow appends after the reset rows; after removeRow, getRow gives null and the
		// remaining order is bob, carl.
		table.addRow(carl);
		assertSame(carl, table.getRow(carl));
		assertEquals(3, table.size());
		table.removeRow(anna);
		assertNull(table.getRow(anna));
		assertEquals(Arrays.asList(bob, carl), new ArrayList<>(table.getItemIds()));
	}

	@Test
	public void addRowAfterResetFillsOnlyTheColumnsWithoutGenerator() {
		ETable<Task> table = new ETable<>();
		ETables.defineContainerProperties(table, ETables.getTableColDefs(Task.class));
		Task mail = new Task("mail", true), call = new Task("call", false);
		table.reset(Arrays.asList(mail));
		table.addRow(call);
		assertEquals(Arrays.asList(mail, call), new ArrayList<>(table.getItemIds()));
		assertEquals("call", cell(table, call, "title"));
		// done has a generator, so its cell is produced by calling the generator directly; the
		// checkbox reflects call's false.
		assertEquals(false, ((CheckBox) table.getColumnGenerator("done").generateCell(table, call, "done")).getValue());
	}

	@Test
	public void callersOwnGeneratedColumnTakesNoCell() {
		ETable<Row> table = new ETable<>();
		ETables.defineContainerProperties(table, ETables.getTableColDefs(Row.class));
		// A caller-added generated column has no container property, and addRow must still fill
		// amount for bob.
		table.addGeneratedColumn("actions", new Table.ColumnGenerator() {
			@Override
			public Object generateCell(Table source, Object itemId, Object columnId) {
				return new Label("edit");
			}
		});
		Row anna = new Row("anna", 5), bob = new Row("bob", 500);
		table.reset(Arrays.asList(anna));
		table.addRow(bob);
		assertEquals(Arrays.asList(anna, bob), new ArrayList<>(table.getItemIds()));
		assertEquals(500, cell(table, bob, "amount"));
	}

	@Test
	public void sortingGoesThroughEItemSorterUnlessSwitchedOff() {
		ETable<Row> table = new ETable<>();
		ETables.defineContainerProperties(table, ETables.getTableColDefs(Row.class));
		Row big = new Row("big", 1000), small = new Row("small", 9);
		table.reset(Arrays.asList(big, small));
		IndexedContainer container = (IndexedContainer) table.getContainerDataSource();
		// After reset the container uses EItemSorter; ascending by amount puts small (9) before
		// big (1000).
		assertTrue(container.getItemSorter() instanceof EItemSorter);
		table.sort(new Object[] { "amount" }, new boolean[] { true });
		assertEquals(Arrays.asList(small, big), new ArrayList<>(table.getItemIds()));

		// Switching it off replaces the sorter on the same container.
		table.setUseItemSorter(false);
		assertFalse(container.getItemSorter() instanceof EItemSorter);
	}

	@Test
	public void convertersAndGeneratorsGoToTheTableAndComeBack() {
		Table table = new Table();
		ETables.defineContainerProperties(table, ETables.getTableColDefs(Kinds.class));
		assertEquals(EClassToStringConverter.class, table.getConverter("kind").getClass());
		assertEquals(EEnumToStringConverter.class, table.getConverter("level").getClass());
		assertTrue(table.getColumnGenerator("done") instanceof CGCheckIcon);

		// the generated column shares the position of the column before it
		assertEquals(Arrays.asList("1 kind Class kind -", "2 done Boolean done CGCheckIcon", "2 level Level level -"),
				describe(ETables.getTableColDefs(table)));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void deprecatedTableColDefStandsForTheNewOne() {
		// The deprecated class fits into a TreeSet of TableColDef, and its header and alignment
		// reach the table the same way.
		TreeSet<TableColDef> defs = new TreeSet<>();
		defs.add(new com.vd.core.vaadin.decorators.extra.TableColDef(1, "title", "Title", String.class, Table.Align.CENTER, 1f));
		Table table = new Table();
		ETables.defineContainerProperties(table, defs);
		assertEquals("Title", table.getColumnHeader("title"));
		assertEquals(Table.Align.CENTER, table.getColumnAlignment("title"));
	}
}
