/*
 * Lists payment requests for one company into the detail's TSOLICITUDES table. Two kinds of row
 * are returned: requests in the given document status and inventory document type with no
 * liquidation state, and invoice detail rows of such requests whose ESTADORETENCION is 0. execute
 * reads the optional filters and paging values from the detail and calls obtainListRequests. That
 * method picks one of two SQL strings by transaction code, appends a condition per filter, binds
 * the values and fetches one row more than a page. processRequests then turns each row into a
 * record by column position, so the query shape and the reader must stay in step.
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
 * Consulta para obtener las solicitudes de pago que aun no han sido retenidas</br> Si la solicitud es por facturas o servicios busca que tenga alguna
 * factura con retension
 */

public class RetentionPaymentRequestQuery extends QueryCommand {
    private static final String JOIN = "JOIN\n";

    private static final String ON = "ON\n";
    /**
     * First query, used by every transaction except 3083. The outer WHERE ends on the company
     * condition so that obtainListRequests can append " AND TEMP.x = :x" filters, which reach rows
     * from both branches of the UNION. The 14 outer columns are read by position in
     * processRequests (indexes 0 to 13), so reordering them breaks the casts there. The inner
     * rows repeat per user of the company, so DISTINCT lists each request once.
     */
    private static final String SQL_RETENTIONPAYMENTREQUESTS ="SELECT DISTINCT \n" +
            "TEMP.CPERSONA_COMPANIA,\n" +
            "TEMP.CSUCURSAL,\n" +
            "TEMP.CPUNTOTRABAJO,\n" +
            "TEMP.NUMERODOCUMENTO, \n" +
            "TEMP.CCUENTA_PROVEEDOR, \n" +
            "TEMP.NOMBRELEGAL, \n" +
            "TEMP.FSOLICITUDPAGO, \n" +
            "TEMP.CPERIODO, \n" +
            "TEMP.NUMEROESTABLECIMIENTO,\n" +
            "TEMP.NUMEROPUNTOEMISION,\n" +
            "TEMP.NUMERODOCUMENTOFACTURACION,\n" +
            "TEMP.DESCRIPCION,\n" +
            "TEMP.TOTALGENERAL,\n" +
            "TEMP.TRANSPORTE\n" +
            "  FROM (" +
            "SELECT\n" +
            "    tcsolicitudpago1.CPERSONA_COMPANIA          ,\n" +
            "    tcsolicitudpago1.CSUCURSAL                  ,\n" +
            "    tcsolicitudpago1.CPUNTOTRABAJO              ,\n" +
            "    tcsolicitudpago1.NUMERODOCUMENTO            ,\n" +
            "    tcsolicitudpago1.CCUENTA_PROVEEDOR          ,\n" +
            "    tpersona1.NOMBRELEGAL                       ,\n" +
            "    tcsolicitudpago1.FSOLICITUDPAGO             ,\n" +
            "    tcsolicitudpago1.CPERIODO                   ,\n" +
            "    tcsolicitudpago1.NUMEROESTABLECIMIENTO      ,\n" +
            "    tcsolicitudpago1.NUMEROPUNTOEMISION         ,\n" +
            "    tcsolicitudpago1.NUMERODOCUMENTOFACTURACION ,\n" +
            "    testatusdocumento1.DESCRIPCION              ,\n" +
            "    tcsolicitudpago1.TOTALGENERAL               ,\n" +
            "    tcsolicitudpago1.CESTATUSDOCUMENTO          ,\n" +
            "    tcompaniausuarios1.CUSUARIO                 ,\n" +
            "    tcsolicitudpago1.CTIPODOCUMENTOINVENTARIO   ,\n" +
            "    tcsolicitudpago1.ESTADOLIQUIDACION          ,\n" +
            "    tcsolicitudpago1.TRANSPORTE                 ,\n" +
            "    tcuentapersona1.CCUENTA                     ,\n" +
            "    testatusdocumento1.CESTATUSDOCUMENTO        ,\n" +
            "    testatusdocumento1.CTIPODOCUMENTOINVENTARIO ,\n" +
            "    tcsolicitudpago1.TIPOPAGO                   ,\n" +
            "    tpersona1.CPERSONA                          ,\n" +
            "    tcompaniausuarios1.VERSIONCONTROL           ,\n" +
            "    tcsolicitudpago1.VERSIONCONTROL             ,\n" +
            "    tcuentapersona1.VERSIONCONTROL              ,\n" +
            "    tcuentapersona1.CPERSONA                    ,\n" +
            "    tpersona1.VERSIONCONTROL                    ,\n" +
            "    testatusdocumento1.VERSIONCONTROL           \n" +
            "FROM\n" +
            "    TCOMPANIAUSUARIOS tcompaniausuarios1\n" +
            "JOIN\n" +
            "    TCSOLICITUDPAGO tcsolicitudpago1\n" +
            "ON\n" +
            "    tcsolicitudpago1.CPERSONA_COMPANIA = tcompaniausuarios1.CPERSONA_COMPANIA\n" +
            "AND tcsolicitudpago1.FHASTA = :FHASTA\n" +
            "AND tcsolicitudpago1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n" +
            "JOIN\n" +
            "    TCUENTASPERSONA tcuentapersona1\n" +
            "ON\n" +
            "    tcuentapersona1.CCUENTA = tcsolicitudpago1.CCUENTA_PROVEEDOR\n" +
            "AND tcuentapersona1.FHASTA = :FHASTA\n" +
            "AND tcuentapersona1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n" +
            "JOIN\n" +
            "    TPERSONA tpersona1\n" +
            "ON\n" +
            "    tpersona1.CPERSONA = tcuentapersona1.CPERSONA\n" +
            "AND tpersona1.FHASTA = :FHASTA\n" +
            "JOIN\n" +
            "    TESTATUSDOCUMENTO testatusdocumento1\n" +
            "ON\n" +
            "    testatusdocumento1.CESTATUSDOCUMENTO = tcsolicitudpago1.CESTATUSDOCUMENTO\n" +
            "AND testatusdocumento1.CIDIOMA = 'ES'\n" +
            "AND testatusdocumento1.FHASTA = :FHASTA\n" +
            "WHERE\n" +
            "tcompaniausuarios1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n" +
            "AND tcsolicitudpago1.CESTATUSDOCUMENTO = :CESTATUSDOCUMENTO\n" +
            "AND tcsolicitudpago1.CTIPODOCUMENTOINVENTARIO = :CTIPODOCUMENTOINVENTARIO\n" +
            "AND tcsolicitudpago1.ESTADOLIQUIDACION IS NULL\n" +
            "AND tcsolicitudpago1.TRANSPORTE IS NULL\n" +
            "AND tcsolicitudpago1.TIPOPAGO IS NULL\n" +
            "AND testatusdocumento1.CESTATUSDOCUMENTO IN (:CESTATUSDOCUMENTO)\n" +
            "AND testatusdocumento1.CTIPODOCUMENTOINVENTARIO IN (:CTIPODOCUMENTOINVENTARIO)\n" +
            "AND tcompaniausuarios1.FHASTA = :FHASTA\n" +
            "UNION \n" +
            "SELECT\n" +
            "    tfacturasdetalle1.CPERSONA_COMPANIA          ,\n" +
            "    tfacturasdetalle1.CSUCURSAL                  ,\n" +
            "    tfacturasdetalle1.CPUNTOTRABAJO              ,\n" +
            "    tfacturasdetalle1.NUMERODOCUMENTO_SOLICITUD  ,\n" +
            "    tcsolicitudpago1.CCUENTA_PROVEEDOR          ,\n" +
            "    tpersona1.NOMBRELEGAL                       ,\n" +
            "    tcsolicitudpago1.FSOLICITUDPAGO             ,\n" +
            "    tcsolicitudpago1.CPERIODO                   ,\n" +
            "    tfacturasdetalle1.NUMEROESTABLECIMIENTO      ,\n" +
            "    tfacturasdetalle1.NUMEROPUNTOEMISION         ,\n" +
            "    tfacturasdetalle1.NUMERODOCUMENTOFACTURACION ,\n" +
            "    testatusdocumento1.DESCRIPCION              ,\n" +
            "    tfacturasdetalle1.BASETARIFAIVA               ,\n" +
            "    tcsolicitudpago1.CESTATUSDOCUMENTO          ,\n" +
            "    tcompaniausuarios1.CUSUARIO                 ,\n" +
            "    tcsolicitudpago1.CTIPODOCUMENTOINVENTARIO   ,\n" +
            "    tfacturasdetalle1.ESTADORETENCION          ,\n" +
            "    tcsolicitudpago1.TRANSPORTE               ,\n" +
            "    tcuentapersona1.CCUENTA                     ,\n" +
            "    testatusdocumento1.CESTATUSDOCUMENTO        ,\n" +
            "    testatusdocumento1.CTIPODOCUMENTOINVENTARIO ,\n" +
            "    tcsolicitudpago1.TIPOPAGO                   ,\n" +
            "    tpersona1.CPERSONA                          ,\n" +
            "    tcompaniausuarios1.VERSIONCONTROL           ,\n" +
            "    tcsolicitudpago1.VERSIONCONTROL             ,\n" +
            "    tcuentapersona1.VERSIONCONTROL              ,\n" +
            "    tcuentapersona1.CPERSONA                    ,\n" +
            "    tpersona1.VERSIONCONTROL                    ,\n" +
            "    testatusdocumento1.VERSIONCONTROL           \n" +
            "FROM\n" +
            "    TCOMPANIAUSUARIOS tcompaniausuarios1\n" +
            "JOIN\n" +
            "    TCSOLICITUDPAGO tcsolicitudpago1\n" +
            "ON\n" +
            "    tcsolicitudpago1.CPERSONA_COMPANIA = tcompaniausuarios1.CPERSONA_COMPANIA\n" +
            "AND tcsolicitudpago1.FHASTA = :FHASTA\n" +
            "AND tcsolicitudpago1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n"+
            "JOIN TFACTURASDETALLE tfacturasdetalle1\n" +
            "ON  tfacturasdetalle1.CPERSONA_COMPANIA = tcsolicitudpago1.CPERSONA_COMPANIA\n" +
            "AND tfacturasdetalle1.NUMERODOCUMENTO_SOLICITUD = tcsolicitudpago1.NUMERODOCUMENTO\n" +
            "AND tfacturasdetalle1.CPERIODO_SOLICITUD = tcsolicitudpago1.CPERIODO \n"+
            "JOIN\n" +
            "    TCUENTASPERSONA tcuentapersona1\n" +
            "ON\n" +
            "    tcuentapersona1.CCUENTA = tcsolicitudpago1.CCUENTA_PROVEEDOR\n" +
            "AND tcuentapersona1.FHASTA = :FHASTA\n" +
            "AND tcuentapersona1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n" +
            "JOIN\n" +
            "    TPERSONA tpersona1\n" +
            "ON\n" +
            "    tpersona1.CPERSONA = tcuentapersona1.CPERSONA\n" +
            "AND tpersona1.FHASTA = :FHASTA\n" +
            "JOIN\n" +
            "    TESTATUSDOCUMENTO testatusdocumento1\n" +
            "ON\n" +
            "    testatusdocumento1.CESTATUSDOCUMENTO = tcsolicitudpago1.CESTATUSDOCUMENTO\n" +
            "AND testatusdocumento1.CIDIOMA = 'ES'\n" +
            "AND testatusdocumento1.FHASTA = :FHASTA\n" +
            "WHERE\n" +
            "tcompaniausuarios1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n" +
            "AND tcsolicitudpago1.CESTATUSDOCUMENTO = :CESTATUSDOCUMENTO\n" +
            "AND tcsolicitudpago1.CTIPODOCUMENTOINVENTARIO = :CTIPODOCUMENTOINVENTARIO\n" +
            "AND tcsolicitudpago1.ESTADOLIQUIDACION IS NULL\n" +
            "AND tcsolicitudpago1.TIPOPAGO IS NULL\n" +
            "AND testatusdocumento1.CESTATUSDOCUMENTO IN (:CESTATUSDOCUMENTO)\n" +
            "AND testatusdocumento1.CTIPODOCUMENTOINVENTARIO IN (:CTIPODOCUMENTOINVENTARIO)\n" +
            "AND tcompaniausuarios1.FHASTA = :FHASTA\n" +
            "AND tfacturasdetalle1.ESTADORETENCION = 0\n" +
            "AND tfacturasdetalle1.FHASTA=:FHASTA) TEMP\n" +
            "WHERE \n" +
            "TEMP.CPERSONA_COMPANIA= :CPERSONA_COMPANIA ";
    /**
     * Second query, chosen only for transaction 3083. It differs from the first in four ways. The
     * request's CUSUARIO must match the company-user row, so each request pairs only with its own
     * user. TIPOPAGO must be '01' instead of null. There is no DISTINCT, and the UNION alone
     * removes repeated rows. The outer select adds CUSUARIO, NOMBREUSUARIO and FDESDE, making 17
     * columns. processRequests reads positions 14 and 15. FDESDE is read only by the ORDER BY that
     * obtainListRequests appends after the filters.
     */
    private static final String SQL_RETENTIONPAYMENTREQUESTS2 =
            "SELECT \n" +
            "TEMP.CPERSONA_COMPANIA,\n" +
            "TEMP.CSUCURSAL,\n" +
            "TEMP.CPUNTOTRABAJO,\n" +
            "TEMP.NUMERODOCUMENTO, \n" +
            "TEMP.CCUENTA_PROVEEDOR, \n" +
            "TEMP.NOMBRELEGAL, \n" +
            "TEMP.FSOLICITUDPAGO, \n" +
            "TEMP.CPERIODO, \n" +
            "TEMP.NUMEROESTABLECIMIENTO,\n" +
            "TEMP.NUMEROPUNTOEMISION,\n" +
            "TEMP.NUMERODOCUMENTOFACTURACION,\n" +
            "TEMP.DESCRIPCION,\n" +
            "TEMP.TOTALGENERAL,\n" +
            "TEMP.TRANSPORTE,\n" +
            "TEMP.CUSUARIO,\n" +
            "TEMP.NOMBREUSUARIO,\n" +
            "TEMP.FDESDE\n" +
            "  FROM (" +
            "SELECT\n" +
            "    tcsolicitudpago1.CPERSONA_COMPANIA          ,\n" +
            "    tcsolicitudpago1.CSUCURSAL                  ,\n" +
            "    tcsolicitudpago1.CPUNTOTRABAJO              ,\n" +
            "    tcsolicitudpago1.NUMERODOCUMENTO            ,\n" +
            "    tcsolicitudpago1.CCUENTA_PROVEEDOR          ,\n" +
            "    tpersona1.NOMBRELEGAL                       ,\n" +
            "    tcsolicitudpago1.FSOLICITUDPAGO             ,\n" +
            "    tcsolicitudpago1.CPERIODO                   ,\n" +
            "    tcsolicitudpago1.NUMEROESTABLECIMIENTO      ,\n" +
            "    tcsolicitudpago1.NUMEROPUNTOEMISION         ,\n" +
            "    tcsolicitudpago1.NUMERODOCUMENTOFACTURACION ,\n" +
            "    testatusdocumento1.DESCRIPCION              ,\n" +
            "    tcsolicitudpago1.TOTALGENERAL               ,\n" +
            "    tcsolicitudpago1.CESTATUSDOCUMENTO          ,\n" +
            "    tcompaniausuarios1.CUSUARIO                 ,\n" +
            "    (SELECT          NOMBRELEGAL      FROM TPERSONA WHERE CPERSONA = (      SELECT CPERSONA FROM TUSUARIOS      WHERE CUSUARIO = tcompaniausuarios1.CUSUARIO      AND FHASTA = :FHASTA)      AND FHASTA = :FHASTA) NOMBREUSUARIO, " +
            "    tcsolicitudpago1.CTIPODOCUMENTOINVENTARIO   ,\n" +
            "    tcsolicitudpago1.ESTADOLIQUIDACION          ,\n" +
            "    tcsolicitudpago1.TRANSPORTE                 ,\n" +
            "    tcuentapersona1.CCUENTA                     ,\n" +
            "    testatusdocumento1.CESTATUSDOCUMENTO        ,\n" +
            "    testatusdocumento1.CTIPODOCUMENTOINVENTARIO ,\n" +
            "    tcsolicitudpago1.TIPOPAGO                   ,\n" +
            "    tpersona1.CPERSONA                          ,\n" +
            "    tcompaniausuarios1.VERSIONCONTROL           ,\n" +
            "    tcsolicitudpago1.VERSIONCONTROL             ,\n" +
            "    tcuentapersona1.VERSIONCONTROL              ,\n" +
            "    tcuentapersona1.CPERSONA                    ,\n" +
            "    tpersona1.VERSIONCONTROL                    ,\n" +
            "    testatusdocumento1.VERSIONCONTROL           ,\n" +
            "    tcsolicitudpago1.FDESDE           \n" +
            "FROM\n" +
            "    TCOMPANIAUSUARIOS tcompaniausuarios1\n" +
            "JOIN\n" +
            "    TCSOLICITUDPAGO tcsolicitudpago1\n" +
            "ON\n" +
            "    tcsolicitudpago1.CPERSONA_COMPANIA = tcompaniausuarios1.CPERSONA_COMPANIA\n" +
            "AND tcsolicitudpago1.FHASTA = :FHASTA\n" +
            "AND tcsolicitudpago1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n" +
            "AND tcsolicitudpago1.CUSUARIO = tcompaniausuarios1.CUSUARIO\n" +
            "JOIN\n" +
            "    TCUENTASPERSONA tcuentapersona1\n" +
            "ON\n" +
            "    tcuentapersona1.CCUENTA = tcsolicitudpago1.CCUENTA_PROVEEDOR\n" +
            "AND tcuentapersona1.FHASTA = :FHASTA\n" +
            "AND tcuentapersona1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n" +
            "JOIN\n" +
            "    TPERSONA tpersona1\n" +
            "ON\n" +
            "    tpersona1.CPERSONA = tcuentapersona1.CPERSONA\n" +
            "AND tpersona1.FHASTA = :FHASTA\n" +
            "JOIN\n" +
            "    TESTATUSDOCUMENTO testatusdocumento1\n" +
            "ON\n" +
            "    testatusdocumento1.CESTATUSDOCUMENTO = tcsolicitudpago1.CESTATUSDOCUMENTO\n" +
            "AND testatusdocumento1.CIDIOMA = 'ES'\n" +
            "AND testatusdocumento1.FHASTA = :FHASTA\n" +
            "WHERE tcompaniausuarios1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n" +
            "AND tcsolicitudpago1.CESTATUSDOCUMENTO = :CESTATUSDOCUMENTO\n" +
            "AND tcsolicitudpago1.CTIPODOCUMENTOINVENTARIO = :CTIPODOCUMENTOINVENTARIO\n" +
            "AND tcsolicitudpago1.ESTADOLIQUIDACION IS NULL\n" +
            "AND tcsolicitudpago1.TRANSPORTE IS NULL\n" +
            "AND tcsolicitudpago1.TIPOPAGO ='01'\n" +
            "AND testatusdocumento1.CESTATUSDOCUMENTO IN (:CESTATUSDOCUMENTO)\n" +
            "AND testatusdocumento1.CTIPODOCUMENTOINVENTARIO IN (:CTIPODOCUMENTOINVENTARIO)\n" +
            "AND tcompaniausuarios1.FHASTA = :FHASTA\n" +
            "UNION \n" +
            "SELECT\n" +
            "    tfacturasdetalle1.CPERSONA_COMPANIA          ,\n" +
            "    tfacturasdetalle1.CSUCURSAL                  ,\n" +
            "    tfacturasdetalle1.CPUNTOTRABAJO              ,\n" +
            "    tfacturasdetalle1.NUMERODOCUMENTO_SOLICITUD  ,\n" +
            "    tcsolicitudpago1.CCUENTA_PROVEEDOR          ,\n" +
            "    tpersona1.NOMBRELEGAL                       ,\n" +
            "    tcsolicitudpago1.FSOLICITUDPAGO             ,\n" +
            "    tcsolicitudpago1.CPERIODO                   ,\n" +
            "    tfacturasdetalle1.NUMEROESTABLECIMIENTO      ,\n" +
            "    tfacturasdetalle1.NUMEROPUNTOEMISION         ,\n" +
            "    tfacturasdetalle1.NUMERODOCUMENTOFACTURACION ,\n" +
            "    testatusdocumento1.DESCRIPCION              ,\n" +
            "    tfacturasdetalle1.BASETARIFAIVA               ,\n" +
            "    tcsolicitudpago1.CESTATUSDOCUMENTO          ,\n" +
            "    tcompaniausuarios1.CUSUARIO                 ,\n" +
            "    (SELECT          NOMBRELEGAL      FROM TPERSONA WHERE CPERSONA = (      SELECT CPERSONA FROM TUSUARIOS      WHERE CUSUARIO = tcompaniausuarios1.CUSUARIO      AND FHASTA = :FHASTA)      AND FHASTA = :FHASTA) NOMBREUSUARIO, " +
            "    tcsolicitudpago1.CTIPODOCUMENTOINVENTARIO   ,\n" +
            "    tfacturasdetalle1.ESTADORETENCION          ,\n" +
            "    tcsolicitudpago1.TRANSPORTE               ,\n" +
            "    tcuentapersona1.CCUENTA                     ,\n" +
            "    testatusdocumento1.CESTATUSDOCUMENTO        ,\n" +
            "    testatusdocumento1.CTIPODOCUMENTOINVENTARIO ,\n" +
            "    tcsolicitudpago1.TIPOPAGO                   ,\n" +
            "    tpersona1.CPERSONA                          ,\n" +
            "    tcompaniausuarios1.VERSIONCONTROL           ,\n" +
            "    tcsolicitudpago1.VERSIONCONTROL             ,\n" +
            "    tcuentapersona1.VERSIONCONTROL              ,\n" +
            "    tcuentapersona1.CPERSONA                    ,\n" +
            "    tpersona1.VERSIONCONTROL                    ,\n" +
            "    testatusdocumento1.VERSIONCONTROL           ,\n" +
            "    tcsolicitudpago1.FDESDE           \n" +
            "FROM\n" +
            "    TCOMPANIAUSUARIOS tcompaniausuarios1\n" +
            "JOIN\n" +
            "    TCSOLICITUDPAGO tcsolicitudpago1\n" +
            "ON\n" +
            "    tcsolicitudpago1.CPERSONA_COMPANIA = tcompaniausuarios1.CPERSONA_COMPANIA\n" +
            "AND tcsolicitudpago1.FHASTA = :FHASTA\n" +
            "AND tcsolicitudpago1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n"+
            "AND tcsolicitudpago1.CUSUARIO = tcompaniausuarios1.CUSUARIO\n" +
            "JOIN TFACTURASDETALLE tfacturasdetalle1\n" +
            "ON  tfacturasdetalle1.CPERSONA_COMPANIA = tcsolicitudpago1.CPERSONA_COMPANIA\n" +
            "AND tfacturasdetalle1.NUMERODOCUMENTO_SOLICITUD = tcsolicitudpago1.NUMERODOCUMENTO\n" +
            "AND tfacturasdetalle1.CPERIODO_SOLICITUD = tcsolicitudpago1.CPERIODO \n"+
            "JOIN\n" +
            "    TCUENTASPERSONA tcuentapersona1\n" +
            "ON\n" +
            "    tcuentapersona1.CCUENTA = tcsolicitudpago1.CCUENTA_PROVEEDOR\n" +
            "AND tcuentapersona1.FHASTA = :FHASTA\n" +
            "AND tcuentapersona1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n" +
            "JOIN\n" +
            "    TPERSONA tpersona1\n" +
            "ON\n" +
            "    tpersona1.CPERSONA = tcuentapersona1.CPERSONA\n" +
            "AND tpersona1.FHASTA = :FHASTA\n" +
            "JOIN\n" +
            "    TESTATUSDOCUMENTO testatusdocumento1\n" +
            "ON\n" +
            "    testatusdocumento1.CESTATUSDOCUMENTO = tcsolicitudpago1.CESTATUSDOCUMENTO\n" +
            "AND testatusdocumento1.CIDIOMA = 'ES'\n" +
            "AND testatusdocumento1.FHASTA = :FHASTA\n" +
            "WHERE\n" +
            "tcompaniausuarios1.CPERSONA_COMPANIA = :CPERSONA_COMPANIA\n" +
            "AND tcsolicitudpago1.CESTATUSDOCUMENTO = :CESTATUSDOCUMENTO\n" +
            "AND tcsolicitudpago1.CTIPODOCUMENTOINVENTARIO = :CTIPODOCUMENTOINVENTARIO\n" +
            "AND tcsolicitudpago1.ESTADOLIQUIDACION IS NULL\n" +
            "AND tcsolicitudpago1.TIPOPAGO ='01'\n" +
            "AND testatusdocumento1.CESTATUSDOCUMENTO IN (:CESTATUSDOCUMENTO)\n" +
            "AND testatusdocumento1.CTIPODOCUMENTOINVENTARIO IN (:CTIPODOCUMENTOINVENTARIO)\n" +
            "AND tcompaniausuarios1.FHASTA = :FHASTA\n" +
            "AND tfacturasdetalle1.ESTADORETENCION = 0\n" +
            "AND tfacturasdetalle1.FHASTA=:FHASTA) TEMP\n" +
            "WHERE \n" +
            "TEMP.CPERSONA_COMPANIA= :CPERSONA_COMPANIA \n";

