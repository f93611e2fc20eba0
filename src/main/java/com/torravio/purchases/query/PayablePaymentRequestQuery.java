/*
 * Finds installments of payment requests for the detail's company that still have an open balance
 * and fall due on or before a cutoff date, and returns one page of them in TSOLICITUDES. execute
 * clears that table and resolves the cutoff from FECHAH or the default expiry timestamp.
 * obtainListRequests then builds a native SQL query, appending each optional filter and binding
 * its parameter under the same condition. execute sets the more-pages flag from the row count and
 * passes the rows to processRequests, which maps the columns by position into records. When paging
 * is active, one row beyond the page size is fetched only to detect a further page and is never
 * written.
 */
package com.torravio.purchases.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.hibernate.SQLQuery;

/**
 * Request search on the header of Payment Request
 * 
 */
public class PayablePaymentRequestQuery extends QueryCommand{



    public PayablePaymentRequestQuery() {
        super();
    }

    @Override
    public Detail execute(Detail pDetail) throws Exception {
        // Clearing first keeps rows from an earlier search out of this result, because
        // processRequests only appends.
        Table paymentRequests = pDetail.findTableByName("TSOLICITUDES");
        paymentRequests.clearRecords();

        // Get query parameters
        Integer pactual = paymentRequests.getPageNumber();
        // The page size may be null or zero. In that case obtainListRequests sets no limit and
        // processRequests writes every row.
        Integer nporpagina = paymentRequests.getRequestedRecords();
        List<Object[]> listRequests = null;
        Integer count = 0;
        // FECHAH is the due-date cutoff. It is read with findFieldByName and converted to a
        // Timestamp only when it has a value.
        Timestamp fechah = pDetail.findFieldByName("FECHAH").getValue() == null ? null
                : (Timestamp) BeanManager.convertObject(pDetail.findFieldByName("FECHAH").getValue(), Timestamp.class);
        if (fechah == null) {
            // Without a cutoff, the due-date filter compares against the same constant that is
            // bound to FHASTA.
            fechah = ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP;
        }
        // Get list
        listRequests = obtainListRequests(pDetail, fechah, pactual, nporpagina);
        count = listRequests.size();
        // With 10 per page, 11 rows set the flag to "1" and 10 or fewer set it to "0". Without a
        // positive page size every row was fetched, so there is no further page.
        if ( nporpagina != null && nporpagina.intValue() > 0 && count.intValue() > nporpagina.intValue() ) {
            paymentRequests.setHasMorePages("1");
        }
        else {
            paymentRequests.setHasMorePages("0");
        }
      
        // The page size is passed along so the extra look-ahead row fetched by obtainListRequests
        // is left out of the table.
        processRequests(pDetail, listRequests, nporpagina);

        return pDetail;

    }

