package com.vd.runtime.components;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import com.vd.runtime.EnhancedComponent;
import com.vd.runtime.Exclude;

/**
 * 
 * a customizable standard version of {@link Window} which can be closed by
 * means of {@link #close()} or (more easily)
 * {@link #closeOwnerWindow(Component)} method call
 */
@Exclude
public class EPopUpWindow extends Window implements EnhancedComponent {
	private static final long serialVersionUID = 1L;

	/**
	 * searches for an instance of {@link Window} that is the (grand-..)parent of
	 * the specified component, then invokes its {@link Window#close()} method
	 * 
	 * @param component
	 */
	public static void closeOwnerWindow(Component component) {
		// Reaching null means no ancestor is a Window.
		if (component == null) {
			throw new RuntimeException("could not find Window to close");
		} else if (component.getParent() instanceof Window) {
			((Window) component.getParent()).close();
		} else {
			// Walks up one parent at a time until a Window parent is found.
			closeOwnerWindow(component.getParent());
		}
	}

	/**
	 * invokes the {@link #closeOwnerWindow(Component)} using the the component of
	 * the event
	 */
	public static void closeOwnerWindow(Button.ClickEvent event) {
		closeOwnerWindow(event.getButton());
	}

	/**
	 * @param content
	 * @return
	 * 		the width and units symbol
	 */
	public static String getWidth(Component content) {
		// The float is printed as is: 300px gives "300.0px" and 100% gives "100.0%".
		return String.valueOf(content.getWidth()).concat(content.getWidthUnits().getSymbol());
	}

	/**
	 * @param content
	 * @return
	 * 		the height and units symbol
	 */
	public static String getHeight(Component content) {
		return String.valueOf(content.getHeight()).concat(content.getHeightUnits().getSymbol());
	}

	/**
	 * consistence with {@link #getWidth(Component)}
	 */
	private static String getWindowWidth(Component content) {
		if (content == null) {
			return "-1";
		} else {
			final String width = getWidth(content);

			// The text form of 100% is "100.0%". A window that large is left undefined (-1) so it
			// follows its content.
			return width.equals("100.0%") ? "-1" : width;
		}
	}

	/**
	 * consistence with {@link #getHeight(Component)}
	 */
	private static String getWindowHeight(Component content) {
		if (content == null) {
			return "-1";
		} else {
			final String height = getHeight(content);

			return height.equals("100.0%") ? "-1" : height;
		}
	}

	/**
	 * 
	 * understands:<br>
	 * <br>
	 * 
	 * 1. the panel content set as window content<br>
	 * 2. the panel caption set as window caption<br>
	 * 3. the width and height inferred by the panel's width and height (-1 if 100%)
	 */
	public EPopUpWindow(Panel panel) {
		// Only the panel's caption, content and size are used; the panel itself is not shown.
		this(panel.getCaption(), panel.getContent(), getWindowWidth(panel), getWindowHeight(panel), false);
	}

	/**
	 * understands:<br>
	 * <br>
	 * 
	 * 1. the width and height overridden
	 */
	public EPopUpWindow(Panel panel, String width, String height) {
		this(panel.getCaption(), panel.getContent(), width, height, false);
	}

	/**
	 * 
	 * understands:<br>
	 * <br>
	 * 
	 * 1. the width and height inferred by the content's width and height (-1 if 100%)<br>
	 * 2. the component caption set as window caption
	 */
	public EPopUpWindow(Component content) {
		// content must not be null here, since its caption is read first.
		this(content.getCaption(), content, getWindowWidth(content), getWindowHeight(content), false);
	}

	/**
	 * understands:<br>
	 * <br>
	 * 
	 * 1. the width and height inferred by the content's width and height (-1 if
	 * 100%)
	 */
	public EPopUpWindow(String caption, Component content) {
		this(caption, content, getWindowWidth(content), getWindowHeight(content), false);
	}

	/**
	 * understands:<br>
	 * <br>
	 * 
	 * 1. the width and height inferred by the content's width and height (-1 if
	 * 100%)
	 */
	public EPopUpWindow(String caption, Component content, boolean resizable) {
		this(caption, content, getWindowWidth(content), getWindowHeight(content), resizable);
	}

	/**
	 * understands:<br>
	 * <br>
	 * 
	 * 1. the height inferred by the component's height (-1 if 100%)
	 */
	public EPopUpWindow(String caption, Component content, String width) {
		this(caption, content, width, getWindowHeight(content), false);
	}

	public EPopUpWindow(String caption, Component content, String width, String height) {
		this(caption, content, width, height, false);
	}

	public EPopUpWindow(String caption, Component content, String width, String height, boolean resizable) {
		super(caption);

		// initial settings
		center();
		setModal(true);
		setResizable(resizable);
		setWidth(width);
		setHeight(height);
		addStyleName("light");

		// setContent runs last and may be overridden, as in EPopUpConfirmation; it runs before any
		// subclass field is set.
		setContent(content);
	}

	/**
	 * adds a click listener to the specified button that closes this window by
	 * invoking the {@link #closeOwnerWindow(Component)} method on its content
	 * 
	 * @param button
	 * @return
	 * 		always <code>this</code>
	 */
	public final EPopUpWindow closeWith(Button button) {
		button.addClickListener(new Button.ClickListener() {

			@Override
			public void buttonClick(Button.ClickEvent event) {
				// The content is read at click time, so a content replaced later still closes this
				// window.
				closeOwnerWindow(getContent());
			}
		});

		return this;
	}

	/**
	 * adds the window to the current UI
	 * 
	 * @return
	 * 		always <code>this</code>
	 */
	public final EPopUpWindow show() {
		// UI.getCurrent() is set only while a request or a UI access runs, so show() has to be
		// called in one.
		UI.getCurrent().addWindow(this);

		return this;
	}
}
