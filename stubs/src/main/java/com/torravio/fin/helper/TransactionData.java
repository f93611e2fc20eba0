// Stand-in for the platform's TransactionData: the accounting state of the transaction a thread posts.
package com.torravio.fin.helper;

public class TransactionData {
}
