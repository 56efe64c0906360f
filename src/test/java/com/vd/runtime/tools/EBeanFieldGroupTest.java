/*
 * Exercises EBeanFieldGroup bound to one Person bean. The group helper builds it with the buffered
 * and full-width flags and then sets the shared person as data source, so every field built
 * afterwards reads the bean. Tests check the presets applied at binding (width, immediate mode,
 * null representation), committing buffered edits into the bean, rebinding and unbinding, bulk
 * setters, and lookups by field type and by property id.
 */
package com.vd.runtime.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vaadin.ui.Field;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vd.runtime.Person;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EBeanFieldGroupTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test starts from a bean named
	 * "Ada".
	 */
	private final Person person = new Person("Ada");

	private EBeanFieldGroup<Person> group(boolean buffered, boolean fullWidth) {
		EBeanFieldGroup<Person> group = new EBeanFieldGroup<>(Person.class, buffered, fullWidth);
		group.setItemDataSource(person);
		return group;
	}

	@Test
	public void buildsPresetFieldsAndCommitsIntoTheBean() throws Exception {
		EBeanFieldGroup<Person> group = group(true, true);
		TextField name = group.buildAndBindTextField("name");
		TextArea notes = new TextArea();
		group.bind(notes, "notes");
		for (Field<?> field : Arrays.<Field<?>> asList(name, notes)) {
			// With fullWidth true, both the built field and the separately bound TextArea get 100
			// percent width and immediate mode.
			assertEquals(100f, field.getWidth(), 0f);
			assertTrue(((com.vaadin.ui.AbstractField<?>) field).isImmediate());
		}
		// The empty null representation makes a null notes value show as an empty text rather than
		// "null".
		assertEquals("", notes.getNullRepresentation());
		assertEquals("Ada", name.getValue());

		name.setValue("Grace");
		notes.setValue("math");
		// Buffered mode keeps edits in the fields until commit, so the bean still holds "Ada"
		// here.
		assertEquals("Ada", person.getName());
		group.commit();
		assertEquals("Grace", person.getName());
		assertEquals("math", person.getNotes());
	}

	@Test
	public void notFullWidthByDefault() {
		// Without full width the width stays -1, Vaadin's undefined size.
		assertEquals(-1f, group(false, false).buildAndBind("Name", "name").getWidth(), 0f);
	}

	@Test
	public void rebindMovesAFieldWithOrWithoutAResetValue() {
		EBeanFieldGroup<Person> group = group(false, false);
		TextField name = group.buildAndBindTextField("name");
		TextField notes = group.buildAndBind("Notes", "notes", TextField.class);
		// Rebinding name to "notes" takes that property away from the notes field, which is then
		// unbound.
		group.rebind(name, "notes");
		assertEquals("notes", group.getPropertyId(name));
		assertNull(group.getPropertyId(notes));
		// The group is unbuffered, so the reset value is written to the bean at once; the second
		// call moves an already bound field and writes "Kay".
		group.rebind(notes, "name", "Lin");
		assertEquals("Lin", person.getName());
		group.rebind(notes, "name", "Kay");
		assertEquals("Kay", person.getName());

		// Unbinding a field that was never bound is expected not to throw.
		group.unbind(new TextField());
		group.unbindAll();
		assertTrue(group.getFields().isEmpty());
	}

	@Test
	public void bulkSettersReachEveryField() {
		EBeanFieldGroup<Person> group = group(false, false);
		TextField name = group.buildAndBindTextField("name");
		TextField notes = group.buildAndBindTextField("notes");
		notes.setRequiredError("own");
		// ensureRequiredError only fills fields that have no required error yet, so notes keeps
		// "own".
		group.ensureRequiredError("needed");
		assertEquals("needed", name.getRequiredError());
		assertEquals("own", notes.getRequiredError());

		// initValidations overwrites every field's required error, replacing "own" with "missing",
		// and turns immediate mode off.
		group.initValidations(false, false, "missing");
		group.setAllFieldsValidationVisible(false);
		for (TextField field : Arrays.asList(name, notes)) {
			assertFalse(field.isImmediate());
			assertFalse(field.isValidationVisible());
			assertEquals("missing", field.getRequiredError());
		}
		// The setAllFields setters overwrite existing values, unlike ensureRequiredError.
		group.setAllFieldsImmediate(true);
		group.setAllFieldsRequiredError("x");
		assertTrue(notes.isImmediate());
		assertEquals("x", notes.getRequiredError());
	}

	@Test
	public void mapsAndTypedGettersReturnTheBoundFields() {
		EBeanFieldGroup<Person> group = group(false, false);
		TextField name = group.buildAndBindTextField("name");
		TextArea notes = group.buildAndBind("Notes", "notes", TextArea.class);
		// getFieldsMap groups the bound fields by concrete class, so TextField and TextArea each
		// map to a one-element list.
		Map<Class<? extends Field>, List<Field>> byType = group.getFieldsMap();
		assertEquals(Arrays.<Field> asList(name), byType.get(TextField.class));
		assertEquals(Arrays.<Field> asList(notes), byType.get(TextArea.class));
		assertSame(notes, group.getBoundPropertyIdsFieldMap().get("notes"));
		assertSame(name, group.getTextField("name"));
		assertSame(notes, group.getTextArea("notes"));
	}
}
