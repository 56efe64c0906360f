/*
 * Builds new, edit and delete buttons for one item and puts the enabled ones into a horizontal
 * layout. Which buttons exist is fixed at construction, while icons, link style, delete
 * confirmation and the item can change later through synchronized accessors. Each click runs an
 * empty protected hook meant to be overridden, and the decorate hooks may adjust or replace a
 * button before it is returned. Deleting first shows a yes/no popup while confirmation is on.
 */
package com.vd.runtime.tools;

import com.vaadin.server.FontAwesome;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vd.runtime.Exclude;
import com.vd.runtime.components.EButtonLink;
import com.vd.runtime.components.EPopUpConfirmation;

/**
 * This class manages in a thread safe fashion CRUD action buttons on an item
 */
@Exclude
public abstract class ECrudActions<ITEM> {

	/**
	 * Fixed at construction; getActions reads them to decide which of the three buttons to add.
	 */
	private final boolean newButton;
	private final boolean editButton;
	private final boolean deleteButton;

	private boolean confirmDelete;
	private FontAwesome newButtonIcon;
	private FontAwesome editButtonIcon;
	private FontAwesome deletButtonIcon;
	private boolean useButtonLinks;
	private ITEM item;

	public ECrudActions() {
		this(null, true, true, true);
	}

	public ECrudActions(boolean newButton, boolean editButton, boolean deletButton) {
		this(null, newButton, editButton, deletButton);
	}

	public ECrudActions(ITEM item) {
		this(item, true, true, true);
	}

	/**
	 * Defaults applied on every construction path: plus-square, edit and times icons, delete
	 * confirmation on, and link-style buttons.
	 */
	public ECrudActions(ITEM item, boolean newButton, boolean editButton, boolean deletButton) {
		this.item = item;
		this.newButton = newButton;
		this.editButton = editButton;
		this.deleteButton = deletButton;
		this.newButtonIcon = FontAwesome.PLUS_SQUARE;
		this.editButtonIcon = FontAwesome.EDIT;
		this.deletButtonIcon = FontAwesome.TIMES;
		this.confirmDelete = true;
		this.useButtonLinks = true;
	}

	public final synchronized ITEM getItem() {
		return item;
	}

	public final synchronized void setItem(ITEM item) {
		this.item = item;
	}

	/**
	 * A null item gives an empty label, so the tooltip reads "delete " with nothing after it.
	 */
	protected String getItemLabel(ITEM item) {
		return (item != null) ? item.toString() : "";
	}

	// -------- handlers --------------

	protected void onNewClick() {
	}

	protected void onEditClick() {
	}

	protected void onDeleteClick() {
	}

	// -------- GUI utils --------------

	protected Button decorateNewButton(Button button) {
		return button;
	}

	protected Button decorateEditButton(Button button) {
		return button;
	}

	protected Button decorateDeleteButton(Button button) {
		return button;
	}

	/**
	 * Each call creates fresh buttons and listeners, so calling it twice gives two independent
	 * layouts; a null from a button getter is skipped.
	 */
	public HorizontalLayout getActions() {

		HorizontalLayout h = new HorizontalLayout();
		if (newButton) {
			Button button = getButtonNew();
			if (button != null)
				h.addComponent(button);
		}
		if (editButton) {
			Button button = getButtonEdit();
			if (button != null)
				h.addComponent(button);
		}
		if (deleteButton) {
			Button button = getButtonDelete();
			if (button != null)
				h.addComponent(button);
		}

		return h;
	}

	public Button getButtonDelete() {
		// Icon and link style are read now, so later icon or style setters only affect buttons
		// created afterwards.
		Button button = useButtonLinks ? new EButtonLink(deletButtonIcon) : new Button(deletButtonIcon);
		button.setImmediate(true);
		// The tooltip captures the item label at creation; a later setItem does not update it.
		button.setDescription("delete " + getItemLabel(item));
		button.addClickListener(new Button.ClickListener() {

			@Override
			public void buttonClick(Button.ClickEvent event) {
				// Read on each click, so setConfirmDelete takes effect even for buttons already
				// created, and the popup text uses the item current at click time.
				if (confirmDelete) {
					new EPopUpConfirmation.EPopUpAreYouSure("Delete " + getItemLabel(item)) {

						@Override
						protected void onRightClick() {
							onDeleteClick();
						}
					}.show();
				} else {
					onDeleteClick();
				}
			}
		});
		// The decorator's return value replaces the button, so a decorator returning null makes
		// getActions leave the button out.
		button = decorateDeleteButton(button);
		return button;
	}

	public Button getButtonEdit() {
		Button button = useButtonLinks ? new EButtonLink(editButtonIcon) : new Button(editButtonIcon);
		button.setImmediate(true);
		button.setDescription("edit " + getItemLabel(item));
		button.addClickListener(new Button.ClickListener() {

			@Override
			public void buttonClick(Button.ClickEvent event) {
				onEditClick();
			}
		});
		button = decorateEditButton(button);
		return button;
	}

	public Button getButtonNew() {
		Button button = useButtonLinks ? new EButtonLink(newButtonIcon) : new Button(newButtonIcon);
		button.setImmediate(true);
		button.setDescription("new " + getItemLabel(item));
		button.addClickListener(new Button.ClickListener() {

			@Override
			public void buttonClick(Button.ClickEvent event) {
				onNewClick();
			}
		});
		button = decorateNewButton(button);
		return button;
	}

	public final synchronized void setNewButtonIcon(FontAwesome newButtonIcon) {
		this.newButtonIcon = newButtonIcon;
	}

	public final synchronized void setEditButtonIcon(FontAwesome editButtonIcon) {
		this.editButtonIcon = editButtonIcon;
	}

	public final synchronized void setDeletButtonIcon(FontAwesome deletButtonIcon) {
		this.deletButtonIcon = deletButtonIcon;
	}

	public final synchronized boolean showNewButton() {
		return newButton;
	}

	public final synchronized boolean showEditButton() {
		return editButton;
	}

	public final synchronized boolean showDeletButton() {
		return deleteButton;
	}

	public final synchronized boolean isConfirmDelete() {
		return confirmDelete;
	}

	public final synchronized void setConfirmDelete(boolean confirmDelete) {
		this.confirmDelete = confirmDelete;
	}

	public final synchronized boolean isUseButtonLinks() {
		return useButtonLinks;
	}

	public final synchronized void setUseButtonLinks(boolean useButtonLinks) {
		this.useButtonLinks = useButtonLinks;
	}
}
