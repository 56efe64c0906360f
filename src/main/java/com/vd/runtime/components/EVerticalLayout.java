/*
 * Vertical layout with chained setters for size, margin, spacing and style names. expand() gives
 * this layout an expand ratio of 1 in its parent AbstractOrderedLayout. Without a parent yet, it
 * waits for the attach event. If the parent has not registered it by then, it sets a flag and
 * retries in beforeClientResponse.
 */
package com.vd.runtime.components;

import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;
import com.vd.runtime.EnhancedComponent;

public class EVerticalLayout extends VerticalLayout implements EnhancedComponent {

	private static final long serialVersionUID = 1L;

	// set when a deferred expand() has to wait for the parent to register this child
	private boolean expandBeforeResponse;
	
	public EVerticalLayout() {
		super();
	}

	public EVerticalLayout(String style) {
		super();
		addStyleName(style);
	}

	public EVerticalLayout(Component...children) {
		super(children);
	}
	
	public EVerticalLayout(boolean margin, boolean spacing) {
		super();
		set(margin,spacing);
	}

	public EVerticalLayout(boolean margin, boolean spacing, String style) {
		super();
		set(margin,spacing,style);
	}

	public EVerticalLayout setFullSize() {
		setSizeFull();
		return this;
	}

	public EVerticalLayout setFullWidth() {
		setWidth("100%");
		return this;
	}

	public EVerticalLayout setFullHeight() {
		setHeight("100%");
		return this;
	}

	/**
	 * The three-argument overloads below call this one and then add the style name.
	 */
	public EVerticalLayout set(boolean margin, boolean spacing) {
		setMargin(margin);
		setSpacing(spacing);
		return this;
	}

	public EVerticalLayout set(boolean margin, boolean spacing, String style) {
		set(margin, spacing);
		addStyleName(style);
		return this;
	}


	public EVerticalLayout setFullSize(boolean margin, boolean spacing) {
		setSizeFull();
		set(margin, spacing);
		return this;
	}

	public EVerticalLayout setFullSize(boolean margin, boolean spacing, String style) {
		setFullSize(margin, spacing);
		addStyleName(style);
		return this;
	}

	public EVerticalLayout setFullWidth(boolean margin, boolean spacing) {
		setWidth("100%");
		set(margin, spacing);
		return this;
	}

	public EVerticalLayout setFullWidth(boolean margin, boolean spacing, String style) {
		setFullWidth(margin, spacing);
		addStyleName(style);
		return this;
	}

	public EVerticalLayout setFullHeight(boolean margin, boolean spacing) {
		setHeight("100%");
		set(margin, spacing);
		return this;
	}
	
	public EVerticalLayout setFullHeight(boolean margin, boolean spacing, String style) {
		setFullHeight(margin, spacing);
		addStyleName(style);
		return this;
	}
	
	public EVerticalLayout expand() {
		// Any parent that is not an AbstractOrderedLayout throws a RuntimeException.
		if (getParent()!=null && getParent() instanceof AbstractOrderedLayout) {
			AbstractOrderedLayout parent = (AbstractOrderedLayout) getParent();
			parent.setExpandRatio(this, 1);
		}  else if (this.getParent()!=null) {
			throw new RuntimeException("invalid usage: the component "+getParent()+" is not an "+AbstractOrderedLayout.class.getSimpleName());
		}
		else if (this.getParent() == null) {
			// not attached yet: expand once a parent is known
			AttachListener listener = new AttachListener() {

				private static final long serialVersionUID = 1L;
				
				@Override
				public void attach(AttachEvent event) {
					if (getParent()!=null && getParent() instanceof AbstractOrderedLayout) {
						AbstractOrderedLayout parent = (AbstractOrderedLayout) getParent();
						try {
							// AbstractOrderedLayout throws IllegalArgumentException for a
							// component that is not yet among its children.
							parent.setExpandRatio(EVerticalLayout.this, 1);
						} catch (IllegalArgumentException e) {
							// added to an attached parent, which registers this child after the attach
							expandBeforeResponse = true;
						}
					}  else if (getParent()!=null) {
						throw new RuntimeException("invalid usage: the component "+getParent()+" is not an "+AbstractOrderedLayout.class.getSimpleName());
					}
					// The listener removes itself after the first attach, so reattaching later
					// does not apply the ratio again.
					removeAttachListener(this);
				}
			};
			addAttachListener(listener);
		}
		return this ;
	}

	@Override
	public void beforeClientResponse(boolean initial) {
		super.beforeClientResponse(initial);
		if (expandBeforeResponse) {
			// Cleared before calling expand so the retry runs once. By now the parent is known, so
			// expand takes its first branch.
			expandBeforeResponse = false;
			expand();
		}
	}

}
