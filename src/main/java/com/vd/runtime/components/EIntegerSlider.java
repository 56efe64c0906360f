package com.vd.runtime.components;

import com.vaadin.ui.Slider;
import com.vd.runtime.EnhancedComponent;
import com.vd.runtime.converters.EDoubleToIntegerConverter;

/**
 * a slider that allows to choose an integer within a given range
 * 
 */
public class EIntegerSlider extends Slider implements EnhancedComponent {
	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * initializes the Slider to work with Integer value and:<br>
	 * <br>
	 * 0. {@link #setConverter(com.vaadin.data.util.converter.Converter)} with
	 * {@link EDoubleToIntegerConverter}<br>
	 * 1. {@link #setImmediate(boolean)} with true<br>
	 * 2. no scale<br>
	 * 3. no minimum and maximum values (default)<br>
	 * 5. no orientation (default=horizontal)
	 */
	public EIntegerSlider() {
		// Every constructor sets the same converter and immediate mode, so each value change goes
		// to the server right away.
		setConverter(new EDoubleToIntegerConverter());
		setImmediate(true);
	}

	/**
	 * initializes the Slider with the given range and resolution, the
	 * {@link EDoubleToIntegerConverter} and immediate mode
	 */
	public EIntegerSlider(double min, double max, int resolution) {
		// Resolution is the number of decimal digits of the slider value; the converter is set the
		// same way whatever it is.
		super(min, max, resolution);
		setConverter(new EDoubleToIntegerConverter());
		setImmediate(true);
	}

	/**
	 * 
	 * initializes the Slider with Integer value between min and max values and:<br>
	 * <br>
	 * 0. {@link #setConverter(com.vaadin.data.util.converter.Converter)} with
	 * {@link EDoubleToIntegerConverter}<br>
	 * 1. {@link #setImmediate(boolean)} with true<br>
	 * 2. no scale<br>
	 * 5. no orientation (default=horizontal)<br>
	 * <br>
	 * 
	 * @param min
	 * @param max
	 */
	public EIntegerSlider(int min, int max) {
		// The int bounds go to the Slider constructor; the resolution keeps the Slider default.
		super(min, max);
		setConverter(new EDoubleToIntegerConverter());
		setImmediate(true);
	}

	/**
	 * 
	 * initializes a captioned Slider with Integer values between the min and max
	 * values and:<br>
	 * <br>
	 * 0. {@link #setConverter(com.vaadin.data.util.converter.Converter)} with
	 * {@link EDoubleToIntegerConverter}<br>
	 * 1. {@link #setImmediate(boolean)} with true<br>
	 * 2. no scale<br>
	 * 5. no orientation (default=horizontal)<br>
	 * <br>
	 * 
	 * @param caption
	 * @param min
	 * @param max
	 */
	public EIntegerSlider(String caption, int min, int max) {
		// Same as the two-argument constructor, plus a caption.
		super(caption, min, max);
		setConverter(new EDoubleToIntegerConverter());
		setImmediate(true);
	}

	/**
	 * 
	 * initializes a captioned Slider with Integer value and:<br>
	 * <br>
	 * 0. {@link #setConverter(com.vaadin.data.util.converter.Converter)} with
	 * {@link EDoubleToIntegerConverter}<br>
	 * 1. {@link #setImmediate(boolean)} with true<br>
	 * 2. no scale<br>
	 * 3. no minimum and maximum values (default)<br>
	 * 5. no orientation (default=horizontal)
	 */
	public EIntegerSlider(String caption) {
		// Only the caption is set; the range keeps the Slider defaults.
		super(caption);
		setConverter(new EDoubleToIntegerConverter());
		setImmediate(true);
	}
}
