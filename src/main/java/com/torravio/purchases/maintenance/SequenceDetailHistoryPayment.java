/*
 * Assigns sequence numbers to new payment-history detail rows. It reads the next free sequence for
 * the company, document and period from the stored rows. It then gives consecutive values to each
 * TDHISTORIALPAGO record that is not an update of an existing row.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class SequenceDetailHistoryPayment extends MaintenanceCommand {

	/* Consultar secuencia tdpaymenthistory */

	private static final String HQL_SECUENCIA = "select max(pk.secuencia)+1 from "
			+ "com.torravio.hb.persistence.inventory.payHi.Tdpaymenthistory where pk.cpersona_compania= :vcompany "
			+ "and pk.numerodocumento= :vnumerodocumento "
			+ "and pk.cperiodo= :vcperiodo and pk.fhasta= :vfhasta";

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		Integer company = pDetail.getCompany();
		String numerodocumento = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
		String cperiodo = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();

		Long secuence = obtainSecuenceLG(company, numerodocumento, cperiodo);

		processDetailHistoryPayment(pDetail, secuence);

		return pDetail;
	}

	/**
	 * For example, if the stored maximum is 4 the query gives 5, so two new records get 5 and 6
	 * while an existing record keeps its sequence.
	 */
	private void processDetailHistoryPayment(Detail pDetail, Long secuence) {
		Table tablaDetalle = pDetail.findTableByName("TDHISTORIALPAGO");
		for (Record registroDetalle : tablaDetalle.getRecords()) {
			if (!verifyUpdate(registroDetalle)) {
				Field field = registroDetalle.findFieldByNameCreate("SECUENCIA");
				field.setValue(secuence++);
			}
		}

	}

	/**
	 * A record counts as existing when its VERSIONCONTROL field has an old value; a record without
	 * that field is treated as new.
	 */
	private boolean verifyUpdate(Record registroDetalle) {
		Field fversion = registroDetalle.findFieldByName("VERSIONCONTROL");
		return (fversion != null && fversion.getOldValue() != null);
	}

	/**
	 *
	 * Metodo para obtener la secuencia de tdpaymenthistory
	 * 
	 */

	public Long obtainSecuenceLG(Integer company, String numerodocumento, String cperiodo) {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_SECUENCIA);
		utilhb.setInteger("vcompany", company);
		utilhb.setString("vnumerodocumento", numerodocumento);
		utilhb.setString("vcperiodo", cperiodo);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Long secuence = (Long) utilhb.getObject();
		// With no stored rows the maximum is null, so numbering starts at 1.
		return (secuence == null) ? 1 : secuence;
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
