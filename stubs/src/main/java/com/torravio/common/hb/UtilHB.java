// Stand-in for the platform's UtilHB: an HQL sentence with its parameters, run on the thread's session.
package com.torravio.common.hb;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.ScrollableResults;
import org.hibernate.query.Query;

import com.torravio.common.Helper;

public class UtilHB {

	private String sentence;
	private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

	public UtilHB() {
	}

	public UtilHB(String hql) {
		this.sentence = hql;
	}

	public String getSentence() {
		return sentence;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}

	public void setString(String name, String value) {
		parameters.put(name, value);
	}

	public void setInteger(String name, Integer value) {
		parameters.put(name, value);
	}

	public void setTimestamp(String name, java.sql.Timestamp value) {
		parameters.put(name, value);
	}

	public void setDate(String name, java.util.Date value) {
		parameters.put(name, value);
	}

	private Query<?> query() {
		Query<?> query = Helper.getSession().createQuery(sentence);
		for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
			query.setParameter(parameter.getKey(), parameter.getValue());
		}
		return query;
	}

	public Object getObject() {
		List<?> rows = query().setMaxResults(1).list();
		return rows.isEmpty() ? null : rows.get(0);
	}

	@SuppressWarnings("rawtypes")
	public List getList() {
		return query().list();
	}

	@SuppressWarnings("rawtypes")
	public List getList(boolean cache) {
		return query().setCacheable(cache).list();
	}

	public ScrollableResults getScroll() {
		return query().scroll();
	}
}
