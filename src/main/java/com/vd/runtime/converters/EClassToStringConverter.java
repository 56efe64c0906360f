/*
 * Converts between a Class and its simple name: presenting a class records it in a map keyed by
 * that name, and converting back only looks the name up there. A name that was never presented
 * through this instance therefore converts to null.
 */
package com.vd.runtime.converters;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;
import java.util.WeakHashMap;

public class EClassToStringConverter implements Converter<String, Class> {

	private static final long serialVersionUID = 1L;

	/**
	 * Two classes with the same simple name share one key, so the one presented last wins. Keys
	 * are held weakly, so an entry can disappear once nothing else refers to that name string.
	 */
	private final WeakHashMap<String, Class> map = new WeakHashMap<>();

	@Override
	public Class<String> getPresentationType() {
		return String.class;
	}

	@Override
	public Class<Class> getModelType() {
		return Class.class;
	}

	@Override
	public Class convertToModel(String value, Class targetType, Locale locale) throws Converter.ConversionException {
		if (value != null) {
			return map.get(value);
		}
		return null;
	}

	@Override
	public String convertToPresentation(Class value, Class targetType, Locale locale) throws Converter.ConversionException {
		if (value != null) {
			String converted = value.getSimpleName();
			map.put(converted, value);
			return converted;
		}
		return null;
	}
}
