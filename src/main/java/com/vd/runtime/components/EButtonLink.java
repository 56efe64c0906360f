/*
 * Vaadin Button given the "link" style name and immediate mode, which both base constructors
 * apply. The icon and listener overloads chain to those two constructors. Unlike EButton, it sets
 * no fixed width.
 */
package com.vd.runtime.components;

import com.vaadin.server.Resource;
import com.vaadin.ui.Button;
import com.vd.runtime.EnhancedComponent;

/**
 * EButton - link
 * 
 */
public class EButtonLink extends Button implements EnhancedComponent {
	private static final long serialVersionUID = 1L;

	public EButtonLink() {
		super();
		this.setStyleName("link");
		this.setImmediate(true);
	}
	public EButtonLink(String caption) {
		super(caption);
		this.setStyleName("link");
		this.setImmediate(true);
	}	
	public EButtonLink(Resource icon) {
		this();
		setIcon(icon);
	}
	public EButtonLink(String caption, Resource icon) {
		this(caption);
		setIcon(icon);		
	}
	public EButtonLink(Resource icon, ClickListener listener) {
		this(icon);
		addClickListener(listener);
	}
	public EButtonLink(String caption, Resource icon, ClickListener listener) {
		this(caption, icon);
		addClickListener(listener);
	}
}
