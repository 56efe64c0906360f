/*
 * Table column generator that renders a boolean bean property as an editable check box. Each edit
 * is written back to the item through the inherited setValue.
 */
package com.vd.runtime.generators;

import com.vaadin.data.Property;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Table;

public class CGCheckBoxBinded extends AbstractColumnGenerator {
	private static final long serialVersionUID = 1L;

	private final String caption;

	public CGCheckBoxBinded() {
		this(null);
	}

	public CGCheckBoxBinded(String caption) {
		this.caption = caption;
	}

	@Override
	public CheckBox generateCell(final Table source, final Object itemId, final Object propertyId) {
		// The cast requires the property to be a Boolean; any other type throws
		// ClassCastException.
		final Boolean value = (Boolean) getValue(itemId, propertyId);
		// Boolean.TRUE.equals treats a null property as unchecked.
		final CheckBox field = new CheckBox(caption, Boolean.TRUE.equals(value));
		field.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 1L;

			public void valueChange(Property.ValueChangeEvent event) {
				// The listener is attached after the box is built with its initial value, so that
				// initial value is never written back.
				setValue(itemId, propertyId, event.getProperty().getValue());
				field.markAsDirty();
			}
		});
		return field;
	}

	@Override
	protected String getGetterName(String propertyId) {
		// Boolean getters use the "is" prefix: "active" becomes "isActive". An empty property id
		// makes substring throw.
		return "is" + propertyId.substring(0, 1).toUpperCase().concat(propertyId.substring(1));
	}
}
