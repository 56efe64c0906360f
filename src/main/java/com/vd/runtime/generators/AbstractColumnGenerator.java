/*
 * Gives column generators reflective access to the bean that serves as a row's item id. Reads call
 * the public getter built from the property name, and writes call the first public one-argument
 * setter whose name matches. Any reflection failure is rethrown as an unchecked RuntimeException.
 */
package com.vd.runtime.generators;

import com.vaadin.ui.Table;

import java.lang.reflect.Method;

/**
 * A column generator whose item ids are beans: cells read and write the bean's property.
 */
public abstract class AbstractColumnGenerator implements Table.ColumnGenerator {
	private static final long serialVersionUID = 1L;

	protected Object getValue(Object itemId, Object propertyId) {
		try {
			// For example, property "title" calls getTitle() with no arguments.
			return itemId.getClass().getMethod(getGetterName(propertyId.toString())).invoke(itemId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected void setValue(Object itemId, Object propertyId, Object value) {
		String name = propertyId.toString();
		String setterName = "set" + name.substring(0, 1).toUpperCase().concat(name.substring(1));
		try {
			for (Method method : itemId.getClass().getMethods()) {
				// Matching is by name and argument count only; if several overloads match,
				// whichever getMethods lists first is used.
				if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) {
					method.invoke(itemId, value);
					return;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Reached only when no public one-argument method has the setter name.
		throw new RuntimeException("no setter " + setterName + " in " + itemId.getClass().getName());
	}

	protected String getGetterName(String propertyId) {
		// An empty propertyId makes substring throw before any lookup happens.
		return "get" + propertyId.substring(0, 1).toUpperCase().concat(propertyId.substring(1));
	}
}
