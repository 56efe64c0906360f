/*
 * Converts between an enum constant and its name(): presenting a constant records it under that
 * name, and converting back only looks the name up in that record. An unseen name yields null.
 */
package com.vd.runtime.converters;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;
import java.util.WeakHashMap;

public class EEnumToStringConverter implements Converter<String, Enum> {

	private static final long serialVersionUID = 1L;

	/**
	 * Constants of different enum types that share a name share one key, so the most recently
	 * presented one is returned. The weak keys let entries vanish once the name string is
	 * otherwise unreferenced.
	 */
	private final WeakHashMap<String, Enum> map = new WeakHashMap<>();

	@Override
	public Class<String> getPresentationType() {
		return String.class;
	}

	@Override
	public Class<Enum> getModelType() {
		return Enum.class;
	}

	@Override
	public Enum convertToModel(String value, Class targetType, Locale locale) throws Converter.ConversionException {
		if (value != null) {
			return map.get(value);
		}
		return null;
	}

	@Override
	public String convertToPresentation(Enum value, Class targetType, Locale locale) throws Converter.ConversionException {
		if (value != null) {
			String converted = value.name();
			map.put(converted, value);
			return converted;
		}
		return null;
	}
}
