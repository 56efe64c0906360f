/*
 * Runs the subclass init after the EButton constructor; in the Resource constructor the passed
 * icon then replaces the icon init set.
 */
package com.vd.runtime.components;

import com.vaadin.server.Resource;

public abstract class EButtonBase extends EButton {
	
	public EButtonBase() {
		super();
		init();
	}

	public EButtonBase(Resource icon) {
		super(icon);
		init();
		setIcon(icon);
	}
	protected abstract void init();
	
}
