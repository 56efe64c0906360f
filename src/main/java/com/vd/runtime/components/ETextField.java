/*
 * Single-line text field that shows null as an empty string and sends its changes to the server
 * immediately. Its chained setters fill the parent's width, height or both.
 */
package com.vd.runtime.components;

import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.TextField;
import com.vd.runtime.EnhancedComponent;

public class ETextField extends TextField implements EnhancedComponent {

	private static final long serialVersionUID = 1L;

	public ETextField() {
		super();
		setNullRepresentation("");
		setImmediate(true) ;
	}
	
	public ETextField(String caption, String value) {
		super(caption, value);
		setNullRepresentation("");
		setImmediate(true) ;
	}

	public ETextField(String caption) {
		super(caption);
		setNullRepresentation("");
		setImmediate(true) ;
	}

	public ETextField setFullSize() {
		setSizeFull();
		return this;
	}

	public ETextField setFullWidth() {
		setWidth("100%");
		return this;
	}

	public ETextField setFullHeight() {
		setHeight("100%");
		return this;
	}
	

	/**
	 * Each call creates its own BeanFieldGroup for the bean's runtime class and binds this field
	 * to propertyId. The buffered flag decides whether edits need a group commit.
	 */
	public void bindTo(Object bean, String propertyId, boolean buffered) {
		final BeanFieldGroup group = new BeanFieldGroup(bean.getClass());
		group.setBuffered(buffered);
		group.setItemDataSource(bean);
		group.bind(this, propertyId);
	}
	

}
