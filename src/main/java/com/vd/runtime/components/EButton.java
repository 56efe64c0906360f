/*
 * Vaadin Button made immediate, with its width set in pixels from DEFAULT_WIDTH when it is built.
 * The other overloads chain to the no-argument or caption constructor and then add an icon or a
 * click listener.
 */
package com.vd.runtime.components;

import com.vaadin.server.Resource;
import com.vaadin.ui.Button;
import com.vd.runtime.EnhancedComponent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * EButton - enhanced class
 * 
 */
public class EButton extends Button implements EnhancedComponent {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every EButton and read only in the constructors, so a change affects only buttons
	 * built afterwards; for example, DEFAULT_WIDTH.set(150) followed by new EButton() gives a
	 * width of 150px.
	 */
	public static final AtomicInteger DEFAULT_WIDTH = new AtomicInteger(120); 
	public EButton() {
		super();
		setImmediate(true);
		setWidth(DEFAULT_WIDTH.get() + "px");
	}
	public EButton(ClickListener listener) {
		this();
		addClickListener(listener);
	}
	
	public EButton(String caption) {
		super(caption);
		setImmediate(true);
		setWidth(DEFAULT_WIDTH.get() + "px");
	}
	public EButton(String caption, ClickListener listener) {
		this(caption);
		addClickListener(listener);
	}
	
	public EButton(Resource icon) {
		this();
		setIcon(icon);
	}
	public EButton(Resource icon, ClickListener listener) {
		this(icon);
		addClickListener(listener);
	}
	
	public EButton(String caption, Resource icon) {
		this(caption);
		setIcon(icon);		
	}
	public EButton(String caption, Resource icon, ClickListener listener) {
		this(caption, icon);
		addClickListener(listener);
	}
}
