// Stand-in for the platform's FinancialRequest: the header and items of an accounting transaction to post.
package com.torravio.dto.financial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinancialRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subsystem;
	private String transaction;
	private String version;
	private java.sql.Date accountingdate;
	private String messageId;
	private Integer originBranch;
	private Integer originOffice;
	private String accountinNumber;
	private String description;
	private boolean accountingProvision;
	private Integer reasonaccount;
	private Integer sequencemovement;
	private final List<ItemRequest> items = new ArrayList<ItemRequest>();

	public String getSubsystem() {
		return subsystem;
	}

	public void setSubsystem(String subsystem) {
		this.subsystem = subsystem;
	}

	public String getTransaction() {
		return transaction;
	}

	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public java.sql.Date getAccountingdate() {
		return accountingdate;
	}

	public void setAccountingdate(java.sql.Date accountingdate) {
		this.accountingdate = accountingdate;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public Integer getOriginBranch() {
		return originBranch;
	}

	public void setOriginBranch(Integer originBranch) {
		this.originBranch = originBranch;
	}

	public Integer getOriginOffice() {
		return originOffice;
	}

	public void setOriginOffice(Integer originOffice) {
		this.originOffice = originOffice;
	}

	public String getAccountinNumber() {
		return accountinNumber;
	}

	public void setAccountinNumber(String accountinNumber) {
		this.accountinNumber = accountinNumber;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAccountingProvision(boolean accountingProvision) {
		this.accountingProvision = accountingProvision;
	}

	public void setReasonaccount(Integer reasonaccount) {
		this.reasonaccount = reasonaccount;
	}

	public Integer getSequencemovement() {
		return sequencemovement;
	}

	public void setSequencemovement(Integer sequencemovement) {
		this.sequencemovement = sequencemovement;
	}

	public List<ItemRequest> getItems() {
		return items;
	}

	public void addItem(ItemRequest item) {
		items.add(item);
	}

	public void cleanItems() {
		items.clear();
	}
}
