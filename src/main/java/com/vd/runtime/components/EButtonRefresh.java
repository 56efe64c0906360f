/*
 * EButtonBase whose init sets the caption "refresh" and the FontAwesome REFRESH icon; the Resource
 * constructor keeps that caption but replaces the icon.
 */
package com.vd.runtime.components;

import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vd.runtime.EnhancedComponent;

public class EButtonRefresh extends EButtonBase implements EnhancedComponent {

	public EButtonRefresh() {
		super();
	}

	public EButtonRefresh(Resource icon) {
		super(icon);
	}
	@Override
	protected void init() {
		setCaption("refresh");
		setIcon(FontAwesome.REFRESH);
	}
}
