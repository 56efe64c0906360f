package com.vd.runtime.components;

import com.vaadin.server.ClientConnector;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vd.runtime.EnhancedComponent;

/**
 * this is an advanced version of {@link HorizontalLayout} that offers
 * additional flexibility:<br>
 * 
 * 1. can be set at construction time the style name and the margin and the
 * spacing (which by default are false)<br>
 * 2. can be set with full size (reduces lines of code)<br>
 * 3. can be expanded very easily within its parent AbstractOrderedLayout by
 * means of {@link #expand()}
 */
public class EHorizontalLayout extends HorizontalLayout implements EnhancedComponent {
	private static final long serialVersionUID = 1L;

	// set when a deferred expand() has to wait for the parent to register this child
	private boolean expandBeforeResponse;

	/**
	 * understands 0 margin and 0 spacing
	 */
	public EHorizontalLayout() {
	}

	/**
	 * understands 0 margin and 0 spacing, and the specified style
	 */
	public EHorizontalLayout(String style) {
		addStyleName(style);
	}

	/**
	 * understands 0 margin and 0 spacing, and the specified components aligned
	 * middle-left
	 */
	public EHorizontalLayout(Component... children) {
		// super(children) adds the children first; the alignment loop needs them to be in the
		// layout already.
		super(children);
		for (Component component : children) {
			setComponentAlignment(component, Alignment.MIDDLE_LEFT);
		}
	}

	/**
	 * understands the specified margin and spacing
	 */
	public EHorizontalLayout(boolean margin, boolean spacing) {
		set(margin, spacing);
	}

	/**
	 * understands the specified margin, spacing and style<br>
	 * 
	 * the style could also be <code>null</code>
	 */
	public EHorizontalLayout(boolean margin, boolean spacing, String style) {
		set(margin, spacing, style);
	}

	/**
	 * adjusts the component to be 100% for both width and height
	 */
	public EHorizontalLayout setFullSize() {
		setSizeFull();
		return this;
	}

	/**
	 * adjusts the component to be 100% wide
	 */
	public EHorizontalLayout setFullWidth() {
		setWidth("100%");
		return this;
	}

	/**
	 * adjusts the component to be 100% high
	 */
	public EHorizontalLayout setFullHeight() {
		setHeight("100%");
		return this;
	}

	/**
	 * adjust the margin and spacing options at once
	 */
	public EHorizontalLayout set(boolean margin, boolean spacing) {
		setMargin(margin);
		setSpacing(spacing);
		return this;
	}

	/**
	 * adjust the margin and spacing options at once and adds a style name
	 * 
	 * @param margin
	 * @param spacing
	 * @param style
	 *            could also be <code>null</code>
	 */
	public EHorizontalLayout set(boolean margin, boolean spacing, String style) {
		set(margin, spacing);
		addStyleName(style);
		return this;
	}

	/**
	 * does what the function <code>set(boolean,boolean)</code> does plus
	 * adjusts the component to be 100% for both width and height
	 */
	public EHorizontalLayout setFullSize(boolean margin, boolean spacing) {
		setSizeFull();
		set(margin, spacing);
		return this;
	}

	/**
	 * does what the function <code>set(boolean,boolean,String)</code>
	 * does plus adjusts the component to be 100% for both width and height
	 * 
	 * @param margin
	 * @param spacing
	 * @param style
	 *            could also be <code>null</code>
	 */
	public EHorizontalLayout setFullSize(boolean margin, boolean spacing, String style) {
		setFullSize(margin, spacing);
		addStyleName(style);
		return this;
	}

	/**
	 * does what the function <code>set(boolean,boolean)</code> does plus
	 * adjusts the component to be 100% wide
	 */
	public EHorizontalLayout setFullWidth(boolean margin, boolean spacing) {
		setWidth("100%");
		set(margin, spacing);
		return this;
	}

