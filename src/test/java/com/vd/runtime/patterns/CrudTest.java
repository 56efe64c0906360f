/*
 * Drives the CRUD helpers in a fresh current test UI, recording every callback into the calls list
 * so that order and arguments can be compared as text. PersonPanel is the form used by both
 * ECrudActionsPanel and ContainerForm, and clicking its save or cancel button must run the
 * matching callback and close the pop-up. Deletes go through an are-you-sure window whose right
 * button confirms; rightButtonOf and lastWindow find that button. MappedBeanCrud is checked on its
 * own against a crud over strings.
 */
package com.vd.runtime.patterns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;
import com.vd.runtime.Person;
import com.vd.runtime.TestUI;
import com.vd.runtime.components.EButtonLink;
import com.vd.runtime.components.EButtonsBar;
import com.vd.runtime.components.EPopUpConfirmation;
import com.vd.runtime.tools.EBeanFieldGroup;
import com.vd.runtime.tools.ECrudActions;
import com.vd.runtime.tools.ECrudActionsPanel;
import com.vd.runtime.tools.EFormPanel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CrudTest {

	private TestUI ui;
	/**
	 * JUnit makes a new test instance for each test method, so each test starts with an empty
	 * list.
	 */
	private final List<String> calls = new ArrayList<>();

	@Before
	public void setUp() {
		ui = TestUI.current();
	}

	/** a form with name and notes fields, save and cancel buttons */
	static class PersonPanel extends EFormPanel implements VCComponentPanel {
		/**
		 * The tests type into and click these fields and buttons directly to drive the forms.
		 */
		final TextField name = new TextField("name"), notes = new TextField("notes");
		final Button save = new Button("save"), cancel = new Button("cancel");

		PersonPanel() {
			setContent(new VerticalLayout(name, notes, save, cancel));
			setWidth("400px");
		}

		public Button getCancelButton() {
			return cancel;
		}

		public Button getSaveButton() {
			return save;
		}

		public Button getCancel() {
			return cancel;
		}

		public Button getSave() {
			return save;
		}

		public Component getRootComponent() {
			return this;
		}

		public void reset() {
		}
	}

	/**
	 * Records each callback in calls, and keeps the last panel built so the test can reach the
	 * fields of the pop-up that is open.
	 */
	class Actions extends ECrudActionsPanel<Person, PersonPanel> {
		PersonPanel panel;

		Actions(Person person) {
			super(person);
		}

		protected PersonPanel getFormPanel() {
			return panel = new PersonPanel();
		}

		protected void bindFields(PersonPanel formPanel, EBeanFieldGroup<Person> group, Person item) {
			// Only name is bound, so the group reports [name] and notes is never written to the
			// bean.
			group.bind(formPanel.name, "name");
		}

		protected void onDeleteItem(Person item) {
			calls.add("delete " + item);
		}

		protected void onFormCancel(Person item) {
			calls.add("cancel " + item);
		}

		protected void onFormSave(EBeanFieldGroup<Person> group, Person item) {
			calls.add("save " + item + " " + group.getBoundPropertyIds());
		}
	}

	/**
	 * Follows the confirmation layout: message at index 0, buttons bar at 1, and at index 1 of the
	 * bar the right button, which runs the confirming handler.
	 */
	private Button rightButtonOf(Window window) {
		AbstractOrderedLayout content = (AbstractOrderedLayout) window.getContent();
		return (Button) ((EButtonsBar) content.getComponent(1)).getComponent(1);
	}

	/**
	 * The UI's windows are copied into a list, and the last one in iteration order is taken.
	 */
	private Window lastWindow() {
		return new ArrayList<>(ui.getWindows()).get(ui.getWindows().size() - 1);
	}

	@Test
	public void crudActionsBuildButtonsAndConfirmDeletes() {
		ECrudActions<Person> actions = new ECrudActions<Person>(new Person("Ada")) {
			protected void onNewClick() {
				calls.add("new");
			}

			protected void onEditClick() {
				calls.add("edit");
			}

			protected void onDeleteClick() {
				calls.add("delete");
			}
		};
		HorizontalLayout buttons = actions.getActions();
		assertEquals(3, buttons.getComponentCount());
		// Each description joins the action with the item's toString, so a Person named Ada gives
		// "new Ada".
		assertEquals("new Ada", buttons.getComponent(0).getDescription());
		assertEquals("edit Ada", ((Button) buttons.getComponent(1)).getDescription());
		assertTrue(buttons.getComponent(2) instanceof EButtonLink);
		((Button) buttons.getComponent(0)).click();
		((Button) buttons.getComponent(1)).click();

		((Button) buttons.getComponent(2)).click();
		// With confirmation on, the delete link opens an are-you-sure window instead of calling
		// onDeleteClick, which runs only once the right button is clicked.
		assertEquals("[new, edit]", calls.toString());
		Window sure = lastWindow();
		assertTrue(sure instanceof EPopUpConfirmation.EPopUpAreYouSure);
		rightButtonOf(sure).click();
		assertEquals("[new, edit, delete]", calls.toString());

		// With confirmation off, delete calls onDeleteClick at once, the fourth call, and opens no
		// window; with links off the delete button is a plain Button.
		actions.setConfirmDelete(false);
		actions.setUseButtonLinks(false);
		Button delete = actions.getButtonDelete();
		assertFalse(delete instanceof EButtonLink);
		delete.click();
		assertEquals(4, calls.size());
		assertTrue(ui.getWindows().isEmpty());
		// These three flags leave two of the three buttons.
		assertEquals(2, new ECrudActions<Person>(true, false, true) {
		}.getActions().getComponentCount());
	}

	@Test
	public void crudActionsPanelEditsInAPopUp() {
		Person ada = new Person("Ada");
		Actions actions = new Actions(ada);
		actions.getButtonEdit().click();
		assertEquals(1, ui.getWindows().size());
		actions.panel.name.setValue("Grace");
		actions.panel.save.click();
		// Saving writes the bound name into the bean before onFormSave runs, which sees Grace and
		// the bound ids [name].
		assertEquals("Grace", ada.getName());
		assertEquals("[save Grace [name]]", calls.toString());
		assertTrue(ui.getWindows().isEmpty());

		actions.getButtonEdit().click();
		actions.panel.name.setValue("Lin");
		actions.panel.cancel.click();
		// Cancel leaves the typed value out of the bean, so it keeps Grace, and onFormCancel gets
		// the item.
		assertEquals("Grace", ada.getName());

		actions.getButtonNew().click();
		assertEquals(1, ui.getWindows().size());
		actions.panel.cancel.click();
		// The item of the new form prints as null, since Person prints its name.
		assertEquals("[save Grace [name], cancel Grace, cancel null]", calls.toString());
		assertTrue(ui.getWindows().isEmpty());
	}

	/**
	 * Binds both text fields of the panel to the matching Person properties; the tests expect the
	 * bound values to be shown right after construction.
	 */
	class PersonForm extends ContainerForm<PersonPanel, Person> {
		PersonForm(PersonPanel panel, Person person) {
			super(panel, person, true);
		}

		protected void bindFields(PersonPanel container, EBeanFieldGroup<Person> group) {
			group.bind(container.name, "name");
			group.bind(container.notes, "notes");
		}
	}

	@Test
	public void containerFormKeepsFieldStatesAndSetsTheRequiredError() {
		PersonPanel panel = new PersonPanel();
		panel.name.setEnabled(false);
		panel.notes.setReadOnly(true);
		PersonForm form = new PersonForm(panel, new Person("Ada"));
		// Enabled and read-only states set before the form was built must survive binding.
		assertFalse(panel.name.isEnabled());
		assertTrue(panel.notes.isReadOnly());
		assertEquals("Ada", panel.name.getValue());
		// The form must set this message as the field's required error.
		assertEquals("value required", panel.name.getRequiredError());
		assertSame(panel.notes, form.getBeanFieldGroup().getField("notes"));
		// popUp returns the window it added to the UI.
		assertTrue(ui.getWindows().contains(form.popUp()));
	}

	@Test
	public void containerFormCrudSavesOnlyValidFormsAndConfirmsDeletes() {
		BeanCrud<Person> crud = new BeanCrud<Person>() {
			public void save(Person bean) {
				calls.add("save " + bean);
			}

			public void delete(Person bean) {
				calls.add("delete " + bean);
			}
		};
		PersonPanel panel = new PersonPanel();
		panel.name.setRequired(true);
		PersonForm form = new PersonForm(panel, new Person("Ada"));
		ContainerFormCRUD formCrud = new ContainerFormCRUD(form, crud);
		// Two ContainerFormCRUD objects over the same form and the same crud compare equal.
		assertTrue(formCrud.equals(formCrud));
		assertEquals(formCrud, new ContainerFormCRUD(form, crud));
		formCrud.edit();
		panel.name.setValue("");
		panel.save.click();
		// An empty required name fails validation, so save calls no crud method and the window
		// stays open.
		assertEquals(1, ui.getWindows().size());
		panel.name.setValue("Lin");
		panel.save.click();
		assertEquals("[save Lin]", calls.toString());
		assertTrue(ui.getWindows().isEmpty());

		formCrud.edit();
		panel.cancel.click();
		// Cancel closes the window without calling save.
		assertTrue(ui.getWindows().isEmpty());

		// delete first opens a confirmation window, and the crud's delete runs only on its right
		// button, with the bean holding the saved name Lin.
		formCrud.delete();
		assertEquals(1, calls.size());
		rightButtonOf(lastWindow()).click();
		assertEquals("[save Lin, delete Lin]", calls.toString());
	}

	@Test
	public void mappedBeanCrudHandsTheEntityOn() {
		final List<Object> entities = new ArrayList<>();
		BeanCrud<String> entityCrud = new BeanCrud<String>() {
			public void save(String entity) {
				entities.add("saved " + entity);
			}

			public void delete(String entity) {
				entities.add("deleted " + entity);
			}
		};
		// Each bean is turned into an entity with toEntity and passed to the wrapped crud, so
		// "ada" is saved as "ADA" and "lin" deleted as "LIN".
		BeanCrud<Person> crud = new BeanCrud.MappedBeanCrud<Person, String>(entityCrud) {
			public Person toBean(String entity) {
				return new Person(entity);
			}

			public String toEntity(Person bean) {
				return bean.getName().toUpperCase();
			}
		};
		crud.save(new Person("ada"));
		crud.delete(new Person("lin"));
		assertEquals("[saved ADA, deleted LIN]", entities.toString());
	}
}
