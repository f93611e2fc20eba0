/*
 * Posts the accounting entries of one payment request record as a Runnable. run() opens a
 * Hibernate session and transaction. process() then sets up the per-run request context and, when
 * the record's DISPARAFINANCIERO is "1", loads the request's tax detail rows with one of two
 * native queries chosen by MASIVA. processPaymentRequestDetailTaxation makes two passes over those
 * rows: the first totals IVA, IVA retention and source retention, and the second builds and posts
 * financial item pairs row by row, pushing the gaps against the record's VALORTOTALIVA and the
 * stored retentions into the first rows that can absorb them. A row with expense distributions
 * posts a request of its own, while the other rows reuse one FinancialRequest whose items are
 * cleared after each post.
 */
package com.torravio.purchases.maintenance;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.MessageIdGenerator;
import com.torravio.common.RequestData;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.FormatDates;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.helper.AccountHelper;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.fin.Tcategorydetail;
import com.torravio.hb.persistence.fin.TcategorydetailKey;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.TitemdefinitionKey;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.logging.Level;

import org.hibernate.SQLQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one record plus the subsystem, transaction and company it is posted under, and run() does
 * the posting. listValuesDistribution is rewritten for each detail row, so the posting loop and
 * the lookup that fills it share this instance's state.
 */
