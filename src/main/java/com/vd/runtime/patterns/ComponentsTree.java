/*
 * Tree of components that can be reset with data, refreshed with or without its children, and
 * asked for its direct or all nested children.
 */
package com.vd.runtime.patterns;

import java.util.Collection;

public interface ComponentsTree<A, C> extends Resettable<A> {

	@Override
	public void reset(A data);

	public void refresh(boolean childs);

	public Collection<C> getChildren(boolean recursive);
}
