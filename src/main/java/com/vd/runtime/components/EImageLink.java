package com.vd.runtime.components;

import com.vaadin.server.Resource;
import com.vaadin.ui.Image;

/**
 * an {@link Image} with some internal defaults (width -1)
 */
public class EImageLink extends Image {

	/**
	 * understands (internal default values):<br>
	 * <br>
	 * 1. width -1
	 */
	public EImageLink(Resource source) {
		this(null, source);
	}

	/**
	 * understands (internal default values):<br>
	 * <br>
	 * 1. width -1
	 */
	public EImageLink(String caption, Resource source) {
		super(caption, source);
		// A width of -1 leaves the width undefined, so the image keeps its own width.
		setWidth("-1");
	}
}
