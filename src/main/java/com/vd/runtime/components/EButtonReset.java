/*
 * EButtonBase whose init sets the caption "reset" and the FontAwesome UNDO icon; the Resource
 * constructor keeps that caption but replaces the icon.
 */
package com.vd.runtime.components;

import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vd.runtime.EnhancedComponent;

public class EButtonReset extends EButtonBase implements EnhancedComponent {

	public EButtonReset() {
		super();
	}

	public EButtonReset(Resource icon) {
		super(icon);
	}
	@Override
	protected void init() {
		setCaption("reset");
		setIcon(FontAwesome.UNDO);
	}

}
