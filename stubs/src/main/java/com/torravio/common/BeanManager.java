// Stand-in for the platform's BeanManager: converts text, numbers and dates to the type asked for; null passes through.
package com.torravio.common;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import com.torravio.common.exception.TorravioException;

public class BeanManager {

	private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
			"dd/MM/yyyy", "dd-MM-yyyy"};

	public static Object convertObject(Object value, Class<?> target) {
		if (value == null || target.isInstance(value) && !(value instanceof java.util.Date)) {
			return value;
		}
		if (value instanceof String && ((String) value).trim().isEmpty() && target != String.class) {
			return null;
		}
		if (target == String.class) {
			return toText(value);
		}
		if (Number.class.isAssignableFrom(target)) {
			BigDecimal number = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(toText(value).trim());
			if (target == BigDecimal.class) {
				return number;
			}
			if (target == Integer.class) {
				return number.intValue();
			}
			if (target == Long.class) {
				return number.longValue();
			}
			if (target == Double.class) {
				return number.doubleValue();
			}
		}
		if (java.util.Date.class.isAssignableFrom(target)) {
			long time = value instanceof java.util.Date ? ((java.util.Date) value).getTime() : parseDate(value.toString());
			if (target == java.sql.Date.class) {
				return java.sql.Date.valueOf(new java.sql.Date(time).toString());
			}
			return target == Timestamp.class ? new Timestamp(time) : new java.util.Date(time);
		}
		if (target == Boolean.class) {
			return "1".equals(toText(value)) || "true".equalsIgnoreCase(toText(value));
		}
		throw new TorravioException("CONV01", "NO SE PUEDE CONVERTIR " + value + " A " + target.getName());
	}

	private static String toText(Object value) {
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		if (value instanceof java.util.Date) {
			Timestamp time = new Timestamp(((java.util.Date) value).getTime());
			String text = time.toString();
			return text.endsWith(" 00:00:00.0") ? text.substring(0, 10) : text;
		}
		return value.toString();
	}

	private static long parseDate(String text) {
		for (String format : DATE_FORMATS) {
			SimpleDateFormat parser = new SimpleDateFormat(format);
			parser.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			java.util.Date date = parser.parse(text.trim(), position);
			if (date != null && position.getIndex() == text.trim().length()) {
				return date.getTime();
			}
		}
		throw new TorravioException("CONV02", "FECHA NO VALIDA: " + text);
	}
}