public class FinancialPaymentMassive implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(FinancialPaymentMassive.class);
    private Record rec;
    private String csubsistema;
    private String ctransaccion;
    private Integer compania;
    private Detail pDetail;

    /**
     * Keeps rec and the codes as given and takes pDetail through cloneMe(), so the message id and
     * session data set later in process() go onto the Detail this instance holds. An exception
     * here, such as one from cloneMe(), is logged through java.util.logging and not rethrown, so
     * the constructor still returns normally.
     */
    public FinancialPaymentMassive(Record rec, String csubsistema, String ctransaccion, Integer company, Detail pDetail) {
        try {
            this.rec = rec;
            this.csubsistema = csubsistema;
            this.ctransaccion = ctransaccion;
            this.compania = company;
            this.pDetail = pDetail.cloneMe();
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(FinancialPaymentMassive.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    
    private BigDecimal difri = BigDecimal.ZERO;
    private BigDecimal difrf = BigDecimal.ZERO;
    /**
     * Rows of [csucursal (Integer), coficina (Integer), summed valor (BigDecimal)] from
     * HQL_VALORES_DISTRIBUIR for the current row's item account; the posting loop casts each
     * element by this position.
     */
    private List<Object[]> listValuesDistribution;
    /**
     * Written by the thread executing run() and read through getFailure() from another thread;
     * volatile makes the stored exception visible to that reader once run() has set it.
     */
    private volatile Exception failure;
    /**
     * Counts TcsolPayReq rows of the document with status "010" whose fhasta differs from the
     * bound value, which getNumberDistribution sets to the default expiry timestamp. A count of
     * zero gives each normal-purchase posting reason account 1.
     */
    private final static String HQL_GASTOS_DISTRIBUIR = "select count(*) from TcsolPayReq tsp where tsp.pk.numerodocumento =:numerodocumento and tsp.pk.fhasta <> :fhasta and tsp.cestatusdocumento = :cestatusdocumento";
    /**
     * Sums Tdistributionexpenses.valor per branch and office for one document, period and item
     * account at the given fhasta. The ordering by branch, then office, fixes the order of the
     * item pairs in the distribution branch. Example: rows (1,2,30), (1,2,20) and (1,5,50) give
     * [1,2,50] and [1,5,50].
     */
    private final static String HQL_VALORES_DISTRIBUIR = "select tdg.pk.csucursal, tdg.pk.coficina, sum(tdg.valor) as valor from Tdistributionexpenses tdg where tdg.pk.numerodocumento =:numerodocumento and tdg.pk.cperiodo =:cperiodo and tdg.pk.ccuenta =:ccuenta and tdg.pk.fhasta =:fhasta group by tdg.pk.csucursal, tdg.pk.coficina order by tdg.pk.csucursal, tdg.pk.coficina";

    public int getRfmas() {
        return rfmas;
    }

    public void setRfmas(int rfmas) {
        this.rfmas = rfmas;
    }

    public int getRimas() {
        return rimas;
    }

    public void setRimas(int rimas) {
        this.rimas = rimas;
    }

    public int getRfmenos() {
        return rfmenos;
    }

    public void setRfmenos(int rfmenos) {
        this.rfmenos = rfmenos;
    }

    public int getRimenos() {
        return rimenos;
    }

    public void setRimenos(int rimenos) {
        this.rimenos = rimenos;
    }
    private int rfmas = 0;
    private int rimas = 0;
    private int rfmenos = 0;
    private int rimenos = 0;
    /**
     * Detail rows of a regular request: one row per TDSOLICITUDPAGO line, joined to the provider,
     * inventory item, concept and retention setup, all at FHASTA. Callers read the columns by
     * position: 6 subject taxpayer type, 7 provider account, 8 EXONERADOIVA, 9 item account, 12
     * IVA rate, 14 unit price, 16 TOTAL, 19 source retention rate, 20 RUBRO, 23 IVA retention
     * rate, 24 billing document type, 25 REEMBOLSO, 26 PROVISION, 27 ITEMGASTO, 28 PRIMA, 29-30
     * provider branch and office, 31-32 origin branch and office from the warehouse, and 34
     * ACTIVO. Rows come ordered by RUBRO.
     */
    public static final String SQL_PAYMENTREQUESTDETAILTAXATION = "SELECT TCS.CPERSONA_COMPANIA, " +
            "TCS.CSUCURSAL, " +
            "TCS.CPUNTOTRABAJO, " +
            "TCS.NUMERODOCUMENTO, " +
            "TCS.CPERIODO, " +
            "PAR.VALORTEXTO CTIPOCONTRIBUYENTE_AGENTE, " +
            "P.CTIPOCONTRIBUYENTE CTIPOCONTRIBUYENTE_SUJETO, " +
            "TCS.CCUENTA_PROVEEDOR, " +
            "P.EXONERADOIVA, " +
            "TDS.CCUENTA, " +
            "I.CTIPOITEM, " +
            "I.CTARIFAIVA, " +
            "(SELECT TI.PORCENTAJETARIFAIVA FROM TTARIFAIVA TI WHERE TI.CTARIFAIVA=I.CTARIFAIVA AND TI.FHASTA=TCS.FHASTA) PORCENTAJETARIFAIVA, " +
            "TDS.CANTIDAD, " +
            "TDS.PRECIOUNITARIO, " +
            "TDS.DESCUENTO, " +
            "TDS.TOTAL, " +
            "C.CCONCEPTO, " +
            "CF.CCONCEPTORF, " +
            "(SELECT PF.PORCENTAJERETENCIONFUENTE FROM TCONCEPTORETENCIONFUENTE PF WHERE PF.CCONCEPTORF=CF.CCONCEPTORF AND PF.FHASTA = TCS.FHASTA) PORCENTAJERETENCIONFUENTE, " +
            "(SELECT R.RUBRO FROM TTRANSACCIONRUBROSDEFINICION R WHERE R.CSUBSISTEMA=:CSUBSISTEMA AND R.CTRANSACCION =:CTRANSACCION AND R.VERSIONTRANSACCION ='01' AND R.CCONCEPTO=C.CCONCEPTO) RUBRO, " +
            "(SELECT R.RETENER FROM TCONFIGURARETENCIONIVA R WHERE R.CPERSONA_COMPANIA=TCS.CPERSONA_COMPANIA AND R.CTIPOCONTRIBUYENTE_AGENTE=PAR.VALORTEXTO AND R.CTIPOCONTRIBUYENTE_SUJETO=P.CTIPOCONTRIBUYENTE AND R.FHASTA=TCS.FHASTA) RETENER, " +
            "CI.CPORCENTAJERETENCIONIVA, " +
            "(SELECT PI.PORCENTAJERETENCIONIVA FROM TPORCENTAJERETENCIONTARIFAIVA PI WHERE PI.CTARIFAIVA=I.CTARIFAIVA AND PI.CPORCENTAJERETENCIONIVA=CI.CPORCENTAJERETENCIONIVA AND PI.FHASTA = TCS.FHASTA)PORCENTAJERETENCIONIVA, " +
            "TCS.CTIPODOCUMENTOFACTURACION, " +
            "TCS.REEMBOLSO, " +
            "TCS.PROVISION, " +
            "TDS.ITEMGASTO, " +
            "TDS.PRIMA, " +
            " (SELECT TCP.CSUCURSAL FROM TCUENTA TCP WHERE  TCP.CCUENTA = TCS.CCUENTA_PROVEEDOR  AND TCP.FHASTA = TCS.FHASTA) CSUCURSALPROV, " +
            "(SELECT TCP.COFICINA FROM TCUENTA TCP WHERE  TCP.CCUENTA = TCS.CCUENTA_PROVEEDOR  AND TCP.FHASTA = TCS.FHASTA) COFICINAPROV, " +
            " (SELECT TCB.CSUCURSAL FROM TCODIGOSBODEGA TCB WHERE TCB.CBODEGA = TCS.CBODEGA AND TCB.FHASTA = TCS.FHASTA) CSUCURSAL_ORIGEN, " +
            " (SELECT TCB.COFICINA FROM TCODIGOSBODEGA TCB WHERE TCB.CBODEGA = TCS.CBODEGA AND TCB.FHASTA = TCS.FHASTA) COFICINA_ORIGEN, " +
            " 'NO' NUMERODOCUMENTOFACTURACION, " +
            " (SELECT ACTIVOS FROM TLINEASITEM TL WHERE TL.CLINEAITEM = I.CLINEAITEM AND TL.FHASTA = TCS.FHASTA) ACTIVO " +
            " FROM TCSOLICITUDPAGO TCS, " +
            "TDSOLICITUDPAGO TDS, " +
            "TCUENTAPROVEEDOR P, " +
            "TCUENTAINVENTARIO I, " +
            "TCONCEPTORFITEM CF, " +
            "TCONCEPTOSITEMCONTRIBUYENTE C, " +
            "TCOMPANIAPARAMETROSSISTEMA PAR, " +
            "TCONFIGURARETENCIONIVAITEM CI " +
            "WHERE TCS.CPERSONA_COMPANIA=:COMPANIA " +
            " AND TCS.CPERSONA_COMPANIA = TDS.CPERSONA_COMPANIA " +
            "AND TCS.CPERSONA_COMPANIA = P.CPERSONA_COMPANIA " +
            "AND TCS.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA " +
            "AND TCS.CPERSONA_COMPANIA = CF.CPERSONA_COMPANIA " +
            "AND TCS.CPERSONA_COMPANIA = C.CPERSONA_COMPANIA " +
            "AND TCS.CPERSONA_COMPANIA = PAR.CPERSONA_COMPANIA " +
            "AND TCS.CPERSONA_COMPANIA = CI.CPERSONA_COMPANIA " +
            "AND TCS.NUMERODOCUMENTO = :NUMERODOCUMENTO " +
            "AND TCS.NUMERODOCUMENTO = TDS.NUMERODOCUMENTO " +
            "AND TCS.CPERIODO= :CPERIODO " +
            "AND TCS.CPERIODO= TDS.CPERIODO " +
            "AND TCS.CCUENTA_PROVEEDOR = P.CCUENTA " +
            "AND P.CTIPOCONTRIBUYENTE=C.CTIPOCONTRIBUYENTE " +
            "AND TDS.CCUENTA=I.CCUENTA " +
            "AND I.CTIPOITEM=CF.CTIPOITEM " +
            "AND I.CTIPOITEM=CI.CTIPOITEM " +
            "AND I.CTIPOITEM=C.CTIPOITEM " +
            "AND PAR.CPARAMETROSISTEMA='CIATIPOCONTRIBUYENTE' " +
            "AND CI.CTIPOCONTRIBUYENTE_AGENTE=PAR.VALORTEXTO " +
            " AND CI.CTIPOCONTRIBUYENTE_SUJETO=P.CTIPOCONTRIBUYENTE " +
            "AND CI.CTARIFAIVA=I.CTARIFAIVA " +
            "AND TCS.FHASTA = :FHASTA " +
            "AND TCS.FHASTA = TDS.FHASTA " +
            "AND TCS.FHASTA = P.FHASTA " +
            "AND TCS.FHASTA = I.FHASTA " +
            "AND TCS.FHASTA = CF.FHASTA " +
            "AND TCS.FHASTA = C.FHASTA " +
            "AND TCS.FHASTA = PAR.FHASTA " +
            "AND TCS.FHASTA = CI.FHASTA " +
            "ORDER BY RUBRO ASC";
    /**
     * Returns the same 35-column layout as SQL_PAYMENTREQUESTDETAILTAXATION, so the index reads in
     * processPaymentRequestDetailTaxation work with either query; adding or moving a column needs
     * the same change in both. Rows come from TFACTURASDETALLE: quantity is 1, discount is 0, unit
     * price and TOTAL are BASETARIFAIVA, and the origin branch and office come from the invoice
     * row. DISTINCT drops identical result rows, such as those repeated by the TDSOLICITUDPAGO
     * join, which matches only on company, document, period and FHASTA. No ORDER BY is given.
     */
    public static final String SQL_MASIVEPAYMENTREQUESTDETAILTAXATION = "SELECT DISTINCT\n" +
            "    F.CPERSONA_COMPANIA,\n" +
            "    F.CSUCURSAL,\n" +
            "    F.CPUNTOTRABAJO,\n" +
            "    F.NUMERODOCUMENTO_SOLICITUD,\n" +
            "    F.CPERIODO_SOLICITUD,\n" +
            "    PAR.VALORTEXTO       CTIPOCONTRIBUYENTE_AGENTE,\n" +
            "    P.CTIPOCONTRIBUYENTE CTIPOCONTRIBUYENTE_SUJETO,\n" +
            "    TC.CCUENTA_PROVEEDOR,\n" +
            "    P.EXONERADOIVA,\n" +
            "    F.CCUENTA,\n" +
            "    I.CTIPOITEM,\n" +
            "    I.CTARIFAIVA,\n" +
            "    (\n" +
            "        SELECT\n" +
            "            TI.PORCENTAJETARIFAIVA\n" +
            "        FROM\n" +
            "            TTARIFAIVA TI\n" +
            "        WHERE\n" +
            "            TI.CTARIFAIVA=I.CTARIFAIVA\n" +
            "        AND TI.FHASTA=F.FHASTA)    PORCENTAJETARIFAIVA,\n" +
            "    1                           AS CANTIDAD,\n" +
            "    F.BASETARIFAIVA             AS PRECIOUNITARIO,\n" +
            "    0                           AS DESCUENTO,\n" +
            "    F.BASETARIFAIVA             AS TOTAL,\n" +
            "    C.CCONCEPTO,\n" +
            "    CF.CCONCEPTORF,\n" +
            "    (\n" +
            "        SELECT\n" +
            "            PF.PORCENTAJERETENCIONFUENTE\n" +
            "        FROM\n" +
            "            TCONCEPTORETENCIONFUENTE PF\n" +
            "        WHERE\n" +
            "            PF.CCONCEPTORF=CF .CCONCEPTORF\n" +
            "        AND PF.FHASTA = F.FHASTA) PORCENTAJERETENCIONFUENTE,\n" +
            "    (\n" +
            "        SELECT\n" +
            "            R.RUBRO\n" +
            "        FROM\n" +
            "            TTRANSACCIONRUBROSDEFINICION R\n" +
            "        WHERE\n" +
            "            R.CSUBSISTEMA=:CSUBSISTEMA\n" +
            "        AND R.CTRANSACCION =:CTRANSACCION\n" +
            "        AND R.VERSIONTRANSACCION ='01'\n" +
            "        AND R.CCONCEPTO=C.CCONCEPTO) RUBRO,\n" +
            "    (\n" +
            "        SELECT\n" +
            "            R.RETENER\n" +
            "        FROM\n" +
            "            TCONFIGURARETENCIONIVA R\n" +
            "        WHERE\n" +
            "            R.CPERSONA_COMPANIA=F.CPERSONA_COMPANIA\n" +
            "        AND R.CTIPOCONTRIBUYENTE_AGENTE=PAR.VALORTEXTO\n" +
            "        AND R.CTIPOCONTRIBUYENTE_SUJETO=P.CTIPOCONTRIBUYENTE\n" +
            "        AND R.FHASTA=F.FHASTA) RETENER,\n" +
            "    CI.CPORCENTAJERETENCIONIVA,\n" +
            "    (\n" +
            "        SELECT\n" +
            "            PI.PORCENTAJERETENCIONIVA\n" +
            "        FROM\n" +
            "            TPORCENTAJERETENCIONTARIFAIVA PI\n" +
            "        WHERE\n" +
            "            PI.CTARIFAIVA=I.CTARIFAIVA\n" +
            "        AND PI.CPORCENTAJERETENCIONIVA=CI.CPORCENTAJERETENCIONIVA\n" +
            "        AND PI.FHASTA = F.FHASTA) PORCENTAJERETENCIONIVA,\n" +
            "    TC.CTIPODOCUMENTOFACTURACION,\n" +
            "    TC.REEMBOLSO,\n" +
            "    TC.PROVISION,\n" +
            "    TD.ITEMGASTO,\n" +
            "    TD.PRIMA,\n" +
            "    (\n" +
            "        SELECT\n" +
            "            TCP.CSUCURSAL\n" +
            "        FROM\n" +
            "            TCUENTA TCP\n" +
            "        WHERE\n" +
            "            TCP.CCUENTA = TC.CCUENTA_PROVEEDOR\n" +
            "        AND TCP.FHASTA = TC.FHASTA) CSUCURSALPROV,\n" +
            "    (\n" +
            "        SELECT\n" +
            "            TCP.COFICINA\n" +
            "        FROM\n" +
            "            TCUENTA TCP\n" +
            "        WHERE\n" +
            "            TCP.CCUENTA = TC.CCUENTA_PROVEEDOR\n" +
            "        AND TCP.FHASTA = TC.FHASTA) COFICINAPROV,\n" +
            "        F.CSUCURSAL AS CSUCURSAL_ORIGEN,\n" +
            "        F.COFICINA AS COFICINA_ORIGEN,\n" +
            "        F.NUMERODOCUMENTOFACTURACION,\n" +
            "    (         SELECT             ACTIVOS         FROM             TLINEASITEM TL         WHERE             TL.CLINEAITEM = I.CLINEAITEM         AND TL.FHASTA = F.FHASTA) ACTIVO FROM\n" +
            "    TFACTURASDETALLE F,\n" +
            "    TCSOLICITUDPAGO TC,\n" +
            "    TDSOLICITUDPAGO TD,\n" +
            "    TCOMPANIAPARAMETROSSISTEMA PAR,\n" +
            "    TCUENTAPROVEEDOR P,\n" +
            "    TCUENTAINVENTARIO I,\n" +
            "    TCONCEPTOSITEMCONTRIBUYENTE C,\n" +
            "    TCONCEPTORFITEM CF,\n" +
            "    TCONFIGURARETENCIONIVAITEM CI\n" +
            "WHERE\n" +
            "    F.CPERSONA_COMPANIA = :COMPANIA\n" +
            "AND F.CPERSONA_COMPANIA = TC.CPERSONA_COMPANIA\n" +
            "AND F.CPERSONA_COMPANIA = PAR.CPERSONA_COMPANIA\n" +
            "AND F.CPERSONA_COMPANIA = PAR.CPERSONA_COMPANIA\n" +
            "AND F.CPERSONA_COMPANIA = P.CPERSONA_COMPANIA\n" +
            "AND F.CPERSONA_COMPANIA = C.CPERSONA_COMPANIA\n" +
            "AND F.CPERSONA_COMPANIA = CF.CPERSONA_COMPANIA\n" +
            "AND F.CPERSONA_COMPANIA = CI.CPERSONA_COMPANIA\n" +
            "AND F.CPERSONA_COMPANIA = TD.CPERSONA_COMPANIA\n" +
            "AND F.NUMERODOCUMENTO_SOLICITUD = :NUMERODOCUMENTO\n" +
            "AND F.NUMERODOCUMENTO_SOLICITUD=TC.NUMERODOCUMENTO\n" +
            "AND F.CPERIODO_SOLICITUD = :CPERIODO \n" +
            "AND F.CPERIODO_SOLICITUD = TC.CPERIODO\n" +
            "AND F.NUMERODOCUMENTO_SOLICITUD=TD.NUMERODOCUMENTO\n" +
            "AND F.CPERIODO_SOLICITUD = TD.CPERIODO\n" +
            "AND F.CCUENTA = I.CCUENTA\n" +
            "AND TC.CCUENTA_PROVEEDOR = P.CCUENTA\n" +
            "AND P.CTIPOCONTRIBUYENTE = C.CTIPOCONTRIBUYENTE\n" +
            "AND I.CTIPOITEM = C.CTIPOITEM\n" +
            "AND I.CTIPOITEM = CF.CTIPOITEM\n" +
            "AND I.CTIPOITEM = CI.CTIPOITEM\n" +
            "AND CI.CTIPOCONTRIBUYENTE_AGENTE=PAR.VALORTEXTO\n" +
            "AND CI.CTIPOCONTRIBUYENTE_SUJETO=P.CTIPOCONTRIBUYENTE\n" +
            "AND CI.CTARIFAIVA=I.CTARIFAIVA\n" +
            "AND PAR.CPARAMETROSISTEMA='CIATIPOCONTRIBUYENTE'\n" +
            "AND F.FHASTA = :FHASTA\n" +
            "AND F.FHASTA = TC.FHASTA\n" +
            "AND F.FHASTA = PAR.FHASTA\n" +
            "AND F.FHASTA = P.FHASTA\n" +
            "AND F.FHASTA = I.FHASTA\n" +
            "AND F.FHASTA = C.FHASTA\n" +
            "AND F.FHASTA = CF.FHASTA\n" +
            "AND F.FHASTA = CI.FHASTA\n" +
            "AND F.FHASTA = TD.FHASTA";
    /**
     * Selects the Tbalance rows of a company, accounting code and account whose fdesde-to-fhasta
     * span contains :dateto and whose partition is at or above :partition. obtainBalance binds
     * these values from the accounting date and nets the rows.
     */
    private static final String HQL_BALANCE = "from com.torravio.hb.persistence.fin.Tbalance t " +
            " where t.pk.cpersona_compania = :cia " +
            " and :dateto between t.fdesde " +
            " and t.pk.fhasta " +
            " and t.codigocontable = :code " +
            " and t.pk.particion >= :partition " +
            " and t.pk.ccuenta = :account";
    /**
     * Selects the RUBRO of the transaction definitions whose category carries the given accounting
     * code in TCATEGORIASDETALLE, for one subsystem and transaction. obtainImportitem takes the
     * first row.
     */
    private static final String SQL_RUBROIMPORTACION = "SELECT   TT.RUBRO " +
            "FROM     TTRANSACCIONRUBROSDEFINICION TT " +
            "INNER JOIN     TCATEGORIASDETALLE TC ON     TT.CATEGORIA=TC.CATEGORIA " +
            "WHERE     TC.CODIGOCONTABLE = :CODIGOCONTABLE " +
            "AND TT.CTRANSACCION =:CTRANSACCION " +
            "AND TT.CSUBSISTEMA =:CSUBSISTEMA";
    /**
     * Selects the distinct sub-accounts in TSALDOS for an account and company, filtered by a fixed
     * category and two balance groups.
     */
    private static final String SQL_QUOTBALANCESJUDICIAL = "select distinct subcuenta from tsaldos t where t.ccuenta = :account and t.cpersona_compania = :company and t.categoria = 'CXC1' and t.cgrupobalance in ('1','71') ";

    public BigDecimal getDifri() {
        return difri;
    }

    public void setDifri(BigDecimal difri) {
        this.difri = difri;
    }

    public BigDecimal getDifrf() {
        return difrf;
    }

    public void setDifrf(BigDecimal difrf) {
        this.difrf = difrf;
    }

    /**
     * Stays null unless run() catches an exception. run() does not rethrow, so checking this after
     * the thread ends is how a caller learns that the posting was rolled back.
     */
    public Exception getFailure() {
        return failure;
    }

    /**
     * All entries of the request commit together or roll back together. A failure is logged and
     * kept for whoever started the thread (getFailure).
     */
    @Override
    public void run() {
        try {
            // The session is registered in Helper before the transaction begins, because
            // obtainImportitem and obtainlistPaymentRequestDetailTaxation reach it through
            // Helper.getSession().
            Helper.setSession(HbSession.getInstance().openSession());
            Helper.beginTransaction();
            process();
            Helper.commitTransaction();
        } catch (Exception e) {
            Helper.rollbackTransaction();
            log.error(e.getMessage(), e);
            failure = e;
        } finally {
            // Closing in finally releases the session on both the commit path and the rollback
            // path.
            Helper.closeSession();
        }
    }

    /**
     * Sets up the per-run context on pDetail, reads the record's document keys and, when posting
     * is requested and the detail query returns rows, hands those rows to
     * processPaymentRequestDetailTaxation. A record with no NUMERODOCUMENTO_SP, a
     * DISPARAFINANCIERO other than "1" or no detail rows posts nothing, and run() still commits.
     */
    private void process() throws Exception {
        TransactionHelper.setTransactionData(new TransactionData());
        TransactionBalance.setBalanceData(new BalanceData()); //instancio el balance       
        // The new id, generated from the channel, is set on the Detail before that Detail is
        // registered as the request session and origin below, so both registrations carry this
        // run's id.
        pDetail.setMessageId(MessageIdGenerator.getInstance().generateId(pDetail.getChannel())); //nuevo messageid       
        RequestData.setSession(pDetail); //inicializando sesion
        RequestData.setOrigin(pDetail); //inicializando informacion de la peticion para obtener la sucursal origen y la oficina origen
        
        
        // Each value is converted only when present; a null value stays null instead of reaching
        // BeanManager.convertObject.
        String numerodocumento = rec.findFieldByName("NUMERODOCUMENTO_SP").getValue() == null ? null : (String) BeanManager.convertObject(rec.findFieldByName("NUMERODOCUMENTO_SP").getValue(), String.class);
        String numDocAnulacion = rec.findFieldByNameCreate("NUMERODOCUMENTO_AS").getStringValue();
        String cperiodo = rec.findFieldByName("CPERIODO_SP").getValue() == null ? null : (String) BeanManager.convertObject(rec.findFieldByName("CPERIODO_SP").getValue(), String.class);
        String disparafinanciero = rec.findFieldByName("DISPARAFINANCIERO").getValue() == null ? null : (String) BeanManager.convertObject(rec.findFieldByName("DISPARAFINANCIERO").getValue(), String.class);
        String masiva = rec.findFieldByName("MASIVA").getValue()==null?null:(String)BeanManager.convertObject(rec.findFieldByName("MASIVA").getValue(), String.class);
        
        if ("1".equals(disparafinanciero)) {
           Integer count = 0;
           
            if (numerodocumento != null) {
                List<Object[]> listPaymentRequestDetailTaxation = obtainlistPaymentRequestDetailTaxation(this.csubsistema, this.ctransaccion, this.compania , numerodocumento , cperiodo, masiva);                
                count = listPaymentRequestDetailTaxation.size();
                if (count > 0) {
                    // When NUMERODOCUMENTO_AS is present, the detail rows are still loaded with
                    // NUMERODOCUMENTO_SP. The retention, distribution and status lookups, and the
                    // accounting number of the posted requests, then use NUMERODOCUMENTO_AS.
                    if (numDocAnulacion != null) {
                        processPaymentRequestDetailTaxation(numDocAnulacion, cperiodo, pDetail, listPaymentRequestDetailTaxation, masiva ,rec );
                    } else {
                        processPaymentRequestDetailTaxation(numerodocumento, cperiodo, pDetail, listPaymentRequestDetailTaxation, masiva ,rec );

                    }
                }
            }
        }
    }

    /**
     * Makes two passes over the same rows: the first only sums IVA, IVA retention and source
     * retention, and the second posts them. Between the passes, the sums are compared with the
     * record's VALORTOTALIVA and the stored retentions. Each difference is kept with a sign, so
     * the normal-purchase rows can add or remove it.
     */
    private void processPaymentRequestDetailTaxation(String numerodocumento, String cperiodo, Detail pDetail, List<Object[]> listPaymentRequestDetailTaxation, String masiva, Record registro) throws Exception{

        java.sql.Date fechacontable = registro.findFieldByName("FECHACONTABLE").getValue() == null ? null : (java.sql.Date) BeanManager.convertObject(registro.findFieldByName("FECHACONTABLE").getValue(), java.sql.Date.class);
        String observaciones = registro.findFieldByName("OBSERVACIONES").getValue() == null ? null : (String) BeanManager.convertObject(registro.findFieldByName("OBSERVACIONES").getValue(), String.class);
        BigDecimal cargosadicionales = registro.findFieldByName("CARGOSADICIONALES").getValue() == null ? null : (BigDecimal) BeanManager.convertObject(registro.findFieldByName("CARGOSADICIONALES").getValue(), BigDecimal.class);
        // codigo is the base rubro of the payment pair (codigo and codigo + 1), and subcuenta is
        // that pair's sub-account; formapago selects which payment and retention items are posted.
        Integer codigo = registro.findFieldByNameCreate("CODIGO").getIntegerValue();
        String formapago = (String)registro.findFieldByNameCreate("FORMAPAGO").getValue();
        Integer subcuenta = registro.findFieldByNameCreate("SUBCUENTA").getIntegerValue();
        registro.findFieldByNameCreate("ESTADO").getStringValue();

        String exoneradoiva = "";
        String reembolso = "";
        String provision = "";
        String ccuenta_item = "";
        String ccuenta_proveedor = "";
        BigDecimal csucursal_proveedor = BigDecimal.ZERO;
        BigDecimal coficina_proveedor = BigDecimal.ZERO;    
        BigDecimal csucursal_origen = BigDecimal.ZERO;
        BigDecimal coficina_origen = BigDecimal.ZERO;
        String documentofacturacion = "";
        String tipo_activo ="";
        BigDecimal preciounitario = BigDecimal.ZERO;
        String ccuenta_prestamo ="";

        BigDecimal total = BigDecimal.ZERO;
        BigDecimal vGasto = BigDecimal.ZERO;       
        BigDecimal porcentajetarifaiva = BigDecimal.ZERO;
        BigDecimal iva = BigDecimal.ZERO;
        BigDecimal porcentajeretencioniva = BigDecimal.ZERO;
        BigDecimal ri = BigDecimal.ZERO;
        BigDecimal porcentajeretencionfuente = BigDecimal.ZERO;
        BigDecimal rf = BigDecimal.ZERO;        
        BigDecimal rubro = BigDecimal.ZERO;
        // Every expense, IVA, retention, import and distribution item uses sub-account 0; only the
        // payment pair uses the record's SUBCUENTA.
        Integer subCuenta = 0;
        // Every item is posted in the local currency read from the financial configuration.
        String moneda = PropertiesHandler.getConfig("financial").getString("localCurrency");

        // This request is shared by the normal-purchase rows. Each row adds its items, sets the
        // header fields, posts and then clears the items, so the next row overwrites those header
        // fields.
        FinancialRequest financialrq = pDetail.toFinancialRequest();
        
        BigDecimal sumaTotalIva = BigDecimal.ZERO;
        BigDecimal sumaTotalRetencionIva = BigDecimal.ZERO; 
        BigDecimal sumaTotalRetencionFuente = BigDecimal.ZERO;
        
        // First pass: for each row, override the retention rates by billing document type. Then
        // add IVA and IVA retention when EXONERADOIVA is "0", and source retention when the
        // subject taxpayer type is not 1. iva, ri and rf are not reset between rows, but each sum
        // only adds a value computed in the same iteration.
        for (Object[] data : listPaymentRequestDetailTaxation ) {
              
            String validateExoneradoiva = (String) data[8];
            BigDecimal tipocontribuyente_sujeto = (BigDecimal) data[6];
            documentofacturacion = (String) data[24];
            BigDecimal prima = (BigDecimal) data[28];
            reembolso = (String) data[25];
            porcentajeretencioniva = (BigDecimal) data[23];
            porcentajeretencionfuente = (BigDecimal) data[19];
              // Billing document type "02" or REEMBOLSO "1" zeroes both retention rates, and type
              // "03" then forces 100 for IVA retention and 2 for source retention. The "03" check
              // runs second, so a type "03" row with REEMBOLSO "1" ends with 100 and 2.
              if ("02".equals(documentofacturacion) || "1".equals(reembolso)) {
                    porcentajeretencioniva = BigDecimal.ZERO;
                    porcentajeretencionfuente = BigDecimal.ZERO;          
              }
                if ("03".equals(documentofacturacion)){
                porcentajeretencioniva = new BigDecimal(100);
                porcentajeretencionfuente = new BigDecimal(2);
                }
                total = (BigDecimal) data[16];
                if ("0".equals(validateExoneradoiva)) {
                    porcentajetarifaiva = (BigDecimal) data[12];
                    // Rates are percentages: each product is divided by 100 and rounded HALF_UP to
                    // 2 places. Example: TOTAL 10.05 at a rate of 12 gives 120.60 / 100 = 1.206,
                    // kept as 1.21; an IVA retention rate of 30 then gives ri = 1.21 × 30 / 100 =
                    // 0.363, kept as 0.36.
                    iva =  total.multiply(porcentajetarifaiva).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                    sumaTotalIva = sumaTotalIva.add(iva);
                    ri = iva.multiply(porcentajeretencioniva).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                    sumaTotalRetencionIva = sumaTotalRetencionIva.add(ri);
                }
                        // Source retention is based on PRIMA when the row has one, otherwise on
                        // TOTAL. Example: PRIMA 50.00 and TOTAL 80.00 at a rate of 2 give 1.00,
                        // not 1.60.
                        if (tipocontribuyente_sujeto.compareTo(BigDecimal.ONE) != 0) {
                            if (prima != null) {
                                rf = prima.multiply(porcentajeretencionfuente).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                            } else {
                                rf = total.multiply(porcentajeretencionfuente).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                            }
                   sumaTotalRetencionFuente = sumaTotalRetencionFuente.add(rf); 
                   }
        }   
       
       // Gap between the header IVA and the first-pass total: the sign is "+" when the header is
       // larger and "-" when it is smaller. Example: a header of 36.00 and a computed 35.98 give
       // 0.02 with "+". Equal values leave a gap of zero, so no row is adjusted later.
       BigDecimal valorTotalIva = registro.findFieldByNameCreate("VALORTOTALIVA").getBigDecimalValue();
       BigDecimal valorDescuadre = BigDecimal.ZERO;
       String signo = "+";
       if (valorTotalIva.compareTo(sumaTotalIva) > 0) {
           valorDescuadre = valorTotalIva.subtract(sumaTotalIva);
           signo = "+";
       }else if(sumaTotalIva.compareTo(valorTotalIva) > 0){
           valorDescuadre = sumaTotalIva.subtract(valorTotalIva);
           signo = "-";
       }
       BigDecimal valorRetencionIva = BigDecimal.ZERO;
       BigDecimal valorRetencionFuente =BigDecimal.ZERO;
       BigDecimal valorDescuadreIva = BigDecimal.ZERO;
       BigDecimal valorDescuadreFuente = BigDecimal.ZERO;
       
       // The stored retentions for the document and period are summed, then compared with the
       // computed totals in the same way as IVA. valorDescuadreIva and valorDescuadreFuente hold
       // the size of each gap, and the signo variables hold its direction. With no stored rows,
       // the stored sums are zero, so any computed retention becomes a "-" gap of its full amount.
       List<Object[]> listValuesRetentions = obtainValuesRetentions(pDetail.getCompany(), numerodocumento, cperiodo);
       for(Object[] data : listValuesRetentions ){
           valorRetencionIva = valorRetencionIva.add((BigDecimal)data[0]);
           valorRetencionFuente = valorRetencionFuente.add((BigDecimal)data[1]);
       }
       
       String signoRetencionIva = "+";
       if (valorRetencionIva.compareTo(sumaTotalRetencionIva) > 0) {
           valorDescuadreIva = valorRetencionIva.subtract(sumaTotalRetencionIva);
           signoRetencionIva = "+";
       }else if(sumaTotalRetencionIva.compareTo(valorRetencionIva) > 0){
           valorDescuadreIva = sumaTotalRetencionIva.subtract(valorRetencionIva);
           signoRetencionIva = "-";
       }
       String signoRetencionFuente = "+";
       if (valorRetencionFuente.compareTo(sumaTotalRetencionFuente) > 0) {
           valorDescuadreFuente = valorRetencionFuente.subtract(sumaTotalRetencionFuente);
           signoRetencionFuente = "+";
       }else if(sumaTotalRetencionFuente.compareTo(valorRetencionFuente) > 0){
           valorDescuadreFuente = sumaTotalRetencionFuente.subtract(valorRetencionFuente);
           signoRetencionFuente = "-";
       }
       // itemIngresoBodega turns 1 at the first normal-purchase row whose RUBRO is 1, and it stays
       // 1. From that row on, rows with ITEMGASTO "1" post their expense pair on rubros 1 and 2.
       Integer itemIngresoBodega = 0;
       int record = 0;
       // Counted once for the whole request; a result of 0 sets reason account 1 on the
       // normal-purchase postings.
       Long count = getNumberDistribution(numerodocumento);
        // Second pass, one posting per row: a row with distribution rows for its item account
        // takes the distribution branch, and any other row takes the normal-purchase branch. Only
        // normal rows absorb the IVA and retention gaps, take CARGOSADICIONALES and use the
        // import, provision or ITEMGASTO rubros.
        for (Object[] data : listPaymentRequestDetailTaxation ) {           
            ccuenta_item = (String) data[9];
            BigDecimal tipocontribuyente_sujeto = (BigDecimal) data[6];
            ccuenta_proveedor = (String) data[7];
            exoneradoiva = (String) data[8];
            total = (BigDecimal) data[16];
            porcentajetarifaiva = (BigDecimal) data[12];            
            porcentajeretencioniva = (BigDecimal) data[23];
            documentofacturacion = (String) data[24];
            reembolso = (String) data[25];           
            porcentajeretencionfuente = (BigDecimal) data[19];    
            provision = (String) data[26];
            BigDecimal prima = (BigDecimal) data[28];
            csucursal_proveedor = (BigDecimal) data[29];
            coficina_proveedor = (BigDecimal) data[30];            
            csucursal_origen = (BigDecimal) data[31];
            coficina_origen = (BigDecimal) data[32];
            tipo_activo = (String) data[34];
            preciounitario = (BigDecimal) data[14];
            
             // Refills listValuesDistribution for this row's item account; the emptiness check
             // right after it depends on the list being current.
             getValuesDistribution(numerodocumento, cperiodo, ccuenta_item);            
            
            if (!listValuesDistribution.isEmpty()) {
                log.debug("=======>entra a distribución");
                FinancialRequest financialRequest = pDetail.toFinancialRequest();                
                // The event for "25" and DISTRIBUTION_EXPENSES supplies this request's subsystem,
                // transaction and version, and its item definition supplies rubro_par, the paired
                // rubro. The items carried over from pDetail are cleared first, so the request
                // holds only what is added below.
                Tsubsystemtransactionevent event = FinancialHelper.getInstance().getTsubsystemtransactionevent("25", "DISTRIBUTION_EXPENSES", pDetail.getCompany());
                TitemdefinitionKey itemDefinitionkey = new TitemdefinitionKey(event.getCsubsistema_transaccion(),
                        event.getCtransaccion(),
                        event.getVersiontransaccion(),
                        event.getRubro());
                Titemdefinition itemDefinition = (Titemdefinition) Helper.getBean(Titemdefinition.class, itemDefinitionkey);
                financialRequest.cleanItems();
                financialRequest.setSubsystem(event.getCsubsistema_transaccion());
                financialRequest.setTransaction(event.getCtransaccion());
                financialRequest.setVersion(event.getVersiontransaccion());               
                // Adds two items per branch-and-office row, both on the item account for the
                // summed value: the event rubro with no branch set, and the paired rubro charged
                // to that branch and office. Example: offices (1,2) with 60.00 and (1,5) with
                // 40.00 give four items: event 60.00, pair 60.00 at 1/2, event 40.00 and pair
                // 40.00 at 1/5.
                for (int i = 0; i < listValuesDistribution.size(); i++) {
                    Object[] valueDistribution = listValuesDistribution.get(i);
                    Integer csucursal = (Integer) valueDistribution[0];
                    Integer coficina = (Integer) valueDistribution[1];
                    BigDecimal valor = (BigDecimal) valueDistribution[2];
                    log.debug("=======>VALORES POR OFICINA: " + csucursal + "-" + coficina + "-" + valor);
                    ItemRequest rubrodistc = new ItemRequest(event.getRubro(), pDetail.getCompany(), ccuenta_item, subCuenta, valor, moneda);
                    rubrodistc.setRepeating(true);
                    financialRequest.addItem(rubrodistc);
                    ItemRequest rubrodistd = new ItemRequest(itemDefinition.getRubro_par(), pDetail.getCompany(), ccuenta_item, subCuenta, valor, moneda);
                    rubrodistd.setRepeating(true);
                    rubrodistd.setAccountbranch(csucursal);
                    rubrodistd.setAccountoffice(coficina);
                    financialRequest.addItem(rubrodistd);
                }               
                // rub is the row's RUBRO and the base of the offset items below. This branch adds
                // no items on rub or rub + 1; its expense side is the distribution pairs above.
                rubro = (BigDecimal) data[20];  
                Integer rub = rubro.intValue();
                Integer rubPrint1 = rub;
                Integer rubPrint2 = rub + 1;
                // This row's own IVA and retentions, by the rules of a normal purchase below; the
                // header and stored gaps are left to the normal rows.
                if ("02".equals(documentofacturacion) || "1".equals(reembolso)) {
                    porcentajeretencioniva = BigDecimal.ZERO;
                    porcentajeretencionfuente = BigDecimal.ZERO;
                    porcentajetarifaiva = BigDecimal.ZERO;
                }
                if ("03".equals(documentofacturacion)) {
                    porcentajeretencioniva = new BigDecimal(100);
                    porcentajeretencionfuente = new BigDecimal(2);
                }
                if ("0".equals(exoneradoiva)) {
                    iva = total.multiply(porcentajetarifaiva).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                    ri = iva.multiply(porcentajeretencioniva).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                }
                if (tipocontribuyente_sujeto.compareTo(BigDecimal.ONE) != 0) {
                    rf = (prima != null ? prima : total).multiply(porcentajeretencionfuente).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                }
                // Offsets from rub: +2 and +3 carry IVA (on the item account, then the provider
                // account), +4 and +5 carry IVA retention, and +6 and +7 carry source retention.
                // Example: RUBRO 100 gives the pairs 102/103, 104/105 and 106/107. With MASIVA
                // "1", the IVA item on the item account is charged to the invoice's origin branch
                // and office.
                ItemRequest rubro3 = new ItemRequest(rub + 2 , pDetail.getCompany(), ccuenta_item, subCuenta, iva, moneda);
                rubro3.setRepeating(true);
                
                if ("1".equals(masiva)) {
                    rubro3.setAccountbranch(csucursal_origen.intValue());
                    rubro3.setAccountoffice(coficina_origen.intValue());
                }              
                financialRequest.addItem(rubro3); 
                
                ItemRequest rubro4 = new ItemRequest(rub + 3 , pDetail.getCompany(), ccuenta_proveedor, subCuenta, iva, moneda);
                rubro4.setRepeating(true);
                financialRequest.addItem(rubro4);   
                
                rubPrint1 = rub + 4;
                rubPrint2 =    rub + 5 ;   
                String msgCuenta = " Cuenta: ";
                String msgRubro = "*************** RUBRO PADRE: " + rubPrint1.toString() + msgCuenta + ccuenta_item + " RUBRO PAR: " + rubPrint2.toString() + msgCuenta + ccuenta_proveedor + " ***************";
                log.debug(msgRubro);
                
                // formapago "05" skips both retention pairs, so ri and rf are computed for such a
                // row but not posted.
                if (!formapago.equals("05")){                    
                    ItemRequest rubro5 = new ItemRequest(rub + 4 , pDetail.getCompany(), ccuenta_proveedor, subCuenta, ri, moneda);
                    rubro5.setRepeating(true);
                    financialRequest.addItem(rubro5);                 

                    ItemRequest rubro6 = new ItemRequest(rub + 5 , pDetail.getCompany(), ccuenta_proveedor, subCuenta, ri, moneda);
                    rubro6.setRepeating(true);
                    financialRequest.addItem(rubro6);
                    
                    rubPrint1 = rub + 6;
                    rubPrint2 =    rub + 7 ;   
        
                    msgRubro = "*************** RUBRO PADRE: " + rubPrint1.toString() + msgCuenta + ccuenta_item + " RUBRO PAR: " + rubPrint2.toString() + msgCuenta + ccuenta_proveedor + " ***************";
                    log.debug(msgRubro);
                    
                    ItemRequest rubro7 = new ItemRequest(rub + 6 , pDetail.getCompany(), ccuenta_proveedor, subCuenta, rf, moneda);
                    rubro7.setRepeating(true);
                    financialRequest.addItem(rubro7);                    

                    ItemRequest rubro8 = new ItemRequest(rub + 7 , pDetail.getCompany(), ccuenta_proveedor, subCuenta, rf, moneda);
                    rubro8.setRepeating(true);
                    financialRequest.addItem(rubro8);
                }  
                // Payment pair on codigo and codigo + 1: for "05" both legs are on the provider
                // account and the amount is TOTAL plus IVA. Values other than "04", "05" and "06"
                // add no payment pair.
                if (formapago.equals("05")){
                    ItemRequest rubro9 = new ItemRequest(codigo , pDetail.getCompany(), ccuenta_proveedor, subcuenta, (total.add(iva)), moneda);
                    rubro9.setRepeating(true);
                    financialRequest.addItem(rubro9);

                    ItemRequest rubro10 = new ItemRequest(codigo+1 , pDetail.getCompany(), ccuenta_proveedor, subcuenta, (total.add(iva)), moneda);
                    rubro10.setRepeating(true);

                    rubro10.setAccountbranch(csucursal_proveedor.intValue());
                    rubro10.setAccountoffice(coficina_proveedor.intValue());
                    financialRequest.addItem(rubro10);
                }
                else if (formapago.equals("04") || formapago.equals("06")) {
                    ItemRequest rubro9 = new ItemRequest(codigo , pDetail.getCompany(), ccuenta_proveedor, subcuenta, ((total.add(iva)).subtract(rf)).subtract(ri), moneda);
                    rubro9.setRepeating(true);
                    financialRequest.addItem(rubro9);

                    ItemRequest rubro10 = new ItemRequest(codigo+1 , pDetail.getCompany(), ccuenta_item, subcuenta, ((total.add(iva)).subtract(rf)).subtract(ri), moneda);
                    rubro10.setRepeating(true);
                    if ("1".equals(masiva)) {
                    rubro10.setAccountbranch(csucursal_origen.intValue());
                    rubro10.setAccountoffice(coficina_origen.intValue());
                    }  
                    financialRequest.addItem(rubro10);
                }                              
                // Header fields of the request; the origin branch and office come from the row,
                // not from pDetail.
                financialRequest.setAccountinNumber(numerodocumento);
                financialRequest.setAccountingdate(fechacontable);
                financialRequest.setDescription(observaciones);
                
                financialRequest.setOriginBranch(csucursal_origen.intValue());
                financialRequest.setOriginOffice(coficina_origen.intValue());
                // Posting happens by constructing FinancialTransaction with the request, and
                // nothing else is called on the instance. The request was built from pDetail in
                // this iteration, so it needs no cleanup afterwards.
                FinancialTransaction instance = new FinancialTransaction(financialRequest);
            } else {
             log.debug("=======>compra normal");
            
            // Normal purchase: type "02" or REEMBOLSO "1" also zeroes the IVA rate here, so such a
            // row computes an IVA of 0.00 when EXONERADOIVA is "0". Type "03" forces the retention
            // rates to 100 and 2.
            if ("02".equals(documentofacturacion) || "1".equals(reembolso)) {
                porcentajeretencioniva = BigDecimal.ZERO;
                porcentajeretencionfuente = BigDecimal.ZERO;  
                porcentajetarifaiva = BigDecimal.ZERO;
            }
             if ("03".equals(documentofacturacion)){
                porcentajeretencioniva = new BigDecimal(100);
                porcentajeretencionfuente = new BigDecimal(2);
            }
            // The IVA gap is absorbed by the first rows that compute IVA. With "+", the whole gap
            // goes onto the first such row. With "-", it is taken from the rows in turn until it
            // is used up. Example: a "-" gap of 0.05 with row IVAs of 0.03 and then 12.00 drops
            // the first row to 0.00 and leaves 0.02; the second row becomes 11.98 and the gap
            // 0.00.
            if ("0".equals(exoneradoiva)) {
                iva =  total.multiply(porcentajetarifaiva).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                BigDecimal iva_original = iva;
                if (valorDescuadre.compareTo(BigDecimal.ZERO) > 0) {
                    if ("+".equals(signo)) {
                        iva = iva.add(valorDescuadre);
                        valorDescuadre = BigDecimal.ZERO;
                    } else if (iva.compareTo(valorDescuadre) > 0) {
                        iva = iva.subtract(valorDescuadre);
                        valorDescuadre = BigDecimal.ZERO;
                    } else if (valorDescuadre.compareTo(iva) > 0) {
                        valorDescuadre = valorDescuadre.subtract(iva);
                        iva = BigDecimal.ZERO;
                    } else if (valorDescuadre.compareTo(iva) == 0) {
                        iva = BigDecimal.ZERO;
                        valorDescuadre = BigDecimal.ZERO;
                    }
                }
                if (iva.compareTo(BigDecimal.ZERO) > 0) {
                    // IVA retention is taken from the unadjusted IVA (iva_original), not from the
                    // adjusted one. It is computed only if the adjusted IVA is still positive, so
                    // a row whose IVA was absorbed to zero retains nothing.
                    ri = iva_original.multiply(porcentajeretencioniva).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                    // The IVA retention gap is worked off in the same way, but only in rows whose
                    // adjusted IVA is still positive; a row whose IVA was absorbed to zero leaves
                    // the gap for later rows.
                    if (valorDescuadreIva.compareTo(BigDecimal.ZERO) > 0) {
                        if ("+".equals(signoRetencionIva)) {
                            ri = ri.add(valorDescuadreIva);
                            valorDescuadreIva = BigDecimal.ZERO;
                        } else if (ri.compareTo(valorDescuadreIva) > 0) {
                            ri = ri.subtract(valorDescuadreIva);
                            valorDescuadreIva = BigDecimal.ZERO;
                        } else if (valorDescuadreIva.compareTo(ri) > 0) {
                            valorDescuadreIva = valorDescuadreIva.subtract(ri);
                            ri = BigDecimal.ZERO;
                        } else if (valorDescuadreIva.compareTo(ri) == 0) {
                            ri = BigDecimal.ZERO;
                            valorDescuadreIva = BigDecimal.ZERO;
                        }
                    }
                } else {
                    ri = BigDecimal.ZERO;
                }
            }
             // Source retention is computed for subject types other than 1, from PRIMA when
             // present, and the source gap is applied as with the IVA gaps. For subject type 1, rf
             // is not recomputed in this iteration.
             if (tipocontribuyente_sujeto.compareTo(BigDecimal.ONE) != 0) {
                 if (prima != null) {
                     rf = prima.multiply(porcentajeretencionfuente).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                 } else {
                     rf = total.multiply(porcentajeretencionfuente).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                 }
                 if (valorDescuadreFuente.compareTo(BigDecimal.ZERO) > 0) {
                     if ("+".equals(signoRetencionFuente)) {
                         rf = rf.add(valorDescuadreFuente);
                         valorDescuadreFuente = BigDecimal.ZERO;
                     } else if (rf.compareTo(valorDescuadreFuente) > 0) {
                         rf = rf.subtract(valorDescuadreFuente);
                         valorDescuadreFuente = BigDecimal.ZERO;
                     } else if (valorDescuadreFuente.compareTo(rf) > 0) {
                         valorDescuadreFuente = valorDescuadreFuente.subtract(rf);
                         rf = BigDecimal.ZERO;
                     } else if (valorDescuadreFuente.compareTo(rf) == 0) {
                         rf = BigDecimal.ZERO;
                         valorDescuadreFuente = BigDecimal.ZERO;
                     }
                 }
            }
            rubro = (BigDecimal) data[20];
            Integer rub = rubro.intValue();
            // Type "03" rows use the base 425 in place of their RUBRO for every offset below,
            // while the RUBRO column itself still drives the ITEMGASTO switch.
            if ("03".equals(documentofacturacion)) {
                rub = 425;
            }
            Integer primerRubro = rub;
            Integer segundoRubro = rub + 1;            
            Integer rubPrint1 = rub;
            Integer rubPrint2 =    rub + 1;
            String msgRubro = "*************** RUBRO PADRE: " + rubPrint1.toString() + " Cuenta: " + ccuenta_item + " RUBRO PAR: " + rubPrint2.toString() + " Cuenta: " + ccuenta_proveedor + " ***************";          
            log.debug(msgRubro);            
            // Looked up per row with pDetail's subsystem and transaction and the record's
            // CODIGOCONTABLE_IMPORTACION. A non-null result moves the expense pair to that rubro
            // and the next one, with the first leg on the import account.
            Integer rubroImportacion = obtainImportitem(pDetail.getSubsystem(), pDetail.getTransaction(), registro.findFieldByNameCreate("CODIGOCONTABLE_IMPORTACION").getStringValue()) ;
           
            // record turns 1 at the first row posted here, so only that row's vGasto carries
            // CARGOSADICIONALES (none when empty); the others post their TOTAL.
            if (record == 0) {
                record++;
                vGasto = cargosadicionales == null ? total : total.add(cargosadicionales);
            } else {
                vGasto = total;
            }            
            
            // With PROVISION "1", the provider's balance is read under the accounting code of
            // category detail ("PROVSF", "2"). A non-zero net balance switches the expense pair to
            // rubros 417 and 418, while the IVA, retention and payment items keep their rub
            // offsets. A missing category detail leaves the pair unchanged.
            if ("1".equals(provision)) {
                    TcategorydetailKey tcatdetkey = new TcategorydetailKey("PROVSF", "2", pDetail.getCompany());
                    Tcategorydetail tcatdet = (Tcategorydetail) Helper.getBean(Tcategorydetail.class, tcatdetkey);
                    if (tcatdet != null) {
                        String codigocontable = tcatdet.getCodigocontable();
                        BigDecimal balance = obtainBalance(pDetail, codigocontable, ccuenta_proveedor);
                        if (balance.compareTo(BigDecimal.ZERO) != 0) {
                            primerRubro = 417;
                            segundoRubro = primerRubro + 1;                            
                        }
                    }                    
            }            
            
            boolean rubroGasto = false;
            String itemGasto = (String) data[27];
            
            // This check runs before the ITEMGASTO test, so the row whose RUBRO is 1 qualifies
            // itself when its ITEMGASTO is "1".
            if( itemIngresoBodega.intValue() == 0 && rubro.compareTo(BigDecimal.ONE) == 0 ){
                itemIngresoBodega = 1;
            }
           
            // Rubros 1 and 2 take precedence over the import and provision choices, because
            // setting rubroGasto to true skips the block below.
            if( itemIngresoBodega.intValue() == 1 && "1".equals( itemGasto )) {
                ItemRequest rubro1 = new ItemRequest(1, pDetail.getCompany(), ccuenta_item, subCuenta, vGasto, moneda);
                rubro1.setRepeating(true);
                if ("1".equals(masiva)) {
                    rubro1.setAccountbranch(csucursal_origen.intValue());
                    rubro1.setAccountoffice(coficina_origen.intValue());
                }   
                financialrq.addItem(rubro1);
                ItemRequest rubro2 = new ItemRequest(2, pDetail.getCompany(), ccuenta_proveedor, subCuenta, vGasto, moneda);
                rubro2.setRepeating(true);
                rubro2.setAccountbranch(csucursal_proveedor.intValue());
                rubro2.setAccountoffice(coficina_proveedor.intValue());
                financialrq.addItem(rubro2);
                rubroGasto = true;
            }            
            // Expense pair for vGasto: the first leg is on the item account (at the origin branch
            // and office when MASIVA is "1"), and the second is on the provider account, charged
            // to the provider's branch and office.
            if (!rubroGasto) {  
                if (rubroImportacion == null) {
                    ItemRequest rubro1 = new ItemRequest(primerRubro, pDetail.getCompany(), ccuenta_item, subCuenta, vGasto, moneda);
                    rubro1.setRepeating(true);
                    if ("1".equals(masiva)) {
                    rubro1.setAccountbranch(csucursal_origen.intValue());
                    rubro1.setAccountoffice(coficina_origen.intValue());
                    }   
                    financialrq.addItem(rubro1);
                    ItemRequest rubro2 = new ItemRequest(segundoRubro, pDetail.getCompany(), ccuenta_proveedor, subCuenta, vGasto, moneda);
                    rubro2.setRepeating(true);
                    rubro2.setAccountbranch(csucursal_proveedor.intValue());
                    rubro2.setAccountoffice(coficina_proveedor.intValue());
                    financialrq.addItem(rubro2);
              
                } else {                  
                    // The import account named by pDetail's NUMERODOCUMENTO_IMPORTACION is created
                    // and saved when getAutomaticAccount finds none, so the first leg has an
                    // account to post to.
                    AccountHelper ah = new AccountHelper();
                    Taccount taccount = ah.getAutomaticAccount(pDetail.getCompany(), pDetail.findFieldByNameCreate("NUMERODOCUMENTO_IMPORTACION").getStringValue());
                    if (taccount == null) {
                        taccount = ah.createAutomaticAccount(pDetail.getCompany(), pDetail.findFieldByNameCreate("NUMERODOCUMENTO_IMPORTACION").getStringValue(), moneda, pDetail.getOriginBranch(), pDetail.getOriginOffice());
                        Helper.saveOrUpdate(taccount);
                    }                   
                    ItemRequest rubro1 = new ItemRequest(rubroImportacion, pDetail.getCompany(), pDetail.findFieldByNameCreate("NUMERODOCUMENTO_IMPORTACION").getStringValue(), subCuenta, vGasto, moneda);
                    rubro1.setRepeating(true);
                   if ("1".equals(masiva)) {
                    rubro1.setAccountbranch(csucursal_origen.intValue());
                    rubro1.setAccountoffice(coficina_origen.intValue());
                    }   
                    financialrq.addItem(rubro1);
                    ItemRequest rubro2 = new ItemRequest(rubroImportacion + 1, pDetail.getCompany(), ccuenta_proveedor, subCuenta, vGasto, moneda);
                    rubro2.setRepeating(true);
                    rubro2.setAccountbranch(csucursal_proveedor.intValue());
                    rubro2.setAccountoffice(coficina_proveedor.intValue());
                    financialrq.addItem(rubro2);
              
                }                
            }           
            rubPrint1 = rub + 2;
            rubPrint2 = rub + 3;
            msgRubro = "*************** RUBRO PADRE: " + rubPrint1.toString() + " Cuenta: "+ ccuenta_item + " RUBRO PAR: " + rubPrint2.toString() + " Cuenta: " + ccuenta_proveedor + " ***************";
            log.debug(msgRubro);
            
            // IVA pair for the row, as in the distribution branch: rub + 2 on the item account and
            // rub + 3 on the provider account.
            ItemRequest rubro3 = new ItemRequest(rub + 2 , pDetail.getCompany(), ccuenta_item, subCuenta, iva, moneda);
            rubro3.setRepeating(true);
            
            if ("1".equals(masiva)) {
                    rubro3.setAccountbranch(csucursal_origen.intValue());
                    rubro3.setAccountoffice(coficina_origen.intValue());
                    }   
            financialrq.addItem(rubro3);
            
            ItemRequest rubro4 = new ItemRequest(rub + 3 , pDetail.getCompany(), ccuenta_proveedor, subCuenta, iva, moneda);
            rubro4.setRepeating(true);
            financialrq.addItem(rubro4);            
            rubPrint1 = rub + 4;
            rubPrint2 =    rub + 5 ;
            msgRubro = "*************** RUBRO PADRE: " + rubPrint1.toString() + " Cuenta: "+ ccuenta_item + " RUBRO PAR: " + rubPrint2.toString() + " Cuenta: " + ccuenta_proveedor + " ***************";
            log.debug(msgRubro);
            
            // Unless formapago is "05", the IVA retention pair (rub + 4, rub + 5) and the source
            // retention pair (rub + 6, rub + 7) go to the provider account.
            if (!formapago.equals("05")){
                ItemRequest rubro5 = new ItemRequest(rub + 4 , pDetail.getCompany(), ccuenta_proveedor, subCuenta, ri, moneda);
                rubro5.setRepeating(true);
                financialrq.addItem(rubro5);

                ItemRequest rubro6 = new ItemRequest(rub + 5 , pDetail.getCompany(), ccuenta_proveedor, subCuenta, ri, moneda);
                rubro6.setRepeating(true);
                financialrq.addItem(rubro6);

                rubPrint1 = rub + 6;
                rubPrint2 =    rub + 7 ;
                msgRubro = "*************** RUBRO PADRE: " + rubPrint1.toString() + " Cuenta: "+ ccuenta_item + " RUBRO PAR: " + rubPrint2.toString() + " Cuenta: " + ccuenta_proveedor + " ***************";
                log.debug(msgRubro);

                ItemRequest rubro7 = new ItemRequest(rub + 6 , pDetail.getCompany(), ccuenta_proveedor, subCuenta, rf, moneda);
                rubro7.setRepeating(true);
                financialrq.addItem(rubro7);

                ItemRequest rubro8 = new ItemRequest(rub + 7 , pDetail.getCompany(), ccuenta_proveedor, subCuenta, rf, moneda);
                rubro8.setRepeating(true);
                financialrq.addItem(rubro8);
            }
            // Example for "05": TOTAL 200.00 and IVA 24.00 put 224.00 on both codigo and codigo +
            // 1; the second leg is charged to the provider's branch and office.
            if (formapago.equals("05")) {
                ItemRequest rubro9 = new ItemRequest(codigo , pDetail.getCompany(), ccuenta_proveedor, subcuenta, (total.add(iva)), moneda);
                rubro9.setRepeating(true);
                financialrq.addItem(rubro9);
                ItemRequest rubro10 = new ItemRequest(codigo+1 , pDetail.getCompany(), ccuenta_proveedor, subcuenta, (total.add(iva)), moneda);
                rubro10.setRepeating(true);
                rubro10.setAccountbranch(csucursal_proveedor.intValue());
                rubro10.setAccountoffice(coficina_proveedor.intValue());
                financialrq.addItem(rubro10);
            }
            else if (formapago.equals("04") || formapago.equals("06")) {
                ItemRequest rubro9 = new ItemRequest(codigo , pDetail.getCompany(), ccuenta_proveedor, subcuenta, ((total.add(iva)).subtract(rf)).subtract(ri), moneda);
                rubro9.setRepeating(true);
                financialrq.addItem(rubro9);
                ItemRequest rubro10 = new ItemRequest(codigo+1 , pDetail.getCompany(), ccuenta_item, subcuenta, ((total.add(iva)).subtract(rf)).subtract(ri), moneda);
                rubro10.setRepeating(true);
                if ("1".equals(masiva)) {
                    rubro10.setAccountbranch(csucursal_origen.intValue());
                    rubro10.setAccountoffice(coficina_origen.intValue());
                }   
                financialrq.addItem(rubro10);
            }
            financialrq.setAccountinNumber(numerodocumento);
            financialrq.setAccountingdate(fechacontable);
            financialrq.setDescription(observaciones);
            financialrq.setOriginBranch(csucursal_origen.intValue());
            financialrq.setOriginOffice(coficina_origen.intValue());             
            // Set when getNumberDistribution found no matching TcsolPayReq rows.
            if( count == 0 ) {
                financialrq.setReasonaccount(1);
            }
           
            log.debug("moviemitno secuencia: " + financialrq.getSequencemovement());
            log.debug("moviemitno num msj: "+ financialrq.getMessageId() );
           
            // After this row posts, cleanItems() empties the shared request's item list before the
            // next row adds its own items.
            FinancialTransaction instance = new FinancialTransaction(financialrq);
            log.debug(" dentro lista de items" +  financialrq.getItems().toString());
           financialrq.cleanItems();
            }
        }
        // Logs the shared request's item list once the loop ends.
        log.debug( " fuera lista de items " +financialrq.getItems().toString() );
    }

    

    /**
     * Returns the Tretpaym rows of the document and period at the default expiry timestamp, each
     * as [valoretencioniva, valoretencionfuente]; the caller sums them across rows.
     */
    public List<Object[]> obtainValuesRetentions(Integer company, String numerodocumento, String cperiodo){ 
       UtilHB utilhb = new UtilHB();
       utilhb.setSentence("select " +
                          "ret.valoretencioniva, ret.valoretencionfuente " +
                          "from " +
                          "com.torravio.hb.persistence.inventory.sRePa.Tretpaym ret " +
                          "where " +
                          "ret.pk.cpersona_compania = :vcpersona_compania " +
                          "and ret.pk.fhasta = :vfhasta " +
                          "and ret.pk.numerodocumento = :vnumerodocumento " +
                          "and ret.pk.cperiodo = :vcperiodo");
       utilhb.setInteger("vcpersona_compania", company);
       utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);                           
       utilhb.setString("vnumerodocumento", numerodocumento);
       utilhb.setString("vcperiodo",cperiodo);
      
       return utilhb.getList(false);
    }
 
    /**
     * Returns the first RUBRO from SQL_RUBROIMPORTACION as an int, or null when no category
     * matches. With several matches, the result is whichever row the database returns first, since
     * the query has no ORDER BY.
     */
    public Integer obtainImportitem(String csubsistema, String ctransaccion, String codigoContable ){  
        SQLQuery qry = Helper.getSession().createSQLQuery(SQL_RUBROIMPORTACION);
        qry.setString("CTRANSACCION", ctransaccion);
        qry.setString("CSUBSISTEMA", csubsistema);        
        qry.setString("CODIGOCONTABLE",codigoContable );
         if (qry.list().size() > 0) {
                  return ((BigDecimal) qry.list().get(0)).intValue(); 
         }else{
                  return null;
         }
    }
    
         /**
          * MASIVA "1" selects the invoice-detail query, and anything else selects the
          * request-detail query; both declare the same parameter names and return the same column
          * layout.
          */
         public List<Object[]> obtainlistPaymentRequestDetailTaxation(String csubsistema, String ctransaccion, Integer compania, String numerodocumento, String cperiodo, String masiva) {
        SQLQuery qry;
        if ("1".equals(masiva)) {
            qry = Helper.getSession().createSQLQuery(SQL_MASIVEPAYMENTREQUESTDETAILTAXATION);
        } else {
            qry = Helper.getSession().createSQLQuery(SQL_PAYMENTREQUESTDETAILTAXATION);            
        }
        if (numerodocumento != null) {
            qry.setString("NUMERODOCUMENTO", numerodocumento);
        }
        if (cperiodo != null) {
            qry.setString("CPERIODO", cperiodo);
        }

        qry.setString("CSUBSISTEMA", csubsistema);
        qry.setString("CTRANSACCION", ctransaccion);
        qry.setInteger("COMPANIA", compania);
        // FHASTA is the default expiry timestamp, so the main table and each joined table are read
        // at that fhasta.
        qry.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        return qry.list();
    }
    
     /**
      * Nets the matching Tbalance rows as saldomonedacuenta + ajusteinteres −
      * montodescargaprovision, treating null amounts as zero; no rows give zero. Example: 500.00 +
      * 10.00 − 510.00 = 0.00, which leaves the expense pair on its regular rubros.
      */
     public BigDecimal obtainBalance(Detail pDetail, String accountingCode, String account) throws Exception {
        BigDecimal balance = BigDecimal.ZERO;
        UtilHB utilhb = new UtilHB(HQL_BALANCE);
        utilhb.setInteger("cia", pDetail.getCompany());
        // The partition comes from the accounting date through FormatDates, and rows at or above
        // it are included.
        utilhb.setString("partition", FormatDates.formatFPartition(pDetail.getAccountingDate()));
        utilhb.setString("code", accountingCode);
        utilhb.setDate("dateto", pDetail.getAccountingDate());
        utilhb.setString("account", account);
        List<Tbalance> tbalanceList = utilhb.getList(false);    
        for (Tbalance tbalance : tbalanceList) {
            balance = balance.add(tbalance.getSaldomonedacuenta() == null ? BigDecimal.ZERO : (BigDecimal) BeanManager.convertObject(tbalance.getSaldomonedacuenta(), BigDecimal.class))
                    .add(tbalance.getAjusteinteres() == null ? BigDecimal.ZERO : (BigDecimal) BeanManager.convertObject(tbalance.getAjusteinteres(), BigDecimal.class))
                    .subtract(tbalance.getMontodescargaprovision() == null ? BigDecimal.ZERO : (BigDecimal) BeanManager.convertObject(tbalance.getMontodescargaprovision(), BigDecimal.class));
        }
    return balance;
  }
     
   /**
    * Runs HQL_GASTOS_DISTRIBUIR for the document with status "010" and returns the count as a
    * Long, or null when the query returns no row.
    */
   private Long getNumberDistribution(String numerodocumento) throws Exception {
      UtilHB utilHB = new UtilHB();
      utilHB.setSentence(HQL_GASTOS_DISTRIBUIR);
      utilHB.setString("numerodocumento", numerodocumento);
      utilHB.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
      utilHB.setString("cestatusdocumento", "010");
      return utilHB.getList(false).isEmpty() ? null : (Long) utilHB.getList(false).get(0);
   }   
       
     /**
      * Stores its result in listValuesDistribution instead of returning it. Each call replaces the
      * previous list, which is why the posting loop calls it for every row before the emptiness
      * check.
      */
     private void getValuesDistribution(String numerodocumento, String cperiodo, String ccuenta) throws Exception {
      UtilHB utilHB = new UtilHB();
      utilHB.setSentence(HQL_VALORES_DISTRIBUIR);
      utilHB.setString("numerodocumento", numerodocumento);
      utilHB.setString("cperiodo", cperiodo);
      utilHB.setString("ccuenta", ccuenta);
      utilHB.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
      listValuesDistribution = utilHB.getList(false);
   }
   
}
