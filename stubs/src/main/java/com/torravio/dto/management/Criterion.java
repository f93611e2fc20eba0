// Stand-in for the platform's Criterion: a named search value a client sends with a table (e.g. a date bound).
package com.torravio.dto.management;

import java.io.Serializable;

public class Criterion implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private Object value;

	public Criterion(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
