package com.vd.runtime.components;

import com.vaadin.ui.Component;
import com.vd.runtime.EnhancedComponent;

public class EButtonsBar extends EHorizontalLayout implements EnhancedComponent {
	private static final long serialVersionUID = 1L;

	public EButtonsBar() {
		super(false, true, "buttons");
	}

	/**
	 * usage - to join buttons in the single bar
	 * 
	 * @param components
	 */
	public EButtonsBar(Component... components) {
		// Components are added in argument order; no arguments gives an empty bar.
		super(false, true, "buttons");
		for (Component component : components) {
			addComponent(component);
		}
	}
}
