/*
 * Checks each proforma installment against the company's registered payment allowance for its due
 * date and records it in the payment history. executeNormal walks the TDPROFORMAPROVCUOTAS records
 * and looks up allowance rows through verificaSaldo. It rejects an installment that would exceed
 * the allowed amount, and otherwise gets the next sequence and stores a history row through
 * grabaHistorial. Reversal leaves the detail unchanged.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.payHi.Tdpaymenthistory;
import com.torravio.hb.persistence.inventory.payHi.TdpaymenthistoryKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.hibernate.SQLQuery;

/**
 * Historial de pagos
 */
@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
public class AddPaymentHistory extends MaintenanceCommand
{

    // Placeholder {0} takes the company and {1} the date as dd/MM/yyyy; doubled quotes are
    // MessageFormat escapes that yield single quotes around the date. Columns come back in order:
    // allowed amount, checks total, document number, period.
    private static final String SQL_OBTENERSALDO = "select c.montopermitido,c.totalcheques,c.numerodocumento,c.cperiodo from TCHISTORIALPAGO c where c.fregistro=to_date(''{1}'',''dd/MM/yyyy'')and c.cpersona_compania={0} and c.fhasta= fncfhasta";

	/**
	 * Transacion de creacion de un documento
	 * */
	@SuppressWarnings({ "unused", "rawtypes", "deprecation" })
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		Table tdcuotasproforma = pDetail.findTableByName("TDPROFORMAPROVCUOTAS");
		Integer company = pDetail.getCompany();
		BigDecimal totalSaldo = BigDecimal.ZERO; 
    	BigDecimal saldo = BigDecimal.ZERO;
    	BigDecimal totalCuota = BigDecimal.ZERO;
    	BigDecimal sumaSalCuota = BigDecimal.ZERO;
    	String numerodoc="";
    	String fecha="";
    	Long secuencia=1L;
    	String cuota="";
    	String cperiodo="";
    	String ccuenta_prov="";
		for(Record registro: tdcuotasproforma.getRecords()){
			cuota = registro.findFieldByName("CUOTA").getStringValue();
			registro.findFieldByName("CPERSONA_COMPANIA").setValue(company);
			// Records without CUOTA are skipped, though they still get the company set above.
			if(cuota!=null){
				String fcuota =registro.findFieldByName("FVENCIMIENTO").getStringValue();
				Date fvencimiento = (Date) BeanManager.convertObject(fcuota,Date.class);
				fecha = new SimpleDateFormat("dd/MM/yyyy").format(fvencimiento);
				 List<Object[]> listValores = verificaSaldo(company,fecha);
			        if(!listValores.isEmpty()){
			        	// When several rows match, each overwrites the previous values, so only
			        	// the last row's figures are used.
			        	for(Object[] dataDetail: listValores){
			        		totalSaldo = (BigDecimal) dataDetail[0];
			                saldo = (BigDecimal) dataDetail[1];
			                numerodoc=(String) dataDetail[2];
			                cperiodo=(String) dataDetail[3];
			        	}
			        	totalCuota = registro.findFieldByName("VALORCUOTA").getBigDecimalValue();	        	
			        	sumaSalCuota = saldo.add(totalCuota);
			        	// compareTo returns 1 only when the new total exceeds the allowance; e.g.
			        	// checks 300 plus installment 200 gives 500 against an allowance of 450,
			        	// so it throws, while an allowance of 500 passes.
			        	int compara = sumaSalCuota.compareTo(totalSaldo);
			        	if(compara==1){
			                  throw new TorravioException("PAU001", "NO TIENE SALDO DISPONIBLE PARA LA ORDEN DE COMPRA", new Object[] {}) ;
			              }else{
			            	  SequenceDetailHistoryPayment otieneSecuencia = new SequenceDetailHistoryPayment();
			            	  // The sequence is taken for the document number and period read from
			            	  // the allowance row.
			            	  secuencia = otieneSecuencia.obtainSecuenceLG(company,numerodoc,cperiodo);
			            	  ccuenta_prov = pDetail.findFieldByName("CCUENTA_PROVEEDOR").getStringValue();
			                  // The stored amount is the running total, existing checks plus this
			                  // installment, not the installment alone.
			                  this.grabaHistorial(company,fcuota,secuencia,numerodoc,sumaSalCuota,ccuenta_prov);
			              }
			             }else{
			               // No allowance row for the date stops processing at this installment.
			               throw new TorravioException("PAU001", "NO TIENE INGRESADO EL MONTO PARA ESAS FECHAS", new Object[] {}) ;
			             }
			}
		}
		tdcuotasproforma.setReadonly(true);
		return pDetail;
	}
	
	/**
     * Graba un registro del historial de pagos con estado PORGIRAR.
     */
    public void grabaHistorial(Integer company,String fecha,Long secuencia,String numdoc,BigDecimal saldo,String ccuenta_prov)throws Exception {
        java.sql.Date fvencimiento = (java.sql.Date) BeanManager.convertObject(fecha,java.sql.Date.class);
    	// The key's period is the four-digit year of the due date, derived here rather than taken
    	// from the allowance row.
    	String cperiodo = new SimpleDateFormat("yyyy").format(fvencimiento);
        TdpaymenthistoryKey tdhistorialpagoskey = new TdpaymenthistoryKey(company,numdoc,cperiodo,secuencia,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
    	Tdpaymenthistory tdhistorialpagos = new Tdpaymenthistory(tdhistorialpagoskey,fvencimiento,ApplicationDates.getDBTimestamp());
    	tdhistorialpagos.setValorcheque(saldo);
    	tdhistorialpagos.setEstadocheque("PORGIRAR");
		Helper.save(tdhistorialpagos);
    }
    
    public List<Object[]> verificaSaldo(Integer company,String fecha){
      	// Company goes through String.valueOf so MessageFormat does not apply number grouping to
      	// it; 1000 could otherwise become 1,000 in the SQL.
      	SQLQuery datosSaldo = Helper.createSQLQuery(MessageFormat.format(SQL_OBTENERSALDO,String.valueOf(company), fecha));
        return datosSaldo.list();    
    }
	
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
