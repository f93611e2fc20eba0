/*
 * Undoes the liquidation of vouchers when CERRARLG is "2". It first aborts if the validation query
 * finds a voucher in state '0' for the same account, company and user. Otherwise it loads every
 * voucher of the given liquidation document and period that is in state '1' and resets each one.
 * Resetting clears the liquidation document and period and sets the state back to '0'. The queries
 * run through UtilHB with named parameters, and each voucher is then read by key and updated
 * through Helper.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.box.Tvoucherliquidation;
import com.torravio.hb.persistence.inventory.box.TvoucherliquidationKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.util.List;

/**
 *
 * Mantenimiento para restaurar los comprobantes /liquidacion luego de haberse
 * cerrado la LG
 * 
 */

public class RestoreVoucherLiquidation extends MaintenanceCommand {

	/**
	 * Validar comprobante
	 */

	private static final String HQL_VALIDARCOMPROBANTE = "select c.numerodocumentofacturacion "
			+ "from com.torravio.hb.persistence.inventory.box.Tvoucherliquidation c "
			+ "where c.pk.ccuentaauxliquidacion = :vccuenta_aux and c.estadoliquidacion='0' and "
			+ "c.pk.cpersona_compania = :vcompany and c.pk.fhasta=fncfhasta "
			+ "and c.cusuario= :vcusuario and rownum='1'";

	/**
	 * Obtener todos los comprobantes en estado liquidacion:1
	 */

	private static final String HQL_COMPROBANTES = "select c.pk.ccuentaauxliquidacion, c.pk.secuencia "
			+ "from com.torravio.hb.persistence.inventory.box.Tvoucherliquidation c "
			+ "where c.pk.cpersona_compania = :vcompany  and c.pk.ccuentaauxliquidacion = :vccuenta_aux "
			+ "and c.numerodocumento_liquidacion = :vnumberDocument and c.cperiodo_liquidacion= :vcperiodo "
			+ "and c.estadoliquidacion = '1' and c.pk.fhasta = fncfhasta";

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		String cerrarLG = pDetail.findFieldByNameCreate("CERRARLG").getStringValue();
		// Any other CERRARLG value leaves the data untouched.
		if ("2".equals(cerrarLG)) {
			Integer company = pDetail.getCompany();
			String cusuario = pDetail.findFieldByNameCreate("CUSUARIOLIQUIDACION").getStringValue();
			String numberDocument = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
			String cperiodo = pDetail.findFieldByNameCreate("CPERIODOLIQUIDACION").getStringValue();
			String ccuenta_aux = pDetail.findFieldByNameCreate("CCUENTA").getStringValue();
			String validarComprobante = obtainVoucherValidation(company, ccuenta_aux, cusuario);

			// A non-null result means at least one voucher is still pending for this user, so the
			// restore stops before any voucher is changed.
			if (validarComprobante != null)
				throw new TorravioException("LIQ001",
						"EXISTEN COMPROBANTES PENDIENTES DE LIQUIDAR EN LA TRANSACCION DE INGRESO DE COMPROBANTES PARA: {0}",
						cusuario);

			List<Object[]> lista_comprobante = obtainVoucher(company, ccuenta_aux, numberDocument, cperiodo);
			for (Object[] comprobante : lista_comprobante) {
				// Only the sequence column of each result row is used, since the account is
				// already known from ccuenta_aux; the value at index 1 is cast to Long.
				Long secuencia_comp = (Long) comprobante[1];
				updateVoucher(company, ccuenta_aux, secuencia_comp);
			}

		}

		return pDetail;
	}

	/**
	 * 
	 * Metodo para obtener todos los comprobantes relacionados a una liquidacion
	 */

	public List<Object[]> obtainVoucher(Integer company, String ccuenta_aux, String numberDocument, String cperiodo) {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_COMPROBANTES);
		utilhb.setInteger("vcompany", company);
		utilhb.setString("vccuenta_aux", ccuenta_aux);
		utilhb.setString("vnumberDocument", numberDocument);
		utilhb.setString("vcperiodo", cperiodo);
		// Each result row is a two-element array holding the auxiliary account and then the
		// sequence, in the order of the select list.
		return utilhb.getList(false);

	}

	private void updateVoucher(Integer company, String ccuenta_aux, Long secuencia_comp) throws Exception {
		TvoucherliquidationKey tvoucherliquidationkey = new TvoucherliquidationKey(company, ccuenta_aux,
				secuencia_comp, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		Tvoucherliquidation tvoucherliquidation = (Tvoucherliquidation) Helper.getBean(Tvoucherliquidation.class,
				tvoucherliquidationkey);

		// A voucher that cannot be found by key is skipped without error.
		if (tvoucherliquidation != null) {
			tvoucherliquidation.setNumerodocumento_liquidacion(null);
			tvoucherliquidation.setCperiodo_liquidacion(null);
			tvoucherliquidation.setEstadoliquidacion("0");
			Helper.update(tvoucherliquidation);

		}

	}

	/**
	 * Metodo para obtener comprobante liquidacion
	 */

	private String obtainVoucherValidation(Integer company, String ccuenta_aux, String cusuario) {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_VALIDARCOMPROBANTE);
		utilhb.setInteger("vcompany", company);
		utilhb.setString("vccuenta_aux", ccuenta_aux);
		utilhb.setString("vcusuario", cusuario);
		String comprobante = (String) utilhb.getObject();

		// A blank result is treated the same as no result, so the caller gets either a voucher
		// number or null.
		return "".equals(comprobante) ? null : comprobante;
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal does nothing and returns the detail unchanged.
		return pDetail;

	}

}
