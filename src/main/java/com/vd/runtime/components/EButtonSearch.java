/*
 * EButtonBase whose init sets the caption "search" and the FontAwesome SEARCH icon; the Resource
 * constructor keeps that caption but replaces the icon.
 */
package com.vd.runtime.components;

import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vd.runtime.EnhancedComponent;

public class EButtonSearch extends EButtonBase implements EnhancedComponent {

	public EButtonSearch() {
		super();
	}

	public EButtonSearch(Resource icon) {
		super(icon);
	}
	@Override
	protected void init() {
		setCaption("search");
		setIcon(FontAwesome.SEARCH);
	}
}
