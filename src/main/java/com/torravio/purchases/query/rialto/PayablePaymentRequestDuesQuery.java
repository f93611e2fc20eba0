/*
 * Lists payment-request installments that still have a balance not covered by authorizations, one
 * page at a time, into the TSOLICITUDES table of the incoming Detail. execute reads the page
 * number and size from that table and calls obtainListRequests, which builds and runs a native SQL
 * query from the optional filter fields of the Detail. execute then sets the more-pages flag from
 * the row count and hands the rows to processRequests, which turns them into records. When paging
 * is on, the query fetches one row beyond the page size so that execute can tell whether another
 * page exists, and processRequests drops that row. The Detail is filled in place and returned.
 */
package com.torravio.purchases.query.rialto;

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
 *
 * Query para consultar las Solicitudes de Pago y/o Requisiciones de acuerdo a los parametros ingresados
 *
 */
public class PayablePaymentRequestDuesQuery extends QueryCommand {

    @Override
    public Detail execute(Detail pDetail) throws Exception {

        // Existing records are cleared first so that the table holds only the page built by this
        // call, since processRequests only appends.
        Table paymentRequests = pDetail.findTableByName("TSOLICITUDES");
        paymentRequests.clearRecords();

        // Both values come from the table itself; when either is null or not positive,
        // obtainListRequests applies no paging and every matching row is returned.
        Integer pactual = paymentRequests.getPageNumber();
        Integer nporpagina = paymentRequests.getRequestedRecords();

        List<Object[]> listRequests = null;

        Integer count = 0;
        // The conversion through BeanManager runs only when the field holds a value; a null value
        // yields the default expiry timestamp instead.
        Timestamp fechah = pDetail.findFieldByName("FECHAH").getValue() == null ? null : (Timestamp) BeanManager.convertObject(pDetail.findFieldByName("FECHAH").getValue(), Timestamp.class);

        if (fechah == null)
            fechah = ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP;

        listRequests = this.obtainListRequests(pDetail, fechah, pactual, nporpagina);

        // The list holds up to nporpagina + 1 rows, so a size above nporpagina means at least one
        // more page follows. Without a positive page size every row was fetched, so none does.
        count = listRequests.size();
        //Verifica si un es el ultimo registro
        if (nporpagina != null && nporpagina > 0 && count > nporpagina)
            paymentRequests.setHasMorePages("1");
        else
            paymentRequests.setHasMorePages("0");

        // Only the first nporpagina rows (all without a positive page size) become records. The
        // extra row used for the page check is discarded.
        this.processRequests(pDetail, listRequests, nporpagina);

        // The same Detail that came in is returned, now holding the refreshed TSOLICITUDES records
        // and their more-pages flag.
        return pDetail;
    }

