/*
 * Checks where the circular layout places its children as percentage positions. Four children are
 * spread a quarter turn apart, starting at the top and going clockwise, on a circle whose radius
 * is 50 minus the padding. The vertical and horizontal corrections then move every child by the
 * same amount.
 */
package com.vd.runtime.components;

import static org.junit.Assert.assertEquals;

import com.vaadin.ui.AbsoluteLayout;
import com.vaadin.ui.Label;

import org.junit.Test;

public class ECircularAbsoluteLayoutTest {

	/**
	 * Positions come from trigonometry in floats, so they are compared within 0.01 rather than
	 * exactly.
	 */
	private static void assertAt(ECircularAbsoluteLayout layout, Label c, float top, float left) {
		AbsoluteLayout.ComponentPosition position = layout.getPosition(c);
		assertEquals(top, position.getTopValue(), 0.01f);
		assertEquals(left, position.getLeftValue(), 0.01f);
	}

	@Test
	public void placesComponentsEvenlyOnTheCircle() {
		ECircularAbsoluteLayout layout = new ECircularAbsoluteLayout();
		Label top = new Label(), right = new Label(), bottom = new Label(), left = new Label();
		layout.addComponents(top, right, bottom, left);
		// radius 50 - padding 10, in percent
		assertAt(layout, top, 10, 50);
		assertAt(layout, right, 50, 90);
		assertAt(layout, bottom, 90, 50);
		assertAt(layout, left, 50, 10);

		layout.setPadding(20);
		assertAt(layout, top, 20, 50);
		layout.setvCorrection(5);
		layout.sethCorrection(3);
		// Both corrections are subtracted: the top child moves from 20, 50 to 15, 47, and the
		// right child from 50, 80 to 45, 77.
		assertAt(layout, top, 15, 47);
		assertAt(layout, right, 45, 77);
	}
}
