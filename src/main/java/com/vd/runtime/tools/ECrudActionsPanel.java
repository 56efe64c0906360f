/*
 * Turns new and edit clicks into a popup form bound to an item through a buffered bean field
 * group, with the subclass supplying the form panel and binding its fields. Save commits the group
 * and, only if that succeeds, calls onFormSave and closes the popup; Cancel calls onFormCancel and
 * closes it. Delete is routed to onDeleteItem with the current item.
 */
package com.vd.runtime.tools;

import com.vaadin.data.Validator;
import com.vaadin.data.fieldgroup.FieldGroup;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.ui.Button;
import com.vd.runtime.Exclude;
import com.vd.runtime.components.EPopUpWindow;

@Exclude
public abstract class ECrudActionsPanel<ITEM, PANEL extends EFormPanel> extends ECrudActions<ITEM> {

	/**
	 * Used both to type the field group and to create items for New; the item-based constructors
	 * take it from item.getClass(), so a null item there throws NullPointerException.
	 */
	private final Class<ITEM> itemType;

	public ECrudActionsPanel(Class<ITEM> itemType) {
		this.itemType = itemType;
	}

	public ECrudActionsPanel(Class<ITEM> itemType,
			boolean newButton, boolean editButton, boolean deletButton) {
		super(newButton, editButton, deletButton);
		this.itemType = itemType;
	}

	@SuppressWarnings("unchecked")
	public ECrudActionsPanel(ITEM item,
			boolean newButton, boolean editButton, boolean deletButton) {
		super(item, newButton, editButton, deletButton);
		itemType = (Class<ITEM>) item.getClass();
	}

	@SuppressWarnings("unchecked")
	public ECrudActionsPanel(ITEM item) {
		super(item);
		itemType = (Class<ITEM>) item.getClass();
	}

	/**
	 * create a new buffered field group that is used by edit and new click
	 */
	protected EBeanFieldGroup<ITEM> newGroup(ITEM item) {
		EBeanFieldGroup<ITEM> group = new EBeanFieldGroup<ITEM>(itemType);
		// Buffering is turned on before the item is set, so field edits are meant to reach the
		// item when the Save handler commits.
		group.setBuffered(true);
		group.setItemDataSource(item);
		return group;
	}

	protected abstract PANEL getFormPanel();

	protected abstract void bindFields(PANEL formPanel, EBeanFieldGroup<ITEM> group,
			final ITEM item);

	/**
	 * Final, so subclasses handle deletes only through onDeleteItem, which receives the item
	 * current at click time.
	 */
	@Override
	protected final void onDeleteClick() {
		onDeleteItem(getItem());
	}

	@Override
	protected void onNewClick() {
		try {
			// Needs an accessible no-argument constructor; either reflective failure is printed
			// and rethrown unchecked.
			ITEM item = itemType.newInstance();
			editItem(item);
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onEditClick() {
		editItem(getItem());
	}

	/**
	 * Fields are bound before the popup is shown, and the Enter key is made to trigger Save.
	 */
	protected void editItem(final ITEM item) {
		final PANEL panel = getFormPanel();
		final EBeanFieldGroup<ITEM> group = newGroup(item);
		bindFields(panel, group, item);
		new EPopUpWindow(panel).show();
		panel.getSaveButton().setClickShortcut(KeyCode.ENTER);
		panel.getCancelButton().addClickListener(new Button.ClickListener() {

			@Override
			public void buttonClick(Button.ClickEvent event) {
				onFormCancel(item);
				EPopUpWindow.closeOwnerWindow(event.getButton());
			}
		});
		panel.getSaveButton().addClickListener(new Button.ClickListener() {

			@Override
			public void buttonClick(Button.ClickEvent event) {
				try {
					// An invalid value leaves the popup open for correction, and a commit failure
					// shows an error notification and also keeps it open; onFormSave runs only
					// after a successful commit.
					group.commit();
					onFormSave(group, item);
					EPopUpWindow.closeOwnerWindow(event.getButton());
				} catch (Validator.InvalidValueException e) {
					// DO NOT ALLOW COMMIT BUT ALLOW USER TO CORRECT ISSUES ...
				} catch (FieldGroup.CommitException e) {
					ENotifications.error(e);
				}
			}
		});
	}

	/**
	 * called when the delete action is triggered for the item
	 */
	protected abstract void onDeleteItem(ITEM item);

	protected abstract void onFormCancel(ITEM item);

	protected abstract void onFormSave(EBeanFieldGroup<ITEM> group, ITEM item);

}
