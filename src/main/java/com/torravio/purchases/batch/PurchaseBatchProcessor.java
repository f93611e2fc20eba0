/*
 * Sets up the purchases end-of-day batch: prepare counts the pending accounts for the batch's
 * processing date and transaction, logs that count, then opens a forward-only cursor over the same
 * accounts in the inherited rSet; finish only writes a closing log line.
 */
package com.torravio.purchases.batch;

import com.torravio.batch.helper.AbstractBatchProcessorCommand;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.purchases.helper.Account;

public class PurchaseBatchProcessor extends AbstractBatchProcessorCommand
{

	@Override
	public void finish() throws Exception
	{
		LOG.error("******************************************************************************FIN proceso fin de dia COMPRAS******************************************************************************");
	}

	@Override
	public void prepare(GeneralRequest pGeneralRequest, String... process) throws Exception
	{
		 Account acco= new Account();
		 BatchRequest batchreq =((Detail) pGeneralRequest).getBatchrequest();
			// The count and the cursor use the same filter, so the registered total matches the
			// rows rSet will yield.
			registerlog(batchreq,acco.getCountaccounts(batchreq, pGeneralRequest),pGeneralRequest);
			rSet = acco.getAccounts(batchreq, pGeneralRequest);
           LOG.error("******************************************************************************Inicio proceso fin de dia COMPRAS******************************************************************************");
	}
}
