/*
 * Static helpers that build HTML-mode labels and paragraph markup.
 */
package com.vd.runtime.tools;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;

/**
 * HTML snippets and labels.
 */
public final class HTML {

	public static Label Label(String html) {
		// HTML mode renders the string as markup rather than as text.
		return new Label(html, ContentMode.HTML);
	}

	public static String p(String text) {
		return "<p>" + text + "</p>";
	}

	private HTML() {}
}
