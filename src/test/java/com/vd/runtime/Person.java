/*
 * Test bean with a nullable name, notes and age, used by the binding and form tests; toString
 * gives the name, or "null" when no name is set, so a nameless Person prints as null.
 */
package com.vd.runtime;

import com.vd.runtime.patterns.ContainerFormBean;

/**
 * Test bean.
 */
public class Person implements ContainerFormBean {
	private String name;
	private String notes;
	private Integer age;

	public Person() {
	}

	public Person(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	@Override
	public String toString() {
		return String.valueOf(name);
	}
}
