/*
 * Bridges a Double presentation value and a Long model value, with null passed through unchanged
 * in both directions.
 */
package com.vd.runtime.converters;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;

public class EDoubleToLongConverter implements Converter<Double, Long> {

	private static final long serialVersionUID = 1L;

	@Override
	public Class<Double> getPresentationType() {
		return Double.class;
	}

	@Override
	public Class<Long> getModelType() {
		return Long.class;
	}

	@Override
	public Long convertToModel(Double value, Class targetType, Locale locale) throws Converter.ConversionException {
		// longValue truncates toward zero, so 7.8 becomes 7. NaN becomes 0, and values beyond the
		// long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
		return value != null ? value.longValue() : null;
	}

	@Override
	public Double convertToPresentation(Long value, Class targetType, Locale locale) throws Converter.ConversionException {
		// Longs above 2^53 may not be exactly representable as a double.
		return value != null ? value.doubleValue() : null;
	}
}
