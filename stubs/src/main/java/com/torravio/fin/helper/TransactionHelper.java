// Stand-in for the platform's TransactionHelper: the TransactionData of the current thread.
package com.torravio.fin.helper;

public class TransactionHelper {

	private static final ThreadLocal<TransactionData> DATA = new ThreadLocal<TransactionData>();

	public static void setTransactionData(TransactionData data) {
		DATA.set(data);
	}
}
