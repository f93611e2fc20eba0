package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.inventory.box.Tcliquidationexpenses;
import com.torravio.hb.persistence.inventory.box.TcliquidationexpensesKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;

/**
 * Actualiza el estatus de la liquidacion en base al total de retenciones: si las retenciones emitidas mas el monto
 * actual cumplen el total, el estatus pasa a preaprobado; si no, queda en normal.
 * 
 */

public class EstatusRetentionVerify extends MaintenanceCommand {
	
	private static final String SQL_TOTALRETENCION = "SELECT COALESCE (SUM(VALORETENCIONIVA)+SUM(VALORETENCIONFUENTE),0) AS TOTALRETENCION "
			+ "FROM TCOMPROBANTELIQUIDACIONGASTO WHERE NUMERODOCUMENTO_LIQUIDACION = :vnumerodocumento AND CPERIODO_LIQUIDACION = :vcperiodo "
			+ "AND FHASTA = :vfhasta ";
	
	private static final String SQL_TOTALRETENCIONEMITIDA = "SELECT COALESCE (SUM(VALORETENCIONIVA)+SUM(VALORETENCIONFUENTE),0) AS TOTALRETENCIONEMITIDA "
			+ "FROM TCOMPROBANTELIQUIDACIONGASTO WHERE NUMERODOCUMENTO_LIQUIDACION = :vnumerodocumento AND CPERIODO_LIQUIDACION = :vcperiodo "
			+ "AND FHASTA = :vfhasta AND ESTADORETENCION = 1 ";

	/**
	 * Este metodo actualiza el estatus
	 */
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		Integer company = pDetail.getCompany();
		String numerodocumento = pDetail.findFieldByName("NUMDOCPAGO").getStringValue();
		String cperiodo = pDetail.findFieldByName("CPERIODO").getStringValue();
		BigDecimal vRetencion = pDetail.findFieldByNameCreate("_MONTO").getBigDecimalValue();
		BigDecimal totalRetencion  = obtainTotalRetention(numerodocumento, cperiodo);
		BigDecimal totalRetencionEmitida = obtainTotalRetentionEmited(numerodocumento, cperiodo);
		BigDecimal total = vRetencion.add(totalRetencionEmitida);		
		
		TcliquidationexpensesKey tcliquidacionGastosKey = new TcliquidationexpensesKey(company, numerodocumento, cperiodo,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Tcliquidationexpenses tcliquidaciongastos = (Tcliquidationexpenses) Helper.getBean(Tcliquidationexpenses.class,
				tcliquidacionGastosKey);
		if(total.compareTo(totalRetencion) == 0 ) {
			String cestatusdocumento = InventoryStatusType.PREAPPROVED.getStatus();
			tcliquidaciongastos.setCestatusdocumento(cestatusdocumento);
			Helper.update(tcliquidaciongastos);
		} else {
			String cestatusdocumento = InventoryStatusType.NORMAL.getStatus();
			tcliquidaciongastos.setCestatusdocumento(cestatusdocumento);
			Helper.update(tcliquidaciongastos);
		}					
		return pDetail;
	}
	
	
	/**
	 * Este metodo es una sentencia SQL que obtiene el total de Retencion por un Documento de liquidacion y un periodo
	 * 
	 * @param numerodocumento
	 * @param cperiodo
	 */
	public BigDecimal obtainTotalRetention(String numerodocumento, String cperiodo) {
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_TOTALRETENCION);
		qry.setString("vnumerodocumento", numerodocumento);
		qry.setString("vcperiodo", cperiodo);
		qry.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return (BigDecimal) qry.uniqueResult();

	}
	
	/**
	 * Este metodo es una sentencia SQL que obtiene el total de Retencion Emitida por un Documento de liquidacion y un periodo
	 * 
	 * @param numerodocumento
	 * @param cperiodo
	 */
	public BigDecimal obtainTotalRetentionEmited(String numerodocumento, String cperiodo) {
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_TOTALRETENCIONEMITIDA);
		qry.setString("vnumerodocumento", numerodocumento);
		qry.setString("vcperiodo", cperiodo);
		qry.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return (BigDecimal) qry.uniqueResult();

	}
	

	/**
	 * Metodo para realizar el reverso
	 * 
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		
		return pDetail;	
	}


}
