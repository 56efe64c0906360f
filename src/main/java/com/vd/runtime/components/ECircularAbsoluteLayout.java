/*
 * Absolute layout that places its children on a circle. It recomputes every child's position when
 * a child is added or removed, when width, height, padding or a correction changes, and on first
 * attach. Points are computed in a 0 to 100 square and used as they are for percent units; for
 * other units they are scaled by the layout's size. Padding shrinks the radius, and positive
 * corrections shift every child up or left.
 */
package com.vd.runtime.components;

import com.vaadin.ui.AbsoluteLayout;
import com.vaadin.ui.Component;
import com.vd.runtime.EnhancedComponent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Places its components evenly on a circle.
 */
public class ECircularAbsoluteLayout extends AbsoluteLayout implements EnhancedComponent {
	private static final long serialVersionUID = 1L;
	private int padding;
	/**
	 * Positive values are subtracted from each child's left offset, in the layout's width unit.
	 * Zero or less turns the shift off and, for non-percent units, allows centering by half the
	 * child's width.
	 */
	private int hCorrection;
	private int vCorrection;
	/**
	 * The flag is set on the first attach, so the attach listener repositions the children only
	 * once.
	 */
	private final AtomicBoolean attached = new AtomicBoolean(false);

	public ECircularAbsoluteLayout() {
		super();
		setWidth(100f, Unit.PERCENTAGE);
		setHeight(100f, Unit.PERCENTAGE);
		setPadding(10);
		this.hCorrection = 0;
		this.vCorrection = 0;
		
		addAttachListener(new AttachListener() {
			
			private static final long serialVersionUID = 1L;

			@Override
			public void attach(AttachEvent event) {
				if (! attached.getAndSet(true)) {
					replaceComponents();
				}
				
			}
		});
	}
	
	@Override
	public void setWidth(float width, Unit unit) {
		super.setWidth(width, unit);
		replaceComponents();
	}
	@Override
	public void setHeight(float height, Unit unit) {
		super.setHeight(height, unit);
		replaceComponents();
	}


	public final synchronized int getPadding() {
		return padding;
	}


	public final synchronized void setPadding(int padding) {
		this.padding = padding;
		replaceComponents();
	}

	public final synchronized int gethCorrection() {
		return hCorrection;
	}

	public final synchronized void sethCorrection(int hCorrection) {
		this.hCorrection = hCorrection;
		replaceComponents();
	}

	public final synchronized int getvCorrection() {
		return vCorrection;
	}


	public final synchronized void setvCorrection(int vCorrection) {
		this.vCorrection = vCorrection;
		replaceComponents();
	}


	public synchronized void replaceComponents() {
		Float R100 = 100f;
		Float width = getWidth();
		Float height = getHeight();
		Unit widthUnit = getWidthUnits();
		Unit heightUnit = getHeightUnits();
		Float R = R100 / 2;
		// Radius inside the 0 to 100 square; for example, padding 10 gives r = 40, so the points
		// lie between 10 and 90.
		Float r = R - padding;
		int count = getComponentCount();
		float pi = (float) Math.PI;
		// Step between neighbours. With no children the loop does not run and only markAsDirty
		// takes effect.
		Float alpha = 2 * pi / count;
		// Starting at pi/2 puts the first child at the top centre, and decreasing the angle moves
		// clockwise. For example, four children with padding 10 get top/left (10,50), (50,90),
		// (90,50), (50,10).
		Float angle = pi / 2;
		for (Component c : this) {
			float x  = (float) (r * Math.cos(angle));
			float y  = (float) (r * Math.sin(angle));
			Float topValue =  R - y;
			Float leftValue = R + x;
			
			ComponentPosition xy = new ComponentPosition();
			
			// Vertical
			if (heightUnit.equals(Unit.PERCENTAGE)) {
				// In percent units the square's values are used directly, and the child's own
				// height is not subtracted.
				xy.setTop(topValue, heightUnit);
				if (vCorrection > 0) {
					topValue = xy.getTopValue() - vCorrection;
					xy.setTop(topValue, heightUnit);
				} 
			} else {
				// Scales to the layout height; for example, a 400px layout turns a top of 10 into
				// 40px.
				xy.setTop(topValue * height / 100, heightUnit);
				if (vCorrection > 0) {
					topValue = xy.getTopValue() - vCorrection;
					xy.setTop(topValue, heightUnit);
				} else if (c.getHeight() > 0 && c.getHeightUnits().equals(heightUnit)) {
					topValue = xy.getTopValue() - (c.getHeight() / 2);
					xy.setTop(topValue, heightUnit);
				}
			}
			
			// horizontal
			if (widthUnit.equals(Unit.PERCENTAGE)) {
				xy.setLeft(leftValue, widthUnit);
				if (hCorrection > 0) {
					leftValue = xy.getLeftValue() - hCorrection;
					xy.setLeft(leftValue, widthUnit);
				}
			} else {
				// Scales to the layout width; for example, a 300px layout turns a left of 50 into
				// 150px.
				xy.setLeft(leftValue * width / 100, widthUnit);
				if (hCorrection > 0) {
					leftValue = xy.getLeftValue() - hCorrection;
					xy.setLeft(leftValue, widthUnit);
				} else if (c.getWidth() > 0 && c.getWidthUnits().equals(widthUnit))  {
					leftValue = xy.getLeftValue() - (c.getWidth() / 2);
					xy.setLeft(leftValue, widthUnit);
				}
			}
			setPosition(c, xy);
			// Moves the next child one step clockwise around the circle.
			angle = angle - alpha;
		}
		markAsDirty();
	}
	
	
	@Override
	public void markAsDirty() {
		super.markAsDirty();
	}

	@Override
	public void addComponent(Component c) {
		super.addComponent(c);
		replaceComponents();
	}

	@Override
	public void removeComponent(Component c) {
		super.removeComponent(c);
		replaceComponents();
	}

	@Override
	public void addComponent(Component c, String cssPosition) {
		super.addComponent(c, cssPosition);
		replaceComponents();
	}

	@Override
	public void addComponents(Component... components) {
		super.addComponents(components);
		replaceComponents();
	}

	@Override
	public void removeAllComponents() {
		super.removeAllComponents();
		replaceComponents();
	}
	
	
}
