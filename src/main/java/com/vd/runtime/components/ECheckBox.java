/*
 * Vaadin CheckBox whose constructors pass to the base class. It adds setters that return this, so
 * enabled and read-only state can be chained when the box is created.
 */
package com.vd.runtime.components;

import com.vaadin.data.Property;
import com.vaadin.ui.CheckBox;

public class ECheckBox extends CheckBox {

	public ECheckBox() {
		super();
	}

	public ECheckBox(boolean initialState) {
		super();
		setValue(initialState);
	}

	public ECheckBox(String caption, boolean initialState) {
		super(caption, initialState);
	}

	public ECheckBox(String caption, Property<?> dataSource) {
		super(caption, dataSource);
	}

	public ECheckBox(String caption) {
		super(caption);
	}
	
	public ECheckBox enabled(boolean enabled) {
		setEnabled(enabled);
		return this;
	}
	
	public ECheckBox readOnly(boolean readOnly) {
		setReadOnly(readOnly);
		return this;
	}
	
	/**
	 * Applies enabled first, then read-only; for example, set(false, true) gives a disabled,
	 * read-only box.
	 */
	public ECheckBox set(boolean enabled, boolean readOnly) {
		enabled(enabled);
		readOnly(readOnly);
		return this;
	}
	
}
