// Stand-in for the platform's TransactionBalance: the BalanceData of the current thread.
package com.torravio.balance.helper;

public class TransactionBalance {

	private static final ThreadLocal<BalanceData> DATA = new ThreadLocal<BalanceData>();

	public static void setBalanceData(BalanceData data) {
		DATA.set(data);
	}
}
