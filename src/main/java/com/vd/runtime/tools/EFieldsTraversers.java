/*
 * Static helpers that walk a component tree with EComponentTraverser and act on the fields found:
 * collecting them into lists, validating them, adding a value-change listener, wrapping each in
 * its own FormLayout, or setting locale, immediate mode, enabled, read-only, visible, required or
 * width. Each setting comes as a trio: a container version that sends any Table it meets to a
 * table version, a single-component version that ignores anything that is not a field, and the
 * table version, which looks at each cell value through EAbstractTableVisitor, recursing into
 * containers and applying the single-component version to other components.
 */
package com.vd.runtime.tools;

import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.DateField;
import com.vaadin.ui.Field;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vd.runtime.tools.EComponentTraverser.EAbstractTableVisitor;
import com.vd.runtime.tools.EComponentTraverser.EComponentVisitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * utilities that traverse a component hierarchy visiting all fields and apply
 * various actions
 */
public class EFieldsTraversers {

	/**
	 * Recursive by default, so nested containers and panel content are searched.
	 */
	public static List<Field<?>> getAllFields(final Component container) {
		return getAllFields(container, true);
	}

	/**
	 * Collects in traversal order, root first; with recursive false only the container itself is
	 * checked, so the list holds at most one field.
	 */
	public static List<Field<?>> getAllFields(final Component container, boolean recursive) {
		final List<Field<?>> fields = new ArrayList<Field<?>>();
		new EComponentTraverser(container, recursive).visit(new EComponentVisitor() {

			@Override
			public void apply(Component component) {
				if (component instanceof Field)
					fields.add((Field<?>) component);
			}
		});
		return fields;
	}

	/**
	 * Same walk as getAllFields but keeps only AbstractField instances.
	 */
	public static List<AbstractField<?>> getAllAbstractFields(final Component container) {
		return getAllAbstractFields(container, true);
	}

	public static List<AbstractField<?>> getAllAbstractFields(final Component container, boolean recursive) {
		final List<AbstractField<?>> fields = new ArrayList<AbstractField<?>>();
		new EComponentTraverser(container, recursive).visit(new EComponentVisitor() {

			@Override
			public void apply(Component component) {
				if (component instanceof AbstractField)
					fields.add((AbstractField<?>) component);
			}
		});
		return fields;
	}

	public static <F extends Field<?>> List<F> getAllFieldsOfType(final Component container,
			final Class<F> type) {
		return getAllFieldsOfType(container, type, true);
	}

	public static <F extends Field<?>> List<F> getAllFieldsOfType(final Component container,
			final Class<F> type, boolean recursive) {
		final List<F> fields = new ArrayList<>();
		// Like getAllFields but filtered by the given class, so the result is typed as that class.
		new EComponentTraverser(container, recursive).visit(new EComponentVisitor() {

			@Override
			public void apply(Component component) {
				// Runtime-class check, so subclasses of the requested type are collected too, and
				// the container itself is included when it matches.
				if (type.isAssignableFrom(component.getClass())) {
					fields.add((F) component);
				}
			}
		});
		return fields;
	}

	/**
	 * Shorthand for a full-depth search of one field class; the next three methods do the same for
	 * other classes.
	 */
	public static List<ComboBox> getAllComboBoxes(final Component container) {
		return getAllFieldsOfType(container, ComboBox.class, true);
	}

	public static List<DateField> getAllDateFields(final Component container) {
		return getAllFieldsOfType(container, DateField.class, true);
	}

	public static List<TextField> getAllTextFields(final Component container) {
		return getAllFieldsOfType(container, TextField.class, true);
	}

	public static List<TextArea> getAllTextAreas(final Component container) {
		return getAllFieldsOfType(container, TextArea.class, true);
	}

	/**
	 * Validates in traversal order; the first invalid field throws and the remaining fields are
	 * not checked.
	 */
	public static void validateAllFields(final Component container, boolean recursive)
			throws Validator.InvalidValueException {
		for (Iterator<Field<?>> iterator = getAllFields(container, recursive).iterator(); iterator.hasNext();) {
			Field<?> field = iterator.next();
			field.validate();
		}
	}

