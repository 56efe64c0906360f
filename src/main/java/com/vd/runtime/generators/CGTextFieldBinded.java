/*
 * Table column generator that renders a String bean property as a text field. Each edit is written
 * back to the item through the inherited setValue.
 */
package com.vd.runtime.generators;

import com.vaadin.data.Property;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;

public class CGTextFieldBinded extends AbstractColumnGenerator {
	private static final long serialVersionUID = 1L;

	private final String caption;

	public CGTextFieldBinded() {
		this(null);
	}

	public CGTextFieldBinded(String caption) {
		this.caption = caption;
	}

	@Override
	public TextField generateCell(final Table source, final Object itemId, final Object propertyId) {
		// A property that is not a String throws ClassCastException here.
		final String value = (String) getValue(itemId, propertyId);
		final TextField field = new TextField(caption);
		// The value is set before the listener is attached, so filling the field does not trigger
		// a write-back.
		field.setValue(value);
		
		field.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 1L;

			public void valueChange(Property.ValueChangeEvent event) {
				
				// The field's current value is pushed into the item for this row and column.
				setValue(itemId, propertyId, event.getProperty().getValue());

				field.markAsDirty();
			}
		});
		return field;
	}

	@Override
	protected String getGetterName(String propertyId) {
		// Builds a standard "get" getter name, for example "name" gives "getName"; an empty id
		// throws.
		return "get" + propertyId.substring(0, 1).toUpperCase().concat(propertyId.substring(1));
	}
}
