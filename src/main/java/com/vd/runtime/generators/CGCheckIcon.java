/*
 * Table column generator that shows a boolean property as a FontAwesome icon inside an HTML label.
 * Which icon is shown for each state is held statically and shared by every instance.
 */
package com.vd.runtime.generators;

import com.vaadin.server.FontAwesome;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;

public class CGCheckIcon extends AbstractColumnGenerator {
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so changing it affects every CGCheckIcon cell generated afterwards, across all
	 * tables.
	 */
	private static FontAwesome checked = FontAwesome.CHECK_SQUARE_O;

	/**
	 * A null unchecked icon leaves false and null values without any component.
	 */
	private static FontAwesome unchecked = null;

	/**
	 * These accessors are synchronized on the class, so a change made on one thread is seen by the
	 * rendering threads.
	 */
	public static synchronized FontAwesome getChecked() {
		return checked;
	}

	public static synchronized void setChecked(FontAwesome checked) {
		CGCheckIcon.checked = checked;
	}

	public static synchronized FontAwesome getUnchecked() {
		return unchecked;
	}

	public static synchronized void setUnchecked(FontAwesome unchecked) {
		CGCheckIcon.unchecked = unchecked;
	}

	@Override
	public Component generateCell(final Table source, final Object itemId, final Object propertyId) {
		// A null or non-Boolean value counts as false.
		boolean value = Boolean.TRUE.equals(getValue(itemId, propertyId));
		if (value && getChecked() != null) {
			Label label = new Label();
			// HTML content mode is needed because getHtml returns markup, which would otherwise be
			// shown as plain text.
			label.setContentMode(ContentMode.HTML);
			label.setValue(getChecked().getHtml());
			return label;
		} else if (!value && getUnchecked() != null) {
			Label label = new Label();
			label.setContentMode(ContentMode.HTML);
			label.setValue(getUnchecked().getHtml());
			return label;
		} else {
			// Reached when the icon for the current state is null, for example false with the
			// default settings.
			return null;
		}
	}

	@Override
	protected String getGetterName(String propertyId) {
		// Builds the getter name with the "is" prefix, for example "checked" gives "isChecked".
		return "is" + propertyId.substring(0, 1).toUpperCase().concat(propertyId.substring(1));
	}
}