	public static void wrapAllFieldsWithFormLayout(final Component container) {
		// Each field is wrapped while the walk is at it; its parent's child list was already
		// copied, so the new FormLayout is not itself visited.
		new EComponentTraverser(container).visit(new EComponentVisitor() {

			@Override
			public void apply(Component component) {
				// A Table goes to the table version instead of the single-field wrap, so the table
				// itself is never wrapped.
				if (component instanceof Table)
					// reached a table, iterate its columns
					wrapAllFieldsWithFormLayout((Table) component);
				else
					wrapFieldWithFormLayout(component);
			}
		});
	}

	public static void wrapFieldWithFormLayout(Component component) {
		if (component instanceof Field && component instanceof AbstractComponent) {
			// The parent is cast to ComponentContainer, so a matching field whose parent is not
			// one throws ClassCastException, and a field with no parent, such as a matching root,
			// throws NullPointerException.
			ComponentContainer parent = (ComponentContainer) component.getParent();
			// the wrapper takes the field's place first, then holds the field
			FormLayout wrapper = new FormLayout();
			parent.replaceComponent(component, wrapper);
			wrapper.addComponent(component);
		}
	}

	/**
	 * support table fields only while cell where not in edit mode
	 */
	public static void wrapAllFieldsWithFormLayout(Table table) {
		// Builds a table visitor and runs it directly with apply, which passes the type check
		// because the argument is a Table.
		new EAbstractTableVisitor() {

			@SuppressWarnings("unchecked")
			@Override
			protected void onMatching(Object itemId, Object colId, Property<?> cell) {
				// Container cell values go through the container version; other values are left
				// alone unless they are field components.
				Object value = cell.getValue();
				if (value instanceof ComponentContainer)
					wrapAllFieldsWithFormLayout((ComponentContainer) value);
				else if (value instanceof Field && value instanceof AbstractComponent) {
					// the cell takes the wrapper, so the table lets the field go to it
					FormLayout wrapper = new FormLayout();
					((Property<Object>) cell).setValue(wrapper);
					wrapper.addComponent((Component) value);
				}
			}
		}.apply(table);
	}

	public static void setAllFieldsLocale(final Component container, final Locale locale) {
		// Tables are routed to the table version rather than given a locale themselves; containers
		// found in table cells get the same full walk.
		new EComponentTraverser(container).visit(new EComponentVisitor() {

			@Override
			public void apply(Component component) {
				if (component instanceof Table)
					// reached a table, iterate its columns
					setAllFieldsLocale((Table) component, locale);
				else
					setFieldLocale(component, locale);
			}
		});
	}

	/**
	 * Only components that are both Field and AbstractComponent get the locale; any other
	 * component is left unchanged.
	 */
	public static void setFieldLocale(Component component, final Locale locale) {
		if (component instanceof Field && component instanceof AbstractComponent) {
			((AbstractComponent) component).setLocale(locale);
		}
	}

	/**
	 * support table fields only while cell where not in edit mode
	 */
	public static void setAllFieldsLocale(Table table, final Locale locale) {
		new EAbstractTableVisitor() {

			@Override
			protected void onMatching(Object itemId, Object colId, Property<?> cell) {
				// Only component cell values are handled; plain values such as strings fall
				// through both checks.
				Object value = cell.getValue();
				if (value instanceof ComponentContainer)
					setAllFieldsLocale((ComponentContainer) value, locale);
				else if (value instanceof Component) {
					setFieldLocale((Component) value, locale);
				}
			}
		}.apply(table);
	}

	public static void setAllFieldsImmediate(final Component container, final boolean immediate) {
		new EComponentTraverser(container).visit(new EComponentVisitor() {

			@Override
			public void apply(Component component) {
				if (component instanceof Table)
					// reached a table, iterate its columns
					setAllFieldsImmediate((Table) component, immediate);
				else
					setFieldImmediate(component, immediate);
			}
		});
	}

	/**
	 * Same dual check as setFieldLocale before setting immediate mode.
	 */
	public static void setFieldImmediate(Component component, boolean immediate) {
		if (component instanceof Field && component instanceof AbstractComponent) {
			((AbstractComponent) component).setImmediate(immediate);
		}
	}

