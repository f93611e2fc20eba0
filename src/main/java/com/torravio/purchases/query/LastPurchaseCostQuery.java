/*
 * For each record of TDSOLICITUDCOMPRA, looks up the price of the latest inventory movement for
 * that record's CCUENTA. The lookup is limited to the request's company and period and to
 * warehouses whose principal flag equals PRINCIPAL. One ULTIMOCOSTO record is appended per input
 * record, in the same order, with a null cost when no movement matches.
 */
package com.torravio.purchases.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;

import org.hibernate.ScrollableResults;

public class LastPurchaseCostQuery extends QueryCommand{
	/**
	 * Sorted by movement date descending so the first result is the latest price. The warehouse
	 * join matches only rows current at the default expiry timestamp.
	 */
	private static final String HQL_QUERYLASTPURCHASECOST="select tmi.precio "+
							"from com.torravio.hb.persistence.inventory.movIn.TmoveInve tmi, com.torravio.hb.persistence.inventory.codBo.TcodeCeller tcb " +
							"where tmi.pk.ccuenta= :ccuenta " +
							"and tmi.pk.cpersona_compania= :cia " +
							"and tmi.pk.cpersona_compania = tcb.pk.cpersona_compania " +
							"and tmi.pk.cperiodo= :cperiodo " +
							"and tmi.cbodega = tcb.pk.cbodega " +
							"and tcb.principal= :principal " +
							"and tcb.pk.fhasta = :fhasta " +
							"order by tmi.freal desc ";
	/**
	 * Set by execute and read by getLastPurchaseCost, so the lookup depends on execute having run
	 * first.
	 */
	private String cperiodo;
	private String principal;
	
	 public com.torravio.dto.management.Detail execute(com.torravio.dto.management.Detail detail)throws Exception {
		 cperiodo=detail.findFieldByNameCreate("CPERIODO").getStringValue();
		 principal=detail.findFieldByNameCreate("PRINCIPAL").getStringValue();
		 Table table=detail.findTableByName("TDSOLICITUDCOMPRA");
		 Table ultimocosto=detail.findTableByName("ULTIMOCOSTO");
		 // The result table must exist in the request. Clearing it keeps earlier results from
		 // being appended to.
		 ultimocosto.clearRecords();
		 
		 // If any input is missing, ULTIMOCOSTO stays empty and is not padded with null records.
		 if(table!=null && cperiodo!=null && principal!=null){
			  for(Record rec:table.getRecords()){
				 BigDecimal costo=getLastPurchaseCost(rec.findFieldByName("CCUENTA").getStringValue(),detail.getCompany());
				 Record registro=new Record();
				 registro.addField(new Field("ULTIMOCOSTO", costo));
				 ultimocosto.addRecord(registro);
			  }
		 }
		 return detail;
	}
	 
	private BigDecimal getLastPurchaseCost(String ccuenta,Integer cia)throws Exception{
		BigDecimal costo=null;
		UtilHB util=new UtilHB(HQL_QUERYLASTPURCHASECOST);
		util.setString("ccuenta", ccuenta);
		util.setInteger("cia", cia);
		util.setString("cperiodo", cperiodo);
		util.setString("principal", principal);
		util.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// Only the first row is read, then the scroll is closed. Without a match the cost stays
		// null.
		ScrollableResults scroll=util.getScroll();
		if(scroll.next()){
			costo=(BigDecimal)BeanManager.convertObject(scroll.get()[0], BigDecimal.class);
		}
		scroll.close();
		return costo;
	}
}
