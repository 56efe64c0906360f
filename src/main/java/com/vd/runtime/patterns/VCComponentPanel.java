/*
 * Component exposing cancel and save buttons, which ContainerFormCRUD.edit wires to closing and
 * saving.
 */
package com.vd.runtime.patterns;

import com.vaadin.ui.Button;
import com.vd.runtime.VCComponent;

public interface VCComponentPanel extends VCComponent {

	public Button getCancel();

	public Button getSave();
}
