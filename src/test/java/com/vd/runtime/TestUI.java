package com.vd.runtime;

import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.UI;

/**
 * Test helper: a UI attached to a session that this thread holds, set as the current UI.
 */
public class TestUI extends UI {

	@Override
	protected void init(VaadinRequest request) {
	}

	public static TestUI current() {
		TestUI ui = new TestUI();
		// The session reports that this thread holds its lock, so tests can change components
		// outside a request.
		ui.setSession(new VaadinSession(null) {
			@Override
			public boolean hasLock() {
				return true;
			}
		});
		UI.setCurrent(ui);
		return ui;
	}
}
