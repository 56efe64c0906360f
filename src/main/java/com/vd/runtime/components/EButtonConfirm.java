/*
 * EButtonBase whose init sets the caption "confirm" and the FontAwesome CHECK icon; the Resource
 * constructor keeps that caption but replaces the icon.
 */
package com.vd.runtime.components;

import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vd.runtime.EnhancedComponent;

public class EButtonConfirm extends EButtonBase implements EnhancedComponent {

	public EButtonConfirm() {
		super();
	}
	public EButtonConfirm(Resource icon) {
		super(icon);
	}
	@Override
	protected void init() {
		setCaption("confirm");
		setIcon(FontAwesome.CHECK);
	}
}
