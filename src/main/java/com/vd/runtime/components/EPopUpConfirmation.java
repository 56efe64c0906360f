package com.vd.runtime.components;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vd.runtime.EnhancedComponent;
import com.vd.runtime.Exclude;
import com.vd.runtime.tools.HTML;

/**
 * an extension of the {@link EPopUpWindow} to build Confirmation dialogs
 * quickly.
 * 
 * Notice that both buttons close the dialog, while the subclass is responsible
 * to implement what happens on each click
 */
@Exclude
public abstract class EPopUpConfirmation extends EPopUpWindow implements EnhancedComponent {
	private static final long serialVersionUID = 1L;

	/**
	 * a preset confirmation dialog ('Are you sure?') with 350x150px size by
	 * default
	 */
	public static abstract class EPopUpAreYouSure extends EPopUpConfirmation {
		private static final long serialVersionUID = 1L;

		public EPopUpAreYouSure() {
			this("Confirm Action", "350px", "150px");
		}

		public EPopUpAreYouSure(String caption) {
			this(caption, "350px", "150px");
		}

		public EPopUpAreYouSure(String caption, String width, String height) {
			super(caption, width, height);
		}

		public EPopUpAreYouSure(String caption, String width) {
			super(caption, width);
		}

		@Override
		protected String getMessage() {
			return "Are you sure?";
		}

		@Override
		protected void onLeftClick() {

		}
	}

	public EPopUpConfirmation(String caption, String width, String height) {
		// The null content reaches the overridden setContent, which builds the dialog itself.
		super(caption, null, width, height);
	}

	public EPopUpConfirmation(String caption, String width) {
		// With a null content, the height becomes -1.
		super(caption, null, width);
	}

	public EPopUpConfirmation(String caption) {
		// With a null content, width and height both become -1.
		super(caption, (Component) null);
	}

	public EPopUpConfirmation() {
		super("Confirm Action", (Component) null);
	}

	@Override
	public void setContent(Component content) {
		// Any other content is ignored and replaced, since assertions are usually disabled.
		assert content == null;

		final EVerticalLayout windowContent = new EVerticalLayout(true, true).setFullSize();

		// This runs inside the superclass constructor, so getMessage() and the button captions
		// must not rely on subclass fields, which are not set yet.
		final Label message = HTML.Label(HTML.p(getMessage()));
		message.setWidth("100%");

		windowContent.addComponent(message);
		windowContent.setComponentAlignment(message, Alignment.MIDDLE_CENTER);

		final Button left = new EButton(getLeftButtonCaption());
		final Button right = new EButton(getRightButtonCaption());

		left.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				// The callback runs before the close; if it throws, the window stays open.
				onLeftClick();

				// Climbs from windowContent up to the window that holds it.
				closeOwnerWindow(windowContent);
			}
		});

		right.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(Button.ClickEvent event) {
				onRightClick();

				closeOwnerWindow(windowContent);
			}
		});

		final EButtonsBar buttons = new EButtonsBar(left, right);

		windowContent.addComponent(buttons);
		windowContent.setComponentAlignment(buttons, Alignment.MIDDLE_CENTER);

		super.setContent(windowContent);
	}

	protected abstract String getMessage();

	protected String getLeftButtonCaption() {
		return "cancel";
	}

	/**
	 * note that the owner window is closed automatically after this call
	 */
	protected abstract void onLeftClick();

	protected String getRightButtonCaption() {
		return "confirm";
	}

	/**
	 * note that the owner window is closed automatically after this call
	 */
	protected abstract void onRightClick();
}