	/**
	 * does what the function <code>set(boolean,boolean,String)</code>
	 * does plus adjusts the component to be 100% wide
	 * 
	 * @param margin
	 * @param spacing
	 * @param style
	 *            could also be <code>null</code>
	 */
	public EHorizontalLayout setFullWidth(boolean margin, boolean spacing, String style) {
		setFullWidth(margin, spacing);
		addStyleName(style);
		return this;
	}

	/**
	 * does what the function <code>set(boolean,boolean)</code> does plus
	 * adjusts the component to be 100% high
	 */
	public EHorizontalLayout setFullHeight(boolean margin, boolean spacing) {
		setHeight("100%");
		set(margin, spacing);
		return this;
	}

	/**
	 * does what the function <code>set(boolean,boolean,String)</code>
	 * does plus adjusts the component to be 100% high
	 * 
	 * @param margin
	 * @param spacing
	 * @param style
	 *            could also be <code>null</code>
	 */
	public EHorizontalLayout setFullHeight(boolean margin, boolean spacing, String style) {
		setFullHeight(margin, spacing);
		addStyleName(style);
		return this;
	}

	/**
	 * this function expands this component by using the function
	 * <code>AbstractOrderedLayout.setExpandRatio(Component, float)</code><br>
	 * <br>
	 * it is more elegant than by using the regular code:<br>
	 * <br>
	 * 
	 * <code>layout.addComponent(subLayout);layout.setExpandRatio(subLayout,1.0f);</code><br>
	 * <br>
	 * 
	 * by simply this code:<br>
	 * <br>
	 * 
	 * <code>layout.addComponent(subLayout.expand());</code><br>
	 * <br>
	 * 
	 * when this component does not have a parent yet, the expansion is deferred
	 * by means of an attach listener that is removed after its first call; a
	 * parent that is not an AbstractOrderedLayout causes a RuntimeException
	 */
	public EHorizontalLayout expand() {
		// With a parent, the ratio of 1 is set at once and the child shares the space left over
		// with its other expanded siblings.
		if (getParent() != null && getParent() instanceof AbstractOrderedLayout) {
			((AbstractOrderedLayout) getParent()).setExpandRatio(this, 1f);
		} else if (getParent() != null) {
			// Any other parent type has no expand ratio, so the call fails at once instead of
			// doing nothing.
			throw new RuntimeException("invalid usage: the component " + getParent() + " is not an "
					+ AbstractOrderedLayout.class.getSimpleName());
		} else if (getParent() == null) {
			// Without a parent, the expansion waits for the attach. Inside the listener, this
			// refers to the listener, hence EHorizontalLayout.this.
			final ClientConnector.AttachListener listener = new ClientConnector.AttachListener() {
				private static final long serialVersionUID = 1L;

				@Override
				public void attach(ClientConnector.AttachEvent event) {
					// The parent is read again at attach time, since it may differ from the one
					// seen when expand() was called.
					if (getParent() != null && getParent() instanceof AbstractOrderedLayout) {
						// setExpandRatio throws IllegalArgumentException while the parent does not
						// hold this child yet; the flag makes beforeClientResponse call expand()
						// again later.
						try {
							((AbstractOrderedLayout) getParent()).setExpandRatio(EHorizontalLayout.this, 1f);
						} catch (IllegalArgumentException e) {
							// added to an attached parent, which registers this child after the attach
							expandBeforeResponse = true;
						}
					} else if (getParent() != null) {
						throw new RuntimeException("invalid usage: the component " + getParent() + " is not an "
								+ AbstractOrderedLayout.class.getSimpleName());
					}

					// final removal
					removeAttachListener(this);
				}
			};

			// The listener removes itself after its first call, so a later detach and re-attach
			// does not expand again.
			addAttachListener(listener);
		}
		return this;
	}

	@Override
	public void beforeClientResponse(boolean initial) {
		super.beforeClientResponse(initial);
		if (expandBeforeResponse) {
			// The flag is cleared before expand(), so the retry runs once per response and a new
			// failure can set it again.
			expandBeforeResponse = false;
			expand();
		}
	}
}
