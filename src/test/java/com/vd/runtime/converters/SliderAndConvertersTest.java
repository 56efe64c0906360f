/*
 * Checks the integer slider and the number, class and enum converters in both directions. The
 * slider works in doubles but must write Integers into its property. Number converters drop the
 * fraction going to the model and pass null through. The class and enum converters turn back the
 * names they produced for display.
 */
package com.vd.runtime.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vaadin.data.util.ObjectProperty;
import com.vd.runtime.components.EIntegerSlider;

import java.util.Locale;

import org.junit.Test;

public class SliderAndConvertersTest {

	/**
	 * A one-constant enum for the enum converter round trip.
	 */
	private enum Color { RED }

	@Test
	public void integerSliderGivesIntegers() {
		ObjectProperty<Integer> property = new ObjectProperty<>(3);
		EIntegerSlider slider = new EIntegerSlider(0, 10);
		// The slider's value is a Double while the property holds an Integer, so the value goes
		// through a converter both ways.
		slider.setPropertyDataSource(property);
		assertEquals(3.0, slider.getValue(), 0);
		slider.setValue(7.0);
		assertEquals(Integer.valueOf(7), property.getValue());
		assertEquals(Integer.valueOf(7), slider.getConvertedValue());
	}

	@Test
	public void numberConvertersConvertBothWays() {
		Locale l = Locale.ROOT;
		// The fraction is dropped: 2.9 gives 2 and, below, 5.5 gives 5.
		assertEquals(Integer.valueOf(2), new EDoubleToIntegerConverter().convertToModel(2.9, Integer.class, l));
		assertEquals(Double.valueOf(4), new EDoubleToIntegerConverter().convertToPresentation(4, Double.class, l));
		assertEquals(Long.valueOf(5), new EDoubleToLongConverter().convertToModel(5.5, Long.class, l));
		assertEquals(Double.valueOf(6), new EDoubleToLongConverter().convertToPresentation(6L, Double.class, l));
		assertNull(new EDoubleToLongConverter().convertToModel(null, Long.class, l));
	}

	@Test
	public void classAndEnumConvertersComeBackFromWhatTheyShowed() {
		EClassToStringConverter classes = new EClassToStringConverter();
		// "String" gives null before String.class has been shown, and String.class once it has, so
		// this converter resolves only names it has already produced.
		assertNull(classes.convertToModel("String", Class.class, null));
		assertEquals("String", classes.convertToPresentation(String.class, String.class, null));
		assertEquals(String.class, classes.convertToModel("String", Class.class, null));

		EEnumToStringConverter enums = new EEnumToStringConverter();
		assertEquals("RED", enums.convertToPresentation(Color.RED, String.class, null));
		// Only Enum.class is given as target type, yet "RED" converts back to the exact Color
		// constant shown just before.
		assertEquals(Color.RED, enums.convertToModel("RED", Enum.class, null));
	}
}
