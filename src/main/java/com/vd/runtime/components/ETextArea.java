/*
 * Multi-line text field that shows null as an empty string and sends its changes to the server
 * immediately. Its chained setters fill the parent's width, height or both.
 */
package com.vd.runtime.components;

import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.TextArea;
import com.vd.runtime.EnhancedComponent;

public class ETextArea extends TextArea implements EnhancedComponent {

	private static final long serialVersionUID = 1L;

	public ETextArea() {
		super();
		setNullRepresentation("");
		setImmediate(true) ;
	}
	
	public ETextArea(String caption, String value) {
		super(caption, value);
		setNullRepresentation("");
		setImmediate(true) ;
	}

	public ETextArea(String caption) {
		super(caption);
		setNullRepresentation("");
		setImmediate(true) ;
	}

	public ETextArea setFullSize() {
		setSizeFull();
		return this;
	}

	public ETextArea setFullWidth() {
		setWidth("100%");
		return this;
	}

	public ETextArea setFullHeight() {
		setHeight("100%");
		return this;
	}
	
	/**
	 * Builds a new BeanFieldGroup for the bean's runtime class on each call and binds this field
	 * to propertyId. With buffered true, edits wait for a commit on that group.
	 */
	public void bindTo(Object bean, String propertyId, boolean buffered) {
		  final BeanFieldGroup group = new BeanFieldGroup(bean.getClass());
		  group.setBuffered(buffered);
		  group.setItemDataSource(bean);
		  group.bind(this, propertyId);
	}

}
