// Stand-in for the platform's AbstractBatchProcessorCommand: a batch processor whose cursor rSet yields the rows to
// process; the start calls prepare, reads every row of rSet, calls finish and closes rSet.
package com.torravio.batch.helper;

import java.math.BigDecimal;

import org.hibernate.ScrollableResults;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.torravio.common.Helper;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;

public abstract class AbstractBatchProcessorCommand {

	protected static final Logger LOG = LoggerFactory.getLogger(AbstractBatchProcessorCommand.class);

	private static final String SQL_LOG = "insert into tlogprocesobatch (cpersona_compania, fcontable, csubsistema, ctransaccion, "
			+ "versiontransaccion, totalesperado) values (:company, :fcontable, :subsystem, :transaction, :version, :total)";

	protected ScrollableResults rSet;

	public abstract void prepare(GeneralRequest pGeneralRequest, String... process) throws Exception;

	public abstract void finish() throws Exception;

	public ScrollableResults getRSet() {
		return rSet;
	}

	/** Writes the number of rows the run expects to process to the batch log. */
	protected void registerlog(BatchRequest pBatchRequest, BigDecimal total, GeneralRequest pGeneralRequest) throws Exception {
		Helper.createSQLQuery(SQL_LOG).setParameter("company", pGeneralRequest.getCompany())
				.setParameter("fcontable", pBatchRequest.getAccountingdate()).setParameter("subsystem", pGeneralRequest.getSubsystem())
				.setParameter("transaction", pGeneralRequest.getTransaction()).setParameter("version", pGeneralRequest.getVersion())
				.setParameter("total", total).executeUpdate();
		LOG.info("Cuentas a procesar: " + total);
	}
}
