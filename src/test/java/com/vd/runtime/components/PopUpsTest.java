/*
 * Checks the pop-up windows in a fresh current test UI. show() adds a modal window to the UI,
 * sized from its content or taken over from a Panel. A window can be closed from any component
 * inside it, or by a button passed to closeWith. The are-you-sure confirmation shows an HTML
 * message above a buttons bar, and each of its two buttons runs its own handler and then closes
 * the window.
 */
package com.vd.runtime.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;
import com.vd.runtime.TestUI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PopUpsTest {

	private TestUI ui;

	@Before
	public void setUp() {
		// Each test gets its own current UI, which show() adds windows to and the assertions look
		// in.
		ui = TestUI.current();
	}

	@Test
	public void showAddsTheWindowSizedFromItsContentOrPanel() {
		VerticalLayout content = new VerticalLayout();
		content.setWidth("100%");
		content.setHeight("200px");
		EPopUpWindow window = new EPopUpWindow("Edit", content).show();
		assertTrue(ui.getWindows().contains(window));
		// Content at 100% width gives the window an undefined width, -1, while a fixed 200px
		// content height is copied to the window.
		assertEquals(-1f, window.getWidth(), 0f);
		assertEquals("200.0px", EPopUpWindow.getHeight(window));
		assertTrue(window.isModal());

		Panel panel = new Panel("Panel", new Label("inside"));
		panel.setWidth("300px");
		// Built from a Panel, the window takes the panel's caption and width and shows the panel's
		// content itself, not the panel.
		EPopUpWindow fromPanel = new EPopUpWindow(panel);
		assertEquals("Panel", fromPanel.getCaption());
		assertEquals("300.0px", EPopUpWindow.getWidth(fromPanel));
		assertTrue(fromPanel.getContent() instanceof Label);
	}

	@Test
	public void closeOwnerWindowClosesTheWindowHoldingAComponent() {
		Button nested = new Button("close");
		EPopUpWindow window = new EPopUpWindow("w", new VerticalLayout(new VerticalLayout(nested))).show();
		// The button sits two layouts deep; closeOwnerWindow walks up its parents to the window
		// and removes it, and a button with no window above it throws.
		EPopUpWindow.closeOwnerWindow(nested);
		assertFalse(ui.getWindows().contains(window));
		try {
			EPopUpWindow.closeOwnerWindow(new Button("alone"));
			fail();
		} catch (RuntimeException e) {
			assertEquals("could not find Window to close", e.getMessage());
		}
	}

	@Test
	public void closeWithClosesOnAClick() {
		Button close = new Button("close");
		EPopUpWindow window = new EPopUpWindow("w", new VerticalLayout()).show().closeWith(close);
		close.click();
		assertFalse(ui.getWindows().contains(window));
	}

	@Test
	public void areYouSureShowsHtmlAndEachButtonCallsItsHandlerAndCloses() {
		final List<String> calls = new ArrayList<>();
		// Side 0 clicks the button at index 1, which runs onRightClick, and side 1 clicks index 0,
		// which runs onLeftClick, so the calls read [right, left].
		for (int side = 0; side < 2; side++) {
			EPopUpConfirmation.EPopUpAreYouSure sure = new EPopUpConfirmation.EPopUpAreYouSure("Delete?") {
				@Override
				protected void onRightClick() {
					calls.add("right");
				}

				@Override
				protected void onLeftClick() {
					calls.add("left");
				}
			};
			sure.show();
			AbstractOrderedLayout content = (AbstractOrderedLayout) sure.getContent();
			Label message = (Label) content.getComponent(0);
			assertEquals(ContentMode.HTML, message.getContentMode());
			// The message shown is a fixed question in a paragraph, not the text given to the
			// constructor.
			assertEquals("<p>Are you sure?</p>", message.getValue());
			EButtonsBar buttons = (EButtonsBar) content.getComponent(1);
			Button button = (Button) buttons.getComponent(side == 0 ? 1 : 0);
			button.click();
			assertFalse(ui.getWindows().contains(sure));
		}
		assertEquals("[right, left]", calls.toString());
	}
}
