// Stand-in for the platform's GeneralRequest: the context of a request (company, transaction, user, dates).
package com.torravio.dto;

import java.io.Serializable;

public class GeneralRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer company;
	private String subsystem;
	private String transaction;
	private String version;
	private String user;
	private String terminal;
	private String channel;
	private String language;
	private Integer originBranch;
	private Integer originOffice;
	private java.sql.Date accountingDate;
	private String messageId;
	private String parameter;

	public Integer getCompany() {
		return company;
	}

	public void setCompany(Integer company) {
		this.company = company;
	}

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

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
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

	public java.sql.Date getAccountingDate() {
		return accountingDate;
	}

	public void setAccountingDate(java.sql.Date accountingDate) {
		this.accountingDate = accountingDate;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/** The parameter configured for the command that runs this request. */
	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
}
