package com.vd.runtime.components;

import com.vaadin.ui.Component;
import com.vd.runtime.Exclude;

/**
 * generic version of ECssLayout:
 * 
 * - css based wrapper.
 * 
 *  - you will have {@link #getComponent()} in wrapped component state; 
 *  (just cast CssLayout.getComponent(0).)
 * 
 */
@Exclude
public class ECssLayoutGeneric<C extends Component> extends ECssLayout {
	private static final long serialVersionUID = 1L;
	/**
	 * A typed reference kept alongside the child. It stays the constructor argument even if the
	 * layout's children change later.
	 */
	private final C component;

	
	/**
	 * 
	 * @param component component to wrap
	 * @param css css-style to apply to
	 */
	public ECssLayoutGeneric(C component, String css) {
		super(component, css);
		this.component = component;
	}


	public final C getComponent() {
		return component;
	}


	
}
