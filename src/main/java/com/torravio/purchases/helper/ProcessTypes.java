/*
 * Lists the purchase accrual process types, each paired with a fixed text code that getProcess
 * returns.
 */
package com.torravio.purchases.helper;

/**
 * Clase que contiene los tips de proceso por comprar a devenga por ser registradas
 *
 */
public enum ProcessTypes 
{
    PAYMENT("PAYMENT"),
    TRANSFER("TRANSFER"),
    MATURATION("MATURATION"),
    PAYMENT_DEBIT("PAYMENT_DEBIT"),
    PAYMENT_ACCOUNTANT("PAYMENT_ACCOUNTANT"),
    CLOSE_PROVISION("CLOSE_PROVISION"),
    DEFAULT("DEFAULT"),
	RESTRUCTURED_TO_VIGENT("RESTRUCTURED_TO_VIGENT"),
	READJUSTMENT_RATE("READJUSTMENT_RATE"),
	/**
	 * Its code is LOAN_VISITNOTIF, not the constant's name, so name() and getProcess give
	 * different strings here; every other constant's code equals its name.
	 */
	LOANVISIT_NOTIF("LOAN_VISITNOTIF"),
	APPRAISERDATA_NOTIF("APPRAISERDATA_NOTIF"),
	PROVISION("PROVISION"),
	TRANSFER_PORFOLIO ("TRANSFER_PORFOLIO"),
	SPREAD_PORFOLIO("SPREAD_PORFOLIO"),
	SCORE ("SCORE"),
	OPCANCELLED_CREDITLINE("OPCANCELLED_CREDITLINE"),
	PAYMENT_PLEDGED_CREDITS ("PAYMENT_PLEDGED_CREDITS"),
	RELEASE_GUARANTEED("RELEASE_GUARANTEED"),
	RELEASE_ALLOWABLE("RELEASE_ALLOWABLE"),
	REVERSE_PROVISION("REVERSE_PROVISION"),
	REV_PROVISION_PREVIOUS_YEAR("REV_PROVISION_PREVIOUS_YEAR"),
	RETURN_SUSPENSE("RETURN_SUSPENSE"),
	BATCH_WRITEOFFLOAN("BATCH_WRITEOFFLOAN"),
	COLLECTION_EXPENSES("COLLECTION_EXPENSES"),
	LOAN_TO_COLLECTION("LOAN_TO_COLLECTION"),
	RELEASE_NOTE_CUSTODY("RELEASE_NOTE_CUSTODY"),
	APPORTION_QUOTAS("APPORTION_QUOTAS")
	;
	private String process;
	
	private ProcessTypes(String pProcess)
	{
		this.process=pProcess;
	}
	/**
	 * Declares throws Exception although it only returns the stored code, so every caller must
	 * catch or rethrow it.
	 */
	public String getProcess()throws Exception
	{
		return this.process;
	}
}
