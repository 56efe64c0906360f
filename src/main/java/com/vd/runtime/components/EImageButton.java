/*
 * Lays out an image followed by a caption label in one row, both aligned middle-left, with the
 * label taking any spare width through its expand ratio. The caption accessors read and write the
 * label's value instead of the layout caption, and click listeners are registered on the image
 * only.
 */
package com.vd.runtime.components;

import com.vaadin.event.MouseEvents;
import com.vaadin.server.Resource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;

/**
 * this component consists of "image + caption" and emulates buttons while
 * providing more styling capabilites
 */
public class EImageButton extends HorizontalLayout {

	private final Image image;
	private final Label label;

	/**
	 * The height is applied after the delegated constructor, which ends by making the height
	 * undefined, so the given value is the one that stays.
	 */
	public EImageButton(String caption, Resource source, String height) {
		this(caption, source);
		setHeight(height);
	}

	public EImageButton(String caption, Resource source) {
		setMargin(false);
		setSpacing(true);

		image = new Image(null, source);
		addComponent(image);

		label = new Label(caption);
		addComponent(label);
		setExpandRatio(label, 1f);

		setComponentAlignment(image, Alignment.MIDDLE_LEFT);
		setComponentAlignment(label, Alignment.MIDDLE_LEFT);

		setHeightUndefined();
		image.setHeightUndefined();
		label.setHeightUndefined();
	}

	public final Image getImage() {
		return image;
	}

	public final Label getLabel() {
		return label;
	}

	@Override
	public String getCaption() {
		return getLabel().getValue();
	}

	@Override
	public void setCaption(String caption) {
		getLabel().setValue(caption);
	}

	public void addClickListener(MouseEvents.ClickListener listener) {
		image.addClickListener(listener);
	}
}
