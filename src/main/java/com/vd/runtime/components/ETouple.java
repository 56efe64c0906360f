/*
 * Horizontal layout that places two components side by side with spacing, no margin and
 * middle-left alignment. Its two nested subclasses make one side fill the remaining width: that
 * side gets width 100% and ratio 1, and the other gets ratio 0. Chained setters adjust spacing,
 * margin and size.
 */
package com.vd.runtime.components;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vd.runtime.EnhancedComponent;
import com.vd.runtime.Exclude;

public class ETouple extends HorizontalLayout implements EnhancedComponent {

	private static final long serialVersionUID = 1L;

	@Exclude
	public static class EToupleExpandLeft extends ETouple {

		private static final long serialVersionUID = 1L;

		public EToupleExpandLeft(Component left, Component right) {
			super(left,right);
			left.setWidth("100%");
			// A percentage width on the non-expanding side is made undefined so that side sizes to
			// its content. For example, 50% becomes "-1", and the left side takes all the free
			// space.
			if (right.getWidthUnits().getSymbol().equals("%")) {
				right.setWidth("-1");
			}
			this.setExpandRatio(left, 1.0f);
			this.setExpandRatio(right, 0.0f);
		}
		
	}
	
	@Exclude
	public static class EToupleExpandRight extends ETouple {

		private static final long serialVersionUID = 1L;

		public EToupleExpandRight(Component left, Component right) {
			super(left,right) ;
			right.setWidth("100%");
			if (left.getWidthUnits().getSymbol().equals("%")) {
				left.setWidth("-1");
			}
			this.setExpandRatio(left, 0.0f);
			this.setExpandRatio(right, 1.0f);
		}		
	}
	
	/**
	 * Unlike the two-component constructor, this one sets no alignment.
	 */
	public ETouple() {
		super() ;
		setMargin(false);
		setSpacing(true);
	}

	public ETouple(Component left, Component right) {
		super(left,right);
		setMargin(false);
		setSpacing(true);
		this.setComponentAlignment(left, Alignment.MIDDLE_LEFT);
		this.setComponentAlignment(right, Alignment.MIDDLE_LEFT);
	}

	public ETouple noSpacing() {
		setSpacing(false);
		return this ;
	}

	/**
	 * The constructors already turn the margin off, so this matters only after margins have been
	 * turned back on.
	 */
	public ETouple noMargin() {
		setMargin(false);
		return this ;
	}

	public ETouple setFullWidth() {
		setWidth("100%");
		return this;
	}

	public ETouple setFullHeight() {
		setHeight("100%");
		return this;
	}


}
