// Stand-in for the platform's Table: named records of a Detail, with the page the client asked for.
package com.torravio.dto.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Table implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String alias;
	private final List<Record> records = new ArrayList<Record>();
	private final List<Criterion> criteria = new ArrayList<Criterion>();
	private Integer pageNumber = 1;
	private Integer requestedRecords = 10;
	private String hasMorePages = "0";
	private boolean readonly;

	public Table(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public List<Record> getRecords() {
		return records;
	}

	public Integer getRecordCount() {
		return records.size();
	}

	public void addRecord(Record record) {
		if (record.getNumber() == null) {
			record.setNumber(records.size());
		}
		records.add(record);
	}

	public void clearRecords() {
		records.clear();
	}

	public Record findRecordByNumber(int number) {
		for (Record record : records) {
			if (record.getNumber() != null && record.getNumber() == number) {
				return record;
			}
		}
		return null;
	}

	public void removeRecordByNumber(Integer number) {
		records.remove(findRecordByNumber(number));
	}

	public void addCriterion(Criterion criterion) {
		criteria.add(criterion);
	}

	public Criterion findCriterionByName(String name) {
		for (Criterion criterion : criteria) {
			if (criterion.getName().equalsIgnoreCase(name)) {
				return criterion;
			}
		}
		return null;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

	public Integer getRequestedRecords() {
		return requestedRecords;
	}

	public void setRequestedRecords(Integer requestedRecords) {
		this.requestedRecords = requestedRecords;
	}

	public String getHasMorePages() {
		return hasMorePages;
	}

	public void setHasMorePages(String hasMorePages) {
		this.hasMorePages = hasMorePages;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}
}