    /**
     * Ejecuta la consulta
     *
     * @param pDetail el dto
     * @return el dto con los datos ya cargados
     * @throws Exception Ocurre algun error al ejecutar la consulta
     */
    public Detail execute(Detail pDetail) throws Exception {

        // The same table carries the paging input and receives the output. processRequests looks
        // it up again by this name.
        Table paymentRequests = pDetail.findTableByName("TSOLICITUDES");
        // Records left from an earlier call are dropped, so the table holds only the page loaded
        // now.
        paymentRequests.clearRecords();
        // Pages are numbered from 1. A null or non-positive page number, or page size, turns
        // paging off in obtainListRequests, and every matching row is loaded.
        Integer pactual = paymentRequests.getPageNumber(); // pagina actual (para paginacion)
        Integer nporpagina = paymentRequests.getRequestedRecords(); // numero de registros por pagina (para paginacion)

        // Each filter read here is passed on unchanged. A null value leaves its condition out of
        // the SQL, so with no filters set every request that meets the fixed conditions for the
        // company is listed.
        String numeroDocumento = pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
        String ccuentaProveedor = pDetail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
        // The request date is converted to a Timestamp only when a value is present. A null value
        // or an absent field leaves fechaSolicitud null, and then no date filter is appended or
        // bound.
        Timestamp fechaSolicitud = pDetail.findFieldByNameCreate("FSOLICITUDPAGO").getValue() == null ?
                null :
                (Timestamp) BeanManager.convertObject(pDetail.findFieldByName("FSOLICITUDPAGO")
                                .getValue(),
                        Timestamp.class);
        // CPERIOD, establishment, emission point and billing number are compared against the outer
        // columns. In the invoice branch these come from the invoice detail, except CPERIODO,
        // which is the request's.
        String cperiodo = pDetail.findFieldByNameCreate("CPERIODO").getStringValue();
        String numeroEstablecimiento = pDetail.findFieldByNameCreate("NUMEROESTABLECIMIENTO").getStringValue();
        String numeroPuntoemision = pDetail.findFieldByNameCreate("NUMEROPUNTOEMISION").getStringValue();
        String numeroDocumentoFacturacion = pDetail.findFieldByNameCreate("NUMERODOCUMENTOFACTURACION").getStringValue();
        // The user filter works on the CUSUARIO column of the inner rows. Both queries carry that
        // column, although only the second one returns it.
        String cusuario = pDetail.findFieldByNameCreate("CUSUARIO").getStringValue();

        // Every filter after pDetail is a String except the date, so swapping two of them still
        // compiles. The order must match the parameter list of obtainListRequests.
        List<Object[]> listRequests = obtainListRequests(pDetail,
                numeroDocumento,
                ccuentaProveedor,
                fechaSolicitud,
                cperiodo,
                numeroEstablecimiento,
                numeroPuntoemision,
                numeroDocumentoFacturacion,
                cusuario,
                pactual,
                nporpagina);

        // When paging is on, the query may return one row more than the page size, and that extra
        // row is what is counted here.
        Integer count = listRequests.size();
        // With a page size of 10 and 11 rows returned, hasMorePages is "1". Without a positive
        // page size every row was fetched, so there is no further page.
        if (nporpagina != null && nporpagina > 0 && count > nporpagina) { // controlar si hay mas paginas
            paymentRequests.setHasMorePages("1");
        } else {
            paymentRequests.setHasMorePages("0"); // no hay mas paginas
        }
        // The full list is passed, extra row included, together with the same page size.
        // processRequests uses that size to leave the extra row out.
        processRequests(pDetail, listRequests, nporpagina);
        // The result is the same Detail object that came in, with its TSOLICITUDES table refilled.
        return pDetail;

    }