    ////////////////////////////////////////////////////////
    //TSOLICITUDES
    ///////////////////////////////////////////////////////
    /**
     * Obtiene las solicitudes de pago
     *
     * @param pDetail
     * @param fechah
     * @param pactual
     * @param nporpagina
     * @return
     */
    public List<Object[]> obtainListRequests(Detail pDetail, Timestamp fechah, Integer pactual, Integer nporpagina) {
        // The company of the Detail is bound to :CIA, so only that company's installments are
        // returned.
        Integer company = pDetail.getCompany();
        // The query is built in layers: TMP pairs each request header in TCSOLICITUDPAGO with its
        // installments in TDSOLICITUDPAGOCUOTAS, AUT pairs authorization headers with their detail
        // lines, and TMP2 left-joins AUT onto TMP by company, request period, request number and
        // installment. AUT rows in status '003' are left out, and the result is grouped back to
        // one row per installment. Every table, and the supplier and beneficiary name lookups,
        // keeps only rows whose FHASTA equals the bound :FHASTA.
        String SQL_REQUESTS = "";
        // SALDOCUOTAS is the installment balance minus the sum of its matching authorizations,
        // with NVL turning no match into 0. A balance of 100 with authorizations of 30 and 70
        // gives 0, so SALDOCUOTAS>0 drops the row; with only the 30 it gives 70 and the row stays.
        // The header status required depends on the document type: 'AA' needs '002', 'SP' needs
        // '007' when ESTADOLIQUIDACION is null or '002' when it is '0', and every other case needs
        // '009'.
        SQL_REQUESTS = ""
                + " SELECT                       *                   FROM                       (                       SELECT  TMP.NUMERODOCUMENTO,"
                + "                               TMP.CTIPODOCUMENTOINVENTARIO,"
                + "                               TMP.CPERSONA_COMPANIA,"
                + "                               TMP.CSUCURSAL,"
                + "                               TMP.CPUNTOTRABAJO,"
                + "                               TMP.CPERIODO,"
                + "                               TMP.FSOLICITUDPAGO,"
                + "                               TMP.CUSUARIO,"
                + "                               TMP.CESTATUSDOCUMENTO,"
                + "                               TMP.OBSERVACIONES,"
                + "                               TMP.CCUENTA_PROVEEDOR,"
                + "                               TMP.CCUENTA_BENEFICIARIO,"
                + "                               (SELECT NOMBRELEGAL FROM TPERSONA WHERE FHASTA = :FHASTA AND CPERSONA = (SELECT CPERSONA FROM TCUENTASPERSONA "
                + "                               WHERE CCUENTA = TMP.CCUENTA_PROVEEDOR "
                + "                               AND CPERSONA_COMPANIA= TMP.CPERSONA_COMPANIA "
                + "                               AND FHASTA = :FHASTA)) PROVEEDOR, "
                + "        (SELECT NOMBRELEGAL FROM TPERSONA WHERE FHASTA = :FHASTA AND CPERSONA = (SELECT CPERSONA FROM TCUENTASPERSONA "
                + "                               WHERE CCUENTA = TMP.CCUENTA_BENEFICIARIO "
                + "                               AND CPERSONA_COMPANIA= TMP.CPERSONA_COMPANIA "
                + "                               AND FHASTA = :FHASTA)) BENEFICIARIO,  "
                + "                               TMP.CTIPODOCUMENTOFACTURACION,"
                + "                               TMP.NUMEROESTABLECIMIENTO,"
                + "                               TMP.NUMEROPUNTOEMISION,"
                + "                               TMP.NUMERODOCUMENTOFACTURACION,"
                + " CONCAT(CONCAT(CONCAT(CONCAT(TMP.NUMEROESTABLECIMIENTO,'-'),TMP.NUMEROPUNTOEMISION),'-'),TMP.NUMERODOCUMENTOFACTURACION) FACTURA,"
                + "                               TMP.FECHADOCUMENTOFACTURACION,"
                + "                               TMP.FVENCIMIENTO,"
                + "                               TMP.TOTTARIFACERO,"
                + "                               TMP.TOTTARIFAIVA,"
                + "                               TMP.VALORIVA,"
                + "                               TMP.VALORDESCUENTO,"
                + "                               TMP.TOTALGENERAL,"
                + "                               TMP.VALORCARGOSFINANCIEROS,"
                + "                               TMP.CUOTA,"
                + "                               TMP.VALORCUOTA,"
                + "                               TMP.PAGADOCUOTA,"
                + "                               TMP.SALDOCUOTA,"
                + "                               TMP.SALDOCUOTA - NVL(SUM(AUT.VALOR),0) SALDOCUOTAS"
                + "                       FROM"
                + "                           ("
                + "                           SELECT  TCS.NUMERODOCUMENTO,"
                + "                                   TCS.CTIPODOCUMENTOINVENTARIO,"
                + "                                   TCS.CPERSONA_COMPANIA,"
                + "                                   TCS.CSUCURSAL,"
                + "                                   TCS.CPUNTOTRABAJO,"
                + "                                   TCS.CPERIODO,"
                + "                                   TCS.FSOLICITUDPAGO,"
                + "                                   TCS.CUSUARIO,"
                + "                                   TCS.CESTATUSDOCUMENTO,"
                + "                                   TCS.OBSERVACIONES,"
                + "                                   TCS.CCUENTA_PROVEEDOR,"
                + "                                   TCS.CCUENTA_BENEFICIARIO,"
                + "                                   TCS.CTIPODOCUMENTOFACTURACION,"
                + "                                   TCS.NUMEROESTABLECIMIENTO,"
                + "                                   TCS.NUMEROPUNTOEMISION,"
                + "                                   TCS.NUMERODOCUMENTOFACTURACION,"
                + "                                   TCS.FECHADOCUMENTOFACTURACION,"
                + "                                   TDC.FVENCIMIENTO,"
                + "                                   TCS.TOTTARIFACERO,"
                + "                                   TCS.TOTTARIFAIVA,"
                + "                                   TCS.VALORIVA,"
                + "                                   TCS.VALORDESCUENTO,"
                + "                                   TCS.TOTALGENERAL,"
                + "                                   TCS.VALORCARGOSFINANCIEROS,"
                + "                                   TDC.CUOTA,"
                + "                                   TDC.VALORCUOTA,"
                + "                                   TDC.PAGADOCUOTA,"
                + "                                   TDC.SALDOCUOTA"
                + "                           FROM TCSOLICITUDPAGO TCS"
                + "                               INNER JOIN TDSOLICITUDPAGOCUOTAS TDC"
                + "                               ON TCS.CPERSONA_COMPANIA=TDC.CPERSONA_COMPANIA"
                + "                               AND TCS.NUMERODOCUMENTO = TDC.NUMERODOCUMENTO"
                + "                               AND TCS.CPERIODO = TDC.CPERIODO"
                + "                               AND TCS.FHASTA = :FHASTA"
                + "                               AND TDC.FHASTA = :FHASTA"
                + "                           AND TCS.CESTATUSDOCUMENTO = (CASE WHEN TCS.CTIPODOCUMENTOINVENTARIO='AA' THEN '002' WHEN TCS.CTIPODOCUMENTOINVENTARIO='SP' AND TCS.ESTADOLIQUIDACION is null THEN '007' WHEN TCS.CTIPODOCUMENTOINVENTARIO='SP' AND TCS.ESTADOLIQUIDACION='0' THEN '002' ELSE '009' END)"
                + "                           ORDER BY TCS.NUMERODOCUMENTO"
                + "                           )TMP"
                + "                           LEFT JOIN  "
                + "                            ("
                + "                               SELECT  TCA.CPERSONA_COMPANIA,"
                + "                                       TCA.CSUCURSAL,"
                + "                                       TCA.CPUNTOTRABAJO,"
                + "                                       TCA.NUMERODOCUMENTO,"
                + "                                       TCA.CPERIODO,"
                + "                                       TCA.CESTATUSDOCUMENTO,"
                + "                                       TCA.FAUTORIZAPAGO,"
                + "                                       TCA.TOTALAUTORIZACION,"
                + "                                       TDA.CPERIODO_SOLICITUD,"
                + "                                       TDA.NUMERODOCUMENTO_SOLICITUD,"
                + "                                       TDA.VALOR,"
                + "                                       TDA.CUOTA"
                + "                               FROM TCAUTORIZAPAGO TCA, TDAUTORIZAPAGO TDA"
                + "                               WHERE TCA.CPERSONA_COMPANIA = TDA.CPERSONA_COMPANIA"
                + "                               AND TCA.CPERIODO = TDA.CPERIODO"
                + "                               AND TCA.NUMERODOCUMENTO = TDA.NUMERODOCUMENTO"
                + "                               AND TCA.FHASTA = :FHASTA"
                + "                               AND TDA.FHASTA = :FHASTA"
                + "                           )AUT"
                + "                           ON AUT.CPERSONA_COMPANIA = TMP.CPERSONA_COMPANIA"
                + "                           AND AUT.CPERIODO_SOLICITUD = TMP.CPERIODO"
                + "                           AND AUT.NUMERODOCUMENTO_SOLICITUD = TMP.NUMERODOCUMENTO"
                + "                           AND AUT.CESTATUSDOCUMENTO != '003'"
                + "                           AND AUT.CUOTA = TMP.CUOTA"
                + "                       GROUP BY TMP.NUMERODOCUMENTO, TMP.CTIPODOCUMENTOINVENTARIO, TMP.CPERSONA_COMPANIA, TMP.CSUCURSAL, TMP.CPUNTOTRABAJO,"
                + "                       TMP.CPERIODO, TMP.FSOLICITUDPAGO, TMP.CUSUARIO, TMP.CESTATUSDOCUMENTO, TMP.OBSERVACIONES, TMP.CCUENTA_PROVEEDOR,"
                + "                       TMP.CCUENTA_BENEFICIARIO, TMP.CTIPODOCUMENTOFACTURACION, TMP.NUMEROESTABLECIMIENTO, TMP.NUMEROPUNTOEMISION,"
                + "                       TMP.NUMERODOCUMENTOFACTURACION, TMP.FECHADOCUMENTOFACTURACION, TMP.FVENCIMIENTO, TMP.TOTTARIFACERO, TMP.TOTTARIFAIVA,"
                + "                       TMP.VALORIVA, TMP.VALORDESCUENTO, TMP.TOTALGENERAL, TMP.VALORCARGOSFINANCIEROS, TMP.CUOTA, TMP.VALORCUOTA,"
                + "                       TMP.PAGADOCUOTA, TMP.SALDOCUOTA"
                + "                       ORDER BY"
                + "                       TMP.CPERSONA_COMPANIA,TMP.CPERIODO,TMP.NUMERODOCUMENTO"
                + "                       )TMP2"
                + "                   where TMP2.CPERSONA_COMPANIA=:CIA"
                + "                   AND TMP2.SALDOCUOTAS>0 ";

        // Each optional filter is added only when its field holds a value, and each placeholder
        // appended here is bound below under the same condition, since a named parameter left
        // unbound makes the query fail. Values go into LIKE as given, so any wildcard must come
        // from the caller; without one the filter behaves as an exact match.
        String numerodocumento = pDetail.findFieldByNameCreate("NUMERODOCUMENTOB").getStringValue();
        if (numerodocumento != null) {
            SQL_REQUESTS += " AND TMP2.NUMERODOCUMENTO like :NUMERODOCUMENTO ";
        }
        // These filters apply to TMP2, the outer layer, so they narrow rows after the balances are
        // computed and never change any SALDOCUOTAS value.
        String cuenta_proveedor = pDetail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
        String cuenta_beneficiario = pDetail.findFieldByNameCreate("CCUENTA_BENEFICIARIO").getStringValue();
        String periodo_solicitud = pDetail.findFieldByNameCreate("CPERIODO_SOLICITUD").getStringValue();
        if (cuenta_proveedor != null)
            SQL_REQUESTS += " AND TMP2.CCUENTA_PROVEEDOR like :CCUENTA_PROVEEDOR ";
        if (cuenta_beneficiario != null)
            SQL_REQUESTS += " AND TMP2.CCUENTA_BENEFICIARIO like :CCUENTA_BENEFICIARIO ";
        if (periodo_solicitud != null)
            SQL_REQUESTS += " AND TMP2.CPERIODO like :CPERIODO ";

        // PROVEEDOR and BENEFICIARIO are legal names looked up through TCUENTASPERSONA and
        // TPERSONA. When a lookup finds nothing, the name is null, and a name filter can then
        // never match that row.
        String nombre_proveedor = pDetail.findFieldByNameCreate("NOMBRE_PROVEEDOR").getStringValue();
        if (nombre_proveedor != null)
            SQL_REQUESTS += " AND TMP2.PROVEEDOR like :NOMBRE_PROVEEDOR ";
        String nombre_beneficiario = pDetail.findFieldByNameCreate("NOMBRE_BENEFICIARIO").getStringValue();
        if (nombre_beneficiario != null)
            SQL_REQUESTS += " AND TMP2.BENEFICIARIO like :NOMBRE_BENEFICIARIO ";
        // FACTURA joins establishment, emission point and invoice number with hyphens, so values
        // 001, 002 and 123 compare as '001-002-123'.
        String factura = pDetail.findFieldByNameCreate("FACTURA").getStringValue();
        if (factura != null)
            SQL_REQUESTS += " AND TMP2.FACTURA like :FACTURA ";
        // Both bounds are read without a default, and the range is added only when both are
        // present, so a single bound filters nothing.
        Timestamp fsolicitudpagod = pDetail.findFieldByName("FSOLICITUDPAGOD").getValue() == null ? null : (Timestamp) BeanManager.convertObject(pDetail.findFieldByName("FSOLICITUDPAGOD").getValue(), Timestamp.class);
        Timestamp fsolicitudpagoh = pDetail.findFieldByName("FSOLICITUDPAGOH").getValue() == null ? null : (Timestamp) BeanManager.convertObject(pDetail.findFieldByName("FSOLICITUDPAGOH").getValue(), Timestamp.class);
        // BETWEEN is inclusive at both ends and tests FVENCIMIENTO from the installment table, not
        // FSOLICITUDPAGO.
        if (fsolicitudpagod != null && fsolicitudpagoh != null)
            SQL_REQUESTS += " AND TMP2.FVENCIMIENTO BETWEEN :FSOLICITUDPAGOD AND :FSOLICITUDPAGOH ";


        // The document type is compared with = rather than LIKE, so a wildcard character in it
        // matches only itself.
        String ctipodocumentoinventario= pDetail.findFieldByNameCreate("TIPODOCUMENTOINVENTARIO").getStringValue();
        if(ctipodocumentoinventario!=null){
            SQL_REQUESTS+=" AND TMP2.CTIPODOCUMENTOINVENTARIO = :CTIPODOCUMENTOINVENTARIO ";
        }

        // The session comes from Helper. Because the query is native SQL, rows come back as Object
        // arrays in the column order of the outer select, which processRequests reads by index.
        SQLQuery qry = Helper.getSession().createSQLQuery(SQL_REQUESTS);
        // Paging applies only when both values are positive. Page 3 with 20 per page skips 40 rows
        // and fetches up to 21, the extra one signalling a further page; page 1 leaves the first
        // result at zero.
        if (pactual != null && nporpagina != null && pactual > 0 && nporpagina > 0) {
            if (pactual > 1) {
                qry.setFirstResult((pactual - 1) * nporpagina);
            }
            qry.setMaxResults(nporpagina + 1);
        }
        if (numerodocumento != null)
            qry.setString("NUMERODOCUMENTO", numerodocumento);
        if (cuenta_proveedor != null)
            qry.setString("CCUENTA_PROVEEDOR", cuenta_proveedor);
        if (cuenta_beneficiario != null)
            qry.setString("CCUENTA_BENEFICIARIO", cuenta_beneficiario);
        if (periodo_solicitud != null)
            qry.setString("CPERIODO", periodo_solicitud);
        if (nombre_proveedor != null)
            qry.setString("NOMBRE_PROVEEDOR", nombre_proveedor);
        if (nombre_beneficiario != null)
            qry.setString("NOMBRE_BENEFICIARIO", nombre_beneficiario);
        if (factura != null)
            qry.setString("FACTURA", factura);
        if (fsolicitudpagod != null && fsolicitudpagoh != null) {
            qry.setTimestamp("FSOLICITUDPAGOD", fsolicitudpagod);
            qry.setTimestamp("FSOLICITUDPAGOH", fsolicitudpagoh);
        }

        if(ctipodocumentoinventario!=null){
             qry.setString("CTIPODOCUMENTOINVENTARIO",ctipodocumentoinventario);
        }
        qry.setInteger("CIA", company);
        // This single binding serves every :FHASTA occurrence in the query, from the inner joins
        // to the name lookups.
        qry.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        // An empty result leads execute to report no further pages and add no records.
        return qry.list();
    }

