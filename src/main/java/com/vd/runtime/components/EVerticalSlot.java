package com.vd.runtime.components;

import com.vaadin.server.Page;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;
import com.vd.runtime.EnhancedComponent;

/**
 * A vertical layout whose content is embedded in an inner layout that scrolls vertically
 *
 */
public class EVerticalSlot extends VerticalLayout implements EnhancedComponent {

	private static final long serialVersionUID = 1L;
	
	//the layout that embeds the content and scrolls vertically
	private final VerticalLayout inner ; 
	
	//the content of the scroller that has been embbeded into a layout
	private final VerticalLayout content ; 
	
	public EVerticalSlot() {
		this(new VerticalLayout());
	}
	
	public EVerticalSlot(VerticalLayout content) {
		
		// The outer layout fills its area, and inner takes all of its height through the expand
		// ratio below.
		setSizeFull();
		
		inner = new VerticalLayout() ;
		
		// This style name gives inner's slot the class v-slot-javade-overflowy, which the injected
		// rule makes scroll vertically.
		inner.addStyleName("javade-overflowy");
		// Uses super because addComponent here is redirected to content.
		super.addComponent(inner) ;
		inner.setWidth("100%");
		// Undefined height lets inner grow with content while its slot scrolls.
		inner.setHeight("-1");
		
		this.content = content ;
		content.setSizeFull();
		content.setMargin(false);
		content.setSpacing(true);
		inner.addComponent(content) ;
		
		// Uses super because setExpandRatio here is redirected to content.
		super.setExpandRatio(inner, 1.0f) ;
		
		// Page.getCurrent() is null outside a request, so the rule is then added on each attach of
		// content.
		if (Page.getCurrent()!=null) {
			Page.Styles styles = Page.getCurrent().getStyles() ;
			styles.add(".v-slot-javade-overflowy { overflow-y: auto !important; }") ;
		} else {
			content.addAttachListener(new AttachListener() {

				private static final long serialVersionUID = 1L;
	
				@Override
				public void attach(AttachEvent event) {
					Page.Styles styles = Page.getCurrent().getStyles() ;
					styles.add(".v-slot-javade-overflowy { overflow-y: auto !important; }") ;
					
				}
				
			}) ;
		}

	}
	
	public final VerticalLayout getInnerComponent() {
		return inner;
	}

	public final VerticalLayout getContentComponent() {
		return content;
	}
	
	/**
	 * Component count, adding, removing, alignment, expand ratio and spacing all act on content,
	 * while margins stay on this outer layout.
	 */
	@Override
	public int getComponentCount() {
		return content.getComponentCount() ;
	}

	@Override
	public void removeAllComponents() {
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
	public void setComponentAlignment(Component childComponent, Alignment alignment) {
		content.setComponentAlignment(childComponent, alignment);
	}

	@Override
	public void setExpandRatio(Component component, float ratio) {
		content.setExpandRatio(component, ratio);
	}

	@Override
	public void setSpacing(boolean spacing) {
		content.setSpacing(spacing);
	}

	@Override
	public boolean isSpacing() {
		return content.isSpacing();
	}
	
	/**
	 * It's the margins of the layout, not of the ContentComponent
	 */
	@Override
	public void setMargin(boolean enabled) {
		super.setMargin(enabled);
	}

	/**
	 * It's the margins of the layout, not of the ContentComponent
	 */
	@Override
	public MarginInfo getMargin() {
		return super.getMargin() ;
	}

	/**
	 * It's the margins of the layout, not of the ContentComponent
	 */
	@Override
	public void setMargin(MarginInfo marginInfo) {
		super.setMargin(marginInfo);
	}

}
