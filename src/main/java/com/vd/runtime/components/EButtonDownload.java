/*
 * EButtonBase whose init sets the caption "download" and the FontAwesome DOWNLOAD icon; the
 * Resource constructor keeps that caption but replaces the icon.
 */
package com.vd.runtime.components;

import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vd.runtime.EnhancedComponent;

public class EButtonDownload extends EButtonBase implements EnhancedComponent {

	public EButtonDownload() {
		super();
	}

	public EButtonDownload(Resource icon) {
		super(icon);
	}
	@Override
	protected void init() {
		setCaption("download");
		setIcon(FontAwesome.DOWNLOAD);
	}
}
