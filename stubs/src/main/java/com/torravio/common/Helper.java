// Stand-in for the platform's Helper: one Hibernate session per thread, its transaction and the entity operations.
package com.torravio.common;

import java.io.Serializable;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

import com.torravio.common.conectivity.HbSession;

public class Helper {

	private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();

	public static Session getSession() {
		if (SESSION.get() == null) {
			SESSION.set(HbSession.getInstance().openSession());
		}
		return SESSION.get();
	}

	public static void setSession(Session session) {
		SESSION.set(session);
	}

	public static void closeSession() {
		Session session = SESSION.get();
		SESSION.remove();
		if (session != null && session.isOpen()) {
			session.close();
		}
	}

	public static void beginTransaction() {
		getSession().beginTransaction();
	}

	public static void commitTransaction() {
		getSession().getTransaction().commit();
	}

	public static void rollbackTransaction() {
		Session session = SESSION.get();
		if (session != null && session.getTransaction().isActive()) {
			session.getTransaction().rollback();
		}
	}

	public static void flushTransaction() {
		getSession().flush();
	}

	public static Object getBean(Class<?> entity, Object pkKey) {
		return getSession().get(entity, (Serializable) pkKey);
	}

	public static void save(Object bean) {
		getSession().save(bean);
	}

	public static void update(Object bean) {
		getSession().update(bean);
	}

	public static void saveOrUpdate(Object bean) {
		getSession().saveOrUpdate(bean);
	}

	public static SQLQuery createSQLQuery(String sql) {
		return getSession().createSQLQuery(sql);
	}
}
