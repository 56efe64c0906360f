/*
 * Runtime-retained column description placed on a field or a getter, so it can be read
 * reflectively.
 */
package com.vd.runtime.tools.tables;

import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.Table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Table column definition of a field or a getter; the defaults mean "not set".
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface TCD {

	// No default is given, so every use of the annotation must supply sortId.
	int sortId();

	// The value -1 marks that no expand ratio was given.
	float expandRatio() default -1;

	String columnHeader() default "";

	String propertyId() default "";

	@SuppressWarnings("rawtypes")
	Class<? extends Converter> Converter() default Converter.class;

	// Likewise, the bare ColumnGenerator interface means no generator was chosen.
	Class<? extends Table.ColumnGenerator> ColumnGenerator() default Table.ColumnGenerator.class;

	Table.Align align() default Table.Align.LEFT;
}
