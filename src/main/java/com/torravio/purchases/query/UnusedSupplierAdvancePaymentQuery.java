/*
 * Finds supplier accounts that have rows in TANTICIPOPROVEEDOR with a positive SALDOANTICIPO and
 * also have overdue 'SP' payment requests with an unpaid balance up to a cutoff date, and fills
 * table TPROVEEDORES with them one page at a time. execute reads the page number, page size and
 * FECHAH criterion from that table, calls obtainlistSuppliers to run one native SQL query through
 * the Hibernate session, sets the more-pages flag from the row count, and passes the rows to
 * processSuppliers to build the records. The query and the record builder follow the same
 * page-size rule: the query fetches one row beyond the page and the builder leaves that row out.
 * Nothing is queried when FECHAH has no value.
 */
package com.torravio.purchases.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.SQLQuery;

/**
 * Query command with no fields, so each call depends only on the Detail passed in and on the
 * database.
 */
public class UnusedSupplierAdvancePaymentQuery extends QueryCommand {

	
	
	/**
	 * Returns the same Detail it receives, with TPROVEEDORES refilled for the requested page, or
	 * left emptied when no FECHAH value is given.
	 */
	public Detail execute(Detail pDetail) throws Exception {
		
		// TPROVEEDORES supplies the paging settings and the FECHAH criterion, and it also receives
		// the result records.
		Table suppliers = pDetail.findTableByName("TPROVEEDORES");
        
        // The table is emptied before any branch runs, so afterwards it holds only the records
        // added below, or none at all when FECHAH is null.
        suppliers.clearRecords();
        
    	 
    	// This is a 1-based page number. A null, 0 or 1 starts the query at the first row.
    	Integer pactual=suppliers.getPageNumber ();
    	
    	// This is the page size. When it is null or not positive, paging is off in both
    	// obtainlistSuppliers and processSuppliers, so every matching supplier is returned.
    	Integer nporpagina =  suppliers.getRequestedRecords ();
    	
    	List<Object[]> listSuppliers = null;

    	Integer count=0;
    	
    	// The criterion value is converted to a Timestamp by BeanManager only when it is non-null,
    	// so a missing value gives null instead of a failed conversion.
    	Timestamp fechah=suppliers.findCriterionByName("FECHAH").getValue()==null? null :(Timestamp) BeanManager.convertObject(suppliers.findCriterionByName("FECHAH").getValue(),Timestamp.class);
	    	
    	
    	// With no cutoff date the query is skipped, and the has-more-pages flag is left as it was.
    	if(fechah!=null){
    	    		
    		// The list holds at most nporpagina + 1 rows when paging applies. Without paging it
    		// holds every row.
    		listSuppliers=obtainlistSuppliers(pDetail,fechah,pactual,nporpagina);
    		
    		count=listSuppliers.size();
    		
    		// When paging applies, the query asks for one row more than the page size, so more
    		// rows than nporpagina means a further page exists. For example, with 10 per page and
    		// 11 rows returned, the flag is "1" and only 10 records are shown. Without a positive
    		// page size every row was fetched, so there is no further page.
    		if (nporpagina != null && nporpagina > 0 && count > nporpagina){
        		suppliers.setHasMorePages("1");
        	}else{
        		suppliers.setHasMorePages("0");
        	}
          
    		// The full list is passed in, including any extra row, together with the page size, so
    		// that processSuppliers can drop the row that went beyond the page.
    		processSuppliers(pDetail,listSuppliers,nporpagina);
    	}
    	
		return pDetail;
	}
	 