    /**
     * Returns one Object[] per installment, in SELECT column order, with columns 0 to 37 ending in
     * FDESDE. The inner query joins each request header to its installment rows and keeps a row
     * only when the status matches the CASE for its type: 'AA' needs '002', 'SP' with null
     * ESTADOLIQUIDACION needs '007', and 'SP' with '0' needs '002'. Any other combination yields
     * null, so the row is dropped. SALDOCUOTAS is SUMCUOTAS minus the summed VALOR of joined
     * authorizations whose status is not '003'. For example, a balance of 500 with 200 authorized
     * leaves 300 and the row is kept, while 500 authorized leaves 0 and the row is excluded by
     * SALDOCUOTAS>0. The bank columns CCUENTA to CPERSONA_EMPRESABANCARIA are scalar subqueries on
     * the supplier's reference with CUENTAPAGO='1'. Each is null when no such reference exists,
     * and the query fails when more than one matches.
     */
    public List<Object[]> obtainListRequests(Detail pDetail, Timestamp fechah, Integer pactual, Integer nporpagina) {
        Integer company = pDetail.getCompany();
       // @formatter:off
        String SQL_REQUESTS = " SELECT "+
     " *  FROM  "+
     " (  "+
     "  SELECT  TMP.NUMERODOCUMENTO, "+
     "          TMP.CTIPODOCUMENTOINVENTARIO, "+
     "          TMP.CPERSONA_COMPANIA, "+
     "          TMP.CSUCURSAL, "+
     "          TMP.CPUNTOTRABAJO,  "+
     "          TMP.CPERIODO,  "+
     "          TMP.FSOLICITUDPAGO,  "+
     "          TMP.CUSUARIO,  "+
     "          TMP.CESTATUSDOCUMENTO,  "+
     "          TMP.OBSERVACIONES,  "+
     "          TMP.CCUENTA_PROVEEDOR,  "+
     "          (SELECT NOMBRELEGAL FROM TPERSONA WHERE FHASTA = :FHASTA AND CPERSONA = (SELECT CPERSONA FROM TCUENTASPERSONA "+
     "           WHERE CCUENTA = TMP.CCUENTA_PROVEEDOR "+
     "           AND CPERSONA_COMPANIA= TMP.CPERSONA_COMPANIA "+
     "          AND FHASTA = :FHASTA)) PROVEEDOR, "+
     "          TMP.CTIPODOCUMENTOFACTURACION,  "+
     "          TMP.NUMEROESTABLECIMIENTO,  "+
     "          TMP.NUMEROPUNTOEMISION,  "+
     "          TMP.NUMERODOCUMENTOFACTURACION,  "+
     "          CONCAT(CONCAT(CONCAT(CONCAT(TMP.NUMEROESTABLECIMIENTO,'-'),TMP.NUMEROPUNTOEMISION),'-'),TMP.NUMERODOCUMENTOFACTURACION) FACTURA, "+ 
     "          TMP.FECHADOCUMENTOFACTURACION,  "+
     "          TMP.FVENCIMIENTO,  "+
     "          TMP.TOTTARIFACERO,  "+
     "          TMP.TOTTARIFAIVA,  "+
     "          TMP.VALORIVA,  "+
     "          TMP.VALORDESCUENTO,  "+
     "          TMP.TOTALGENERAL,  "+
     "          TMP.VALORCARGOSFINANCIEROS,  "+
     "          TMP.CUOTA,  "+
     "          TMP.VALORCUOTA,  "+
     "          TMP.PAGADOCUOTA,  "+
     "          TMP.SALDOCUOTA,  "+
     "          TMP.SUMCUOTAS,  "+
     "          TMP.SUMCUOTAS - NVL(SUM(AUT.VALOR),0) SALDOCUOTAS,  "+
     
     "                            ( "+
     "                                SELECT "+
     "                                    TPRB.CCUENTA "+
     "                                FROM "+
     "                                    TPERSONAREFERENCIASBANCARIAS TPRB  "+
     "                                WHERE "+
     "                                    TPRB.FHASTA=:FHASTA "+
     "                                AND TPRB.CUENTAPAGO='1' "+
     "                                AND TPRB.CPERSONA= "+
     "                                    ( "+
     "                                        SELECT "+
     "                                            CPERSONA "+
     "                                        FROM "+
     "                                            TCUENTASPERSONA "+
     "                                        WHERE "+
     "                                            CCUENTA = TMP.CCUENTA_PROVEEDOR "+
     "                                        AND CPERSONA_COMPANIA= TMP.CPERSONA_COMPANIA "+
     "                                        AND FHASTA = :FHASTA ) ) CCUENTA, "+
     "                            ( "+
     "                                SELECT  "+
     "                                     TPRB.CPERSONA "+
     "                                 FROM  "+
     "                                     TPERSONAREFERENCIASBANCARIAS TPRB  "+
     "                                 WHERE  "+
     "                                     TPRB.FHASTA=:FHASTA  "+
     "                                 AND TPRB.CUENTAPAGO='1'  "+
     "                                 AND TPRB.CPERSONA= "+   
     "                                    ( "+
     "                                        SELECT "+
     "                                            CPERSONA "+
     "                                        FROM "+
     "                                            TCUENTASPERSONA "+
     "                                        WHERE "+
     "                                            CCUENTA = TMP.CCUENTA_PROVEEDOR "+
     "                                        AND CPERSONA_COMPANIA= TMP.CPERSONA_COMPANIA "+
     "                                        AND FHASTA = :FHASTA ) ) CPERSONA, "+
     "                            ( "+
     "                               SELECT "+
     "                                   TPRB.NOMBREINSTITUCION "+
     "                               FROM  "+
     "                                   TPERSONAREFERENCIASBANCARIAS TPRB "+ 
     "                               WHERE "+
     "                                   TPRB.FHASTA=:FHASTA "+
     "                               AND TPRB.CUENTAPAGO='1' "+
     "                               AND TPRB.CPERSONA= "+
     "                                   ( "+
     "                                       SELECT "+
     "                                           CPERSONA "+
     "                                       FROM "+
     "                                           TCUENTASPERSONA "+
     "                                       WHERE "+
     "                                           CCUENTA = TMP.CCUENTA_PROVEEDOR "+
     "                                       AND CPERSONA_COMPANIA= TMP.CPERSONA_COMPANIA "+
     "                                       AND FHASTA = :FHASTA ) ) BANCO, "+
     "                           ( "+
     "                               SELECT "+
     "                                   TPRB.CTIPOCUENTAREFERENCIA "+
     "                               FROM  "+
     "                                   TPERSONAREFERENCIASBANCARIAS TPRB "+ 
     "                               WHERE "+
     "                                   TPRB.FHASTA=:FHASTA "+
     "                               AND TPRB.CUENTAPAGO='1' "+
     "                               AND TPRB.CPERSONA= "+  
     "                                   ( "+
     "                                       SELECT "+
     "                                           CPERSONA "+
     "                                       FROM "+
     "                                            TCUENTASPERSONA "+
     "                                        WHERE "+
     "                                            CCUENTA = TMP.CCUENTA_PROVEEDOR "+
     "                                        AND CPERSONA_COMPANIA= TMP.CPERSONA_COMPANIA "+
     "                                        AND FHASTA = :FHASTA ) ) TIPOCUENTA, "+
     "                            ( "+
     "                                SELECT "+
     "                                    DESCRIPCION "+
     "                                FROM "+
     "                                    TTIPOSCUENTAREFERENCIA "+
     "                                WHERE "+
     "                                    FHASTA=:FHASTA  "+
     "                                AND CTIPOCUENTAREFERENCIA= "+
     "                                    ( "+
     "                                        SELECT "+
     "                                            TPRB.CTIPOCUENTAREFERENCIA "+
     "                                        FROM "+
     "                                            TPERSONAREFERENCIASBANCARIAS TPRB  "+
     "                                        WHERE "+ 
     "                                            TPRB.FHASTA=:FHASTA "+
     "                                        AND TPRB.CUENTAPAGO='1' "+
     "                                        AND TPRB.CPERSONA= "+
     "                                            ( "+
     "                                                SELECT "+
     "                                                    CPERSONA "+
     "                                                FROM "+
     "                                                    TCUENTASPERSONA "+
     "                                                WHERE "+
     "                                                    CCUENTA = TMP.CCUENTA_PROVEEDOR "+
     "                                                AND CPERSONA_COMPANIA= TMP.CPERSONA_COMPANIA "+
     "                                                 AND FHASTA = :FHASTA ))) TIPOCUENTADESC, "+
        " ( "+
        " SELECT "+
        "   TPRB.CPERSONA_EMPRESABANCARIA "+
        " FROM "+
        "   TPERSONAREFERENCIASBANCARIAS TPRB "+
        " WHERE "+
        "   TPRB.FHASTA=:FHASTA "+
        " AND TPRB.CUENTAPAGO='1' "+
        " AND TPRB.CPERSONA= "+
        "   ( "+
        "       SELECT "+
        "           CPERSONA "+
        "       FROM "+
        "            TCUENTASPERSONA "+
        "        WHERE "+
        "            CCUENTA = TMP.CCUENTA_PROVEEDOR "+
        "        AND CPERSONA_COMPANIA= TMP.CPERSONA_COMPANIA "+
        "        AND FHASTA = :FHASTA ) )CPERSONA_EMPRESABANCARIA, "+
  "             TMP.FDESDE  "+
          "  FROM  "+
          "     (  "+
          "     SELECT  TCS.NUMERODOCUMENTO,  "+
          "             TCS.CTIPODOCUMENTOINVENTARIO,  "+
          "             TCS.CPERSONA_COMPANIA,  "+
          "             TCS.CSUCURSAL,  "+
          "             TCS.CPUNTOTRABAJO, "+ 
          "             TCS.CPERIODO,   "+
          "             TCS.FSOLICITUDPAGO,   "+
          "             TCS.CUSUARIO,   "+
          "             TCS.CESTATUSDOCUMENTO,  "+
          "             TCS.OBSERVACIONES,   "+
          "             TCS.CCUENTA_PROVEEDOR,   "+
         "              TCS.CTIPODOCUMENTOFACTURACION,  "+
          "             TCS.NUMEROESTABLECIMIENTO, "+ 
          "             TCS.NUMEROPUNTOEMISION,  "+
          "             TCS.NUMERODOCUMENTOFACTURACION,  "+
          "             TCS.FECHADOCUMENTOFACTURACION, "+ 
          "             TDC.FVENCIMIENTO,  "+
          "             TCS.FDESDE, "+ 
          "             TCS.TOTTARIFACERO, "+ 
          "             TCS.TOTTARIFAIVA, "+ 
          "             TCS.VALORIVA, "+ 
          "             TCS.VALORDESCUENTO,  "+
          "             TCS.TOTALGENERAL,  "+
          "             TCS.VALORCARGOSFINANCIEROS,  "+
          "             TDC.CUOTA, "+ 
          "             TDC.VALORCUOTA, "+ 
          "             TDC.PAGADOCUOTA,  "+
          "             TDC.SALDOCUOTA,  "+
          "             NVL((SUM(TDC.SALDOCUOTA)),0) SUMCUOTAS  "+
          "     FROM TCSOLICITUDPAGO TCS  "+
          "         INNER JOIN TDSOLICITUDPAGOCUOTAS TDC  "+
          "         ON TCS.CPERSONA_COMPANIA=TDC.CPERSONA_COMPANIA  "+
          "         AND TCS.NUMERODOCUMENTO = TDC.NUMERODOCUMENTO  "+
          "         AND TCS.CPERIODO = TDC.CPERIODO  "+
          "         AND TCS.FHASTA = :FHASTA "+ 
          "         AND TDC.FHASTA = :FHASTA    "+
          		  "AND TCS.CESTATUSDOCUMENTO = (CASE WHEN TCS.CTIPODOCUMENTOINVENTARIO='AA' THEN '002' " + 
          		  "WHEN TCS.CTIPODOCUMENTOINVENTARIO='SP' AND TCS.ESTADOLIQUIDACION is null THEN '007' " + 
          		  "WHEN TCS.CTIPODOCUMENTOINVENTARIO='SP' AND TCS.ESTADOLIQUIDACION='0' THEN '002' END) "+
          "     GROUP BY TCS.NUMERODOCUMENTO, TCS.CTIPODOCUMENTOINVENTARIO, TCS.CPERSONA_COMPANIA, TCS.CSUCURSAL, TCS.CPUNTOTRABAJO, TCS.CPERIODO, TCS.FSOLICITUDPAGO, TCS.CUSUARIO, TCS.CESTATUSDOCUMENTO,  "+
          "          TCS.OBSERVACIONES, TCS.CCUENTA_PROVEEDOR, TCS.CTIPODOCUMENTOFACTURACION, TCS.NUMEROESTABLECIMIENTO, TCS.NUMEROPUNTOEMISION,  "+
          "          TCS.NUMERODOCUMENTOFACTURACION, TCS.FECHADOCUMENTOFACTURACION, TDC.FVENCIMIENTO, TCS.FDESDE, TCS.TOTTARIFACERO, TCS.TOTTARIFAIVA, TCS.VALORIVA, "+ 
          "         TCS.VALORDESCUENTO, TCS.TOTALGENERAL, TCS.VALORCARGOSFINANCIEROS, TDC.CUOTA,TDC.VALORCUOTA, TDC.PAGADOCUOTA, TDC.SALDOCUOTA  "+
          "         ORDER BY TCS.NUMERODOCUMENTO  "+
          "         )TMP  "+
          "         LEFT JOIN  "+
          "          ( "+
          "             SELECT  TCA.CPERSONA_COMPANIA,  "+
          "                     TCA.CSUCURSAL,  "+
          "                     TCA.CPUNTOTRABAJO,  "+
          "                     TCA.NUMERODOCUMENTO,  "+
          "                     TCA.CPERIODO,  "+
          "                     TCA.CESTATUSDOCUMENTO,  "+
          "                     TCA.FAUTORIZAPAGO,  "+
          "                     TCA.TOTALAUTORIZACION,  "+
          "                     TDA.CPERIODO_SOLICITUD,  "+
          "                     TDA.NUMERODOCUMENTO_SOLICITUD,  "+
          "                     TDA.VALOR "+ 
          "             FROM TCAUTORIZAPAGO TCA, TDAUTORIZAPAGO TDA  "+
          "              WHERE TCA.CPERSONA_COMPANIA = TDA.CPERSONA_COMPANIA  "+
          "             AND TCA.CPERIODO = TDA.CPERIODO "+
          "             AND TCA.NUMERODOCUMENTO = TDA.NUMERODOCUMENTO  "+
          "             AND TCA.FHASTA = :FHASTA  "+
          "             AND TDA.FHASTA = :FHASTA "+ 
          "         )AUT  "+
          "         ON AUT.CPERSONA_COMPANIA = TMP.CPERSONA_COMPANIA  "+
          "         AND AUT.CPERIODO_SOLICITUD = TMP.CPERIODO  "+
          "         AND AUT.NUMERODOCUMENTO_SOLICITUD = TMP.NUMERODOCUMENTO  "+
          "         AND AUT.CESTATUSDOCUMENTO != '003' "+ 
          "    GROUP BY TMP.NUMERODOCUMENTO, TMP.CTIPODOCUMENTOINVENTARIO, TMP.SUMCUOTAS, SALDOCUOTA,  "+
          "          TMP.CPERSONA_COMPANIA, TMP.CSUCURSAL, TMP.CPUNTOTRABAJO, TMP.CPERIODO, TMP.FSOLICITUDPAGO, TMP.CUSUARIO, TMP.CESTATUSDOCUMENTO, "+ 
          "          TMP.OBSERVACIONES, TMP.CCUENTA_PROVEEDOR, TMP.CTIPODOCUMENTOFACTURACION, TMP.NUMEROESTABLECIMIENTO, TMP.NUMEROPUNTOEMISION, "+ 
          "          TMP.NUMERODOCUMENTOFACTURACION, TMP.FECHADOCUMENTOFACTURACION, TMP.FVENCIMIENTO, TMP.FDESDE, TMP.TOTTARIFACERO, TMP.TOTTARIFAIVA, TMP.VALORIVA, "+ 
          "         TMP.VALORDESCUENTO, TMP.TOTALGENERAL, TMP.VALORCARGOSFINANCIEROS, TMP.CUOTA, TMP.VALORCUOTA, TMP.PAGADOCUOTA, TMP.SALDOCUOTA "+ 
          "    ORDER BY "+ 
          "    TMP.FDESDE DESC, TMP.CPERSONA_COMPANIA,TMP.CPERIODO,TMP.NUMERODOCUMENTO "+
        
          "    )TMP2  "+
          "WHERE TMP2.FVENCIMIENTO <= :FECHAH "+
          "AND TMP2.CPERSONA_COMPANIA=:CIA "+
          "AND TMP2.SALDOCUOTAS>0 ";

        // Each optional filter below is appended only when its value is non-null, and it is bound
        // later under the identical test. Changing one test without the other leaves a named
        // parameter unbound, or binds one that is absent, and Hibernate rejects the query.
        String numerodocumento = pDetail.findFieldByNameCreate("NUMERODOCUMENTOB").getStringValue();
        if (numerodocumento != null) {
            // The value is bound unchanged with LIKE, so the caller must include any % wildcards
            // itself. Without them, the text must match the whole column.
            SQL_REQUESTS = SQL_REQUESTS + " AND TMP2.NUMERODOCUMENTO like :NUMERODOCUMENTO ";
        }

        String cuenta_proveedor = pDetail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
        if (cuenta_proveedor != null) {
            SQL_REQUESTS = SQL_REQUESTS + " AND TMP2.CCUENTA_PROVEEDOR like :CCUENTA_PROVEEDOR ";
        }
        
        String nombre_proveedor = pDetail.findFieldByNameCreate("NOMBRE_PROVEEDOR").getStringValue();
        if (nombre_proveedor != null) {
            // PROVEEDOR is the NOMBRELEGAL found through the supplier account's person. It is null
            // when no person matches, and then no name filter can match it.
            SQL_REQUESTS = SQL_REQUESTS + " AND TMP2.PROVEEDOR like :NOMBRE_PROVEEDOR ";
        }
        
        String factura = pDetail.findFieldByNameCreate("FACTURA").getStringValue();
        if (factura != null) {
            // FACTURA is the establishment, emission point and document number joined by hyphens.
            // For example, 001, 002 and 123 give '001-002-123', so a filter must use that form.
            SQL_REQUESTS = SQL_REQUESTS + " AND TMP2.FACTURA like :FACTURA ";
        }
        
        // The request date range fields are read with findFieldByName and converted only when they
        // hold a value, just as FECHAH is.
        Timestamp fsolicitudpagod = pDetail.findFieldByName("FSOLICITUDPAGOD").getValue() == null ? null
                : (Timestamp) BeanManager.convertObject(pDetail.findFieldByName("FSOLICITUDPAGOD").getValue(), Timestamp.class);
    
        Timestamp fsolicitudpagoh = pDetail.findFieldByName("FSOLICITUDPAGOH").getValue() == null ? null
                : (Timestamp) BeanManager.convertObject(pDetail.findFieldByName("FSOLICITUDPAGOH").getValue(), Timestamp.class);
        
        
        
        // The range applies only when both bounds are present, and a single bound is ignored.
        // BETWEEN includes both ends, so timestamps at exactly FSOLICITUDPAGOH still match.
        if (fsolicitudpagod != null && fsolicitudpagoh != null) {
        SQL_REQUESTS = SQL_REQUESTS + " AND TMP2.FSOLICITUDPAGO BETWEEN :FSOLICITUDPAGOD AND :FSOLICITUDPAGOH ";
        }
        // The input field TIPODOCUMENTOINVENTARIO filters the CTIPODOCUMENTOINVENTARIO column by
        // equality, not LIKE, so no wildcards apply.
        String ctipodocumentoinventario = pDetail.findFieldByNameCreate("TIPODOCUMENTOINVENTARIO").getStringValue();
        if (ctipodocumentoinventario != null) {
            SQL_REQUESTS = SQL_REQUESTS + " AND TMP2.CTIPODOCUMENTOINVENTARIO = :CTIPODOCUMENTOINVENTARIO ";
        }
         // @formatter:on
        SQLQuery qry = Helper.getSession().createSQLQuery(SQL_REQUESTS);
        // Paging is applied only when both the page number and the page size are positive;
        // otherwise every matching row is returned. For example, page 3 with size 10 skips 20 rows
        // and fetches up to 11, which are rows 21 to 31. Page 1 sets no offset and fetches the
        // first 11.
        if (pactual != null && nporpagina != null && pactual.intValue() > 0 && nporpagina.intValue() > 0) {
            if (pactual.intValue() > 1) {
                qry.setFirstResult((pactual.intValue() - 1) * nporpagina.intValue());
            }
            // We request one additional record so we know if more records are
            // available
            qry.setMaxResults(nporpagina.intValue() + 1);
        }
        // Set parameters on query
      
        if (numerodocumento != null) {
            // The binds below mirror the appended clauses one for one and must stay in step with
            // them.
            qry.setString("NUMERODOCUMENTO", numerodocumento);
        }
        if (cuenta_proveedor != null) {
            qry.setString("CCUENTA_PROVEEDOR", cuenta_proveedor);
        }
        if (nombre_proveedor != null) {
            qry.setString("NOMBRE_PROVEEDOR", nombre_proveedor);
        }
        if (factura != null) {
            qry.setString("FACTURA", factura);
        }
        if (fsolicitudpagod != null && fsolicitudpagoh != null) {
            qry.setTimestamp("FSOLICITUDPAGOD", fsolicitudpagod);
            qry.setTimestamp("FSOLICITUDPAGOH", fsolicitudpagoh);
            
        }
        if (ctipodocumentoinventario != null) {
            qry.setString("CTIPODOCUMENTOINVENTARIO", ctipodocumentoinventario);
        }
        // FECHAH, CIA and FHASTA appear in every form of the query, so they are bound
        // unconditionally.
        qry.setTimestamp("FECHAH", fechah);
        qry.setInteger("CIA", company);
        // Every table in the query, including the bank reference and authorization tables, is
        // filtered on FHASTA equal to this single constant.
        qry.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // The rows are returned as raw Object[] arrays. Column types are only checked when
        // processRequests casts them.
        return qry.list();
    }