    /**
     * Procesa las solicitudes de Pago
     *
     * @param detail
     * @param listRequests
     * @param nporpagina
     */
    public void processRequests(Detail detail, List<Object[]> listRequests, Integer nporpagina) {
        // Records are appended to the table as found in the Detail; the table is not cleared here,
        // so a caller other than execute must clear it first or pages will mix.
        Table tpaymentRequests = detail.findTableByName("TSOLICITUDES");
        // record numbers each Record from 0 and counts how many have been added, which is what
        // caps the page.
        int record = 0;

        for (Object[] data : listRequests) {
            // With 20 per page and 21 rows, rows 0 to 19 become records and the look-ahead row is
            // skipped while the loop runs on to the end.
            if (nporpagina == null || nporpagina <= 0 || record < nporpagina) {
                // Indexes follow the outer select: 0 is the document number, 5 the period, 12 and
                // 13 the looked-up names, 18 the joined invoice number, and 27 to 30 installment,
                // value, paid and balance. Adding or moving a column in the query shifts every
                // index after it.
                String numerodocumento = (String) data[0];
                String tipodocinv = (String) data[1];
                String ccuenta_proveedor = (String) data[10];
                String ccuenta_beneficiario = (String) data[11];
                String proveedor= (String) data[12];
                String beneficiario = (String) data[13];
                Date fsolicitudpago = (Date) data[6];
                String cperiodo = (String) data[5];
                // CSUCURSAL and the amounts are cast to BigDecimal, so those columns must come
                // back from the driver as numeric values or the cast throws ClassCastException.
                BigDecimal csucursal = (BigDecimal) data[3];
                String cpuntotrabajo = (String) data[4];
                String factura = (String) data[18];
                Date fdocfacturacion = (Date) data[19];
                Date fvencimiento = (Date) data[20];
                BigDecimal cuota = (BigDecimal) data[27];
                BigDecimal valorcuota = (BigDecimal) data[28];
                // Index 30 is the installment's stored balance; the balance net of authorizations
                // at index 31 is used only by the SALDOCUOTAS>0 filter and is not copied into the
                // record.
                BigDecimal saldocuota = (BigDecimal) data[30];
                BigDecimal pagadocuota=(BigDecimal)data[29];

                // record++ hands this Record the current count before advancing it, so numbers run
                // 0, 1, 2 in row order.
                Record rpaymentRequests = new Record(record++);

                rpaymentRequests.addField(new Field("NUMERODOCUMENTO", numerodocumento));
                rpaymentRequests.addField(new Field("CTIPODOCUMENTOINVENTARIO", tipodocinv));
                rpaymentRequests.addField(new Field("CCUENTA_PROVEEDOR", ccuenta_proveedor));
                rpaymentRequests.addField(new Field("PROVEEDOR", proveedor));
                rpaymentRequests.addField(new Field("CCUENTA_BENEFICIARIO", ccuenta_beneficiario));
                rpaymentRequests.addField(new Field("BENEFICIARIO", beneficiario));
                rpaymentRequests.addField(new Field("FSOLICITUDPAGO", fsolicitudpago));
                rpaymentRequests.addField(new Field("FVENCIMIENTO", fvencimiento));
                rpaymentRequests.addField(new Field("FECHADOCUMENTOFACTURACION", fdocfacturacion));
                rpaymentRequests.addField(new Field("CPERIODO", cperiodo));
                rpaymentRequests.addField(new Field("CSUCURSAL", csucursal));
                rpaymentRequests.addField(new Field("CPUNTOTRABAJO", cpuntotrabajo));
                rpaymentRequests.addField(new Field("FACTURA", factura));
                rpaymentRequests.addField(new Field("CUOTA", cuota));
                rpaymentRequests.addField(new Field("VALORCUOTA", valorcuota));
                rpaymentRequests.addField(new Field("SALDOCUOTA", saldocuota));
                rpaymentRequests.addField(new Field("PAGADOCUOTA", pagadocuota));

                tpaymentRequests.addRecord(rpaymentRequests);
            }
        }
    }
}
