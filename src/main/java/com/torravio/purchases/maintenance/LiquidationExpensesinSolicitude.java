/*
 * When CERRARLG is '1', applies the liquidated expense total TOTALGENERAL to the custodian's open
 * petty-cash requests. sfondos lists those requests oldest first. updateTdsolicitudPagoCuotas
 * charges installment 1 of the first request, the fund. If the fund cannot cover the total, it
 * empties the fund and charges the rest to installment 1 of the second request, the replenishment.
 * updateTcsolicitudPago marks a request LIQUIDATED once its fund is used up.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqKey;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReqKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

import org.hibernate.SQLQuery;

public class LiquidationExpensesinSolicitude extends MaintenanceCommand {
	
	/**
	 * Open petty-cash requests (payment form '07', status '004') for the custodian in the company, oldest first.
	 * The first row is the fund being spent and the second, if any, is its replenishment.
	 */
	private static final String SQL_SOLICITUDESFONDOS = "select numerodocumento, cperiodo"
			+ " from tcsolicitudpago "
			+ " WHERE cformapagocompras = '07'"
			+ " and cestatusdocumento = '004'"
			+ " and ccuenta_proveedor = :ccuenta_custodio and cpersona_compania = :company and fhasta=:fhasta order by fsolicitudpago";
	
	@Override
	public Detail executeNormal(Detail detail) throws Exception {
		
		// Any value other than '1' leaves the detail untouched and changes nothing.
		String cerrarLG = detail.findFieldByNameCreate("CERRARLG").getStringValue();
		
		if ( "1".equals(cerrarLG) ) {
			
			Integer company = detail.getCompany();
			String ccuenta_custodio = detail.findFieldByName("CCUENTA_CUSTODIO").getStringValue();
			BigDecimal totalLiquidado = detail.findFieldByName("TOTALGENERAL").getBigDecimalValue();
			
			this.updateTdsolicitudPagoCuotas(company, totalLiquidado, ccuenta_custodio);
			
		}
		
		return detail;
	}
	
	/**
	 * Loads the request header by company, number, period and the open-ended expiry timestamp, and
	 * sets it to LIQUIDATED.
	 */
	public void updateTcsolicitudPago(Integer company, String numerodocumento, String cperiodo) throws Exception {
		
		TcsolPayReqKey tcsolicitudpagokey = new TcsolPayReqKey(company, numerodocumento, cperiodo,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		
		TcsolPayReq tcsolicitudpago = (TcsolPayReq) Helper.getBean(TcsolPayReq.class, tcsolicitudpagokey);
		
		tcsolicitudpago.setCestatusdocumento(InventoryStatusType.LIQUIDATED.getStatus());
		Helper.update(tcsolicitudpago);
		
	}
	
	/**
	 * Runs the native query with custodian, company and expiry timestamp bound. Each row holds the
	 * document number at index 0 and the period at index 1.
	 */
	public List<Object[]> sfondos(Integer company, String ccuenta_proveedor) {
		
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_SOLICITUDESFONDOS);
		qry.setString("ccuenta_custodio", ccuenta_proveedor);
		qry.setInteger("company", company);
		qry.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		
		return qry.list();
		
	}
	
	/**
	 * Expects at least one open request, since row 0 is read without a size check. Only
	 * installment 1 of each request is touched.
	 */
	public void updateTdsolicitudPagoCuotas(Integer company, BigDecimal totalLiquidado, String ccuenta_custodio)
			throws Exception {
		
		Integer cuota = 1;
		List<Object[]> solicitudesfondos = this.sfondos(company, ccuenta_custodio);
		String numerodocumentor = "";
		String cperiodor = "";
		// With only one row, the replenishment number and period stay as empty strings.
		Object[] solicitudf = solicitudesfondos.get(0);
		if ( solicitudesfondos.size() > 1 ) {
			Object[] reposicionf = solicitudesfondos.get(1);
			numerodocumentor = (String) reposicionf[0];
			cperiodor = (String) reposicionf[1];
		}
		String numerodocumentof = (String) solicitudf[0];
		String cperiodof = (String) solicitudf[1];
		TdPaymentReqKey tdsolicitudpcuotasFkey = new TdPaymentReqKey(company, numerodocumentof, cperiodof, cuota,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		
		TdPaymentReq tdsolicitudpcuotasF = (TdPaymentReq) Helper.getBean(TdPaymentReq.class, tdsolicitudpcuotasFkey);
		
		BigDecimal saldof = tdsolicitudpcuotasF.getSaldocuota();
		BigDecimal valorcuotaf = tdsolicitudpcuotasF.getValorcuota();
		// The threshold is 30% of the first fund's installment value. Example: installment 1000
		// gives 300.
		BigDecimal porcentajeSaldo = (new BigDecimal("0.30")).multiply(valorcuotaf);
		
		/*
		 * Si el total a liquidar supera el saldo del primer fondo: se liquida solo si ese
		 * saldo es a lo sumo el 30% del valor de la cuota y hay reposición
		 */
		if ( totalLiquidado.compareTo(saldof) == 1 ) {
			
			// Refuses when there is no replenishment row or when the fund's balance exceeds 30% of
			// its installment. For example, installment 1000 with balance 400 exceeds 300 and
			// fails.
			if ( numerodocumentor == "" || saldof.compareTo(porcentajeSaldo) > 0 ) {
				
				throw new TorravioException("CAJ121",
						"SALDO DE CAJA CHICA : {0} NO ES SUFICIENTE PARA LIQUIDAR LOS GASTOS. SOLICITE REPOSICIÓN DE CAJA CHICA.",
						new Object[] { saldof });
			}
			// Worked case: installment 1000, balance 200, total 500. The fund's paid amount grows
			// by 200, its balance becomes 0, and its request is marked liquidated.
			tdsolicitudpcuotasF.setPagadocuota(tdsolicitudpcuotasF.getPagadocuota().add(saldof));
			tdsolicitudpcuotasF.setSaldocuota(BigDecimal.ZERO);
			Helper.update(tdsolicitudpcuotasF);
			this.updateTcsolicitudPago(company, numerodocumentof, cperiodof);
			
			// Continuing the case: the remaining 300 goes to the replenishment.
			BigDecimal pagadoR = totalLiquidado.subtract(saldof);
			
			TdPaymentReqKey tdsolicitudpcuotasRkey = new TdPaymentReqKey(company, numerodocumentor, cperiodor, cuota,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			
			TdPaymentReq tdsolicitudpcuotasR = (TdPaymentReq) Helper.getBean(TdPaymentReq.class, tdsolicitudpcuotasRkey);
			
			// The remainder replaces the replenishment's paid amount rather than adding to it, and
			// its balance becomes installment value minus that remainder.
			tdsolicitudpcuotasR.setPagadocuota(pagadoR);
			tdsolicitudpcuotasR.setSaldocuota(tdsolicitudpcuotasR.getValorcuota().subtract(pagadoR));
			Helper.update(tdsolicitudpcuotasR);
			
		}
		/* Si el saldo del primer fondo cubre el total a liquidar */
		else if ( totalLiquidado.compareTo(saldof) <= 0 ) {
			tdsolicitudpcuotasF.setPagadocuota(tdsolicitudpcuotasF.getPagadocuota().add(totalLiquidado));
			BigDecimal saldo = saldof.subtract(totalLiquidado);
			tdsolicitudpcuotasF.setSaldocuota(saldo);
			Helper.update(tdsolicitudpcuotasF);
			
			// The request is marked LIQUIDATED only when the fund's balance reaches exactly zero.
			if ( saldo.compareTo(BigDecimal.ZERO) == 0 )
				this.updateTcsolicitudPago(company, numerodocumentof, cperiodof);
			
		}
		
	}
	
	@Override
	public Detail executeReverse(Detail detail) throws Exception {
		
		// No reversal: the detail is returned unchanged.
		return detail;
	}
	
}
