/*
 * Changes a check number by annulling the stored check row and inserting a copy under a new key.
 * The row is found by company, document number, period and the SECUENCIACHEQUE value. Its
 * document, bank, provider, payment and amount values are copied, and the old row is set to
 * ANNULLED. The new row gets status NORMAL, the new check number in its observations and a
 * sequence one above the company's highest check sequence. If no row matches, nothing is changed.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.bank.Tchecks;
import com.torravio.hb.persistence.inventory.bank.TchecksKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

/**
 *
 * Mantenimiento para cambiar el numero de cheque
 * 
 *
 */

public class UpdateNumberCheck extends MaintenanceCommand {

	private static final String HQL_SECUENCIA_TCHEQUES = "select max(ch.pk.secuencia_cheque) + 1 "
			+ "from com.torravio.hb.persistence.inventory.bank.Tchecks ch where ch.pk.cpersona_compania = :vcpersona_compania";

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		Integer company = pDetail.getCompany();
		String user = pDetail.getUser();

		String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String periodDocument = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
		String secuenciaCheque = pDetail.findFieldByNameCreate("SECUENCIACHEQUE").getStringValue();

		// SECUENCIACHEQUE must hold a whole number; otherwise parseLong throws
		// NumberFormatException before any row is read.
		Long sequenceCheck = Long.parseLong(secuenciaCheque);

		String newNumberCheck = pDetail.findFieldByNameCreate("NUMEROCHEQUE").getStringValue();

		TchecksKey tchequeskey = new TchecksKey(company, numberDocument, periodDocument,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, sequenceCheck);

		Tchecks tcheques = (Tchecks) Helper.getBean(Tchecks.class, tchequeskey);

		if (tcheques != null) {

			/* Valores anteriores a modificacion */

			String typeDocument = tcheques.getCtipodocumentoinventario();
			Integer branch = tcheques.getCsucursal();
			String pointJob = tcheques.getCpuntotrabajo();
			Long sequence = tcheques.getSecuencia();
			String codbanco = tcheques.getCcodigobanco();
			String numcuenta = tcheques.getNumerocuenta();
			String cproveedor = tcheques.getCcuenta_proveedor();
			String numero_pago = tcheques.getNumerodocumento_pago();
			String cperiodo_pago = tcheques.getCperiodo_pago();
			BigDecimal valor_cheque = tcheques.getValorcheque();

			// The old row is annulled before the new sequence is queried.
			tcheques.setCestatusdocumento(InventoryStatusType.ANNULLED.getStatus());
			Helper.update(tcheques);

			// The sequence is computed over all checks of the company, not only this document; a
			// highest value of 17 gives 18.
			Long secuenceTCheques = obtainSTCHEQUES(company);

			/* Nueva clave primaria */

			TchecksKey tchequesNewKey = new TchecksKey(company, numberDocument, periodDocument,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, secuenceTCheques);

			// The new row takes the current database date and the requesting user rather than
			// those of the original check.
			Tchecks tchequesNew = new Tchecks(tchequesNewKey, typeDocument, branch, pointJob, sequence, codbanco,
					numcuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, ApplicationDates.getDBDate(), user, cproveedor,
					numero_pago, cperiodo_pago);

			// The new check number is stored in the observations field.
			tchequesNew.setObservaciones(newNumberCheck);
			tchequesNew.setValorcheque(valor_cheque);
			tchequesNew.setCestatusdocumento(InventoryStatusType.NORMAL.getStatus());

			Helper.save(tchequesNew);

		}

		return pDetail;
	}

	public Long obtainSTCHEQUES(Integer company) {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_SECUENCIA_TCHEQUES);
		utilhb.setInteger("vcpersona_compania", company);
		Long secuenceTCheques = (Long) utilhb.getObject();
		// With no checks for the company, numbering starts at 1.
		return secuenceTCheques == null ? 1 : secuenceTCheques;
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal does nothing and returns the detail unchanged.
		return pDetail;
	}

}
