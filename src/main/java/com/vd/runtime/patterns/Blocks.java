/*
 * Keeps a set of blocks keyed by their root components and makes a layout match that set. refresh
 * removes layout children that belong to no block, then adds rendered blocks and removes the rest.
 * showPopUpWindow opens a block's panel and routes its close and save buttons to the beforeClose
 * and onSave hooks.
 */
package com.vd.runtime.patterns;

import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vd.runtime.components.EPopUpWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class Blocks<BLOCK extends Block> implements Refreshable {

	private final Class<? extends BLOCK> blockType;
	private final AbstractOrderedLayout container;
	/**
	 * Keyed by root component, so two blocks that share a root component cannot both be held.
	 */
	private final ConcurrentMap<Component, BLOCK> componentBlocks = new ConcurrentHashMap<>();

	public Blocks(Class<? extends BLOCK> blockType, AbstractOrderedLayout container) {
		this.blockType = blockType;
		this.container = container;
		// The hook runs while the constructor is still working, before any subclass field
		// initializers have run.
		initialize();
	}

	public Blocks(Class<? extends BLOCK> blockType, AbstractOrderedLayout container, Collection<BLOCK> blocks) {
		this.blockType = blockType;
		this.container = container;
		for (BLOCK block : blocks) {
			this.componentBlocks.put(block.getRootComponent(), block);
		}
		initialize();
	}

	protected void initialize() {
	}

	public final void clear() {
		componentBlocks.clear();
	}

	public final void add(BLOCK block) {
		// putIfAbsent keeps the first block registered for a root component and silently ignores
		// later ones.
		componentBlocks.putIfAbsent(block.getRootComponent(), block);
	}

	public final void remove(BLOCK block) {
		componentBlocks.remove(block.getRootComponent());
	}

	public final boolean contains(BLOCK block) {
		// Checks block identity by scanning all values, unlike containsComponent, which only
		// checks whether the root component is already taken.
		return componentBlocks.containsValue(block);
	}

	public final boolean containsComponent(BLOCK block) {
		return componentBlocks.containsKey(block.getRootComponent());
	}

	@Override
	public void refresh() {
		{
			List<Component> toRemove = new ArrayList<Component>();
			// Unknown components are collected first and removed afterwards, because removing them
			// while iterating the layout would change it mid-loop.
			for (Component component : container) {
				if (!componentBlocks.containsKey(component)) {
					toRemove.add(component);
				}
			}
			for (Component component : toRemove) {
				this.container.removeComponent(component);
			}
		}
		// The map's iteration order is unspecified, so the order of the blocks in the layout does
		// not follow insertion order.
		for (BLOCK block : componentBlocks.values()) {
			if (block.isRendered()) {
				this.container.addComponent(block.getRootComponent());
			} else {
				this.container.removeComponent(block.getRootComponent());
			}
		}
	}

	public void showPopUpWindow(final BLOCK block) {
		final Block.BlockPanel panel = block.getPanel();
		// The window wraps the block's own panel, so the same panel instance moves into the
		// pop-up.
		final EPopUpWindow window = new EPopUpWindow(panel.getPanel()).show();
		// Each call adds another pair of listeners to the same buttons, so opening a block twice
		// runs the hooks twice per click.
		panel.getClose().addClickListener(new Button.ClickListener() {

			@Override
			public void buttonClick(Button.ClickEvent event) {
				beforeClose(block);
				window.close();
			}
		});
		panel.getSave().addClickListener(new Button.ClickListener() {

			@Override
			public void buttonClick(Button.ClickEvent event) {
				onSave(block);
				// Save closes whatever window owns the clicked button, instead of the local window
				// reference that close uses.
				EPopUpWindow.closeOwnerWindow(event);
			}
		});
	}

	protected void beforeClose(BLOCK block) {
	}

	protected void onSave(BLOCK block) {
	}
}
