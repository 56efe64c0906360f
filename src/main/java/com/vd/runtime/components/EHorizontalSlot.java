package com.vd.runtime.components;

import com.vaadin.server.ClientConnector;
import com.vaadin.server.Page;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vd.runtime.EnhancedComponent;

/**
 * a {@link HorizontalLayout} that can be as large as its content and that
 * therefore supports horizontal scroll-bars (has full size by default)
 */
public class EHorizontalSlot extends HorizontalLayout implements EnhancedComponent {
	private static final long serialVersionUID = 1L;

	private final HorizontalLayout inner;

	private final HorizontalLayout content;

	public EHorizontalSlot() {
		// The default content is a fresh HorizontalLayout, which then gets the same size, margin
		// and spacing settings.
		this(new HorizontalLayout());
	}

	public EHorizontalSlot(HorizontalLayout content) {
		setSizeFull();

		// the inner component carries the horizontal scroll bar
		this.inner = new HorizontalLayout();
		this.inner.addStyleName("javade-overflowx");

		// super.addComponent is needed because addComponent is overridden to forward into content.
		super.addComponent(inner);

		// An undefined width lets the inner layout grow with its content beyond this slot's width,
		// so the slot can scroll.
		this.inner.setWidth("-1");
		this.inner.setHeight("100%");

		this.content = content;
		// The given content is changed here: full size, no margin, spacing on.
		this.content.setSizeFull();
		this.content.setMargin(false);
		this.content.setSpacing(true);

		this.inner.addComponent(content);
		super.setExpandRatio(this.inner, 1f);

		// the overflow style is registered on the whole page
		if (Page.getCurrent() != null) {
			final Page.Styles styles = Page.getCurrent().getStyles();
			// The selector matches the slot element that wraps inner, which carries the
			// javade-overflowx style name.
			styles.add(".v-slot-javade-overflowx { overflow-x: auto !important; }");
		} else {
			// without a current page the style is added once the content is attached
			content.addAttachListener(new ClientConnector.AttachListener() {
				private static final long serialVersionUID = 1L;

				@Override
				public void attach(ClientConnector.AttachEvent event) {
					final Page.Styles styles = Page.getCurrent().getStyles();
					styles.add(".v-slot-javade-overflowx { overflow-x: auto !important; }");
				}
			});
		}
	}

	@Override
	public void removeAllComponents() {
		// Adds and removals act on content; inner always stays the only child of this slot.
		content.removeAllComponents();
	}

	@Override
	public void addComponent(Component c) {
		content.addComponent(c);
	}

	@Override
	public void addComponentAsFirst(Component c) {
		content.addComponentAsFirst(c);
	}

	@Override
	public void addComponent(Component c, int index) {
		content.addComponent(c, index);
	}

	@Override
	public void removeComponent(Component c) {
		content.removeComponent(c);
	}

	@Override
	public void setSpacing(boolean spacing) {
		// Spacing belongs to content, while margin stays on this outer layout.
		content.setSpacing(spacing);
	}

	@Override
	public boolean isSpacing() {
		return content.isSpacing();
	}

	@Override
	public void setMargin(boolean enabled) {
		super.setMargin(enabled);
	}

	@Override
	public MarginInfo getMargin() {
		return super.getMargin();
	}

	@Override
	public void setMargin(MarginInfo marginInfo) {
		super.setMargin(marginInfo);
	}
}
