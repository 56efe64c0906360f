/*
 * Checks the layout switchers, which keep exactly one child visible, or none when starting empty.
 * The boolean switcher holds two children and reports true while the first is shown. The general
 * switcher moves to the next child on each switch, staying on the last unless loop is on, and
 * keeps the shown child current when children are inserted before it.
 */
package com.vd.runtime.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vaadin.ui.Label;

import org.junit.Test;

public class SwitchersTest {

	private final Label a = new Label("a"), b = new Label("b"), c = new Label("c");

	/**
	 * Joins the values of the visible labels in index order, so "" means none is visible and "b"
	 * means only b is.
	 */
	private String shown(ELayoutSwitcher switcher) {
		String shown = "";
		for (int i = 0; i < switcher.getComponentCount(); i++)
			if (switcher.getComponent(i).isVisible()) shown += ((Label) switcher.getComponent(i)).getValue();
		return shown;
	}

	@Test
	public void booleanSwitcherShowsOneOfTwoAndRefusesAThird() {
		EBooleanLayoutSwitcher switcher = new EBooleanLayoutSwitcher(a, b);
		// A status of true means the first component is the one shown.
		assertTrue(switcher.getCurrentStatus());
		assertTrue(a.isVisible());
		assertFalse(b.isVisible());
		switcher.switchComponent();
		assertFalse(switcher.getCurrentStatus());
		assertFalse(a.isVisible());
		assertTrue(b.isVisible());
		try {
			// A third component is refused with an exception, and the count stays at 2.
			switcher.addComponent(c);
			fail();
		} catch (RuntimeException e) {
			assertEquals(2, switcher.getComponentCount());
		}
	}

	@Test
	public void layoutSwitcherStaysOnTheLastOrLoops() {
		ELayoutSwitcher switcher = new ELayoutSwitcher();
		switcher.addComponents(a, b, c);
		assertEquals("a", shown(switcher));
		assertEquals(0, switcher.getCurrentComponentIndex());
		switcher.switchComponent();
		assertEquals("b", shown(switcher));
		// Without loop, a switch from the last child stays there, so two switches from b both end
		// on c.
		switcher.switchComponent();
		switcher.switchComponent();
		assertEquals("c", shown(switcher));
		switcher.setLoop(true);
		// With loop on, a switch from the last child wraps back to index 0.
		switcher.switchComponent();
		assertEquals("a", shown(switcher));
		switcher.setComponent(2);
		assertEquals("c", shown(switcher));
	}

	@Test
	public void addingBeforeTheShownComponentKeepsItCurrent() {
		ELayoutSwitcher switcher = new ELayoutSwitcher();
		switcher.addComponents(a, b);
		switcher.switchComponent();
		// The order becomes c, a, b with b still current at index 2, so the looping switch then
		// wraps to c at index 0.
		switcher.addComponentAsFirst(c);
		assertSame(b, switcher.getCurrentComponent());
		switcher.setLoop(true);
		switcher.switchComponent();
		assertEquals("c", shown(switcher));
	}

	@Test
	public void startEmptyHidesAllUntilASwitch() {
		ELayoutSwitcher switcher = new ELayoutSwitcher();
		// Starting empty, nothing is visible after adding, and the first switch shows index 0.
		switcher.setStartEmpty(true);
		switcher.addComponents(a, b);
		assertEquals("", shown(switcher));
		switcher.switchComponent();
		assertEquals("a", shown(switcher));
	}
}