	/**
	 * Builds and runs the supplier query, and returns its raw rows in the order [company, supplier
	 * account, supplier legal name], sorted by name.
	 */
	public List<Object[]>obtainlistSuppliers(Detail pDetail,Timestamp fechah,Integer pactual, Integer nporpagina){
		// The company from the Detail is bound to :CIA. It limits both the advance rows and the
		// payment-request rows to this company.
		Integer company=pDetail.getCompany();

		String SQL_SUPPLIERS="";
		
		
		
		// The innermost query sums installment balances per request, counting only requests whose
		// status matches the CASE: 'AA' with '002', or 'SP' with a null ESTADOLIQUIDACION and
		// '007'. Any other pair gives NULL and matches nothing. A LEFT JOIN then takes away
		// authorized amounts whose authorization status is not '003', and NVL turns no
		// authorizations into 0. For example, SUMCUOTAS 500 with authorizations of 200 and 150
		// leaves SALDOCUOTAS 150, so the request is kept; authorizations of 200 and 300 leave 0,
		// so it is dropped. Only 'SP' requests due on or before :FECHAH are kept in the end.
		SQL_SUPPLIERS=" SELECT  TEMP.CPERSONA_COMPANIA,"+
				         "         TEMP.CCUENTA_PROVEEDOR,"+ 
				         "         (SELECT NOMBRELEGAL FROM TPERSONA WHERE FHASTA = FNCFHASTA AND CPERSONA =" +
				         "                  (SELECT CPERSONA FROM TCUENTASPERSONA" +
				         "                  WHERE CCUENTA = TEMP.CCUENTA_PROVEEDOR"+
				                 " AND CPERSONA_COMPANIA= TEMP.CPERSONA_COMPANIA"+
				                 " AND FHASTA = FNCFHASTA)"+
				         "          ) PROVEEDOR "+ 

			" FROM "+
			"  (  "+      
			"          SELECT  DISTINCT(TAP.CCUENTA_PROVEEDOR),   "+
			"                  TAP.CPERSONA_COMPANIA "+    
			"          FROM TANTICIPOPROVEEDOR TAP  "+
			"          WHERE TAP.CPERSONA_COMPANIA=:CIA  "+ 
			"          AND TAP.CESTATUSDOCUMENTO !='008'  "+
			"          AND TAP.SALDOANTICIPO>0 "+
			"          AND TAP.FHASTA = :FHASTA "+
			" AND TAP.CCUENTA_PROVEEDOR IN  "+
			"           (  "+
            "                  SELECT   "+ 
                    "                          TMP2.CCUENTA_PROVEEDOR  "+
                    "                   FROM  "+ 
                     "                      (   "+ 
                    "                       SELECT  TMP.NUMERODOCUMENTO,  "+ 
                   "                                TMP.CTIPODOCUMENTOINVENTARIO,  "+ 
                   "                               TMP.CPERSONA_COMPANIA,  "+ 
                   "                               TMP.CSUCURSAL,  "+ 
                   "                                TMP.CPUNTOTRABAJO,  "+ 
                   "                               TMP.CPERIODO,  "+ 
                   "                               TMP.FSOLICITUDPAGO,  "+ 
                   "                               TMP.CUSUARIO,  "+ 
                   "                               TMP.CESTATUSDOCUMENTO,  "+ 
                  "                                TMP.OBSERVACIONES,  "+ 
                  "                                TMP.CCUENTA_PROVEEDOR,  "+ 
                   "                               (SELECT NOMBRELEGAL FROM TPERSONA WHERE FHASTA = :FHASTA AND CPERSONA = (SELECT CPERSONA FROM TCUENTASPERSONA  "+ 
                   "                                WHERE CCUENTA = TMP.CCUENTA_PROVEEDOR  "+ 
                  "                                AND CPERSONA_COMPANIA= TMP.CPERSONA_COMPANIA  "+ 
                  "                                AND FHASTA = :FHASTA)) PROVEEDOR,  "+ 
                 "                                TMP.CTIPODOCUMENTOFACTURACION,  "+ 
                  "                                TMP.NUMEROESTABLECIMIENTO,  "+ 
                  "                                TMP.NUMEROPUNTOEMISION,  "+ 
                  "                                TMP.NUMERODOCUMENTOFACTURACION,  "+ 
                   "                               CONCAT(CONCAT(CONCAT(CONCAT(TMP.NUMEROESTABLECIMIENTO,'-'),TMP.NUMEROPUNTOEMISION),'-'),TMP.NUMERODOCUMENTOFACTURACION) FACTURA,  "+ 
                   "                               TMP.FECHADOCUMENTOFACTURACION,  "+ 
                  "                                TMP.FVENCIMIENTO,  "+ 
                  "                                TMP.TOTTARIFACERO,  "+ 
                   "                               TMP.TOTTARIFAIVA,  "+ 
                  "                                TMP.VALORIVA,  "+ 
                  "                               TMP.VALORDESCUENTO,  "+ 
                   "                               TMP.TOTALGENERAL,  "+ 
                   "                               TMP.VALORCARGOSFINANCIEROS,  "+ 
                   "                               TMP.CUOTA,  "+ 
                   "                               TMP.VALORCUOTA,  "+ 
                  "                                TMP.PAGADOCUOTA,  "+ 
                   "                               TMP.SALDOCUOTA,  "+ 
                   "                               TMP.SUMCUOTAS,"+ 
                    "                              TMP.SUMCUOTAS - NVL(SUM(AUT.VALOR),0) SALDOCUOTAS "+ 
                   "                       FROM "+ 
                    "                          (  "+ 
                    "                          SELECT  TCS.NUMERODOCUMENTO, "+ 
                    "                                  TCS.CTIPODOCUMENTOINVENTARIO, "+ 
                    "                                  TCS.CPERSONA_COMPANIA, "+ 
                   "                                   TCS.CSUCURSAL, "+ 
                   "                                   TCS.CPUNTOTRABAJO, "+ 
                    "                                  TCS.CPERIODO, "+ 
                    "                                  TCS.FSOLICITUDPAGO, "+ 
                    "                                  TCS.CUSUARIO, "+ 
                   "                                   TCS.CESTATUSDOCUMENTO, "+ 
                   "                                   TCS.OBSERVACIONES, "+ 
                  "                                    TCS.CCUENTA_PROVEEDOR, "+ 
                   "                                   TCS.CTIPODOCUMENTOFACTURACION, "+ 
                   "                                   TCS.NUMEROESTABLECIMIENTO, "+ 
                   "                                   TCS.NUMEROPUNTOEMISION, "+ 
                  "                                    TCS.NUMERODOCUMENTOFACTURACION, "+ 
                  "                                    TCS.FECHADOCUMENTOFACTURACION, "+ 
                  "                                    TDC.FVENCIMIENTO, "+ 
                  "                                    TCS.TOTTARIFACERO, "+ 
                   "                                   TCS.TOTTARIFAIVA, "+ 
                  "                                    TCS.VALORIVA, "+ 
                  "                                   TCS.VALORDESCUENTO, "+ 
                  "                                    TCS.TOTALGENERAL, "+ 
                  "                                    TCS.VALORCARGOSFINANCIEROS, "+ 
                  "                                    TDC.CUOTA, "+ 
                  "                                    TDC.VALORCUOTA, "+ 
                 "                                     TDC.PAGADOCUOTA, "+ 
                 "                                     TDC.SALDOCUOTA, "+ 
                 "                                     NVL((SUM(TDC.SALDOCUOTA)),0) SUMCUOTAS "+ 
                 "                             FROM TCSOLICITUDPAGO TCS  "+ 
                 "                                  INNER JOIN TDSOLICITUDPAGOCUOTAS TDC  "+ 
                 "                                 ON TCS.CPERSONA_COMPANIA=TDC.CPERSONA_COMPANIA "+ 
                  "                                AND TCS.NUMERODOCUMENTO = TDC.NUMERODOCUMENTO "+ 
                 "                                  AND TCS.CPERIODO = TDC.CPERIODO "+ 
                 "                                  AND TCS.FHASTA = :FHASTA  "+ 
                "                                   AND TDC.FHASTA = :FHASTA " +
                "                                   AND TCS.CESTATUSDOCUMENTO = (CASE WHEN TCS.CTIPODOCUMENTOINVENTARIO='AA' THEN '002' WHEN TCS.CTIPODOCUMENTOINVENTARIO='SP' AND TCS.ESTADOLIQUIDACION is null THEN '007' END)  "+ 
                 "                                  INNER JOIN TCUENTAPROVEEDOR TP  "+ 
                  "                                ON TCS.CPERSONA_COMPANIA=TP.CPERSONA_COMPANIA "+ 
                  "                                AND TCS.CCUENTA_PROVEEDOR=TP.CCUENTA "+ 
                  "                                AND TP.FHASTA = :FHASTA "+ 
                  "                            GROUP BY TCS.NUMERODOCUMENTO, TCS.CTIPODOCUMENTOINVENTARIO, TCS.CPERSONA_COMPANIA, TCS.CSUCURSAL, TCS.CPUNTOTRABAJO, TCS.CPERIODO, TCS.FSOLICITUDPAGO, TCS.CUSUARIO, TCS.CESTATUSDOCUMENTO,  "+ 
                  "                          TCS.OBSERVACIONES, TCS.CCUENTA_PROVEEDOR, TCS.CTIPODOCUMENTOFACTURACION, TCS.NUMEROESTABLECIMIENTO, TCS.NUMEROPUNTOEMISION, "+ 
                   "                         TCS.NUMERODOCUMENTOFACTURACION, TCS.FECHADOCUMENTOFACTURACION, TDC.FVENCIMIENTO, TCS.TOTTARIFACERO, TCS.TOTTARIFAIVA, TCS.VALORIVA, "+ 
                  "                          TCS.VALORDESCUENTO, TCS.TOTALGENERAL, TCS.VALORCARGOSFINANCIEROS, TDC.CUOTA,TDC.VALORCUOTA, TDC.PAGADOCUOTA, TDC.SALDOCUOTA  "+ 
                  "                          ORDER BY TCS.NUMERODOCUMENTO "+ 
                  "                          )TMP "+ 
                  "                          LEFT JOIN  "+ 
                  "                           ( "+ 
                  "                             SELECT  TCA.CPERSONA_COMPANIA, "+ 
                  "                                      TCA.CSUCURSAL, "+ 
                  "                                      TCA.CPUNTOTRABAJO, "+ 
                  "                                      TCA.NUMERODOCUMENTO, "+ 
                 "                                       TCA.CPERIODO, "+ 
                 "                                       TCA.CESTATUSDOCUMENTO, "+ 
                 "                                       TCA.FAUTORIZAPAGO, "+ 
                 "                                      TCA.TOTALAUTORIZACION, "+ 
                " 			                            TDA.CPERIODO_SOLICITUD, "+ 
                " 			                            TDA.NUMERODOCUMENTO_SOLICITUD, "+ 
                " 			                            TDA.VALOR "+ 
                " 			                   FROM TCAUTORIZAPAGO TCA, TDAUTORIZAPAGO TDA     "+
                "                                   WHERE TCA.CPERSONA_COMPANIA = TDA.CPERSONA_COMPANIA "+ 
                " 			                  AND TCA.CPERIODO = TDA.CPERIODO "+ 
                " 			                   AND TCA.NUMERODOCUMENTO = TDA.NUMERODOCUMENTO "+ 
                " 			                   AND TCA.FHASTA = :FHASTA "+ 
                 "                              AND TDA.FHASTA = :FHASTA "+ 
                  "                         )AUT "+ 
                  "                         ON AUT.CPERSONA_COMPANIA = TMP.CPERSONA_COMPANIA "+ 
                  "                         AND AUT.CPERIODO_SOLICITUD = TMP.CPERIODO "+ 
                  "                         AND AUT.NUMERODOCUMENTO_SOLICITUD = TMP.NUMERODOCUMENTO "+ 
                  "                         AND AUT.CESTATUSDOCUMENTO != '003' "+ 
                 "                      GROUP BY TMP.NUMERODOCUMENTO, TMP.CTIPODOCUMENTOINVENTARIO, TMP.SUMCUOTAS, SALDOCUOTA,  "+ 
                   "                    TMP.CPERSONA_COMPANIA, TMP.CSUCURSAL, TMP.CPUNTOTRABAJO, TMP.CPERIODO, TMP.FSOLICITUDPAGO, TMP.CUSUARIO, TMP.CESTATUSDOCUMENTO, "+ 
                  "                          TMP.OBSERVACIONES, TMP.CCUENTA_PROVEEDOR, TMP.CTIPODOCUMENTOFACTURACION, TMP.NUMEROESTABLECIMIENTO, TMP.NUMEROPUNTOEMISION,  "+ 
                  "                          TMP.NUMERODOCUMENTOFACTURACION, TMP.FECHADOCUMENTOFACTURACION, TMP.FVENCIMIENTO, TMP.TOTTARIFACERO, TMP.TOTTARIFAIVA, TMP.VALORIVA,  "+ 
                  "                         TMP.VALORDESCUENTO, TMP.TOTALGENERAL, TMP.VALORCARGOSFINANCIEROS, TMP.CUOTA, TMP.VALORCUOTA, TMP.PAGADOCUOTA, TMP.SALDOCUOTA "+ 
                  "                      ORDER BY "+ 
                   "                     TMP.CPERSONA_COMPANIA,TMP.CPERIODO,TMP.NUMERODOCUMENTO "+ 
                   "                      )TMP2 "+ 
                   "                   WHERE TMP2.FVENCIMIENTO <= :FECHAH"+
                   "                  AND TMP2.CPERSONA_COMPANIA=:CIA "+ 
                   "                  AND TMP2.SALDOCUOTAS>0 "+ 
                   "                  AND TMP2.CTIPODOCUMENTOINVENTARIO='SP' "+ 
           "          )  "+
           		      ")TEMP "
           		    + " ORDER BY PROVEEDOR ";



		// Logs the company, the cutoff date and the whole SQL text at info level before the query
		// runs.
		String vale= "***************VARIABLES VALE:   "+company+" , "+fechah+" , "+" , QUERY ******************************************************************************** /N"+ SQL_SUPPLIERS ;
		TorravioLogger.getLogger().info(vale);
		
		// The query runs as native SQL on the session that Helper provides. Parameters are bound
		// by name, so every :FHASTA in the text receives the same value.
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_SUPPLIERS);
        
