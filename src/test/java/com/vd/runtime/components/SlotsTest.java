/*
 * Checks the horizontal and vertical slots, which route child operations to an inner content
 * layout. The slot holds a scrolling wrapper with an overflow style, and that wrapper holds the
 * content layout. Adding, inserting first, removing, removing all and spacing on the slot must all
 * act on the content instead.
 */
package com.vd.runtime.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import org.junit.Test;

public class SlotsTest {

	/**
	 * Shared checks: b inserted first must come before a in the content, the content's parent
	 * carries the overflow style and sits directly in the slot, and removal and spacing reach the
	 * content.
	 */
	private static void contentTakesChildren(AbstractOrderedLayout slot, AbstractOrderedLayout content, String overflow) {
		Label a = new Label("a"), b = new Label("b");
		slot.addComponent(a);
		slot.addComponentAsFirst(b);
		assertSame(content, a.getParent());
		assertEquals(2, content.getComponentCount());
		assertSame(b, content.getComponent(0));
		assertTrue(content.getParent().getStyleName().contains(overflow));
		assertSame(slot, content.getParent().getParent());

		slot.removeComponent(a);
		assertEquals(1, content.getComponentCount());
		slot.setSpacing(false);
		assertFalse(content.isSpacing());
		slot.removeAllComponents();
		assertEquals(0, content.getComponentCount());
	}

	@Test
	public void horizontalSlotPutsChildrenInItsScrollingContent() {
		HorizontalLayout content = new HorizontalLayout();
		contentTakesChildren(new EHorizontalSlot(content), content, "javade-overflowx");
	}

	@Test
	public void verticalSlotPutsChildrenInItsScrollingContent() {
		EVerticalSlot slot = new EVerticalSlot();
		VerticalLayout content = slot.getContentComponent();
		contentTakesChildren(slot, content, "javade-overflowy");
	}

	@Test
	public void verticalSlotInnerComponentIsTheScrollingLayout() {
		EVerticalSlot slot = new EVerticalSlot();
		// The inner component is the scrolling wrapper between the slot and its content layout.
		assertSame(slot.getContentComponent().getParent(), slot.getInnerComponent());
	}
}
