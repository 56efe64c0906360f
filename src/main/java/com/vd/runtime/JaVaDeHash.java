/*
 * Holds eight string constants, and report prints each one to standard output. Each value is
 * labelled with its constant name, padded so the values line up in one column.
 */
package com.vd.runtime;

public class JaVaDeHash {
	public static final String PROJECT_NAME = "@{project}";
	public static final String GENERATED_DATE = "@{date}";
	public static final String GENERATED_HOST = "@{host}";
	public static final String VAADIN_VERSION_JAVADE = "@{vaadin.version}";
	public static final String VAADIN_VERSION_COMPILED = "@{vaadin.version.compiled}";
	public static final String MONGODB_HOST = "@{mongo.host}";
	public static final String MONGODB_DATABASE = "@{mongo.database}";
	
	public static final String HASH = "@{value}";
	
	/**
	 * Prints ten lines: a dashed separator, the eight constants in declaration order, then another
	 * separator.
	 */
	public static void report() {
		System.out.println("--------------------------------------------------------------------");
		System.out.println("PROJECT_NAME:            " + PROJECT_NAME);
		System.out.println("GENERATED_DATE:          " + GENERATED_DATE);
		System.out.println("GENERATED_HOST:          " + GENERATED_HOST);
		System.out.println("VAADIN_VERSION_JAVADE:   " + VAADIN_VERSION_JAVADE);
		System.out.println("VAADIN_VERSION_COMPILED: " + VAADIN_VERSION_COMPILED);
		System.out.println("MONGODB_HOST:            " + MONGODB_HOST);
		System.out.println("MONGODB_DATABASE:        " + MONGODB_DATABASE);
		System.out.println("HASH:                    " + HASH);
		System.out.println("--------------------------------------------------------------------");
	}
	
}
