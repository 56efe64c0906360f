/*
 * Checks the table column generators against a Table that holds a Task bean as an item id. The
 * bound check box and text field show the bean property and write edits straight back, and a null
 * Boolean shows as unchecked. The read-only check box only shows the value. The check icon gives a
 * label for true and null for false. The field generator returns a field bound to the named
 * property.
 */
package com.vd.runtime.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vaadin.server.FontAwesome;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;

import org.junit.Test;

public class ColumnGeneratorsTest {

	/**
	 * Bean with a primitive boolean read through isDone and a title, both writable.
	 */
	public static class Task {
		private String title;
		private boolean done;

		public Task(String title, boolean done) {
			this.title = title;
			this.done = done;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public boolean isDone() {
			return done;
		}

		public void setDone(boolean done) {
			this.done = done;
		}
	}

	/**
	 * Bean whose Boolean getter is named isOn and starts null, to see how a null Boolean is shown.
	 */
	public static class Flag {
		private Boolean on;

		public Boolean isOn() {
			return on;
		}

		public void setOn(Boolean on) {
			this.on = on;
		}
	}

	private final Task task = new Task("write", true);
	private final Table table = new Table();

	{
		// Each test gets a new table holding the task as an item id; the generators are called
		// with that bean as item id and a property name.
		table.addItem(task);
	}

	@Test
	public void bindedCellsShowAndWriteBackTheBean() {
		CheckBox check = new CGCheckBoxBinded().generateCell(table, task, "done");
		assertEquals(true, check.getValue());
		check.setValue(false);
		assertEquals(false, task.isDone());

		TextField text = new CGTextFieldBinded().generateCell(table, task, "title");
		assertEquals("write", text.getValue());
		text.setValue("read");
		assertEquals("read", task.getTitle());

		Flag flag = new Flag();
		check = new CGCheckBoxBinded().generateCell(table, flag, "on");
		// A null Boolean shows as unchecked, and checking the box writes true into the bean.
		assertEquals(false, check.getValue());
		check.setValue(true);
		assertEquals(true, flag.isOn());
	}

	@Test
	public void readOnlyCheckBoxShowsTheValue() {
		CheckBox check = new CGCheckBoxReadOnly().generateCell(table, task, "done");
		assertEquals(true, check.getValue());
		assertTrue(check.isReadOnly());
	}

	@Test
	public void checkIconShowsCheckedIconAndNothingForFalse() {
		Label label = (Label) new CGCheckIcon().generateCell(table, task, "done");
		assertEquals(FontAwesome.CHECK_SQUARE_O.getHtml(), label.getValue());
		task.setDone(false);
		// For false the icon generator returns null, which leaves the cell empty.
		assertNull(new CGCheckIcon().generateCell(table, task, "done"));
	}

	@Test
	public void fieldBindedGivesAFieldBoundToTheProperty() {
		@SuppressWarnings("unchecked")
		Field<String> field = (Field<String>) new CGFieldBinded().generateCell(table, task, "title");
		// The generator picks the field type itself, so the test casts to Field<String> to read
		// and write the title.
		assertEquals("write", field.getValue());
		field.setValue("done");
		assertEquals("done", task.getTitle());
	}
}