    /**
     * crea la consulta en base a los parametros iniciales
     * @param pDetail     detail de la transaccion
     * @param numeroDocumento             numero del documento
     * @param ccuentaProveedor            cuenta del proveedor
     * @param fechaSolicitud              fecha de la solicitud
     * @param cperiodo                    codigo del periodo
     * @param numeroEstablecimiento   numero de establecimiento
     * @param numeroPuntoemision      numero del punto de emision
     * @param numeroDocumentoFacturacion   numero del documentode facturacion
     * @param cusuario                    codigo del usuario
     * @param pactual                     pagina actual
     * @param nporpagina                  numero de registros por pagina
     * @return lista con las solicitudes que cumplen con las condiciones
     */
    public List<Object[]> obtainListRequests (Detail pDetail,
        String numeroDocumento,
        String ccuentaProveedor,
        Timestamp fechaSolicitud,
        String cperiodo,
        String numeroEstablecimiento,
        String numeroPuntoemision,
        String numeroDocumentoFacturacion,
        String cusuario,
        Integer pactual,
        Integer nporpagina){

        // The company code is bound to every CPERSONA_COMPANIA placeholder, in the inner joins, in
        // the inner WHERE clauses and in the outer WHERE.
        Integer company = pDetail.getCompany();
        // The first query is the default, so any transaction code other than 3083, including 4009
        // and null, uses it.
        StringBuilder SQL_REQUESTS = new StringBuilder(SQL_RETENTIONPAYMENTREQUESTS);
        if ("4009".equals(pDetail.getTransaction())) // Solo en consulta normal 4009
            SQL_REQUESTS = new StringBuilder(SQL_RETENTIONPAYMENTREQUESTS);

        // The swap must happen before the filters are appended, because they are added to
        // whichever builder is current.
        if ("3083".equals(pDetail.getTransaction())) {
            SQL_REQUESTS = new StringBuilder(SQL_RETENTIONPAYMENTREQUESTS2);
        }

        // Each appended condition names an outer TEMP column, so it applies to rows from both
        // UNION branches. Every condition here needs a matching bind below, under the same null
        // test. Hibernate rejects a query that leaves a named parameter unset or that sets a name
        // the SQL does not contain.
        if (numeroDocumento != null) {
            SQL_REQUESTS.append(" AND TEMP.NUMERODOCUMENTO = :NUMERODOCUMENTO ");
        }
        if (ccuentaProveedor != null){
            SQL_REQUESTS.append(" AND TEMP.CCUENTA_PROVEEDOR = :CCUENTA_PROVEEDOR ");
        }
        // The request date is compared with equality, so the stored FSOLICITUDPAGO must match the
        // given timestamp exactly, time part included.
        if (fechaSolicitud != null) {
            SQL_REQUESTS.append(" AND TEMP.FSOLICITUDPAGO = :FSOLICITUDPAGO ");
        }
        if (cperiodo != null) {
            SQL_REQUESTS.append(" AND TEMP.CPERIODO = :CPERIODO ");
        }
        if (numeroEstablecimiento != null) {
            SQL_REQUESTS.append(" AND TEMP.NUMEROESTABLECIMIENTO = :NUMEROESTABLECIMIENTO ");
        }
        if (numeroPuntoemision != null) {
            SQL_REQUESTS.append(" AND TEMP.NUMEROPUNTOEMISION = :NUMEROPUNTOEMISION ");
        }
        if (numeroDocumentoFacturacion != null) {
            SQL_REQUESTS.append(" AND TEMP.NUMERODOCUMENTOFACTURACION = :NUMERODOCUMENTOFACTURACION ");
        }
        if (cusuario != null) {
            SQL_REQUESTS.append(" AND TEMP.CUSUARIO = :CUSUARIO ");
        }

        // ORDER BY must come after every AND filter, so it is appended last. Requests with the
        // latest FDESDE come first. The first query gets no ORDER BY, so its row order is left to
        // the database.
        if ("3083".equals(pDetail.getTransaction())) {
            SQL_REQUESTS.append("ORDER BY TEMP.FDESDE DESC ");
        }

        // The SQL is native, and the rows come back as Object arrays in the outer select's column
        // order.
        SQLQuery qry = Helper.getSession().createSQLQuery(SQL_REQUESTS.toString());
        // Paging applies only when both values are positive. For example, page 3 with 10 per page
        // sets firstResult to 20 and maxResults to 11. That fetches rows 21 to 31 of the result,
        // and the 31st tells execute that another page exists.
        if (pactual != null && nporpagina != null && pactual > 0 && nporpagina > 0) { // valida la paginacion
            // Page 1 keeps the default offset of 0, so no first result is set.
            if (pactual > 1) {
                qry.setFirstResult((pactual - 1) * nporpagina);
            }
            qry.setMaxResults(nporpagina + 1);
        }

        // These binds mirror the appended conditions one for one. Adding a filter means adding
        // both the clause and its bind under the same test.
        if (numeroDocumento != null) {
            qry.setString("NUMERODOCUMENTO", numeroDocumento);
        }
        if (ccuentaProveedor != null) {
            qry.setString("CCUENTA_PROVEEDOR", ccuentaProveedor);
        }
        if (fechaSolicitud != null) {
            // The date is bound as a timestamp, matching the Timestamp conversion done in execute.
            qry.setTimestamp("FSOLICITUDPAGO", fechaSolicitud);
        }
        if (cperiodo != null) {
            qry.setString("CPERIODO", cperiodo);
        }
        if (numeroEstablecimiento != null) {
            qry.setString("NUMEROESTABLECIMIENTO", numeroEstablecimiento);
        }
        if (numeroPuntoemision != null) {
            qry.setString("NUMEROPUNTOEMISION", numeroPuntoemision);
        }
        if (numeroDocumentoFacturacion != null) {
            qry.setString("NUMERODOCUMENTOFACTURACION", numeroDocumentoFacturacion);
        }
        if (cusuario != null) {
            qry.setString("CUSUARIO", cusuario);
        }

        // A single setInteger covers every occurrence of this name in the SQL, including the
        // derived table and the outer WHERE.
        qry.setInteger("CPERSONA_COMPANIA", company);
        // Status and document type are bound in every case, because both queries use them in an
        // equality test and in an IN list. Each is a single string value, so the IN list holds
        // exactly one element.
        qry.setString("CESTATUSDOCUMENTO", pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue());
        qry.setString("CTIPODOCUMENTOINVENTARIO", pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue());
        // Every joined table, and the user-name subquery of the second query, is limited to rows
        // whose FHASTA equals this one fixed timestamp.
        qry.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        // The unchecked result is returned as is. Its rows hold 14 columns for the first query and
        // 17 for the second.
        return qry.list();
    }

