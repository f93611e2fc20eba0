// Stand-in for the platform's Field: a named value of a Detail or a Record; typed getters convert through BeanManager.
package com.torravio.dto.management;

import java.io.Serializable;
import java.math.BigDecimal;

import com.torravio.common.BeanManager;

public class Field implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private Object value;
	private Object oldValue;

	public Field(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public void setOldValue(Object oldValue) {
		this.oldValue = oldValue;
	}

	public String getStringValue() {
		return (String) BeanManager.convertObject(value, String.class);
	}

	public BigDecimal getBigDecimalValue() {
		return (BigDecimal) BeanManager.convertObject(value, BigDecimal.class);
	}

	public Integer getIntegerValue() {
		return (Integer) BeanManager.convertObject(value, Integer.class);
	}

	public java.sql.Date getRealDateValue() {
		return (java.sql.Date) BeanManager.convertObject(value, java.sql.Date.class);
	}

	public java.sql.Timestamp getRealTimestampValue() {
		return (java.sql.Timestamp) BeanManager.convertObject(value, java.sql.Timestamp.class);
	}
}
