package com.vd.runtime.tools;

import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.Component;

/**
 * Quand un drop sur un tree.<br><b>type générique &lt;T></b>
 *
 * @param <T>
 */
public interface ETreeDropHandler<T> {

	/**
	 * Drop depuis un autre composant.
	 */
	public void onDrop(Component sourceComponent, Object sourceItemId, T targetItemId, VerticalDropLocation location, DragAndDropEvent event);

	/**
	 * Drop interne à l'arbre.
	 */
	public void onDrop(T sourceItemId, T targetItemId, VerticalDropLocation location, DragAndDropEvent event);

}
