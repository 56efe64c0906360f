/*
 * Upload component marked as an EnhancedComponent, with no added behaviour.
 */
package com.vd.runtime.components;

import com.vaadin.ui.Upload;
import com.vd.runtime.EnhancedComponent;

public class EUpload extends Upload implements EnhancedComponent {

	private static final long serialVersionUID = 1L;
	
}
