/*
 * Tests the form-editor base classes EFormEditor, EFormEditorEnum and EFormEditorHelper on a
 * Person bean. Each subclass binds fields in bindFields and states its rules in refresh hooks
 * keyed on the notes value, with "draft" as the switch; rules run at construction and again when a
 * listened field changes after refreshOnValueChange or refreshOnAllFieldsValueChange. state
 * renders visible, enabled, required and read-only as one string, so each check compares all four
 * flags.
 */
package com.vd.runtime.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Field;
import com.vd.runtime.Person;

import org.junit.Test;

public class FormEditorsTest {

	enum Stage { DRAFT, FINAL }

	/**
	 * Null notes count as not draft, so a new bean starts in the non-draft rules.
	 */
	private static boolean draft(Person person) {
		return "draft".equals(person.getNotes());
	}

	private static void bindNameAndNotes(EBeanFieldGroup<Person> group) {
		group.buildAndBind("name");
		group.buildAndBind("notes");
	}

	/**
	 * In draft, name is hidden, disabled and read-only and not required; otherwise only required.
	 * Fields named by no rule are expected with the plain flags, as notes reads "visible enabled
	 * optional writable".
	 */
	static class Editor extends EFormEditor<Person> {
		Editor(Person person) {
			super(person, false);
		}

		protected void bindFields(EBeanFieldGroup<Person> group) {
			bindNameAndNotes(group);
			// age is bound to a ComboBox for the null-selection test.
			group.bind(new ComboBox(), "age");
		}

		protected void refreshHiddens() {
			if (draft(getBean())) hidden("name");
		}

		protected void refreshDisableds() {
			if (draft(getBean())) disabled("name");
		}

		protected void refreshRequireds() {
			if (!draft(getBean())) required("name");
		}

		protected void refreshReadonlies() {
			if (draft(getBean())) readonly("name");
		}

		/**
		 * Exposes the protected helpers to tests by action name; each matching branch runs.
		 */
		void call(String action, String propertyId, Object value) {
			if (action.equals("freeze")) freeze(propertyId);
			if (action.equals("set")) set(propertyId, value);
			if (action.equals("setDefault")) setDefault(propertyId, value);
			if (action.equals("unset")) unset(propertyId);
			if (action.equals("hidden")) hidden(propertyId);
			if (action.equals("noNull")) setNullSelectionAllowed(propertyId, false);
		}
	}

	/**
	 * getEnumValue maps the bean to a Stage, and each rule names the stage in which it applies.
	 */
	static class StageEditor extends EFormEditorEnum<Person, Stage> {
		StageEditor(Person person) {
			super(person, false, Stage.class);
		}

		protected Stage getEnumValue() {
			return draft(getBean()) ? Stage.DRAFT : Stage.FINAL;
		}

		protected void bindFields(EBeanFieldGroup<Person> group) {
			bindNameAndNotes(group);
		}

		protected void refreshHiddens() {
			hidden("name", Stage.DRAFT);
		}

		protected void refreshDisableds() {
			enabled("name", Stage.FINAL);
		}

		protected void refreshRequireds() {
			required("name", Stage.FINAL);
		}

		protected void refreshReadonlies() {
			readonly("name", Stage.DRAFT);
		}
	}

	static class Helper extends EFormEditorHelper<Person> {
		Helper(Person person) {
			super(person, false);
		}

		protected void bindFields(EBeanFieldGroup<Person> group) {
			bindNameAndNotes(group);
		}

		/**
		 * One hook with boolean arguments: constant forces a value onto name while the bean is
		 * draft, variable releases it otherwise.
		 */
		protected void refreshStatus() {
			String notes = getBean().getNotes();
			visible("name", !"hidden".equals(notes));
			required("name", notes == null);
			if (draft(getBean())) constant("name", "TBD");
			else variable("name");
			readonly("name", "hidden".equals(notes));
		}
	}

	private static String state(Field<?> field) {
		return (field.isVisible() ? "visible" : "hidden") + (field.isEnabled() ? " enabled" : " disabled")
				+ (field.isRequired() ? " required" : " optional") + (field.isReadOnly() ? " readonly" : " writable");
	}