	/**
	 * support table fields only while cell where not in edit mode
	 */
	public static void setAllFieldsImmediate(Table table, final boolean immediate) {
		new EAbstractTableVisitor() {

			@Override
			protected void onMatching(Object itemId, Object colId, Property<?> cell) {
				Object value = cell.getValue();
				if (value instanceof ComponentContainer)
					setAllFieldsImmediate((ComponentContainer) value, immediate);
				else if (value instanceof Component) {
					setFieldImmediate((Component) value, immediate);
				}
			}
		}.apply(table);
	}

	/**
	 * Recursive by default.
	 */
	public static void addAllFieldsValueChangeListener(Component container,
			Property.ValueChangeListener listener) {
		addAllFieldsValueChangeListener(container, true, listener);
	}

	/**
	 * Adds the same listener instance to every field found, the container included when it is
	 * itself a field.
	 */
	public static void addAllFieldsValueChangeListener(Component container,
			boolean recursive,
			Property.ValueChangeListener listener) {
		for (Iterator<Field<?>> iterator = getAllFields(container, recursive).iterator(); iterator.hasNext();) {
			Field<?> field = iterator.next();
			field.addValueChangeListener(listener);
		}
	}

	public static void setAllFieldsEnabled(final Component container,
			final boolean enabled) {
		new EComponentTraverser(container).visit(new EComponentVisitor() {

			@Override
			public void apply(Component component) {
				if (component instanceof Table)
					// reached a table, iterate its columns
					setAllFieldsEnabled((Table) component, enabled);
				else
					setFieldEnabled(component, enabled);
			}
		});
	}

	/**
	 * Unlike the locale and immediate setters, only the Field check is needed here.
	 */
	public static void setFieldEnabled(Component component, final boolean enabled) {
		if (component instanceof Field) {
			((Field<?>) component).setEnabled(enabled);
		}
	}

	/**
	 * support table fields only while cell where not in edit mode
	 */
	public static void setAllFieldsEnabled(Table table, final boolean enabled) {
		// Cells holding containers are walked in full, and cells holding other components go
		// through setFieldEnabled.
		new EAbstractTableVisitor() {

			@Override
			protected void onMatching(Object itemId, Object colId, Property<?> cell) {
				Object value = cell.getValue();
				if (value instanceof ComponentContainer)
					setAllFieldsEnabled((ComponentContainer) value, enabled);
				else if (value instanceof Component) {
					setFieldEnabled((Component) value, enabled);
				}
			}
		}.apply(table);
	}

	public static void setAllFieldsReadOnly(final Component container,
			final boolean readOnly) {
		new EComponentTraverser(container).visit(new EComponentVisitor() {

			@Override
			public void apply(Component component) {
				if (component instanceof Table)
					// reached a table, iterate its columns
					setAllFieldsReadOnly((Table) component, readOnly);
				else
					setFieldReadOnly(component, readOnly);
			}
		});
	}

	public static void setFieldReadOnly(Component component, final boolean readOnly) {
		if (component instanceof Field) {
			((Field<?>) component).setReadOnly(readOnly);
		}
	}

	/**
	 * support table fields only while cell where not in edit mode
	 */
	public static void setAllFieldsReadOnly(Table table, final boolean readOnly) {
		new EAbstractTableVisitor() {

			@Override
			protected void onMatching(Object itemId, Object colId, Property<?> cell) {
				Object value = cell.getValue();
				if (value instanceof ComponentContainer)
					setAllFieldsReadOnly((ComponentContainer) value, readOnly);
				else if (value instanceof Component) {
					setFieldReadOnly((Component) value, readOnly);
				}
			}
		}.apply(table);
	}

	public static void setAllFieldsVisible(final Component container,
			final boolean visible) {
		new EComponentTraverser(container).visit(new EComponentVisitor() {

			@Override
			public void apply(Component component) {
				// The Table overload of setFieldVisible is the table-wide version, taking the role
				// the setAllFields table methods play for the other settings.
				if (component instanceof Table)
					// reached a table, iterate its columns
					setFieldVisible((Table) component, visible);
				else
					setFieldVisible(component, visible);
			}
		});
	}

