/*
 * Wraps a Vaadin Tree backed by a HierarchicalContainer so that typed nodes can be added with
 * captions and icons from overridable hooks. Each add also records in a shared set whether the
 * node accepts drops. setDropHandler turns dragging on and installs a handler whose accept
 * criterion reads that set and whose drop routes to one of the two ETreeDropHandler callbacks.
 * moveNode reparents or reorders a node for a given drop position.
 */
package com.vd.runtime.tools;

import com.vaadin.data.util.HierarchicalContainer;
import com.vaadin.event.Transferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.Component;
import com.vaadin.ui.Tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ETree<T> {

	private final Tree tree;
	private final HierarchicalContainer container;
	private final Class<T> nodeType;
	/**
	 * Synchronized set of item ids that may receive drops; setAllowedItemIds replaces it, and the
	 * drop criterion reads this field on every check, so a replacement takes effect at once.
	 */
	private Set<Object> alloweds = Collections.synchronizedSet(new HashSet<Object>());

	public ETree(Tree tree, Class<T> nodeType) {

		this.tree = tree;
		// The tree must already use a HierarchicalContainer, or this cast throws
		// ClassCastException.
		this.container = (HierarchicalContainer) tree.getContainerDataSource();
		this.nodeType = nodeType;

		this.tree.setImmediate(true);
		// Dragging stays off until enableDragAndDrop or setDropHandler is called.
		this.disableDragAndDrop();

	}
	
	public final Tree getTree() {
		return tree;
	}
	
	public final void clear() {
		tree.removeAllItems();
		alloweds.clear();
	}
	
	public final Class<T> getNodeType() {
		return nodeType;
	}

	public final ETree<T> enableDragAndDrop() {
		tree.setDragMode(Tree.TreeDragMode.NODE);
		return this;
	}
	
	public final ETree<T> disableDragAndDrop() {
		tree.setDragMode(Tree.TreeDragMode.NONE);
		return this;
	}

	public final Set<Object> getAllowedItemIds() {
		return alloweds;
	}

	public final void setAllowedItemIds(Set<Object> alloweds) {
		this.alloweds = alloweds;
	}

	public final Collection<T> getItemIds() {

		Collection<T> ids = new ArrayList<>();
		for (Object o : tree.getItemIds()) ids.add((T) o);
		return ids;

	}

	public final void addNode(T node) {
		add(node);
	}

	public final void addNode(T node, T parent) {

		add(node);

		// A parent not yet in the tree is added first, so setParent always finds both ids.
		if (!tree.containsId(parent))
			add(parent);

		tree.setParent(node, parent);

	}

	private void add(T node) {

		tree.addItem(node);
		tree.setItemCaption(node, this.getNodeCaption(node));

		Resource icon = getNodeIcon(node);
		if (icon!=null)
			tree.setItemIcon(node, icon);

		// The allowed set follows the current isDropAllowed result, so re-adding a node can also
		// remove it from the set.
		if (isDropAllowed(node)) alloweds.add(node);
		else alloweds.remove(node);

	}

	/**
	 * @return node.toString() par défaut.
	 */
	protected String getNodeCaption(final T node) {
		return node.toString();
	}

	/**
	 * @return null
	 */
	protected Resource getNodeIcon(final T node) {
		return null;
	}

	/**
	 * @return true
	 */
	protected boolean isDropAllowed(final T node) {
		return true;
	}

	/**
	 * Installer le drop handler (active le drag & drop).
	 */
	public final void setDropHandler(final ETreeDropHandler<T> handler) {

		this.enableDragAndDrop();
		this.tree.setDropHandler(new DropHandler() {

			@Override
			public AcceptCriterion getAcceptCriterion() {

				return new Tree.TreeDropCriterion() {

					@Override
					protected Set<Object> getAllowedItemIds(DragAndDropEvent dragEvent, Tree tree) {

						return alloweds;

					}

				};
			}

			@Override
			public void drop(DragAndDropEvent event) {

				Transferable transferable = event.getTransferable();
				Tree.TreeTargetDetails targetDetails = (Tree.TreeTargetDetails) event.getTargetDetails();

				Object sourceItemId = transferable.getData("itemId");
				Object targetItemId = targetDetails.getItemIdOver();
				VerticalDropLocation location = targetDetails.getDropLocation();
				Component sourceComponent = event.getTransferable().getSourceComponent();

				// A drop from another component passes its item id untyped, since it need not be a
				// T; a drop within this tree casts both ids to T.
				if (!sourceComponent.equals(ETree.this.tree)) {

					handler.onDrop(sourceComponent, sourceItemId, (T) targetItemId, location, event);

				} else {

					handler.onDrop((T) sourceItemId, (T) targetItemId, location, event);

				}

			}

		});

	}

	/**
	 * 
	 * Changer l'arborescence du noeud 'source' selon l'emplacement de la souris pendant le drop sur le noeud 'cible'
	 * 
	 */
	public void moveNode(Object sourceItemId, Object targetItemId, VerticalDropLocation location) {

		HierarchicalContainer container = (HierarchicalContainer) this.tree.getContainerDataSource();

		// MIDDLE makes the source a child of the target; a null sibling in moveAfterSibling puts
		// it at the front of the target's children.
		if (location == VerticalDropLocation.MIDDLE) {

			if (container.setParent(sourceItemId, targetItemId))
				//set first
				if (container.hasChildren(targetItemId))
					container.moveAfterSibling(sourceItemId, null);

		} else if (location == VerticalDropLocation.TOP) {

			//siblings
			Object parentId = container.getParent(targetItemId);
			// TOP places the source after the target under the same parent, then moves the target
			// after the source, leaving the source just before it; if setParent refuses, nothing
			// moves.
			if (container.setParent(sourceItemId, parentId)) {

				container.moveAfterSibling(sourceItemId, targetItemId);
				container.moveAfterSibling(targetItemId, sourceItemId);

			}

		} else if (location == VerticalDropLocation.BOTTOM) {

			//siblings
			Object parentId = container.getParent(targetItemId);
			// BOTTOM leaves the source directly after the target under the target's parent.
			if (container.setParent(sourceItemId, parentId))
				container.moveAfterSibling(sourceItemId, targetItemId);

		}

	}

}
