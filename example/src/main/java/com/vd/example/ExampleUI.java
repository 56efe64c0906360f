/*
 * Builds one Vaadin page with a contact form, save and delete buttons, and a task table. The form
 * fields are bound by property name to a single Contact bean through a field group. Save copies
 * the field values into that bean before reporting them. Delete first asks for confirmation and
 * then clears the fields. The task table gets its columns from the TCD annotations on Task's
 * fields, and those columns are defined before any rows are loaded.
 */
package com.vd.example;

import com.vaadin.annotations.Theme;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.data.fieldgroup.FieldGroup;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.Button;
import com.vaadin.ui.UI;
import com.vaadin.ui.themes.ValoTheme;
import com.vd.runtime.components.EButtonDelete;
import com.vd.runtime.components.EButtonSave;
import com.vd.runtime.components.EButtonsBar;
import com.vd.runtime.components.EIconLabel;
import com.vd.runtime.components.EPopUpConfirmation;
import com.vd.runtime.components.ETable;
import com.vd.runtime.components.ETableRow;
import com.vd.runtime.components.ETextArea;
import com.vd.runtime.components.ETextField;
import com.vd.runtime.components.EVerticalLayout;
import com.vd.runtime.generators.CGCheckBoxBinded;
import com.vd.runtime.tools.EBeanFieldGroup;
import com.vd.runtime.tools.ENotifications;
import com.vd.runtime.tools.ETables;
import com.vd.runtime.tools.tables.TCD;

import java.util.Arrays;

import javax.servlet.annotation.WebServlet;

/**
 * Example: a caller's UI built from vd-runtime's classes.
 */
@Theme("valo")
public class ExampleUI extends UI {
	private static final long serialVersionUID = 1L;

	/**
	 * Maps every request path to this UI; the annotations carry the whole servlet configuration,
	 * so the class body stays empty.
	 */
	@WebServlet(urlPatterns = "/*", asyncSupported = true)
	@VaadinServletConfiguration(ui = ExampleUI.class, productionMode = false)
	public static class Servlet extends VaadinServlet {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Bean edited by the form; the field group binds by the property names "name" and "notes", so
	 * each needs a matching getter and setter, and name starts as "Ada" so the form is not empty
	 * on first load.
	 */
	public static class Contact {
		private String name = "Ada";
		private String notes;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getNotes() {
			return notes;
		}

		public void setNotes(String notes) {
			this.notes = notes;
		}
	}

	/**
	 * Row bean whose annotated fields describe the columns: sortId 1 to 3 gives their order, Task
	 * stretches to fill the width, Hours is right-aligned and Done is drawn by a column generator.
	 */
	public static class Task implements ETableRow {
		@TCD(sortId = 1, columnHeader = "Task", expandRatio = 1)
		private String title;
		@TCD(sortId = 2, columnHeader = "Hours", align = com.vaadin.ui.Table.Align.RIGHT)
		private int hours;
		@TCD(sortId = 3, columnHeader = "Done", ColumnGenerator = CGCheckBoxBinded.class)
		private boolean done;

		public Task(String title, int hours, boolean done) {
			this.title = title;
			this.hours = hours;
			this.done = done;
		}

		public boolean isDone() {
			return done;
		}

		public void setDone(boolean done) {
			this.done = done;
		}

		@Override
		public Object getItemId() {
			return this;
		}
	}

	@Override
	protected void init(VaadinRequest request) {
		EIconLabel heading = new EIconLabel(FontAwesome.CUBES);
		// Appends to the label's current value, which keeps whatever the icon constructor put
		// there.
		heading.setValue(heading.getValue() + " vd-runtime example");
		heading.addStyleName(ValoTheme.LABEL_H2);

		final Contact contact = new Contact();
		final EBeanFieldGroup<Contact> group = new EBeanFieldGroup<Contact>(Contact.class, true);
		group.setItemDataSource(contact);
		final ETextField name = new ETextField("Name");
		final ETextArea notes = new ETextArea("Notes");
		// Property names must match Contact's accessors exactly, since they are resolved against
		// the bean.
		group.bind(name, "name");
		group.bind(notes, "notes");

		EButtonSave save = new EButtonSave();
		save.addClickListener(new Button.ClickListener() {
			@Override
			public void buttonClick(Button.ClickEvent event) {
				try {
					// On success the bean holds the field values, so the notification reads them
					// from contact; if the commit fails, the exception is reported instead and
					// nothing is announced as saved.
					group.commit();
					ENotifications.humanized("Saved: " + contact.getName() + ", " + contact.getNotes());
				} catch (FieldGroup.CommitException e) {
					ENotifications.error(e);
				}
			}
		});
		EButtonDelete delete = new EButtonDelete();
		delete.addClickListener(new Button.ClickListener() {
			@Override
			public void buttonClick(Button.ClickEvent event) {
				// The action is in onRightClick, so nothing happens until that choice in the popup
				// is picked.
				new EPopUpConfirmation.EPopUpAreYouSure("Delete " + contact.getName()) {
					@Override
					protected void onRightClick() {
						ENotifications.warning("Deleted " + contact.getName());
						name.clear();
						notes.clear();
					}
				}.show();
			}
		});

		ETable<Task> tasks = new ETable<Task>();
		tasks.setCaption("Tasks");
		tasks.setWidth("500px");
		// Columns must exist before reset loads rows; they are derived from Task's annotations.
		ETables.defineContainerProperties(tasks, ETables.getTableColDefs(Task.class));
		tasks.reset(Arrays.asList(new Task("Write docs", 3, true), new Task("Review", 2, false), new Task("Release", 1, false)));
		// Sizing runs after reset so the height fits the three rows just loaded.
		tasks.setHeightToRowsCount();

		EVerticalLayout layout = new EVerticalLayout(true, true);
		// Argument order is the top-to-bottom order on the page.
		layout.addComponents(heading, name, notes, new EButtonsBar(save, delete), tasks);
		setContent(layout);
	}
}
