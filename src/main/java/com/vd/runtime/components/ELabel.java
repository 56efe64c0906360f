package com.vd.runtime.components;

import com.vaadin.ui.Label;

/**
 * starting from the {@link Label} default implementation this class represents
 * a label that can be styled fluently by means of {@link #style(String)}
 */
public class ELabel extends Label {

	/**
	 * understands an empty label
	 */
	public ELabel() {

	}

	/**
	 * understands the specified content
	 */
	public ELabel(String content) {
		super(content);
	}

	/**
	 * 
	 * a more compact form of the {@link Component#addStyleName(String)} function
	 * that can be chained
	 * 
	 * @return always <code>this</code>
	 */
	public ELabel style(String style) {
		// Returning this lets calls chain, as in new ELabel("x").style("a").style("b").
		super.addStyleName(style);

		return this;
	}
}
