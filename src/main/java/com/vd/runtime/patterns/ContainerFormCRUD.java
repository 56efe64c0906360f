/*
 * Adds pop-up editing, saving and confirmed deletion to a ContainerForm whose container has cancel
 * and save buttons, storing the bean through a BeanCrud. A successful save or delete then calls
 * the refresh hook.
 */
package com.vd.runtime.patterns;

import com.vaadin.ui.Button;
import com.vaadin.ui.Window;
import com.vd.runtime.components.EPopUpConfirmation;
import com.vd.runtime.tools.ENotifications;

public class ContainerFormCRUD {

	private final ContainerForm<? extends VCComponentPanel, ?> wrapped;
	private final BeanCrud crud;

	public ContainerFormCRUD(ContainerForm<?, ?> wrapped, BeanCrud crud) {
		// The cast is unchecked, so a container without cancel and save buttons only fails later,
		// when edit reads them.
		this.wrapped = (ContainerForm<? extends VCComponentPanel, ?>) wrapped;
		this.crud = crud;
	}

	public final Window popUp() {
		return wrapped.popUp();
	}

	public void edit() {
		final Window window = wrapped.popUp();
		// Each edit call adds new listeners to the same buttons, and earlier ones stay attached.
		wrapped.getContainer().getCancel().addClickListener(new Button.ClickListener() {

			@Override
			public void buttonClick(Button.ClickEvent event) {
				window.close();

			}
		});
		wrapped.getContainer().getSave().addClickListener(new Button.ClickListener() {

			@Override
			public void buttonClick(Button.ClickEvent event) {
				// The window closes only when validation passes and save reports success;
				// otherwise it stays open for correction.
				if (wrapped.getBeanFieldGroup().isValid() && save()) {
					window.close();
				}
			}
		});
	}

	protected boolean save() {
		try {
			ContainerFormBean bean = wrapped.getBean();
			if (!wrapped.getBeanFieldGroup().isValid()) {
				return false;
			}
			// Commit copies the field values into the bean before it is stored. For a buffered
			// group, skipping this would save stale data.
			wrapped.getBeanFieldGroup().commit();
			crud.save(bean);
			refresh();
			return true;
		} catch (Exception e1) {
			ENotifications.error(e1);
			return false;
		}
	}

	public final void delete() {
		final ContainerFormBean bean = wrapped.getBean();
		// The confirmation text is built from the bean's toString, for example "delete " plus that
		// text.
		delete("delete " + bean.toString());
	}

	public void delete(String message) {
		new EPopUpConfirmation.EPopUpAreYouSure(message) {

			@Override
			protected void onRightClick() {
				// The bean is read when the user confirms, and it is deleted without committing
				// pending field edits.
				ContainerFormBean bean = ContainerFormCRUD.this.wrapped.getBean();
				ContainerFormCRUD.this.crud.delete(bean);
				ContainerFormCRUD.this.refresh();
			}
		}.show();
	}

	protected void refresh() {
	}

	/**
	 * Equality and hash code follow the wrapped form, so two wrappers around one form are equal.
	 */
	@Override
	public int hashCode() {
		return wrapped.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ContainerFormCRUD && wrapped.equals(((ContainerFormCRUD) obj).wrapped);
	}
}
