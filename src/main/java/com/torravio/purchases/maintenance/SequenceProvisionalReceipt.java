/*
 * Checks and numbers a custodian's provisional-receipt delivery. The fund is the sum of
 * installment values on the provider's payment requests with payment form '07' and status '004',
 * and a receipt amount above it aborts. Otherwise ItemsHelper draws a document sequence for the
 * user, work point, branch, document type and period and formats it into a document number. Both
 * values are written to the header and to every TCOMPROBANTEPROVISIONAL record.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;

public class SequenceProvisionalReceipt extends MaintenanceCommand {

	private static final String SQL_MONTOFONDO = "SELECT  sum (td.valorcuota) " + "FROM     tcsolicitudpago tc "
			+ "JOIN     tdsolicitudpagocuotas td ON     tc.numerodocumento = td.numerodocumento "
			+ "AND tc.cperiodo = td.cperiodo AND tc.cpersona_compania = td.cpersona_compania "
			+ "WHERE     tc.cformapagocompras = '07' "
			+ "AND tc.ccuenta_proveedor = :ccuenta_proveedor AND tc.cestatusdocumento IN ('004') "
			+ "AND td.fhasta=:fhasta AND tc.fhasta=:fhasta ";

	@SuppressWarnings({ "unchecked" })
	@Override
	public Detail executeNormal(Detail detail) throws Exception {
		String ccuenta_proveedor = detail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
		BigDecimal montoComprobante = detail.findFieldByNameCreate("MONTO_COMPROBANTE").getBigDecimalValue();

		BigDecimal montoFondo = amountFund(ccuenta_proveedor);

		// Only a strictly larger amount fails, so an amount equal to the fund passes. With no
		// matching fund rows the fund is zero, so any positive amount fails.
		if (montoComprobante.compareTo(montoFondo) == 1)
			throw new TorravioException("COM006",
					"EL MONTO DEL COMPROBANTE A ENTREGAR, NO PUEDE EXCEDER AL MONTO DEL FONDO ASIGNADO AL CUSTODIO : {0} .",
					montoFondo);

		obtainSequence(detail);

		return detail;
	}

	@SuppressWarnings("unchecked")
	public BigDecimal amountFund(String ccuenta_proveedor) {
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_MONTOFONDO);
		qry.setString("ccuenta_proveedor", ccuenta_proveedor);
		qry.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		BigDecimal montoFondo = (BigDecimal) qry.uniqueResult();
		// A sum over no rows comes back null and is returned as zero.
		return montoFondo == null ? BigDecimal.ZERO : montoFondo;
	}

	public void obtainSequence(Detail detail) throws Exception {
		Integer company = detail.getCompany();
		String user = detail.findFieldByNameCreate("CUSUARIO").getStringValue();
		// User and work point must both be non-empty, and these checks run before ItemsHelper is
		// called for a sequence.
		if (user.isEmpty())
			throw new TorravioException("", "NO EXISTE USUARIO ASOCIADO AL CUSTODIO.", user);
		String pointJob = detail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
		if (pointJob.isEmpty())
			throw new TorravioException("", "NO EXISTE PUNTO DE TRABAJO ASOCIADO AL CUSTODIO.", pointJob);
		String typeDocument = detail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		Integer branch = detail.findFieldByNameCreate("CSUCURSAL").getIntegerValue();
		// The period is the first four characters of the accounting date's string form.
		String period = detail.getAccountingDate().toString().substring(0, 4);
		Long sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument,
				period, user);
		String numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch,
				pointJob);
		detail.findFieldByNameCreate("SECUENCIA").setValue(sequence);
		detail.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);

		/* actualizar los comprobantes provisionales */

		Table tcomprobante = detail.findTableByName("TCOMPROBANTEPROVISIONAL");
		// Every provisional-receipt row gets the same sequence and document number as the header.
		for (Record record : tcomprobante.getRecords()) {
			record.findFieldByNameCreate("SECUENCIA").setValue(sequence);
			record.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);
		}

	}

	@Override
	public Detail executeReverse(Detail detail) throws Exception {
		// Reversal does nothing and returns the detail unchanged.
		return detail;
	}

}