    /**
     * Fills TSOLICITUDES with at most nporpagina rows (all without a positive page size),
     * numbered from 0. Indexes follow the SELECT order of obtainListRequests. Numeric columns are
     * cast to BigDecimal and text to String, so a type or order change there raises
     * ClassCastException or shifts values into the wrong fields.
     */
    public void processRequests(Detail detail, List<Object[]> listRequests, Integer nporpagina) {
        Table tpaymentRequests = detail.findTableByName("TSOLICITUDES");
        int record = 0;
        for (Object[] data : listRequests) {
            // The row counter rises only when a record is written. With a page size of 10 and 11
            // rows, records 0 to 9 are written and the eleventh row is skipped. The loop still
            // runs to the end of the list.
            if (nporpagina == null || nporpagina.intValue() <= 0 || record < nporpagina.intValue()) {
                // Column 0 is NUMERODOCUMENTO and column 1 is CTIPODOCUMENTOINVENTARIO. Columns 2
                // and 7 to 9 are selected but not mapped here.
                String numerodocumento = (String) data[0];
                String tipodocinv = (String) data[1];
                // Column 10 is the supplier account and column 11 is the subquery's legal name.
                String ccuenta_proveedor= (String) data[10];
                String proveedor = (String) data[11];
                Date fsolicitudpago = (Date) data[6];
                String cperiodo = (String) data[5];
                // Column 3 is CSUCURSAL and is cast to BigDecimal, while column 4 (CPUNTOTRABAJO)
                // and column 5 (CPERIODO) are cast to String.
                BigDecimal csucursal = (BigDecimal) data[3];
                String cpuntotrabajo = (String) data[4];
                // Column 16 is the hyphen-joined FACTURA. Columns 12 to 15 and 17 to 24, which
                // hold the invoice parts and header totals, are not copied.
                String factura = (String) data[16];
                // Columns 25 to 28 are CUOTA, VALORCUOTA, PAGADOCUOTA and SALDOCUOTA.
                BigDecimal cuota = (BigDecimal) data[25];
                BigDecimal valorcuota = (BigDecimal) data[26];
                // Column 28 is the installment's own balance before authorizations. The net
                // SALDOCUOTAS used for filtering is column 30, which is not copied.
                BigDecimal saldocuota = (BigDecimal) data[28];
                BigDecimal pagadocuota = (BigDecimal) data[27];
                // Columns 31 to 36 are the bank reference subqueries, and each may be null when
                // the supplier has no payment account.
                String ccuenta =  (String) data[31];
                BigDecimal cpersona =  (BigDecimal) data[32];
                String banco =  (String) data[33];
                String tipocuenta =  (String) data[34];
                String tipocuentadesc =  (String) data[35];
                BigDecimal cpersona_empresabancaria =  (BigDecimal) data[36];
                // The record takes the current counter and then increments it, so records are
                // numbered 0, 1, 2 and so on in query order with no gaps.
                Record rpaymentRequests = new Record(record++);
                rpaymentRequests.addField(new Field("NUMERODOCUMENTO", numerodocumento));
                rpaymentRequests.addField(new Field("CTIPODOCUMENTOINVENTARIO", tipodocinv));
                rpaymentRequests.addField(new Field("CCUENTA_PROVEEDOR", ccuenta_proveedor));
                rpaymentRequests.addField(new Field("PROVEEDOR", proveedor));
                rpaymentRequests.addField(new Field("FSOLICITUDPAGO", fsolicitudpago));
                rpaymentRequests.addField(new Field("CPERIODO",cperiodo));
                rpaymentRequests.addField(new Field("CSUCURSAL",csucursal));
                rpaymentRequests.addField(new Field("CPUNTOTRABAJO",cpuntotrabajo));
                rpaymentRequests.addField(new Field("FACTURA",factura));
                rpaymentRequests.addField(new Field("CUOTA",cuota));
                rpaymentRequests.addField(new Field("VALORCUOTA",valorcuota));
                rpaymentRequests.addField(new Field("SALDOCUOTA",saldocuota));
                rpaymentRequests.addField(new Field("PAGADOCUOTA",pagadocuota));
                rpaymentRequests.addField(new Field("CCUENTA",ccuenta));
                rpaymentRequests.addField(new Field("CPERSONA",cpersona));
                rpaymentRequests.addField(new Field("BANCO",banco));
                rpaymentRequests.addField(new Field("TIPOCUENTA",tipocuenta));
                rpaymentRequests.addField(new Field("TIPOCUENTADESC",tipocuentadesc));
                rpaymentRequests.addField(new Field("CPERSONA_EMPRESABANCARIA",cpersona_empresabancaria));

                // A record is added only after all its fields are set.
                tpaymentRequests.addRecord(rpaymentRequests);
            }
        }
    }
}
