/*
 * Checks the preset buttons and the small button helpers through their public getters. Each tested
 * preset must carry a fixed caption and icon, and an icon passed to a preset replaces its default.
 * EButton gets a default width and runs its click listener. EButtonLink gets the link style, and
 * EButtonsBar keeps its buttons in the order given, with spacing and the buttons style.
 */
package com.vd.runtime.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vaadin.server.FontAwesome;
import com.vaadin.ui.Button;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ButtonsTest {

	@Test
	public void presetButtonsHaveTheirCaptionAndIcon() {
		// Each row holds a preset button, its expected caption and its expected icon; icons are
		// compared with assertSame because FontAwesome values are enum constants.
		Object[][] presets = { { new EButtonSave(), "save", FontAwesome.SAVE },
				{ new EButtonCancel(), "cancel", FontAwesome.TIMES }, { new EButtonConfirm(), "confirm", FontAwesome.CHECK },
				{ new EButtonDelete(), "delete", FontAwesome.TIMES }, { new EButtonDownload(), "download", FontAwesome.DOWNLOAD },
				{ new EButtonRefresh(), "refresh", FontAwesome.REFRESH }, { new EButtonReset(), "reset", FontAwesome.UNDO },
				{ new EButtonSearch(), "search", FontAwesome.SEARCH } };
		for (Object[] preset : presets) {
			Button button = (Button) preset[0];
			assertEquals(preset[1], button.getCaption());
			assertSame(preset[2], button.getIcon());
		}
	}

	@Test
	public void anIconGivenToAPresetButtonIsTheOneShown() {
		EButtonSave save = new EButtonSave(FontAwesome.STAR);
		assertEquals("save", save.getCaption());
		assertSame(FontAwesome.STAR, save.getIcon());
	}

	@Test
	public void eButtonHasDefaultWidthAndCallsItsListener() {
		final AtomicInteger clicks = new AtomicInteger();
		EButton button = new EButton("go", new Button.ClickListener() {
			@Override
			public void buttonClick(Button.ClickEvent event) {
				clicks.incrementAndGet();
			}
		});
		// The width reads back as the text form of a float in pixels, so a default of 120 would be
		// expected as "120.0px".
		assertEquals(EButton.DEFAULT_WIDTH.get() + ".0px", EPopUpWindow.getWidth(button));
		// click() runs the listener at once on this thread, so the counter is already 1 on the
		// next line.
		button.click();
		assertEquals(1, clicks.get());
	}

	@Test
	public void linkStyleAndButtonsBar() {
		EButtonLink link = new EButtonLink("open", FontAwesome.LINK);
		assertEquals("link", link.getStyleName());
		Button other = new Button("other");
		// The bar keeps its arguments in order, so the plain button, given second, sits at index
		// 1.
		EButtonsBar bar = new EButtonsBar(link, other);
		assertEquals(2, bar.getComponentCount());
		assertSame(other, bar.getComponent(1));
		assertTrue(bar.isSpacing());
		assertEquals("buttons", bar.getStyleName());
	}
}