    	// Paging applies only when both the page number and the page size are present and
    	// positive. In every other case no row limits are set.
    	if (pactual != null && nporpagina != null && pactual.intValue () > 0 && nporpagina.intValue () > 0) {
	         if (pactual.intValue () > 1) {
	          
	           // The offset skips the earlier pages. For example, page 3 with 10 per page gives (3
	           // - 1) * 10 = 20, and with the limit of 11 the query returns rows 21 to 31.
	           int primerRegistro = (pactual.intValue () - 1) * nporpagina.intValue ();
	
	           qry.setFirstResult (primerRegistro);
	         }
	         // one extra row tells whether there is a next page
	         qry.setMaxResults (nporpagina + 1);
	       }
	    
    	// The cutoff date is compared with the due date of each installment (FVENCIMIENTO <=
    	// :FECHAH).
    	qry.setTimestamp("FECHAH", fechah);
    	qry.setInteger("CIA", company);
    	// Every :FHASTA condition is bound to the same ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP
    	// value, so each table is filtered to the rows whose FHASTA equals it. The PROVEEDOR name
    	// subquery in the outer SELECT compares FHASTA with FNCFHASTA instead, which is not a
    	// bound parameter.
    	qry.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
    	
    	// Because more than one column is selected, Hibernate returns each row as an Object[].
    	return qry.list();
	}
		
	/**
	 * Copies at most nporpagina rows, or all of them without a positive page size, into
	 * TPROVEEDORES as records numbered from 0. The account comes from column 1 and the name from
	 * column 2; column 0, the company, is not used. The extra row fetched to detect a next page is
	 * skipped here.
	 */
	public void processSuppliers(Detail detail,List<Object[]> listSuppliers, Integer nporpagina){
		// The table is looked up again by name instead of being passed in, so the records go into
		// the same TPROVEEDORES table that execute cleared.
		Table suppliers = detail.findTableByName("TPROVEEDORES");
		// This counter does two jobs: it is the index of the next record and the count of rows
		// added so far. It is compared with nporpagina to stop at a full page.
		int record = 0;
		
		String ccuenta_proveedor;
		String proveedor;
		
		
		// The loop keeps going through the extra row as well, but the check below adds nothing for
		// it, so an over-long list does not overfill the page.
		for(Object[] data : listSuppliers) {
			// With a page size of 10 and 11 rows, rows 0 to 9 become records and the eleventh
			// fails record < 10, so it is skipped.
			if(nporpagina == null || nporpagina <= 0 || record < nporpagina){
								
				// The casts expect the account and name columns to come back as strings. A column
				// of another type would raise a ClassCastException here.
				ccuenta_proveedor=(String)data[1];
				proveedor = (String)data[2];
				
				// The index is used before it is increased, so the records are numbered 0, 1, 2
				// and so on, in the query's name order.
				Record rSuppliers = new Record(record++);
				rSuppliers.addField(new Field("CCUENTA_PROVEEDOR", ccuenta_proveedor));
				rSuppliers.addField(new Field("PROVEEDOR", proveedor));
				
				suppliers.addRecord(rSuppliers);
			}
		}
			
	}
}