	public static void setFieldVisible(Component component, final boolean visible) {
		if (component instanceof Field) {
			((Field<?>) component).setVisible(visible);
		}
	}

	/**
	 * support table fields only while cell where not in edit mode
	 */
	public static void setFieldVisible(Table table, final boolean visible) {
		// Container cells go back through setAllFieldsVisible, so fields in nested layouts inside
		// a cell are handled like top-level ones.
		new EAbstractTableVisitor() {

			@Override
			protected void onMatching(Object itemId, Object colId, Property<?> cell) {
				Object value = cell.getValue();
				if (value instanceof ComponentContainer)
					setAllFieldsVisible((ComponentContainer) value, visible);
				else if (value instanceof Component) {
					setFieldVisible((Component) value, visible);
				}
			}
		}.apply(table);
	}

	public static void setAllFieldsRequired(final Component container,
			final boolean required) {
		new EComponentTraverser(container).visit(new EComponentVisitor() {

			@Override
			public void apply(Component component) {
				if (component instanceof Table)
					// reached a table, iterate its columns
					setAllFieldsRequired((Table) component, required);
				else
					setFieldRequired(component, required);
			}
		});
	}

	public static void setFieldRequired(Component component, final boolean required) {
		if (component instanceof Field) {
			((Field<?>) component).setRequired(required);
		}
	}

	/**
	 * support table fields only while cell where not in edit mode
	 */
	public static void setAllFieldsRequired(Table table, final boolean required) {
		new EAbstractTableVisitor() {

			@Override
			protected void onMatching(Object itemId, Object colId, Property<?> cell) {
				Object value = cell.getValue();
				if (value instanceof ComponentContainer)
					setAllFieldsRequired((ComponentContainer) value, required);
				else if (value instanceof Component) {
					setFieldRequired((Component) value, required);
				}
			}
		}.apply(table);
	}

	/**
	 * Width applies to fields only; layouts and other components keep their width.
	 */
	public static void setAllFieldsWidth(final Component container,
			final String width) {
		new EComponentTraverser(container).visit(new EComponentVisitor() {

			@Override
			public void apply(Component component) {
				if (component instanceof Table)
					// reached a table, iterate its columns
					setAllFieldsWidth((Table) component, width);
				else
					setFieldWidth(component, width);
			}
		});
	}

	/**
	 * The width string is passed to setWidth unchanged.
	 */
	public static void setFieldWidth(Component component, final String width) {
		if (component instanceof Field) {
			((Field<?>) component).setWidth(width);
		}
	}

	/**
	 * support table fields only while cell where not in edit mode
	 */
	public static void setAllFieldsWidth(Table table, final String width) {
		new EAbstractTableVisitor() {

			@Override
			protected void onMatching(Object itemId, Object colId, Property<?> cell) {
				Object value = cell.getValue();
				if (value instanceof ComponentContainer)
					setAllFieldsWidth((ComponentContainer) value, width);
				else if (value instanceof Component) {
					setFieldWidth((Component) value, width);
				}
			}
		}.apply(table);
	}

	/**
	 * Full width is the string "100%" passed through the width helpers; the auto-width methods
	 * below do the same with "-1".
	 */
	public static void setAllFieldsFullWidth(Component container) {
		setAllFieldsWidth(container, "100%");
	}

	public static void setFieldFullWidth(Component component) {
		setFieldWidth(component, "100%");
	}

	public static void setAllFieldsFullWidth(Table table) {
		setAllFieldsWidth(table, "100%");
	}

	public static void setAllFieldsAutoWidth(Component container) {
		setAllFieldsWidth(container, "-1");
	}

	public static void setFieldAutoWidth(Component component) {
		setFieldWidth(component, "-1");
	}

	public static void setAllFieldsAutoWidth(Table table) {
		setAllFieldsWidth(table, "-1");
	}

	/**
	 * Private so the class is used only through its static methods.
	 */
	private EFieldsTraversers() {
	}
}
