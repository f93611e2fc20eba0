/*
 * Fills the TSOLICITUDES table of a request Detail with supplier payment requests whose open
 * instalments fall due on or before the FECHAH date, one page at a time. execute reads the paging
 * values and FECHAH, obtainListRequests builds and runs a native SQL query through the Hibernate
 * session with optional filters, and processRequests turns each returned row into a Record. Paging
 * asks for one row beyond the page size so that execute can set the more-pages flag from the row
 * count, and processRequests leaves that extra row out. When FECHAH has no value no query runs and
 * no rows are added.
 */
package com.torravio.purchases.query.electrobahia;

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
 * Consulta de cuentas por pagar en cheque
 */
public class PayablePaymentRequestQuery extends QueryCommand {

    public Detail execute(Detail pDetail) throws Exception {
        Table paymentRequests = pDetail.findTableByName("TSOLICITUDES");
        // Records are cleared before any query, so a call without FECHAH adds nothing to the
        // table.
        paymentRequests.clearRecords();

        Integer pactual = paymentRequests.getPageNumber();
        Integer nporpagina = paymentRequests.getRequestedRecords();
        List<Object[]> listRequests = null;
        Integer count = 0;
        String cadena = "";
        String distinct = "";
        String tranx = pDetail.getTransaction();

        // FECHAH is the cutoff for instalment due dates in the query (d.FVENCIMIENTO <= :FECHAH);
        // a null value skips the query, leaving listRequests null.
        Timestamp fechah = pDetail.findFieldByName("FECHAH").getValue() == null ? null
                : (Timestamp) BeanManager.convertObject(pDetail.findFieldByName("FECHAH").getValue(), Timestamp.class);

        if (fechah != null) {
            listRequests = obtainListRequests(pDetail, fechah, pactual, nporpagina, cadena, distinct);
            // Example: with 10 rows per page, 11 returned rows set the flag to "1", while 10 or
            // fewer set it to "0".
            count = listRequests.size();
            // More rows than nporpagina means the extra look-ahead row came back, so there is a
            // further page. Without a positive page size every row was fetched, so there is none.
            if (nporpagina != null && nporpagina > 0 && count > nporpagina) {
                paymentRequests.setHasMorePages("1");
            } else {
                paymentRequests.setHasMorePages("0");
            }
        }

        // Runs even when no query ran; processRequests returns at once for a null list.
        processRequests(pDetail, listRequests, nporpagina, tranx);

        return pDetail;
    }

    /**
     * Obtener las facturas por la fecha.
     */
    public List<Object[]> obtainListRequests(Detail pDetail, Timestamp fechah, Integer pactual, Integer nporpagina,
            String cadena, String distinct) {
        Integer company = pDetail.getCompany();
        String SQL_REQUESTS = "";
        // Joins request headers, instalments with a positive balance, retentions summed per
        // retention document and linked to the request, and the supplier person, fixed to status
        // '007' and the caller's company. The order of the selected columns sets the array indices
        // read in processRequests, so both must change together.
        SQL_REQUESTS = "SELECT DISTINCT c.NUMERODOCUMENTO,c.CCUENTA_PROVEEDOR,p.NOMBRELEGAL,c.FSOLICITUDPAGO,c.CPERIODO,c.CSUCURSAL, "
                + "c.CPUNTOTRABAJO,"
                + "c.NUMEROESTABLECIMIENTO||'-'||c.NUMEROPUNTOEMISION||'-'||c.NUMERODOCUMENTOFACTURACION FACTURA, c.TOTALGENERAL,"
                + "r.FREGISTRO FECHARETENCION,r.NUMERODOCUMENTO RETENCION, r.VALORRETENCION "
                + "from TCSOLICITUDPAGO c,"
                + "(select * from TDSOLICITUDPAGOCUOTAS where FHASTA= fncfhasta and SALDOCUOTA>0) d, "
                + "(select  c.NUMERODOCUMENTO,c.NUMERODOCUMENTO_SOLPAG,c.FREGISTRO,sum(d.VALORRETENCION) VALORRETENCION "
                + "from TCRETENCION c,TDRETENCION d where c.NUMERODOCUMENTO=d.NUMERODOCUMENTO and c.FHASTA= :FHASTA "
                + "group by c.NUMERODOCUMENTO,c.NUMERODOCUMENTO_SOLPAG,c.FREGISTRO) r, "
                + "TPERSONA p "
                + "where c.FHASTA= fncfhasta "
                + "and c.CCUENTA_PROVEEDOR=p.IDENTIFICACION "
                + "and c.CESTATUSDOCUMENTO='007' "
                + "and c.NUMERODOCUMENTO=r.NUMERODOCUMENTO_SOLPAG "
                + "and c.FHASTA= p.FHASTA "
                + "and c.CPERSONA_COMPANIA= :CIA "
                + " and c.NUMERODOCUMENTO=d.NUMERODOCUMENTO and c.FHASTA=d.FHASTA "
                + " and d.FVENCIMIENTO <= :FECHAH "; 

        /* Filtro por el numero de documento */
        String numerodocumento = pDetail.findFieldByNameCreate("NUMERODOCUMENTOB").getStringValue();

        // Each optional filter is appended only for a non-null value, and the same test later
        // binds its parameter; the two conditions must stay matched, or Hibernate rejects the
        // query for an unbound or unknown named parameter.
        if (numerodocumento != null) {
            SQL_REQUESTS += " AND c.NUMERODOCUMENTO = :NUMERODOCUMENTO ";
        }

        /* Filtro por cuenta proveedor */
        String cuenta_proveedor = pDetail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();

        if (cuenta_proveedor != null) {
            SQL_REQUESTS += " AND c.CCUENTA_PROVEEDOR = :CCUENTA_PROVEEDOR ";
        }

        /* Filtros por fecha de pago */
        Timestamp fsolicitudpagod = pDetail.findFieldByName("FSOLICITUDPAGOD").getValue() == null ? null
                : (Timestamp) BeanManager.convertObject(pDetail.findFieldByName("FSOLICITUDPAGOD").getValue(), Timestamp.class);
        Timestamp fsolicitudpagoh = pDetail.findFieldByName("FSOLICITUDPAGOH").getValue() == null ? null
                : (Timestamp) BeanManager.convertObject(pDetail.findFieldByName("FSOLICITUDPAGOH").getValue(), Timestamp.class);

        // The payment date range applies only when both bounds are given; a single bound is
        // ignored.
        if (fsolicitudpagod != null && fsolicitudpagoh != null) {
            SQL_REQUESTS += " AND c.FSOLICITUDPAGO BETWEEN :FSOLICITUDPAGOD AND :FSOLICITUDPAGOH ";
        }
        // A fixed row order, so that pages neither repeat nor skip rows.
        SQL_REQUESTS += " ORDER BY c.CPERIODO, c.NUMERODOCUMENTO, r.NUMERODOCUMENTO ";

        org.hibernate.SQLQuery qry = Helper.getSession().createSQLQuery(SQL_REQUESTS);

        // Example: page 3 with 10 rows per page starts at offset 20 and fetches at most 11 rows,
        // the eleventh being the look-ahead row. Page 1 keeps the default offset of 0; a missing
        // or non-positive page or size fetches every row.
        if (pactual != null && nporpagina != null && pactual > 0 && nporpagina > 0) {
            if (pactual > 1) {
                qry.setFirstResult((pactual - 1) * nporpagina);
            }
            qry.setMaxResults(nporpagina + 1);
        }

        /* Seteamos valores para el filtro por numero de documento */
        if (numerodocumento != null) {
            qry.setString("NUMERODOCUMENTO", numerodocumento);
        }

        /* Seteamos valores para el filtro por cuenta proveedor */
        if (cuenta_proveedor != null) {
            qry.setString("CCUENTA_PROVEEDOR", cuenta_proveedor);
        }

        /* Seteamos valores para el filtro por fecha de pago */
        if (fsolicitudpagod != null && fsolicitudpagoh != null) {
            qry.setTimestamp("FSOLICITUDPAGOD", fsolicitudpagod);
            qry.setTimestamp("FSOLICITUDPAGOH", fsolicitudpagoh);
        }

        // These three parameters appear unconditionally in the SQL, so they are always bound;
        // FHASTA limits the retention subquery to rows carrying the default expiry timestamp.
        qry.setTimestamp("FECHAH", fechah);
        qry.setInteger("CIA", company);
        qry.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        // Each row comes back as an Object[] with values in the order of the SELECT list.
        return qry.list();
    }

