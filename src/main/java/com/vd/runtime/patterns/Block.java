/*
 * Component that Blocks can show or hide, and open as a pop-up through its BlockPanel.
 */
package com.vd.runtime.patterns;

import com.vaadin.ui.Button;
import com.vaadin.ui.Panel;
import com.vd.runtime.VCComponent;

public interface Block extends VCComponent {

	/**
	 * Blocks.refresh uses this flag to decide whether the root component stays in the layout.
	 */
	public boolean isRendered();

	public BlockPanel getPanel();

	public static interface BlockPanel {

		public Panel getPanel();

		public Button getClose();

		public Button getSave();
	}
}
