/*
 * Panel base whose constructors pass straight to Panel and whose subclasses must supply the save
 * and cancel buttons.
 */
package com.vd.runtime.tools;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;
import com.vd.runtime.Exclude;

/**
 * Komfortpanel
 *
 */
@Exclude
public abstract class EFormPanel extends Panel {

	public EFormPanel() {
		super();
	}

	public EFormPanel(Component content) {
		super(content);
	}

	public EFormPanel(String caption, Component content) {
		super(caption, content);
	}

	public EFormPanel(String caption) {
		super(caption);
	}
	
	abstract public Button getCancelButton();
	
	abstract public Button getSaveButton();
}
