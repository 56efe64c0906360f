package com.vd.runtime.components;

import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vd.runtime.EnhancedComponent;
import com.vd.runtime.Exclude;

/**
 * Vaadin Component with CSS
 *
 */
@Exclude
public class ECssLayout extends CssLayout implements EnhancedComponent, Comparable {
	private static final long serialVersionUID = 1L;
	private final String css;

	
	/**
	 * 
	 * @param component component to wrap
	 * @param css css-style to apply to
	 */
	public ECssLayout(Component component, String css) {
		// The wrapper takes the wrapped component's width so it does not change the layout size.
		super(component);
		this.setWidth(component.getWidth(), component.getWidthUnits());
		this.css = css;
	}

	/**
	 * Returns the same inline CSS for every child.
	 */
	protected String getCss(Component c) {
		return css;
	}

	/**
	 * Ordering follows the toString of both objects; a null argument throws NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		return this.toString().compareTo(o.toString());
	}
	
}
