/*
 * EButtonBase whose init sets the caption "save" and the FontAwesome SAVE icon; the Resource
 * constructor keeps that caption but replaces the icon.
 */
package com.vd.runtime.components;

import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vd.runtime.EnhancedComponent;

public class EButtonSave extends EButtonBase implements EnhancedComponent {

	public EButtonSave() {
		super();
	}

	public EButtonSave(Resource icon) {
		super(icon);
	}
	@Override
	protected void init() {
		setCaption("save");
		setIcon(FontAwesome.SAVE);
	}

}
