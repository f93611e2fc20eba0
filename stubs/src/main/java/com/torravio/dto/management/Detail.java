// Stand-in for the platform's Detail: the request a command works on (context, fields, tables, response).
package com.torravio.dto.management;

import java.util.ArrayList;
import java.util.List;

import com.torravio.dto.GeneralRequest;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.util.Clonador;

public class Detail extends GeneralRequest {

	private static final long serialVersionUID = 1L;

	/** The Detail's own fields, looked up as a record's are. */
	private final Record fields = new Record();
	private final List<Table> tables = new ArrayList<Table>();
	private GeneralResponse response;
	private BatchRequest batchrequest;

	public List<Field> getFields() {
		return fields.getFields();
	}

	public List<Table> getTables() {
		return tables;
	}

	public void addField(Field field) {
		fields.addField(field);
	}

	public void addTable(Table table) {
		tables.add(table);
	}

	public Field findFieldByName(String name) {
		return fields.findFieldByName(name);
	}

	public Field findFieldByNameCreate(String name) {
		return fields.findFieldByNameCreate(name);
	}

	public Table findTableByName(String name) {
		for (Table table : tables) {
			if (table.getName().equalsIgnoreCase(name)) {
				return table;
			}
		}
		return null;
	}

	public Table findTableByAlias(String alias) {
		for (Table table : tables) {
			if (alias.equalsIgnoreCase(table.getAlias())) {
				return table;
			}
		}
		return null;
	}

	public GeneralResponse getResponse() {
		return response;
	}

	public void setResponse(GeneralResponse response) {
		this.response = response;
	}

	public BatchRequest getBatchrequest() {
		return batchrequest;
	}

	public void setBatchrequest(BatchRequest batchrequest) {
		this.batchrequest = batchrequest;
	}

	/** The accounting request of this Detail: its company, transaction, accounting date, message id and origin. */
	public FinancialRequest toFinancialRequest() {
		FinancialRequest request = new FinancialRequest();
		request.setSubsystem(getSubsystem());
		request.setTransaction(getTransaction());
		request.setVersion(getVersion());
		request.setAccountingdate(getAccountingDate());
		request.setMessageId(getMessageId());
		request.setOriginBranch(getOriginBranch());
		request.setOriginOffice(getOriginOffice());
		return request;
	}

	/** A deep copy of this Detail. */
	public Detail cloneMe() {
		return (Detail) Clonador.clonar(this);
	}
}
