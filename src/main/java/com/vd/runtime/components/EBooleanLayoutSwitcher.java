/*
 * Vertical layout that holds at most two children and shows one at a time: status true shows the
 * first child, false shows the second. Every add checks the limit and then reapplies visibility.
 * switchComponent either flips the status or sets it, and every method that reads or writes status
 * is synchronized on the instance.
 */
package com.vd.runtime.components;

import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;
import com.vd.runtime.EnhancedComponent;

/**
 * Layout-switcher for boolean values (two components, layout helps to switch view dynamically)
 */
public class EBooleanLayoutSwitcher extends VerticalLayout implements EnhancedComponent {
	private static final long serialVersionUID = 1L;
	private boolean status;

	public EBooleanLayoutSwitcher() {
		// Starts with status true and no children, so switching throws until two children have
		// been added.
		status = true;
	}

	public EBooleanLayoutSwitcher(Component componentTrue, Component componentFalse) {
		super(componentTrue, componentFalse);
		switchComponent(true);
	}

	public final synchronized boolean getCurrentStatus() {
		return status;
	}

	public synchronized void switchComponent() {
		switchComponent(!status);
	}

	/**
	 * Needs exactly two children and otherwise throws RuntimeException; for example, with one
	 * child, switchComponent(false) throws.
	 */
	public synchronized void switchComponent(boolean trueStatus) {
		status = trueStatus;
		if (getComponentCount() != 2) {
			throw new RuntimeException("invalid internal state");
		}
		if (trueStatus) {
			getComponent(0).setVisible(true);
			getComponent(1).setVisible(false);
		} else {
			getComponent(0).setVisible(false);
			getComponent(1).setVisible(true);
		}
		// Marks both children dirty so the client receives the changed visibility of each one.
		markAsDirtyRecursive();
	}

	/**
	 * Runs after each add. With two children it shows the first one through switchComponent(true).
	 * With one child it resets status to true and makes that child visible.
	 */
	private synchronized void onAddComponent() {
		if (getComponentCount() == 2) {
			switchComponent(true);
		} else {
			assert getComponentCount() == 1;
			status = true;
			getComponent(0).setVisible(true);
		}
	}

	@Override
	public final void addComponent(Component c) {
		// The limit is checked before adding, so a third add throws and leaves both existing
		// children in place.
		if (getComponentCount() == 2) {
			throw new RuntimeException("invalid usage: 2 components allowed");
		}
		super.addComponent(c);
		onAddComponent();
	}

	@Override
	public final void addComponentAsFirst(Component c) {
		if (getComponentCount() == 2) {
			throw new RuntimeException("invalid usage: 2 components allowed");
		}
		// The new child becomes index 0, so once there are two children it is the one shown.
		super.addComponentAsFirst(c);
		onAddComponent();
	}

	/**
	 * Indexed insertion always throws, so children can enter only at the end or at the front.
	 */
	@Override
	public void addComponent(Component c, int index) {
		throw new RuntimeException("invalid usage");
	}

}
