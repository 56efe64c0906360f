/*
 * Tests EComponentTraverser and EFieldsTraversers on one component tree: a VerticalLayout with a
 * text field, a HorizontalLayout holding a Panel around a check box and another text field, and a
 * Table whose single row holds a text field. Tests check visit order, lookups by type, bulk
 * setters, validation, value-change listeners and wrapping fields in a FormLayout, including in
 * table cells.
 */
package com.vd.runtime.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vd.runtime.TestUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TraversersTest {

	private final TextField top = new TextField("top"), nested = new TextField("nested"), cell = new TextField("cell");
	private final CheckBox inPanel = new CheckBox("inPanel");
	private final Table table = new Table();
	/**
	 * Order top, inPanel, nested in the visits shows depth first, with the panel's content before
	 * its sibling.
	 */
	private final VerticalLayout root = new VerticalLayout(top, new HorizontalLayout(new Panel(new VerticalLayout(inPanel)), nested), table);

	{
		// The cell field lives in the table's container, not as a child component, which is why
		// the traverser and getAllFields leave it out.
		table.addContainerProperty("field", TextField.class, null);
		table.addItem(new Object[] { cell }, 1);
	}

	@Test
	public void traverserVisitsNestedLayoutsAndPanelsOrOnlyTheRoot() {
		final List<String> captions = new ArrayList<>();
		EComponentTraverser.EComponentVisitor visitor = new EComponentTraverser.EComponentVisitor() {
			@Override
			public void apply(Component component) {
				// Layouts, the panel and the table have null captions and are skipped.
				if (component.getCaption() != null) captions.add(component.getCaption());
			}
		};
		new EComponentTraverser(root).visit(visitor);
		assertEquals(Arrays.asList("top", "inPanel", "nested"), captions);
		captions.clear();
		root.setCaption("root");
		// With false only the root itself is visited.
		new EComponentTraverser(root, false).visit(visitor);
		assertEquals(Arrays.asList("root"), captions);
	}

	@Test
	public void findsFieldsByType() {
		// The table counts as a field, the cell field does not; with false the result is empty.
		assertEquals(Arrays.asList(top, inPanel, nested, table), EFieldsTraversers.getAllFields(root));
		assertEquals(Arrays.asList(top, nested), EFieldsTraversers.getAllTextFields(root));
		assertEquals(Arrays.asList(inPanel), EFieldsTraversers.getAllFieldsOfType(root, CheckBox.class));
		assertTrue(EFieldsTraversers.getAllFields(root, false).isEmpty());
	}

	@Test
	public void bulkSettersReachFieldsInLayoutsAndTableCells() {
		// Every setter must also reach the cell field, while the table itself is expected to stay
		// visible.
		EFieldsTraversers.setAllFieldsEnabled(root, false);
		EFieldsTraversers.setAllFieldsReadOnly(root, true);
		EFieldsTraversers.setAllFieldsVisible(root, false);
		EFieldsTraversers.setAllFieldsRequired(root, true);
		EFieldsTraversers.setAllFieldsFullWidth(root);
		EFieldsTraversers.setAllFieldsLocale(root, Locale.GERMAN);
		EFieldsTraversers.setAllFieldsImmediate(root, true);
		for (TextField field : Arrays.asList(nested, cell)) {
			assertFalse(field.isEnabled());
			assertTrue(field.isReadOnly());
			assertFalse(field.isVisible());
			assertTrue(field.isRequired());
			assertEquals(100f, field.getWidth(), 0f);
			assertEquals(Locale.GERMAN, field.getLocale());
			assertTrue(field.isImmediate());
		}
		assertTrue(table.isVisible());
	}

	@Test
	public void validateAllFieldsThrowsForARequiredEmptyField() {
		// Passes while no field is required; after nested becomes required and empty, true makes
		// it throw, and false lets the same tree pass.
		EFieldsTraversers.validateAllFields(root, true);
		nested.setRequired(true);
		try {
			EFieldsTraversers.validateAllFields(root, true);
			fail();
		} catch (Validator.InvalidValueException e) {
			EFieldsTraversers.validateAllFields(root, false);
		}
	}

	@Test
	public void valueChangeListenersAndFormLayoutWrapping() {
		final AtomicInteger changes = new AtomicInteger();
		// One listener is added to every field, so one change each on top and inPanel counts 2.
		EFieldsTraversers.addAllFieldsValueChangeListener(root, new Property.ValueChangeListener() {
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				changes.incrementAndGet();
			}
		});
		top.setValue("a");
		inPanel.setValue(true);
		assertEquals(2, changes.get());

		Label label = new Label("not a field");
		// The label is not a field: wrapping leaves it in root while each field gets a FormLayout
		// parent.
		root.replaceComponent(table, label);
		EFieldsTraversers.wrapAllFieldsWithFormLayout(root);
		for (Component field : Arrays.<Component> asList(top, inPanel, nested))
			assertTrue(field.getParent() instanceof FormLayout);
		assertEquals(root, label.getParent());
	}

	@Test
	public void wrappingTakesTheFieldsPlaceInALayoutAndInTableCells() {
		VerticalLayout layout = new VerticalLayout(top, new Label("after"));
		// The wrapper takes the field's index 0 and its MIDDLE_RIGHT alignment.
		layout.setComponentAlignment(top, Alignment.MIDDLE_RIGHT);
		EFieldsTraversers.wrapAllFieldsWithFormLayout(layout);
		assertSame(top.getParent(), layout.getComponent(0));
		assertEquals(Alignment.MIDDLE_RIGHT, layout.getComponentAlignment(layout.getComponent(0)));

		// Runs once detached and once attached to the test UI; the column is typed Component so
		// the FormLayout wrapper can replace the field as the cell value.
		for (boolean attached : new boolean[] { false, true }) {
			Table cells = new Table();
			cells.addContainerProperty("field", Component.class, null);
			TextField field = new TextField();
			cells.addItem(new Object[] { field }, 1);
			if (attached)
				TestUI.current().setContent(cells);
			EFieldsTraversers.wrapAllFieldsWithFormLayout(cells);
			Object wrapper = cells.getContainerProperty(1, "field").getValue();
			assertTrue(wrapper instanceof FormLayout);
			assertSame(wrapper, field.getParent());
		}
	}
}
