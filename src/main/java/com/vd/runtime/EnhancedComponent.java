package com.vd.runtime;

import com.vaadin.ui.Component;

/**
 * Marker for enhanced Vaadin components.
 *
 */
public interface EnhancedComponent extends Component {
}
