/*
 * Table column generator that shows a boolean bean property as a check box the user cannot change.
 * A null value shows as unchecked.
 */
package com.vd.runtime.generators;

import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Table;

public class CGCheckBoxReadOnly extends AbstractColumnGenerator {
	private static final long serialVersionUID = 1L;

	private final String caption;

	public CGCheckBoxReadOnly() {
		this(null);
	}

	public CGCheckBoxReadOnly(String caption) {
		this.caption = caption;
	}

	@Override
	public CheckBox generateCell(final Table source, final Object itemId, final Object propertyId) {
		final Boolean value = (Boolean) getValue(itemId, propertyId);
		CheckBox field = new CheckBox(caption, Boolean.TRUE.equals(value));
		// Read-only mode means no edit ever reaches the bean, which is why no listener is
		// attached.
		field.setReadOnly(true);
		return field;
	}

	@Override
	protected String getGetterName(String propertyId) {
		// Builds an "is" getter name, for example "enabled" gives "isEnabled".
		return "is" + propertyId.substring(0, 1).toUpperCase().concat(propertyId.substring(1));
	}
}
