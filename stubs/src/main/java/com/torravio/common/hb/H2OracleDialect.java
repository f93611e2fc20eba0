// Stand-in dialect for the platform's Oracle database on H2 in Oracle mode: Oracle 12c, with JDBC NULL read as text.
package com.torravio.common.hb;

import java.sql.Types;

import org.hibernate.dialect.Oracle12cDialect;
import org.hibernate.type.StandardBasicTypes;

public class H2OracleDialect extends Oracle12cDialect {

	public H2OracleDialect() {
		registerHibernateType(Types.NULL, StandardBasicTypes.STRING.getName());
	}
}
