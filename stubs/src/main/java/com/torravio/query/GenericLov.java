// Stand-in for the platform's GenericLov: runs a list-of-values SQL and fills one page of a Detail table with its rows.
package com.torravio.query;

import java.util.List;

import org.hibernate.query.NativeQuery;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.type.StringType;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;

public class GenericLov {

	private String query;
	private String table;

	public void setQuery(String query) {
		this.query = query;
	}

	public void setTable(String table) {
		this.table = table;
	}

	/**
	 * Binds :FHASTA to the current-row expiry and every other :NAME to the table's criterion NAME, else the Detail's
	 * field NAME (null when neither is given); each row becomes a record of fields named by the SQL's column labels.
	 */
	@SuppressWarnings({"deprecation", "serial", "rawtypes"})
	public Detail execute(Detail detail) throws Exception {
		Table lov = detail.findTableByName(table);
		if (lov == null) {
			lov = new Table(table, table);
			detail.addTable(lov);
		}
		lov.clearRecords();
		NativeQuery<?> qry = Helper.getSession().createSQLQuery(query);
		for (String name : qry.getParameterMetadata().getNamedParameterNames()) {
			if ("FHASTA".equals(name)) {
				qry.setParameter(name, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			} else {
				Criterion criterion = lov.findCriterionByName(name);
				Field field = detail.findFieldByName(name);
				Object value = criterion != null ? criterion.getValue() : field != null ? field.getValue() : null;
				if (value == null) {
					qry.setParameter(name, null, StringType.INSTANCE);
				} else {
					qry.setParameter(name, value);
				}
			}
		}
		int page = lov.getPageNumber() == null ? 0 : lov.getPageNumber();
		int size = lov.getRequestedRecords() == null ? 0 : lov.getRequestedRecords();
		if (page > 0 && size > 0) {
			qry.setFirstResult((page - 1) * size);
			qry.setMaxResults(size + 1);
		}
		qry.setResultTransformer(new ResultTransformer() {
			public Object transformTuple(Object[] tuple, String[] aliases) {
				Record record = new Record();
				for (int i = 0; i < tuple.length; i++) {
					record.addField(new Field(aliases[i], tuple[i]));
				}
				return record;
			}

			public List transformList(List rows) {
				return rows;
			}
		});
		List<?> rows = qry.list();
		lov.setHasMorePages(size > 0 && rows.size() > size ? "1" : "0");
		for (int i = 0; i < rows.size() && (size <= 0 || i < size); i++) {
			Record record = (Record) rows.get(i);
			record.setNumber(i);
			lov.addRecord(record);
		}
		return detail;
	}
}
