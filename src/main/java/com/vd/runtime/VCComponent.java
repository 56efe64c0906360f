/*
 * Contract for objects that expose one root Vaadin component and can be reset.
 */
package com.vd.runtime;

import com.vaadin.ui.Component;

public interface VCComponent {
	public Component getRootComponent();
	public void reset();
}
