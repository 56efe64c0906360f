/*
 * Shows at most one of its children at a time by toggling visibility, with current holding the
 * shown index, or -1 when none is shown. switchComponent advances the index, wrapping to 0 when
 * loop is set and otherwise staying on the last child, and setComponent reuses it to jump to a
 * given child. Each add runs onAddComponent, which keeps current pointing at the same child and
 * uses startEmpty to decide the new child's visibility.
 */
package com.vd.runtime.components;

import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;
import com.vd.runtime.EnhancedComponent;

import java.util.concurrent.atomic.AtomicInteger;

public class ELayoutSwitcher extends VerticalLayout implements EnhancedComponent {
	private static final long serialVersionUID = 1L;

	/**
	 * index of the currently shown component
	 */
	private final AtomicInteger current = new AtomicInteger(-1);

	private boolean startEmpty;

	private boolean loop;

	public synchronized final boolean isStartEmpty() {
		return startEmpty;
	}

	public synchronized final void setStartEmpty(boolean startEmpty) {
		this.startEmpty = startEmpty;
	}

	public synchronized final boolean isLoop() {
		return loop;
	}

	public synchronized final void setLoop(boolean loop) {
		this.loop = loop;
	}

	public synchronized void switchComponent() {
		final int count = getComponentCount();
		int index = current.incrementAndGet();

		// With three children and current at 2, index becomes 3, so loop gives 0 and otherwise 2;
		// with no children and loop off, index ends at -1.
		if (index >= count) {
			if (loop) {
				index = 0;
				current.set(index);
			} else {
				// the last component stays shown
				index = count - 1;
				current.set(index);
			}
		}

		for (Component component : this) {
			component.setVisible(getComponentIndex(component) == index);
		}

		// this layout, this container layout, this container's container layout...
		markAsDirtyRecursive();
	}

	/**
	 * shows the component at the given zero-based index
	 */
	public final void setComponent(int zeroFirstComponentIndex) {
		// Stores one less than the target so the increment in switchComponent lands on it, e.g. 2
		// is stored as 1 and becomes 2.
		current.set(zeroFirstComponentIndex - 1);
		switchComponent();
	}

	/**
	 * @return
	 * 		-1 (no components) or 0,1,2,.. otherwise.
	 */
	public final int getCurrentComponentIndex() {
		return current.get();
	}

	public final Component getCurrentComponent() {
		return getComponent(current.get());
	}

	private synchronized void onAddComponent(Component c) {
		// A child inserted at or before the shown position pushes that child one place on, e.g.
		// shown at 1 and a child added first makes it 2.
		if (getComponentCount() > 1 && getComponentIndex(c) <= current.get()) {
			// the shown component moved one place on
			current.incrementAndGet();
		}
		if (startEmpty) {
			c.setVisible(false);
		} else {

			// Only the first child becomes visible, and current moves from -1 to 0 just then; with
			// startEmpty set, current stays -1 until a switch.
			c.setVisible(getComponentCount() == 1);
			current.compareAndSet(-1, 0);
		}
	}

	@Override
	public final void addComponent(Component c) {
		super.addComponent(c);
		onAddComponent(c);
	}

	@Override
	public final void addComponentAsFirst(Component c) {
		super.addComponentAsFirst(c);
		onAddComponent(c);
	}

	@Override
	public void addComponent(Component c, int index) {
		super.addComponent(c, index);
		onAddComponent(c);
	}
}