    /**
     *  Iteración de solicitudes de pago a traves de la lista
     */
    public void processRequests(Detail detail, List<Object[]> listRequests, Integer nporpagina, String tranx) {
        Table tpaymentRequests = detail.findTableByName("TSOLICITUDES");
        int record = 0;

        // A null list comes only from execute when FECHAH was empty.
        if (listRequests == null) {
            return;
        }

        for (Object[] data : listRequests) {
            // Stops at nporpagina so the look-ahead row is not added to the table; without a
            // positive page size every row is added.
            if (nporpagina == null || nporpagina <= 0 || record < nporpagina) {

                // Casts assume the driver returns text columns as String, numeric columns as
                // BigDecimal and dates as Date; another column type raises a ClassCastException
                // here.
                String numerodocumento = (String) data[0];
                String ccuenta_proveedor = (String) data[1];
                String proveedor = (String) data[2];
                Date fsolicitudpago = (Date) data[3];
                Date fechapagoch = (Date) data[3];
                String cperiodo = (String) data[4];
                BigDecimal csucursal = (BigDecimal) data[5];
                String cpuntotrabajo = (String) data[6];
                String factura = (String) data[7];
                BigDecimal total = (BigDecimal) data[8];
                Date fretencion = (Date) data[9];
                String retencion = (String) data[10];
                BigDecimal valretencion = (BigDecimal) data[11];

                // Record numbers start at 0 and grow only for added rows, so the same counter also
                // enforces the page size limit.
                Record rpaymentRequests = new Record(record++);
                rpaymentRequests.addField(new Field("NUMERODOCUMENTO", numerodocumento));
                rpaymentRequests.addField(new Field("CCUENTA_PROVEEDOR", ccuenta_proveedor));
                rpaymentRequests.addField(new Field("PROVEEDOR", proveedor));
                rpaymentRequests.addField(new Field("FSOLICITUDPAGO", fsolicitudpago));
                rpaymentRequests.addField(new Field("CPERIODO", cperiodo));
                rpaymentRequests.addField(new Field("CSUCURSAL", csucursal));
                rpaymentRequests.addField(new Field("CPUNTOTRABAJO", cpuntotrabajo));
                rpaymentRequests.addField(new Field("FACTURA", factura));
                rpaymentRequests.addField(new Field("TOTAL", total));
                rpaymentRequests.addField(new Field("FRETENCION", fretencion));
                rpaymentRequests.addField(new Field("RETENCION", retencion));
                rpaymentRequests.addField(new Field("VALRETENCION", valretencion));
                rpaymentRequests.addField(new Field("FECHAPAGOCH", fechapagoch));

                tpaymentRequests.addRecord(rpaymentRequests);
            }
        }
    }
}