	@Test
	public void editorAppliesItsRulesOnValueChange() {
		Editor editor = new Editor(new Person("Ada"));
		Field<?> name = editor.getGroup().getField("name");
		Field<?> notes = editor.getGroup().getField("notes");
		// The constructor already ran the rules: notes is null, so name is required.
		assertEquals("visible enabled required writable", state(name));
		editor.refreshOnValueChange("notes");
		// The change on notes triggers a refresh, and "draft" switches name to its draft flags.
		editor.getGroup().<Field<String>> getCastedField("notes").setValue("draft");
		assertEquals("hidden disabled optional readonly", state(name));
		assertEquals("visible enabled optional writable", state(notes));

		// set writes through to the bean even though name is read-only, and the field stays
		// read-only.
		editor.call("set", "name", "Bob");
		assertEquals("Bob", editor.getBean().getName());
		assertTrue(name.isReadOnly());
	}

	@Test
	public void frozenFieldsKeepTheirStateAndRefuseValues() {
		Editor editor = new Editor(new Person("Ada"));
		editor.refreshOnAllFieldsValueChange();
		Field<String> notes = editor.getGroup().getCastedField("notes");
		notes.setValue("draft");
		// freeze keeps name's draft flags: changing notes to "final" would otherwise make it
		// visible, enabled and required.
		editor.call("freeze", "name", null);
		notes.setValue("final");
		assertEquals("hidden disabled optional readonly", state(editor.getGroup().getField("name")));
		try {
			// Setting a frozen property throws with the message "name is freezed".
			editor.call("set", "name", "x");
			fail();
		} catch (RuntimeException e) {
			assertEquals("name is freezed", e.getMessage());
		}
	}

	@Test
	public void ruleOutsideItsPhaseIsInvalid() {
		try {
			// hidden is only valid inside its refresh hook; called elsewhere it throws an "invalid
			// usage" message.
			new Editor(new Person()).call("hidden", "name", null);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("invalid usage"));
		}
	}

	@Test
	public void nullSelectionRefusedMakesOnlyThatFieldOptional() {
		Editor editor = new Editor(new Person("Ada"));
		ComboBox age = (ComboBox) editor.getGroup().getField("age");
		age.setRequired(true);
		// Refusing null selection clears required on age only; name keeps its own required flag.
		editor.call("noNull", "age", null);
		assertFalse(age.isNullSelectionAllowed());
		assertFalse(age.isRequired());
		assertTrue(editor.getGroup().getField("name").isRequired());
	}

	@Test
	public void setDefaultOnlyFillsAnEmptyFieldAndUnsetClears() {
		Editor editor = new Editor(new Person("Ada"));
		// Name already holds "Ada", so the default is ignored; after unset the field is null and
		// the same call writes "Bob".
		editor.call("setDefault", "name", "Bob");
		assertEquals("Ada", editor.getBean().getName());
		editor.call("unset", "name", null);
		assertNull(editor.getGroup().getField("name").getValue());
		editor.call("setDefault", "name", "Bob");
		assertEquals("Bob", editor.getBean().getName());
	}

	@Test
	public void enumEditorSwitchesWithTheValue() {
		StageEditor editor = new StageEditor(new Person("Ada"));
		Field<?> name = editor.getGroup().getField("name");
		assertEquals("visible enabled required writable", state(name));
		editor.refreshOnValueChange("notes");
		editor.getGroup().<Field<String>> getCastedField("notes").setValue("draft");
		assertEquals("hidden disabled optional readonly", state(name));
		// refresh with an explicit stage applies the FINAL rules although the notes still say
		// "draft".
		editor.refresh(Stage.FINAL);
		assertEquals("visible enabled required writable", state(name));
	}

	@Test
	public void helperAppliesFlagsAndForcesConstants() {
		Helper helper = new Helper(new Person("Ada"));
		helper.refreshOnValueChange("notes");
		Field<String> name = helper.getGroup().getCastedField("name");
		Field<String> notes = helper.getGroup().getCastedField("notes");
		assertEquals("visible enabled required writable", state(name));
		notes.setValue("draft");
		// With "draft", name stays visible because notes are not "hidden", is optional because
		// notes are not null, and is disabled while constant with "TBD". With "hidden" it turns
		// invisible and read-only, and variable ends the constant.
		assertEquals("visible disabled optional writable", state(name));
		assertTrue(helper.isConstant("name"));
		assertEquals("TBD", name.getValue());
		notes.setValue("hidden");
		assertFalse(helper.isConstant("name"));
		assertEquals("hidden enabled optional readonly", state(name));
	}
}
