// Stand-in for the platform's BalanceData: the balances a thread's postings touch.
package com.torravio.balance.helper;

public class BalanceData {
}