    /**
     * Procesa las solicitudes obtenidas por la consulta
     * @param detail            dto
     * @param listRequests      listado resultado de la consulta
     * @param nporpagina        numero de registros por pagina
     */
    public void processRequests(Detail detail, List<Object[]> listRequests, Integer nporpagina) {
        // The table is looked up by the same name execute used and cleared, so records are
        // appended after none from earlier calls.
        Table tpaymentRequests = detail.findTableByName("TSOLICITUDES");
        // The counter serves both as the cut-off for the page size and as the number given to each
        // new record.
        int record = 0;
        for (Object[] data : listRequests) {
            // Only the first nporpagina rows (all without a positive page size) become records.
            // The extra row fetched to detect another page is skipped. Record numbers run from 0.
            if (nporpagina == null || nporpagina <= 0 || record < nporpagina) {
                // The casts follow column positions in the outer select. Numeric columns are
                // expected as BigDecimal, and the date as java.util.Date. If the driver returns
                // another type, or the select list is reordered, these lines throw
                // ClassCastException.
                BigDecimal cpersonacompania = (BigDecimal) data[0];
                BigDecimal csucursal = (BigDecimal) data[1];
                String cpuntotrabajo = (String) data[2];
                String numerodocumento = (String) data[3];
                String ccuenta_proveedor = (String) data[4];
                String proveedor = (String) data[5];
                Date fsolicitudpago = (Date) data[6]; // Fecha
                String cperiodo = (String) data[7];
                String numeroestablecimiento = (String) data[8];
                String numeropuntoemision = (String) data[9];
                String numerofactura = (String) data[10];
                String descripcion = (String) data[11];
                // In the invoice branch this position holds the invoice detail's BASETARIFAIVA,
                // not the request total, but it is stored under TOTALGENERAL all the same.
                BigDecimal totalgeneral = (BigDecimal) data[12];
                // Position 13 is the TRANSPORTE column, which the record exposes as MASIVA. The
                // first branch of both queries keeps only rows where it is null.
                String masiva = (String) data[13];
                // These stay null for the first query, whose rows end at index 13. Reading index
                // 14 there would throw ArrayIndexOutOfBoundsException.
                String cusuario = null;
                String nusuario = null;
                // The transaction test must match the one that chose the second query in
                // obtainListRequests. Otherwise the row length and these indexes disagree.
                if (detail.getTransaction().equals("3083")) {
                    // Index 16, FDESDE, is fetched only for ordering and is never copied into the
                    // record.
                    cusuario = (String) data[14];
                    nusuario = (String) data[15];
                }
                // Records are numbered 0, 1, 2 and so on within the page, whatever the page
                // number, because the counter restarts on each call.
                Record rpaymentRequests = new Record(record++);
                rpaymentRequests.addField(new Field("CPERSONA_COMPANIA", cpersonacompania));
                rpaymentRequests.addField(new Field("CSUCURSAL", csucursal));
                rpaymentRequests.addField(new Field("CPUNTOTRABAJO", cpuntotrabajo));
                rpaymentRequests.addField(new Field("NUMERODOCUMENTO", numerodocumento));
                rpaymentRequests.addField(new Field("CCUENTA_PROVEEDOR", ccuenta_proveedor));
                rpaymentRequests.addField(new Field("NOMBRELEGAL", proveedor));
                rpaymentRequests.addField(new Field("FSOLICITUDPAGO", fsolicitudpago));
                rpaymentRequests.addField(new Field("CPERIODO", cperiodo));
                rpaymentRequests.addField(new Field("NUMEROESTABLECIMIENTO", numeroestablecimiento));
                rpaymentRequests.addField(new Field("NUMEROPUNTOEMISION", numeropuntoemision));
                rpaymentRequests.addField(new Field("NUMERODOCUMENTOFACTURACION", numerofactura));
                // For 3083 the user fields come before DESCRIPCION, so the field order differs
                // between the two transactions.
                if (detail.getTransaction().equals("3083")) {
                    rpaymentRequests.addField(new Field("CUSUARIO", cusuario));
                    rpaymentRequests.addField(new Field("NOMBREUSUARIO", nusuario));
                }
                rpaymentRequests.addField(new Field("DESCRIPCION", descripcion));
                rpaymentRequests.addField(new Field("TOTALGENERAL", totalgeneral));
                // MASIVA carries the raw TRANSPORTE value, which may be null.
                rpaymentRequests.addField(new Field("MASIVA", masiva));

                // A record is added only when it passes the page-size check, so the table ends
                // with at most nporpagina records when paging is on.
                tpaymentRequests.addRecord(rpaymentRequests);
            }
        }

    }

}
