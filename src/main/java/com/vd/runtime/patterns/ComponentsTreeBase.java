/*
 * Base tree that holds its children in a synchronized collection. It refreshes itself and, on
 * request, its descendants, and can list either direct children or every nested descendant.
 */
package com.vd.runtime.patterns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class ComponentsTreeBase<A, C> implements ComponentsTree<A, C> {

	private final Collection<C> children;

	protected ComponentsTreeBase() {
		this(new LinkedList<C>());
	}

	protected ComponentsTreeBase(Collection<C> children) {
		// The given collection is wrapped rather than copied, so whoever holds the original can
		// still change it without the lock.
		this.children = Collections.synchronizedCollection(children);
	}

	@Override
	public abstract void reset(A data);

	@SuppressWarnings("rawtypes")
	@Override
	public void refresh(boolean childs) {
		// A tree node refreshes itself only if its subclass also implements Refreshable.
		if (this instanceof Refreshable) {
			((Refreshable) this).refresh();
		}
		if (childs) {
			for (C child : getChildren(false)) {
				// Nested trees are skipped here because refresh(childs) below already calls their
				// own refresh(), which would otherwise run twice.
				if (child instanceof Refreshable && !(child instanceof ComponentsTreeBase)) {
					((Refreshable) child).refresh();
				}
				if (child instanceof ComponentsTreeBase) {
					((ComponentsTreeBase) child).refresh(childs);
				}
			}
		}
	}

	protected final void addChildComponent(C component) {
		children.add(component);
	}

	protected final void removeChildComponent(C component) {
		children.remove(component);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final Collection<C> getChildren(boolean recursive) {
		if (!recursive) {
			// Unmodifiable view of the live collection, so children added later still appear
			// through it.
			return Collections.unmodifiableCollection(children);
		} else {
			// Direct children come first, then each nested tree's descendants in turn. The result
			// is a snapshot copy.
			List<C> all = new ArrayList<C>(children);
			for (Object child : children) {
				if (child instanceof ComponentsTreeBase) {
					all.addAll(((ComponentsTreeBase) child).getChildren(recursive));
				}
			}
			return Collections.unmodifiableCollection(all);
		}
	}
}
