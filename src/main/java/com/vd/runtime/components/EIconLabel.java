package com.vd.runtime.components;

import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vd.runtime.EnhancedComponent;

import com.vaadin.icons.VaadinIcons;

/**
 * this component is a Label with an Icon (Aside) that can be any of the
 * available vaadin resources (see {@link VaadinIcons} and
 * {@link Label#setIcon(Resource)})
 */
public class EIconLabel extends Label implements EnhancedComponent {
	private static final long serialVersionUID = 1L;

	public EIconLabel() {
		super();
		// HTML mode is needed because font icons are shown by putting their HTML into the value.
		setContentMode(ContentMode.HTML);
	}

	public EIconLabel(Resource icon) {
		this();
		setIcon(icon);
	}

	/**
	 * Holds only FontAwesome or VaadinIcons icons, which live in the value; it is null for any
	 * other resource.
	 */
	private Resource icon;

	@Override
	public Resource getIcon() {
		// the internal state is considered to be in synch with the value
		// provided by the super-class as long as the icon is not null
		return icon != null ? icon : super.getIcon();
	}

	@Override
	public void setIcon(Resource icon) {
		if (icon == null) {
			this.icon = null;
			super.setIcon(null);
			// Null clears the icon and the value together.
			setValue(null);
		} else if (icon instanceof FontAwesome) {
			this.icon = icon;
			setValue(((FontAwesome) icon).getHtml());

			// careful with this because otherwise two icons would appear:
			// one on the right, one on the left

			// therefore the original label is now empty because the icon is in the content
			// and the UI javascript is responsible to show that as an icon (which is a
			// general font)
			super.setIcon(null);
		} else if (icon instanceof VaadinIcons) {
			this.icon = icon;
			setValue(((VaadinIcons) icon).getHtml());

			// as previously, we need to delete the label icon
			super.setIcon(null);
		} else {
			// Other resources use the regular label icon and leave the value as it is.
			this.icon = null;

			super.setIcon(icon);
		}
	}
}
