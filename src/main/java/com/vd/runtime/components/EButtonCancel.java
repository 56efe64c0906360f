/*
 * EButtonBase whose init sets the caption "cancel" and the FontAwesome TIMES icon; the Resource
 * constructor keeps that caption but replaces the icon.
 */
package com.vd.runtime.components;

import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vd.runtime.EnhancedComponent;

public class EButtonCancel extends EButtonBase implements EnhancedComponent {
	
	public EButtonCancel() {
		super();
	}

	public EButtonCancel(Resource icon) {
		super(icon);
	}
	@Override
	protected void init() {
		setCaption("cancel");
		setIcon(FontAwesome.TIMES);
	}
	
	
}
