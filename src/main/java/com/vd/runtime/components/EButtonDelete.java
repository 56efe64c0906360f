/*
 * EButtonBase whose init sets the caption "delete" and the FontAwesome TIMES icon; the Resource
 * constructor keeps that caption but replaces the icon.
 */
package com.vd.runtime.components;

import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vd.runtime.EnhancedComponent;

public class EButtonDelete extends EButtonBase implements EnhancedComponent {

	public EButtonDelete() {
		super();
	}

	public EButtonDelete(Resource icon) {
		super(icon);
	}
	@Override
	protected void init() {
		setCaption("delete");
		setIcon(FontAwesome.TIMES);
	}

}
