/*
 * Repacks a GridLayout: components are re-added without coordinates, so each takes the next free
 * cell and loses its earlier position and span.
 */
package com.vd.runtime.tools;

import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * grid layout enhancements
 *
 */
public class EGrids {
    public static void resetGridLayout(GridLayout layout) {
    	// read all components
    	List<Component> components = new ArrayList<Component>();
        // Collected first so the removal below does not change the layout while it is iterated.
        for (Component c : layout) {
        	components.add(c);
        }
        // clear and relocate
        layout.removeAllComponents();
        for (Component c : components) {
			layout.addComponents(c);
		}
    }

	private EGrids() {}
}
