/*
 * Bridges a Double presentation value and an Integer model value, with null passed through
 * unchanged in both directions.
 */
package com.vd.runtime.converters;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;

public class EDoubleToIntegerConverter implements Converter<Double, Integer> {

	private static final long serialVersionUID = 1L;

	@Override
	public Class<Double> getPresentationType() {
		return Double.class;
	}

	@Override
	public Class<Integer> getModelType() {
		return Integer.class;
	}

	@Override
	public Integer convertToModel(Double value, Class targetType, Locale locale) throws Converter.ConversionException {
		// intValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2. NaN becomes 0, and
		// values outside the int range clamp to its bounds.
		return value != null ? value.intValue() : null;
	}

	@Override
	public Double convertToPresentation(Integer value, Class targetType, Locale locale) throws Converter.ConversionException {
		return value != null ? value.doubleValue() : null;
	}
}
