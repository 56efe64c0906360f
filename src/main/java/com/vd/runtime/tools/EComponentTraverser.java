/*
 * Walks a component tree depth-first, calling the visitor on each node before its children,
 * starting at the root. A Panel's content is visited next, then, for a ComponentContainer, each
 * child in the container's iteration order; with recursive false only the root is visited.
 * EAbstractVisitor filters nodes by runtime class and hands matches on typed, and
 * EAbstractTableVisitor narrows that to tables and reports every cell property.
 */
package com.vd.runtime.tools;

import com.vaadin.data.Property;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Panel;
import com.vaadin.ui.Table;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * recursively traverse a component hierarchy and pass each child component to a given visitor
 */
public class EComponentTraverser {

	public final Component root;
	public final boolean recursive;

	public EComponentTraverser(Component root) {
		this(root, true);
	}

	public EComponentTraverser(Component root, boolean recursive) {
		this.root = root;
		this.recursive = recursive;
	}

	public void visit(EComponentVisitor visitor) {
		traverse(root, visitor);
	}

	/**
	 * recursively invoke visitor for each children of parent, till all leaf
	 * component are reached
	 */
	private void traverse(Component parent, EComponentVisitor visitor) {
		// The parent is applied before its child list is read, so children a visitor adds or
		// removes at this node are the ones visited next.
		visitor.apply(parent);
		if (recursive && parent instanceof Panel && ((Panel) parent).getContent() != null)
			traverse(((Panel) parent).getContent(), visitor);
		if (recursive && parent instanceof ComponentContainer) {

			// copy children components so changes made while visiting do not
			// cause concurrent modification exceptions
			ArrayList<Component> copy = new ArrayList<Component>();
			for (Iterator<Component> children = ((ComponentContainer) parent).iterator(); children
					.hasNext();)
				copy.add(children.next());

			// Walks the snapshot, so a child removed while an earlier sibling was being visited is
			// still visited.
			for (Iterator<Component> children = copy.iterator(); children
					.hasNext();)
				traverse(children.next(), visitor);
			copy.clear();
		}
	}

	public interface EComponentVisitor {
		public void apply(Component component);
	}

	public static abstract class EAbstractVisitor<T extends Component> implements EComponentVisitor {

		private final Class<T> type;

		protected EAbstractVisitor(Class<T> type) {
			this.type = type;
		}

		@Override
		public final void apply(Component component) {
			// Matches the given type and any subclass of it, so a visitor built for TextField also
			// receives instances of classes extending TextField.
			if (type.isAssignableFrom(component.getClass())) {
				@SuppressWarnings("unchecked")
				T fld = (T) component;
				onMatching(fld);
			}
		}

		protected abstract void onMatching(T component);
	}

	public static abstract class EAbstractTableVisitor extends EAbstractVisitor<Table> {

		protected EAbstractTableVisitor() {
			super(Table.class);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onMatching(Table table) {
			// Row-major walk: for each item id, every container property id gives one call, so 3
			// rows and 2 columns produce 6 calls, one row after another.
			for (Iterator<?> rows = table.getItemIds().iterator(); rows
					.hasNext();) {
				Object rowId = rows.next();
				table.getItem(rowId);
				for (Iterator<?> cols = table.getContainerPropertyIds()
						.iterator(); cols.hasNext();) {
					Object colId = cols.next();
					Property p = table.getContainerProperty(rowId, colId);
					onMatching(rowId, colId, p);
				}
			}
		}

		protected abstract void onMatching(Object rowId, Object colId, Property<?> property);
	}

}
