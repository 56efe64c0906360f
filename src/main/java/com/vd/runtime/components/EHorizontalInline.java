package com.vd.runtime.components;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vd.runtime.EnhancedComponent;

/**
 * a compact {@link HorizontalLayout} with spacing and full width by default,
 * whose components are aligned middle-left, and all the advantages of
 * {@link EHorizontalLayout}
 */
public class EHorizontalInline extends EHorizontalLayout implements EnhancedComponent {
	private static final long serialVersionUID = 1L;

	/**
	 * understands:<br>
	 * <br>
	 * 1. 0 margin, spacing enabled<br>
	 * 2. FULL WIDTH
	 */
	public EHorizontalInline() {
		// Delegates with no margin, so spacing and full width come from the boolean constructor.
		this(false);
	}

	/**
	 * understands:<br>
	 * <br>
	 * 1. 0 margin, spacing enabled<br>
	 * 2. FULL WIDTH<br>
	 * 3. specified components addded de facto
	 */
	public EHorizontalInline(Component... components) {
		this(false, components);
	}

	/**
	 * understands:<br>
	 * <br>
	 * 1. specified margin, spacing enabled<br>
	 * 2. FULL WIDTH
	 */
	public EHorizontalInline(boolean margin) {
		super(margin, true);
		setFullWidth();
	}

	/**
	 * understands:<br>
	 * <br>
	 * 1. specified margin, spacing enabled<br>
	 * 2. FULL WIDTH<br>
	 * 3. specified components addded de facto
	 */
	public EHorizontalInline(boolean margin, Component... components) {
		super(margin, true);
		setFullWidth();
		// Each child goes through the overridden addComponent below, so it also gets the
		// middle-left alignment.
		for (Component c : components) {
			addComponent(c);
		}
	}

	@Override
	public void addComponent(Component c) {
		super.addComponent(c);
		// Alignment can only be set on a component the layout already holds, so it always follows
		// the add.
		setComponentAlignment(c, Alignment.MIDDLE_LEFT);
	}

	@Override
	public void addComponentAsFirst(Component c) {
		super.addComponentAsFirst(c);
		setComponentAlignment(c, Alignment.MIDDLE_LEFT);
	}

	@Override
	public void addComponent(Component c, int index) {
		super.addComponent(c, index);
		setComponentAlignment(c, Alignment.MIDDLE_LEFT);
	}
}
