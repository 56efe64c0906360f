/*
 * Checks the fluent layout setters and expand, whose effect depends on where the layout sits.
 * expand sets an expand ratio of 1 in an ordered parent right away when the layout already has
 * one. When the layout has no parent yet, the ratio is set once the parent is attached to a UI.
 * When it is added to an attached parent, the ratio is set before the next client response. Any
 * parent that is not an ordered layout makes expand throw.
 */
package com.vd.runtime.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vaadin.server.ClientConnector;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vd.runtime.TestUI;

import java.util.ArrayList;

import org.junit.Test;

public class LayoutsTest {

	@Test
	public void fluentSettersSetMarginSpacingSizeAndStyle() {
		// The arguments are margin, spacing and style name; the width becomes 100%.
		EHorizontalLayout h = new EHorizontalLayout().setFullWidth(true, true, "bar");
		assertEquals("100.0%", EPopUpWindow.getWidth(h));
		assertTrue(h.getMargin().hasAll() && h.isSpacing());
		assertEquals("bar", h.getStyleName());

		// false turns the margin off and true turns spacing on, while the height becomes 100%.
		EVerticalLayout v = new EVerticalLayout().setFullSize(false, true);
		assertEquals("100.0%", EPopUpWindow.getHeight(v));
		assertFalse(v.getMargin().hasAll());
		assertTrue(v.isSpacing());
	}

	@Test
	public void expandSetsRatioInAnOrderedLayout() {
		VerticalLayout parent = new VerticalLayout();
		EHorizontalLayout h = new EHorizontalLayout();
		EVerticalLayout v = new EVerticalLayout();
		parent.addComponents(h, v);
		h.expand();
		v.expand();
		assertEquals(1f, parent.getExpandRatio(h), 0f);
		assertEquals(1f, parent.getExpandRatio(v), 0f);
	}

	@Test
	public void expandWithoutParentWaitsForTheAttach() {
		VerticalLayout parent = new VerticalLayout();
		EHorizontalLayout h = new EHorizontalLayout().expand();
		EVerticalLayout v = new EVerticalLayout().expand();
		parent.addComponents(h, v);
		// Expanded before having a parent, the ratio is still 0 right after being added and only
		// appears once the parent joins a UI.
		assertEquals(0f, parent.getExpandRatio(h), 0f);
		TestUI.current().setContent(parent);
		assertEquals(1f, parent.getExpandRatio(h), 0f);
		assertEquals(1f, parent.getExpandRatio(v), 0f);
	}

	@Test
	public void expandAddedToAnAttachedParentAppliesBeforeTheResponse() {
		TestUI ui = TestUI.current();
		VerticalLayout parent = new VerticalLayout();
		ui.setContent(parent);
		EHorizontalLayout h = new EHorizontalLayout();
		EVerticalLayout v = new EVerticalLayout();
		parent.addComponent(h.expand());
		parent.addComponent(v.expand());
		// The dirty set is copied because beforeClientResponse can change it while it is walked;
		// calling that hook on each dirty connector is where a ratio requested on an attached
		// parent gets applied.
		for (ClientConnector c : new ArrayList<ClientConnector>(ui.getConnectorTracker().getDirtyConnectors()))
			c.beforeClientResponse(true);
		assertEquals(1f, parent.getExpandRatio(h), 0f);
		assertEquals(1f, parent.getExpandRatio(v), 0f);
	}

	@Test
	public void expandUnderAnotherParentThrows() {
		EHorizontalLayout h = new EHorizontalLayout();
		EVerticalLayout v = new EVerticalLayout();
		// A CssLayout has no expand ratios, so expand on either child must throw with a message
		// starting "invalid usage".
		new CssLayout(h, v);
		try {
			h.expand();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("invalid usage"));
		}
		try {
			v.expand();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("invalid usage"));
		}
	}

	@Test
	public void inlineAlignsChildrenMiddleLeft() {
		Label a = new Label("a"), b = new Label("b");
		EHorizontalInline inline = new EHorizontalInline(a);
		// A child given to the constructor and one inserted first later both get MIDDLE_LEFT, and
		// the inline layout itself is full width.
		inline.addComponentAsFirst(b);
		assertEquals(Alignment.MIDDLE_LEFT, inline.getComponentAlignment(a));
		assertEquals(Alignment.MIDDLE_LEFT, inline.getComponentAlignment(b));
		assertEquals("100.0%", EPopUpWindow.getWidth(inline));
	}

	@Test
	public void touplesExpandTheirSide() {
		Label l = new Label("l"), r = new Label("r");
		// The left variant gives the left child ratio 1 and the right child 0; the right variant
		// expands the right child and leaves the left child at undefined width, -1.
		ETouple left = new ETouple.EToupleExpandLeft(l, r);
		assertEquals(1f, left.getExpandRatio(l), 0f);
		assertEquals(0f, left.getExpandRatio(r), 0f);
		Label l2 = new Label("l"), r2 = new Label("r");
		ETouple right = new ETouple.EToupleExpandRight(l2, r2);
		assertEquals(1f, right.getExpandRatio(r2), 0f);
		assertEquals(-1f, l2.getWidth(), 0f);
	}
}
