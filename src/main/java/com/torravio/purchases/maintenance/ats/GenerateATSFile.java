/*
 * Builds a monthly tax annex for one company from Oracle data and packs it into a zip beside a
 * hash file. execute reads the year and month from the request and records a Tlogreports row with
 * status PRO, which it commits before calling generateATS. generateATS gets an ATSSchema tree from
 * fillSchema, marshals it with JAXB, rewrites the text, and writes and runs a shell script; it
 * then records the same row with status GEN. fillSchema fills the tree from native Hibernate
 * queries for the header, purchases and their retentions, and financial yields. executeNormal
 * hands the request to a fresh instance on its own thread, and run gives execute the session and
 * transaction it relies on.
 */
package com.torravio.purchases.maintenance.ats;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.XmlHelper;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.rep.Tlogreports;
import com.torravio.hb.persistence.rep.TlogreportsKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Genera el archivo ATS con el reporte de compras y ventas.
 * 
 * Builds the ATS report: reads the request parameters, records the report state,
 * writes the XML and then runs a shell script that cleans up and zips the output.
 * 
 * A maintenance command that assembles ATS data through fillSchema. It can also run on its own
 * thread through run(), which opens and closes its own Hibernate session.
 */
public class GenerateATSFile extends MaintenanceCommand implements Runnable {

    /**
     * Logger for this class. execute uses it once, at the end of every call, to write the doc
     * field as text at info level, whether or not a file was produced.
     */
    private static final Logger log = LoggerFactory.getLogger(GenerateATSFile.class);
  
  /**
   * Header query for one company and month, with the binds :CIA, :ANIO, :MES and :FHASTA. It reads
   * the company's TPERSONA row with that FHASTA, maps its identification type through
   * TTIPOSIDENTIFICACIONID, and echoes :ANIO and :MES back as columns. numEstabRuc counts the
   * distinct ESTAB values of the month's FEFACTURA rows joined to their tax rows and left-pads the
   * count to three characters, so 2 gives '002' and 0 gives '000'. totalVentas adds base and tax
   * value on each tax row, reading null as 0, and is 0 when nothing matches.
   */
  public static final String SQL_ATS_CABECERA=" SELECT  "
      + " (SELECT TI.CODIGOIDENTIFICACION "
      + "        FROM TTIPOSIDENTIFICACIONID TI "
      + "        WHERE TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) TipoIdInformante, "
      + "        TP.IDENTIFICACION IdInformante,"
      + "        TP.NOMBRELEGAL razonSocial, "
      + "        :ANIO Anio, "
      + "        :MES Mes, "
      + "        (SELECT LPAD(COUNT(DISTINCT TCF2.ESTAB),3,'0' )"
      + "FROM FEFACTURA TCF2 "
      + "                   JOIN FEFACTURAIMPUESTOS FEFI "
      + "                   ON  FEFI.CCODIGO = TCF2.CCODIGO "
      + "                   WHERE  to_char((TCF2.FECHAEMISION),'mm') = :MES AND TO_CHAR(TCF2.FECHAEMISION,'YYYY')=:ANIO) numEstabRuc, "
      + "        (SELECT COALESCE(SUM(COALESCE(FEFI.BASEIMPONIBLE,0) + COALESCE(FEFI.VALOR,0)),0) FROM FEFACTURA TCF2 "
      + "        JOIN FEFACTURAIMPUESTOS FEFI "
      + "        ON  FEFI.CCODIGO = TCF2.CCODIGO "
      + "        WHERE  to_char((TCF2.FECHAEMISION),'mm') = :MES AND TO_CHAR(TCF2.FECHAEMISION,'YYYY')=:ANIO) totalVentas, "
      + "        'IVA' codigoOperativo "
      + "FROM TPERSONA TP WHERE TP.CPERSONA=:CIA AND TP.FHASTA = :FHASTA ";
  
  /**
   * Purchases detail for one company and one month. It is built from three SELECTs joined by UNION
   * ALL and wrapped in an outer SELECT * that only adds the ORDER BY. The first branch reads
   * payment requests, the second expense liquidation vouchers, and the third payment requests
   * paired with their invoice detail rows. UNION ALL matches columns by position, not by alias,
   * and the result takes its column names from the first branch. All three branches must therefore
   * list the same number of columns, in the same order, with compatible types. A column added,
   * removed or moved in one branch has to be changed the same way in the other two. Otherwise
   * Oracle rejects the statement, or values land silently under another column's name. UNION ALL
   * also keeps every row each branch returns, so the third branch leaves out the requests without
   * TRANSPORTE in the statuses the first branch reads.
   */
  public static final String SQL_ATS_COMPRAS= " SELECT   "
      + "  * "
      + "FROM "
      + "    ( "
      + "        SELECT "
      + "            CSP.NUMERODOCUMENTO, "
      + "            ( "
      + "                SELECT "
      + "                    CCREDITOTRUBITARIO "
      + "                FROM "
      + "                    TCONCREDTRIBUTARIO "
      + "                WHERE "
      + "                    PRIORIDAD = "
      + "                    ( "
      + "                        SELECT "
      + "                            MAX(PRIORIDAD) "
      + "                        FROM "
      + "                            TCONCREDTRIBUTARIO "
      + "                        WHERE "
      + "                            CCREDITOTRUBITARIO IN "
      + "                            ( "
      + "                                SELECT "
      + "                                    ( "
      + "                                        SELECT "
      + "                                            CT.CSUSTENTOCOMPROBANTE "
      + "                                        FROM "
      + "                                            TSUSTENTOCOMPROBANTE CT "
      + "                                        WHERE "
      + "                                            CT.CTIPODOCUMENTOFACTURACION = "
      + "                                            CSP.CTIPODOCUMENTOFACTURACION "
      + "                                        AND CT.DERECHO='0' "
      + "                                        AND CT.FHASTA=:FHASTA "
      + "                                        AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
      + "                                FROM "
      + "                                    TDSOLICITUDPAGO DSP "
      + "                                INNER JOIN "
      + "                                    TCUENTAINVENTARIO I "
      + "                                ON "
      + "                                    DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
      + "                                AND DSP.CCUENTA = I.CCUENTA "
      + "                                AND I.FHASTA = :FHASTA "
      + "                                WHERE "
      + "                                    DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                                AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
      + "                                AND DSP.CPERIODO = CSP.CPERIODO "
      + "                                AND DSP.FHASTA = :FHASTA)) "
      + "                AND CCREDITOTRUBITARIO IN "
      + "                    ( "
      + "                        SELECT "
      + "                            ( "
      + "                                SELECT "
      + "                                    CT.CSUSTENTOCOMPROBANTE "
      + "                                FROM "
      + "                                    TSUSTENTOCOMPROBANTE CT "
      + "                                WHERE "
      + "                                    CT.CTIPODOCUMENTOFACTURACION = CSP.CTIPODOCUMENTOFACTURACION "
      + "                                AND CT.DERECHO='0' "
      + "                                AND CT.FHASTA=:FHASTA "
      + "                                AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
      + "                        FROM "
      + "                            TDSOLICITUDPAGO DSP "
      + "                        INNER JOIN "
      + "                            TCUENTAINVENTARIO I "
      + "                        ON "
      + "                            DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
      + "                        AND DSP.CCUENTA = I.CCUENTA "
      + "                        AND I.FHASTA = :FHASTA "
      + "                        WHERE "
      + "                            DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                        AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
      + "                        AND DSP.CPERIODO = CSP.CPERIODO "
      + "                        AND DSP.FHASTA = :FHASTA) "
      + "                AND rownum < 2) codSustento, "
      + "            ( "
      + "                SELECT "
      + "                    CASE TI.CODIGOIDENTIFICACION "
      + "                        WHEN 'R' "
      + "                        THEN '01' "
      + "                        WHEN 'C' "
      + "                        THEN '02' "
      + "                        WHEN 'P' "
      + "                        THEN '03' "
      + "                    END "
      + "                FROM "
      + "                    TTIPOSIDENTIFICACIONID TI "
      + "                WHERE "
      + "                    TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProv, "
      + "            TP.IDENTIFICACION                                        idProv, "
      + "            CSP.CTIPODOCUMENTOFACTURACION                            tipoComprobante, "
      + "            ( "
      + "                CASE "
      + "                      ( "
      + "                      SELECT "
      + "                          CASE TI.CODIGOIDENTIFICACION "
      + "                              WHEN 'R' "
      + "                              THEN '01' "
      + "                              WHEN 'C' "
      + "                              THEN '02' "
      + "                              WHEN 'P' "
      + "                              THEN '03' "
      + "                          END "
      + "                      FROM "
      + "                          TTIPOSIDENTIFICACIONID TI "
      + "                      WHERE "
      + "                          TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) "
      + "                    WHEN '03' "
      + "                    THEN "
      + "                        CASE TP.CTIPOPERSONA "
      + "                            WHEN 'NAT' "
      + "                            THEN '01' "
      + "                            WHEN 'JUR' "
      + "                            THEN '02' "
      + "                        END "
      + "                END) tipoProv, "
      + "            CASE CPR.PARTERELACIONADA "
      + "                WHEN '0' "
      + "                THEN 'SI' "
      + "                ELSE 'NO' "
      + "            END                            parteRel, "
      + "            CSP.FSOLICITUDPAGO             fechaRegistro, "
      + "            CSP.NUMEROESTABLECIMIENTO      establecimiento, "
      + "            CSP.NUMEROPUNTOEMISION         puntoEmision, "
      + "            CSP.NUMERODOCUMENTOFACTURACION secuencial, "
      + "            CSP.FECHADOCUMENTOFACTURACION  fechaEmision, "
      + "            CSP.NUMEROAUTORIZACION         autorizacion, "
      + "            ( "
      + "                CASE CPR.EXONERADOIVA "
      + "                    WHEN '1' "
      + "                    THEN CSP.TOTTARIFACERO "
      + "                    WHEN '0' "
      + "                    THEN 0 "
      + "                END) baseNoGraIva, "
      + "            ( "
      + "                CASE CPR.EXONERADOIVA "
      + "                    WHEN '1' "
      + "                    THEN 0 "
      + "                    WHEN '0' "
      + "                    THEN CSP.TOTTARIFACERO "
      + "                END)         baseImponible, "
      + "            CSP.TOTTARIFAIVA baseImpGrav, "
      + "            NVL( "
      + "                 (SELECT "
      + "                     SUM(DSPR.VALORICE) "
      + "                 FROM "
      + "                     TDSOLICITUDPAGORETENCION DSPR "
      + "                 INNER JOIN "
      + "                     TDSOLICITUDPAGO DSP "
      + "                 ON "
      + "                     DSPR.CPERSONA_COMPANIA = DSP.CPERSONA_COMPANIA "
      + "                 AND DSPR.NUMERODOCUMENTO = DSP.NUMERODOCUMENTO "
      + "                 AND DSPR.CPERIODO = DSP.CPERIODO "
      + "                 AND DSPR.FHASTA = :FHASTA "
      + "                 INNER JOIN "
      + "                     TCUENTAINVENTARIO I "
      + "                 ON "
      + "                     DSPR.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
      + "                 AND DSP.CCUENTA = I.CCUENTA "
      + "                 AND I.FHASTA = :FHASTA "
      + "                 AND DSPR.CTIPOITEM = I.CTIPOITEM "
      + "                 AND DSPR.CTARIFAIVA = I.CTARIFAIVA "
      + "                 WHERE "
      + "                     DSPR.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                 AND DSPR.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
      + "                 AND DSPR.CPERIODO = CSP.CPERIODO "
      + "                 AND DSPR.FHASTA=:FHASTA),0) montoIce, "
      + "            CSP.VALORIVA                     montoIva, "
      + "            NVL("
      + "                 (SELECT "
      + "                     SUM( "
      + "                         CASE "
      + "                             WHEN DSR.CPORCENTAJERETENCIONIVA='1' "
      + "                             THEN DSR.VALORETENCIONIVA "
      + "                         END) "
      + "                 FROM "
      + "                     TDSOLICITUDPAGORETENCION DSR "
      + "                 WHERE "
      + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
      + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
      + "                 AND DSR.CPERIODO=CSP.CPERIODO "
      + "                 AND DSR.CTARIFAIVA='2' "
      + "                 AND DSR.FHASTA = :FHASTA),0) valorRetBienes, "
      + "            NVL("
      + "                 (SELECT "
      + "                     SUM( "
      + "                         CASE "
      + "                             WHEN DSR.CPORCENTAJERETENCIONIVA='2' "
      + "                             THEN DSR.VALORETENCIONIVA "
      + "                         END) "
      + "                 FROM "
      + "                     TDSOLICITUDPAGORETENCION DSR "
      + "                 WHERE "
      + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
      + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
      + "                 AND DSR.CPERIODO=CSP.CPERIODO "
      + "                 AND DSR.CTARIFAIVA='2' "
      + "                 AND DSR.FHASTA = :FHASTA),0) valorRetServicios, "
      + "            NVL("
      + "                 (SELECT "
      + "                     SUM( "
      + "                         CASE "
      + "                             WHEN DSR.CPORCENTAJERETENCIONIVA='3' "
      + "                             THEN DSR.VALORETENCIONIVA "
      + "                         END) "
      + "                 FROM "
      + "                     TDSOLICITUDPAGORETENCION DSR "
      + "                 WHERE "
      + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
      + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
      + "                 AND DSR.CPERIODO=CSP.CPERIODO "
      + "                 AND DSR.CTARIFAIVA='2' "
      + "                 AND DSR.FHASTA = :FHASTA),0)    valRetServ100, "
      + "            '0' || CPR.CTIPOPROVEEDOR             AS pagoLocExt, "
      + "            NVL( "
      + "                 (SELECT "
      + "                     TPID.CODIGOPAIS "
      + "                 FROM "
      + "                     TPAISESID TPID "
      + "                 WHERE "
      + "                     TPID.CPAIS = CSP.CPAIS),'NA') paisEfecPago, "
      + "            NVL(CSP.DOBLETRIBUTACION,'NA')         aplicConvDobTrib, "
      + "            NVL(CSP.SUJETOARETENCION,'NA')         pagExtSujRetNorLeg, "
      + "            ( "
      + "                SELECT "
      + "                    CFORMAPAGOSRI "
      + "                FROM "
      + "                    TFORMASPAGOCOMPRAS "
      + "                WHERE "
      + "                    FHASTA = :FHASTA "
      + "                AND CFORMAPAGOCOMPRAS = CSP.CFORMAPAGOCOMPRAS )formaPag, "
      + "            TO_CHAR(CSP.FPAGODIVIDENDO, 'DD-MM-YYYY')          fechaPagoDiv, "
      + "            TO_CHAR(CSP.IRDIVIDENDO)                           imRentaSoc, "
      + "            CSP.ANIODIVIDENDO                                  anioUtDiv, "
      + "            ''                                                 docModificado, "
      + "            ''                                                 estabModificado, "
      + "            ''                                                 ptoEmiModificado, "
      + "            ''                                                 secModificado, "
      + "            ''                                                 autModificado, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.tpIdProvReemb "
      + "                    ELSE NULL "
      + "                END) tpIdProvReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.idProvReemb "
      + "                    ELSE NULL "
      + "                END) idProvReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.tipoComprobanteReemb "
      + "                    ELSE NULL "
      + "                END) tipoComprobanteReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.establecimientoReemb "
      + "                    ELSE NULL "
      + "                END) establecimientoReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.puntoEmisionReemb "
      + "                    ELSE NULL "
      + "                END) puntoEmisionReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.secuencialReemb "
      + "                    ELSE NULL "
      + "                END) secuencialReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.fechaEmisionReemb "
      + "                    ELSE NULL "
      + "                END) fechaEmisionReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.autorizacionReemb "
      + "                    ELSE NULL "
      + "                END) autorizacionReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN ( "
      + "                            CASE REM.exoneradoReemb "
      + "                                WHEN '1' "
      + "                                THEN 0 "
      + "                                WHEN '0' "
      + "                                THEN CSP.TOTTARIFACERO "
      + "                            END) "
      + "                    ELSE 0 "
      + "                END) baseImponibleReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN CSP.TOTTARIFAIVA "
      + "                    ELSE 0 "
      + "                END) baseImpGravReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN ( "
      + "                            CASE CPR.EXONERADOIVA "
      + "                                WHEN '1' "
      + "                                THEN CSP.TOTTARIFACERO "
      + "                                WHEN '0' "
      + "                                THEN 0 "
      + "                            END) "
      + "                    ELSE 0 "
      + "                END) baseNoGraIvaReemb, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                        THEN "
      + "                            (SELECT "
      + "                                SUM(DSPR.VALORICE) "
      + "                            FROM "
      + "                                TDSOLICITUDPAGORETENCION DSPR "
      + "                            INNER JOIN "
      + "                                TDSOLICITUDPAGO DSP "
      + "                            ON "
      + "                                DSPR.CPERSONA_COMPANIA = DSP.CPERSONA_COMPANIA "
      + "                            AND DSPR.NUMERODOCUMENTO = DSP.NUMERODOCUMENTO "
      + "                            AND DSPR.CPERIODO = DSP.CPERIODO "
      + "                            AND DSPR.FHASTA = :FHASTA "
      + "                            INNER JOIN "
      + "                                TCUENTAINVENTARIO I "
      + "                            ON "
      + "                                DSPR.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
      + "                            AND DSP.CCUENTA = I.CCUENTA "
      + "                            AND I.FHASTA = :FHASTA"
      + "                            AND DSPR.CTIPOITEM = I.CTIPOITEM "
      + "                            AND DSPR.CTARIFAIVA = I.CTARIFAIVA "
      + "                            WHERE "
      + "                                DSPR.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                            AND DSPR.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
      + "                            AND DSPR.CPERIODO = CSP.CPERIODO "
      + "                            AND DSPR.FHASTA=:FHASTA) "
      + "                        ELSE NULL "
      + "                    END),0) montoIceReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN CSP.VALORIVA "
      + "                    ELSE 0 "
      + "                END) montoIvaRemb, "
      + "            ( "
      + "                SELECT "
      + "                    CASE TI.CODIGOIDENTIFICACION "
      + "                        WHEN 'P' "
      + "                        THEN TP.NOMBRELEGAL "
      + "                        ELSE '' "
      + "                    END "
      + "                FROM "
      + "                    TTIPOSIDENTIFICACIONID TI "
      + "                WHERE "
      + "                    TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) denopr, "
      + "            NVL( "
      + "                 (SELECT "
      + "                     SUM( "
      + "                         CASE "
      + "                             WHEN DSR.CPORCENTAJERETENCIONIVA='9' "
      + "                             THEN DSR.VALORETENCIONIVA "
      + "                         END) "
      + "                 FROM "
      + "                     TDSOLICITUDPAGORETENCION DSR "
      + "                 WHERE "
      + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
      + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
      + "                 AND DSR.CPERIODO=CSP.CPERIODO "
      + "                 AND DSR.CTARIFAIVA='2' "
      + "                 AND DSR.FHASTA = :FHASTA),0) valRetBien10, "
      + "            NVL( "
      + "                 (SELECT "
      + "                     SUM( "
      + "                         CASE "
      + "                             WHEN DSR.CPORCENTAJERETENCIONIVA='10' "
      + "                             THEN DSR.VALORETENCIONIVA "
      + "                         END) "
      + "                 FROM "
      + "                     TDSOLICITUDPAGORETENCION DSR "
      + "                 WHERE "
      + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
      + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
      + "                 AND DSR.CPERIODO=CSP.CPERIODO "
      + "                 AND DSR.CTARIFAIVA='2' "
      + "                 AND DSR.FHASTA = :FHASTA),0) valRetServ20, "
      + "            NVL( "
      + "                 (SELECT "
      + "                     SUM( "
      + "                         CASE "
      + "                             WHEN DSR.CPORCENTAJERETENCIONIVA='11' "
      + "                             THEN DSR.VALORETENCIONIVA "
      + "                         END) "
      + "                 FROM "
      + "                     TDSOLICITUDPAGORETENCION DSR "
      + "                 WHERE "
      + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
      + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
      + "                 AND DSR.CPERIODO=CSP.CPERIODO "
      + "                 AND DSR.CTARIFAIVA='2' "
      + "                 AND DSR.FHASTA = :FHASTA),0) valRetServ50, "
      + "            CPR.CTIPOREGIMENFISCALEXTERIOR    tipoRegi, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '01' "
      + "                THEN "
      + "                    (SELECT "
      + "                        CODIGOPAIS "
      + "                    FROM "
      + "                        TPAISESID "
      + "                    WHERE "
      + "                        CPAIS = "
      + "                        (SELECT "
      + "                            CPAIS "
      + "                        FROM "
      + "                            TPERSONADIRECCIONES "
      + "                        WHERE "
      + "                            DIRECCIONPRINCIPAL = '1' "
      + "                        AND FHASTA = :FHASTA "
      + "                        AND CPERSONA = TP.CPERSONA)) "
      + "                ELSE '' "
      + "            END paisEfecPagoGen, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '02' "
      + "                THEN "
      + "                    (SELECT "
      + "                        CODIGOPARAISOFISCAL "
      + "                    FROM "
      + "                        TPAISESID "
      + "                    WHERE "
      + "                        CPAIS = "
      + "                        (SELECT "
      + "                            CPAIS "
      + "                        FROM "
      + "                            TPERSONADIRECCIONES "
      + "                        WHERE "
      + "                            DIRECCIONPRINCIPAL = '1' "
      + "                        AND FHASTA = :FHASTA "
      + "                        AND CPERSONA = TP.CPERSONA)) "
      + "                ELSE '' "
      + "            END paisEfecPagoParFis, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
      + "                THEN 'REGIMEN FISCAL PREFERENTE O JURISDICCION DE MENOR IMPOSICION' "
      + "                ELSE '' "
      + "            END denopago, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
      + "                THEN 'SI' "
      + "                ELSE NULL "
      + "            END     pagoRegFis, "
      + "            NULL AS numCajBan, "
      + "            NULL AS precCajBan, "
      + "            0.00 AS baseImpExeReemb, "
      + "            0.00 AS totbasesImpReemb, "
      + "            0.00 AS baseImpExe, "
      + "            CSP.FSOLICITUDPAGO, "
      + "            ROUND (CSP.TOTTARIFAIVA,2) as BASERETENCIONFUENTE, "
      + "            CSP.CSUCURSAL, "
      + "            CSP.CPUNTOTRABAJO, "
      + "            CSP.TRANSPORTE "
      + "        FROM "
      + "            TCSOLICITUDPAGO CSP "
      + "        INNER JOIN "
      + "            TCUENTASPERSONA CP "
      + "        ON "
      + "            CSP.CPERSONA_COMPANIA = CP.CPERSONA_COMPANIA "
      + "        AND CSP.CCUENTA_PROVEEDOR = CP.CCUENTA "
      + "        AND CP.FHASTA = :FHASTA "
      + "        INNER JOIN "
      + "            TPERSONA TP "
      + "        ON "
      + "            TP.CPERSONA = CP.CPERSONA "
      + "        AND TP.FHASTA = :FHASTA "
      + "        INNER JOIN "
      + "            TCUENTAPROVEEDOR CPR "
      + "        ON "
      + "            CSP.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
      + "        AND CSP.CCUENTA_PROVEEDOR = CPR.CCUENTA "
      + "        AND CPR.FHASTA = :FHASTA "
      + "        LEFT OUTER JOIN "
      + "            ( "
      + "                SELECT "
      + "                    CSPR.CPERSONA_COMPANIA, "
      + "                    CSPR.NUMERODOCUMENTO, "
      + "                    CSPR.CPERIODO, "
      + "                    ( "
      + "                        SELECT "
      + "                            CASE TI.CODIGOIDENTIFICACION "
      + "                                WHEN 'R' "
      + "                                THEN '01' "
      + "                                WHEN 'C' "
      + "                                THEN '02' "
      + "                                WHEN 'P' "
      + "                                THEN '03' "
      + "                            END "
      + "                        FROM "
      + "                            TTIPOSIDENTIFICACIONID TI "
      + "                        WHERE "
      + "                            TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProvReemb, "
      + "                    TP.IDENTIFICACION                                        idProvReemb, "
      + "                    CPR.EXONERADOIVA                                         exoneradoReemb, "
      + "                    CSPR.CTIPODOCUMENTOFACTURACION                           tipoComprobanteReemb, "
      + "                    CSPR.NUMEROESTABLECIMIENTO                               establecimientoReemb, "
      + "                    CSPR.NUMEROPUNTOEMISION                                  puntoEmisionReemb, "
      + "                    CSPR.NUMERODOCUMENTOFACTURACION                          secuencialReemb, "
      + "                    CSPR.FECHADOCUMENTOFACTURACION                           fechaEmisionReemb, "
      + "                    CSPR.NUMEROAUTORIZACION                                  autorizacionReemb "
      + "                FROM "
      + "                    TCSOLPAGOREEMBOLSO CSPR, "
      + "                    TCUENTASPERSONA TCP, "
      + "                    TPERSONA TP, "
      + "                    TCUENTAPROVEEDOR CPR "
      + "                WHERE "
      + "                    CSPR.CPERSONA_COMPANIA = TCP.CPERSONA_COMPANIA "
      + "                AND CSPR.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
      + "                AND CSPR.CCUENTA_PROVREEMBOLSO = TCP.CCUENTA "
      + "                AND CSPR.CCUENTA_PROVREEMBOLSO = CPR.CCUENTA "
      + "                AND TCP.CPERSONA = TP.CPERSONA "
      + "                AND CSPR.FHASTA = :FHASTA "
      + "                AND TCP.FHASTA = :FHASTA "
      + "                AND TP.FHASTA = :FHASTA "
      + "                AND CPR.FHASTA = :FHASTA )REM "
      + "        ON "
      + "            CSP.CPERSONA_COMPANIA = REM.CPERSONA_COMPANIA "
      + "        AND CSP.NUMERODOCUMENTO = REM.NUMERODOCUMENTO "
      + "        AND CSP.CPERIODO = REM.CPERIODO "
      + "        WHERE "
      + "            CSP.CPERSONA_COMPANIA=:CIA "
      + "        AND CSP.CPERIODO=:ANIO "
      + "        AND CSP.CTIPODOCUMENTOINVENTARIO = 'SP' "
      + "        AND CSP.CESTATUSDOCUMENTO IN ('007', "
      + "                                      '008', "
      + "                                      '009', "
      + "                                      '033') "
      + "        AND CSP.FHASTA = :FHASTA "
      + "        AND TO_CHAR((CSP.FSOLICITUDPAGO),'mm') = :MES "
      + "        AND CSP.TRANSPORTE IS NULL "
      + "        UNION ALL "
      + "        SELECT DISTINCT "
      + "            CSP.NUMERODOCUMENTO_LIQUIDACION, "
      + "            ( "
      + "                SELECT "
      + "                    CCREDITOTRUBITARIO "
      + "                FROM "
      + "                    TCONCREDTRIBUTARIO "
      + "                WHERE "
      + "                    PRIORIDAD = "
      + "                    ( "
      + "                        SELECT "
      + "                            MAX(PRIORIDAD) "
      + "                        FROM "
      + "                            TCONCREDTRIBUTARIO "
      + "                        WHERE "
      + "                            CCREDITOTRUBITARIO IN "
      + "                            ( "
      + "                                SELECT "
      + "                                    ( "
      + "                                        SELECT "
      + "                                            CT.CSUSTENTOCOMPROBANTE "
      + "                                        FROM "
      + "                                            TSUSTENTOCOMPROBANTE CT "
      + "                                        WHERE "
      + "                                            CT.CTIPODOCUMENTOFACTURACION = "
      + "                                            CSP.CTIPODOCUMENTOFACTURACION "
      + "                                        AND CT.DERECHO='0' "
      + "                                        AND CT.FHASTA=:FHASTA "
      + "                                        AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
      + "                                FROM "
      + "                                    TDSOLICITUDPAGO DSP "
      + "                                INNER JOIN "
      + "                                    TCUENTAINVENTARIO I "
      + "                                ON "
      + "                                    DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
      + "                                AND DSP.CCUENTA = I.CCUENTA "
      + "                                AND I.FHASTA = :FHASTA "
      + "                                WHERE "
      + "                                    DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                                AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO_LIQUIDACION "
      + "                                AND DSP.CPERIODO = CSP.CPERIODO_LIQUIDACION "
      + "                                AND DSP.FHASTA = :FHASTA)) "
      + "                AND CCREDITOTRUBITARIO IN "
      + "                    ( "
      + "                        SELECT "
      + "                            ( "
      + "                                SELECT "
      + "                                    CT.CSUSTENTOCOMPROBANTE "
      + "                                FROM "
      + "                                    TSUSTENTOCOMPROBANTE CT "
      + "                                WHERE "
      + "                                    CT.CTIPODOCUMENTOFACTURACION = CSP.CTIPODOCUMENTOFACTURACION "
      + "                                AND CT.DERECHO='0' "
      + "                                AND CT.FHASTA=:FHASTA "
      + "                                AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
      + "                        FROM "
      + "                            TDSOLICITUDPAGO DSP "
      + "                        INNER JOIN "
      + "                            TCUENTAINVENTARIO I "
      + "                        ON "
      + "                            DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
      + "                        AND DSP.CCUENTA = I.CCUENTA "
      + "                        AND I.FHASTA = :FHASTA "
      + "                        WHERE "
      + "                            DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                        AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO_LIQUIDACION "
      + "                        AND DSP.CPERIODO = CSP.CPERIODO_LIQUIDACION "
      + "                        AND DSP.FHASTA = :FHASTA) "
      + "                AND rownum < 2) codSustento, "
      + "            ( "
      + "                SELECT "
      + "                    CASE TI.CODIGOIDENTIFICACION "
      + "                        WHEN 'R' "
      + "                        THEN '01' "
      + "                        WHEN 'C' "
      + "                        THEN '02' "
      + "                        WHEN 'P' "
      + "                        THEN '03' "
      + "                    END "
      + "                FROM "
      + "                    TTIPOSIDENTIFICACIONID TI "
      + "                WHERE "
      + "                    TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProv, "
      + "            TP.IDENTIFICACION                                        idProv, "
      + "            CSP.CTIPODOCUMENTOFACTURACION                            tipoComprobante, "
      + "            ( "
      + "                CASE "
      + "                      ( "
      + "                      SELECT "
      + "                          CASE TI.CODIGOIDENTIFICACION "
      + "                              WHEN 'R' "
      + "                              THEN '01' "
      + "                              WHEN 'C' "
      + "                              THEN '02' "
      + "                              WHEN 'P' "
      + "                              THEN '03' "
      + "                          END "
      + "                      FROM "
      + "                          TTIPOSIDENTIFICACIONID TI "
      + "                      WHERE "
      + "                          TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) "
      + "                    WHEN '03' "
      + "                    THEN "
      + "                        CASE TP.CTIPOPERSONA "
      + "                            WHEN 'NAT' "
      + "                            THEN '01' "
      + "                            WHEN 'JUR' "
      + "                            THEN '02' "
      + "                        END "
      + "                END) tipoProv, "
      + "            CASE CPR.PARTERELACIONADA "
      + "                WHEN '0' "
      + "                THEN 'SI' "
      + "                ELSE 'NO' "
      + "            END                            parteRel, "
      + "            CSP.FDESDE                     fechaRegistro, "
      + "            CSP.NUMEROESTABLECIMIENTO      establecimiento, "
      + "            CSP.NUMEROPUNTOEMISION         puntoEmision, "
      + "            CSP.NUMERODOCUMENTOFACTURACION secuencial, "
      + "            CSP.FECHADOCUMENTOFACTURACION  fechaEmision, "
      + "            CSP.NUMEROAUTORIZACION         autorizacion, "
      + "            ( "
      + "                CASE CPR.EXONERADOIVA||CSP.PORCENTAJETARIFAIVA "
      + "                    WHEN '10' "
      + "                    THEN CSP.BASETARIFAIVA "
      + "                    WHEN '00' "
      + "                    THEN 0 "
      + "                    ELSE 0 "
      + "                END) baseNoGraIva, "
      + "            ( "
      + "                CASE CPR.EXONERADOIVA||CSP.PORCENTAJETARIFAIVA "
      + "                    WHEN '10' "
      + "                    THEN 0 "
      + "                    WHEN '00' "
      + "                    THEN CSP.BASETARIFAIVA "
      + "                    ELSE 0 "
      + "                END)            baseImponible, "
      + "               ( "
      + "            CASE CPR.EXONERADOIVA||CSP.PORCENTAJETARIFAIVA "
      + "                                WHEN '00' "
      + "                                THEN 0  "
      + "                                ELSE CSP.BASETARIFAIVA "
      + "                            END)           baseImpGrav, "
      + "           NVL(CSP.VALORICE,0) montoIce, "
      + "            CSP.VALORIVA        montoIva, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CSP.CPORCENTAJERETENCIONIVA='1' "
      + "                        THEN CSP.VALORETENCIONIVA "
      + "                    END),0) valorRetBienes, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CSP.CPORCENTAJERETENCIONIVA='2' "
      + "                        THEN CSP.VALORETENCIONIVA "
      + "                    END),0) valorRetServicios, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CSP.CPORCENTAJERETENCIONIVA='3' "
      + "                        THEN CSP.VALORETENCIONIVA "
      + "                    END),0)              valRetServ100, "
      + "            '0' || CPR.CTIPOPROVEEDOR AS pagoLocExt, "
      + "            NVL( "
      + "                 (SELECT "
      + "                     TPID.CODIGOPAIS "
      + "                 FROM "
      + "                     TPAISESID TPID "
      + "                 WHERE "
      + "                     TPID.CPAIS = ''),'NA') paisEfecPago, "
      + "            NVL('','NA')                    aplicConvDobTrib, "
      + "            NVL('','NA')                    pagExtSujRetNorLeg, "
      + "            ( "
      + "                SELECT "
      + "                    CFORMAPAGOSRI "
      + "                FROM "
      + "                    TFORMASPAGOCOMPRAS "
      + "                WHERE "
      + "                    FHASTA = :FHASTA "
      + "                AND CFORMAPAGOCOMPRAS = "
      + "                    (SELECT "
      + "                        CFORMAPAGOCOMPRAS "
      + "                    FROM "
      + "                        TCSOLICITUDPAGO "
      + "                    WHERE "
      + "                        NUMERODOCUMENTO = CSP.NUMERODOCUMENTO_SOLICITUD "
      + "                    AND CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                    AND FHASTA = :FHASTA "
      + "                    AND CPERIODO = CSP.CPERIODO_SOLICITUD))formaPag, "
      + "            ''                                                 fechaPagoDiv, "
      + "            ''                                                 imRentaSoc, "
      + "            ''                                                 anioUtDiv, "
      + "            ''                                                 docModificado, "
      + "            ''                                                 estabModificado, "
      + "            ''                                                 ptoEmiModificado, "
      + "            ''                                                 secModificado, "
      + "            ''                                                 autModificado, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.tpIdProvReemb "
      + "                    ELSE NULL "
      + "                END) tpIdProvReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.idProvReemb "
      + "                    ELSE NULL "
      + "                END) idProvReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.tipoComprobanteReemb "
      + "                    ELSE NULL "
      + "                END) tipoComprobanteReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.establecimientoReemb "
      + "                    ELSE NULL "
      + "                END) establecimientoReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.puntoEmisionReemb "
      + "                    ELSE NULL "
      + "                END) puntoEmisionReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.secuencialReemb "
      + "                    ELSE NULL "
      + "                END) secuencialReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.fechaEmisionReemb "
      + "                    ELSE NULL "
      + "                END) fechaEmisionReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.autorizacionReemb "
      + "                    ELSE NULL "
      + "                END) autorizacionReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN ( "
      + "                            CASE REM.exoneradoReemb "
      + "                                WHEN '1' "
      + "                                THEN 0 "
      + "                                WHEN '0' "
      + "                                THEN CSP.BASETARIFAIVA "
      + "                            END) "
      + "                    ELSE 0 "
      + "                END) baseImponibleReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN CSP.BASETARIFAIVA "
      + "                    ELSE 0 "
      + "                END) baseImpGravReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN ( "
      + "                            CASE CPR.EXONERADOIVA "
      + "                                WHEN '1' "
      + "                                THEN CSP.BASETARIFAIVA "
      + "                                WHEN '0' "
      + "                                THEN 0 "
      + "                            END) "
      + "                    ELSE 0 "
      + "                END) baseNoGraIvaReemb, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                        THEN "
      + "                            (SELECT "
      + "                                SUM(DSPR.VALORICE) "
      + "                            FROM "
      + "                                TDSOLICITUDPAGORETENCION DSPR "
      + "                            INNER JOIN "
      + "                                TDSOLICITUDPAGO DSP "
      + "                            ON "
      + "                                DSPR.CPERSONA_COMPANIA = DSP.CPERSONA_COMPANIA "
      + "                            AND DSPR.NUMERODOCUMENTO = DSP.NUMERODOCUMENTO "
      + "                            AND DSPR.CPERIODO = DSP.CPERIODO "
      + "                            AND DSPR.FHASTA = :FHASTA "
      + "                            INNER JOIN "
      + "                                TCUENTAINVENTARIO I "
      + "                            ON "
      + "                                DSPR.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
      + "                            AND DSP.CCUENTA = I.CCUENTA "
      + "                            AND I.FHASTA = :FHASTA"
      + "                            AND DSPR.CTIPOITEM = I.CTIPOITEM "
      + "                            AND DSPR.CTARIFAIVA = I.CTARIFAIVA "
      + "                            WHERE "
      + "                                DSPR.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                            AND DSPR.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO_LIQUIDACION "
      + "                            AND DSPR.CPERIODO = CSP.CPERIODO_LIQUIDACION "
      + "                            AND DSPR.FHASTA=:FHASTA) "
      + "                        ELSE NULL "
      + "                    END),0) montoIceReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN CSP.VALORIVA "
      + "                    ELSE 0 "
      + "                END) montoIvaRemb, "
      + "            ( "
      + "                SELECT "
      + "                    CASE TI.CODIGOIDENTIFICACION "
      + "                        WHEN 'P' "
      + "                        THEN TP.NOMBRELEGAL "
      + "                        ELSE '' "
      + "                    END "
      + "                FROM "
      + "                    TTIPOSIDENTIFICACIONID TI "
      + "                WHERE "
      + "                    TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) denopr, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CSP.CPORCENTAJERETENCIONIVA='9' "
      + "                        THEN CSP.VALORETENCIONIVA "
      + "                    END),0) valRetBien10, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CSP.CPORCENTAJERETENCIONIVA='10' "
      + "                        THEN CSP.VALORETENCIONIVA "
      + "                    END),0) valRetServ20, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CSP.CPORCENTAJERETENCIONIVA='11' "
      + "                        THEN CSP.VALORETENCIONIVA "
      + "                    END),0)                valRetServ50, "
      + "            CPR.CTIPOREGIMENFISCALEXTERIOR tipoRegi, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '01' "
      + "                THEN "
      + "                    (SELECT "
      + "                        CODIGOPAIS "
      + "                    FROM "
      + "                        TPAISESID "
      + "                    WHERE "
      + "                        CPAIS = "
      + "                        (SELECT "
      + "                            CPAIS "
      + "                        FROM "
      + "                            TPERSONADIRECCIONES "
      + "                        WHERE "
      + "                            DIRECCIONPRINCIPAL = '1' "
      + "                        AND FHASTA = :FHASTA "
      + "                        AND CPERSONA = TP.CPERSONA)) "
      + "                ELSE '' "
      + "            END paisEfecPagoGen, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '02' "
      + "                THEN "
      + "                    (SELECT "
      + "                        CODIGOPARAISOFISCAL "
      + "                    FROM "
      + "                        TPAISESID "
      + "                    WHERE "
      + "                        CPAIS = "
      + "                        (SELECT "
      + "                            CPAIS "
      + "                        FROM "
      + "                            TPERSONADIRECCIONES "
      + "                        WHERE "
      + "                            DIRECCIONPRINCIPAL = '1' "
      + "                        AND FHASTA = :FHASTA "
      + "                        AND CPERSONA = TP.CPERSONA)) "
      + "                ELSE '' "
      + "            END paisEfecPagoParFis, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
      + "                THEN 'REGIMEN FISCAL PREFERENTE O JURISDICCION DE MENOR IMPOSICION' "
      + "                ELSE '' "
      + "            END denopago, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
      + "                THEN 'SI' "
      + "                ELSE NULL "
      + "            END        pagoRegFis, "
      + "            NULL       AS numCajBan, "
      + "            NULL       AS precCajBan, "
      + "            0.00       AS baseImpExeReemb, "
      + "            0.00       AS totbasesImpReemb, "
      + "            0.00       AS baseImpExe, "
      + "            CSP.FDESDE AS FSOLICITUDPAGO, "
      + "ROUND (BASERETENCIONFUENTE,2) AS BASERETENCIONFUENTE, "
      + "            CSP.CSUCURSAL, "
      + "            CSP.CPUNTOTRABAJO, "
      + "            '2' AS TRANSPORTE "
      + "        FROM "
      + "            TCOMPROBANTELIQUIDACIONGASTO CSP "
      + "        INNER JOIN "
      + "            TCLIQUIDACIONGASTOS CLI "
      + "        ON "
      + "            csp.NUMERODOCUMENTO_LIQUIDACION = CLI.NUMERODOCUMENTO "
      + "        AND CLI.FHASTA = :FHASTA "
      + "        INNER JOIN "
      + "            TCUENTASPERSONA CP "
      + "        ON "
      + "            CSP.CPERSONA_COMPANIA = CP.CPERSONA_COMPANIA "
      + "        AND CSP.CCUENTA_PROVEEDOR = CP.CCUENTA "
      + "        AND CP.FHASTA = :FHASTA "
      + "        INNER JOIN "
      + "            TPERSONA TP "
      + "        ON "
      + "            TP.CPERSONA = CP.CPERSONA "
      + "        AND TP.FHASTA = :FHASTA "
      + "        INNER JOIN "
      + "            TCUENTAPROVEEDOR CPR "
      + "        ON "
      + "            CSP.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
      + "        AND CSP.CCUENTA_PROVEEDOR = CPR.CCUENTA "
      + "        AND CPR.FHASTA = :FHASTA "
      + "        LEFT OUTER JOIN "
      + "            ( "
      + "                SELECT "
      + "                    CSPR.CPERSONA_COMPANIA, "
      + "                    CSPR.NUMERODOCUMENTO, "
      + "                    CSPR.CPERIODO, "
      + "                    ( "
      + "                        SELECT "
      + "                            CASE TI.CODIGOIDENTIFICACION "
      + "                                WHEN 'R' "
      + "                                THEN '01' "
      + "                                WHEN 'C' "
      + "                                THEN '02' "
      + "                                WHEN 'P' "
      + "                                THEN '03' "
      + "                            END "
      + "                        FROM "
      + "                            TTIPOSIDENTIFICACIONID TI "
      + "                        WHERE "
      + "                            TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProvReemb, "
      + "                    TP.IDENTIFICACION                                        idProvReemb, "
      + "                    CPR.EXONERADOIVA                                         exoneradoReemb, "
      + "                    CSPR.CTIPODOCUMENTOFACTURACION                           tipoComprobanteReemb, "
      + "                    CSPR.NUMEROESTABLECIMIENTO                               establecimientoReemb, "
      + "                    CSPR.NUMEROPUNTOEMISION                                  puntoEmisionReemb, "
      + "                    CSPR.NUMERODOCUMENTOFACTURACION                          secuencialReemb, "
      + "                    CSPR.FECHADOCUMENTOFACTURACION                           fechaEmisionReemb, "
      + "                    CSPR.NUMEROAUTORIZACION                                  autorizacionReemb "
      + "                FROM "
      + "                    TCSOLPAGOREEMBOLSO CSPR, "
      + "                    TCUENTASPERSONA TCP, "
      + "                    TPERSONA TP, "
      + "                    TCUENTAPROVEEDOR CPR "
      + "                WHERE "
      + "                    CSPR.CPERSONA_COMPANIA = TCP.CPERSONA_COMPANIA "
      + "                AND CSPR.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
      + "                AND CSPR.CCUENTA_PROVREEMBOLSO = TCP.CCUENTA "
      + "                AND CSPR.CCUENTA_PROVREEMBOLSO = CPR.CCUENTA "
      + "                AND TCP.CPERSONA = TP.CPERSONA "
      + "                AND CSPR.FHASTA = :FHASTA "
      + "                AND TCP.FHASTA = :FHASTA "
      + "                AND TP.FHASTA = :FHASTA "
      + "                AND CPR.FHASTA = :FHASTA )REM "
      + "        ON "
      + "            CSP.CPERSONA_COMPANIA = REM.CPERSONA_COMPANIA "
      + "        AND CSP.NUMERODOCUMENTO_LIQUIDACION = REM.NUMERODOCUMENTO "
      + "        AND CSP.CPERIODO_LIQUIDACION = REM.CPERIODO "
      + "        WHERE "
      + "            CSP.CPERSONA_COMPANIA=:CIA "
      + "        AND CSP.CPERIODO_LIQUIDACION=:ANIO "
      + "AND CSP.ESTADORETENCION = '1' "
      + "        AND CSP.FHASTA = :FHASTA "
      + "        AND CSP.CTIPODOCUMENTOFACTURACION IN ('01', "
      + "                                              '04') "
      + "        AND TO_CHAR((CSP.FDESDE),'mm') = :MES "
      + "        AND CLI.CESTATUSDOCUMENTO IN ('022', "
      + "                                      '002') "
      + "        UNION ALL "
      + "        SELECT "
      + "            CSP.NUMERODOCUMENTO, "
      + "            ( "
      + "                SELECT "
      + "                    CCREDITOTRUBITARIO "
      + "                FROM "
      + "                    TCONCREDTRIBUTARIO "
      + "                WHERE "
      + "                    PRIORIDAD = "
      + "                    ( "
      + "                        SELECT "
      + "                            MAX(PRIORIDAD) "
      + "                        FROM "
      + "                            TCONCREDTRIBUTARIO "
      + "                        WHERE "
      + "                            CCREDITOTRUBITARIO IN "
      + "                            ( "
      + "                                SELECT "
      + "                                    ( "
      + "                                        SELECT "
      + "                                            CT.CSUSTENTOCOMPROBANTE "
      + "                                        FROM "
      + "                                            TSUSTENTOCOMPROBANTE CT "
      + "                                        WHERE "
      + "                                            CT.CTIPODOCUMENTOFACTURACION = "
      + "                                            CSP.CTIPODOCUMENTOFACTURACION "
      + "                                        AND CT.DERECHO='0' "
      + "                                        AND CT.FHASTA=:FHASTA "
      + "                                        AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
      + "                                FROM "
      + "                                    TDSOLICITUDPAGO DSP "
      + "                                INNER JOIN "
      + "                                    TCUENTAINVENTARIO I "
      + "                                ON "
      + "                                    DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
      + "                                AND DSP.CCUENTA = I.CCUENTA "
      + "                                AND I.FHASTA = :FHASTA "
      + "                                WHERE "
      + "                                    DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                                AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
      + "                                AND DSP.CPERIODO = CSP.CPERIODO "
      + "                                AND DSP.FHASTA = :FHASTA)) "
      + "                AND CCREDITOTRUBITARIO IN "
      + "                    ( "
      + "                        SELECT "
      + "                            ( "
      + "                                SELECT "
      + "                                    CT.CSUSTENTOCOMPROBANTE "
      + "                                FROM "
      + "                                    TSUSTENTOCOMPROBANTE CT "
      + "                                WHERE "
      + "                                    CT.CTIPODOCUMENTOFACTURACION = CSP.CTIPODOCUMENTOFACTURACION "
      + "                                AND CT.DERECHO='0' "
      + "                                AND CT.FHASTA=:FHASTA "
      + "                                AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
      + "                        FROM "
      + "                            TDSOLICITUDPAGO DSP "
      + "                        INNER JOIN "
      + "                            TCUENTAINVENTARIO I "
      + "                        ON "
      + "                            DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
      + "                        AND DSP.CCUENTA = I.CCUENTA "
      + "                        AND I.FHASTA = :FHASTA "
      + "                        WHERE "
      + "                            DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                        AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
      + "                        AND DSP.CPERIODO = CSP.CPERIODO "
      + "                        AND DSP.FHASTA = :FHASTA) "
      + "                AND rownum < 2) codSustento, "
      + "            ( "
      + "                SELECT "
      + "                    CASE TI.CODIGOIDENTIFICACION "
      + "                        WHEN 'R' "
      + "                        THEN '01' "
      + "                        WHEN 'C' "
      + "                        THEN '02' "
      + "                        WHEN 'P' "
      + "                        THEN '03' "
      + "                    END "
      + "                FROM "
      + "                    TTIPOSIDENTIFICACIONID TI "
      + "                WHERE "
      + "                    TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProv, "
      + "            TP.IDENTIFICACION                                        idProv, "
      + "            CSP.CTIPODOCUMENTOFACTURACION                            tipoComprobante, "
      + "            ( "
      + "                CASE "
      + "                      ( "
      + "                      SELECT "
      + "                          CASE TI.CODIGOIDENTIFICACION "
      + "                              WHEN 'R' "
      + "                              THEN '01' "
      + "                              WHEN 'C' "
      + "                              THEN '02' "
      + "                              WHEN 'P' "
      + "                              THEN '03' "
      + "                          END "
      + "                      FROM "
      + "                          TTIPOSIDENTIFICACIONID TI "
      + "                      WHERE "
      + "                          TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) "
      + "                    WHEN '03' "
      + "                    THEN "
      + "                        CASE TP.CTIPOPERSONA "
      + "                            WHEN 'NAT' "
      + "                            THEN '01' "
      + "                            WHEN 'JUR' "
      + "                            THEN '02' "
      + "                        END "
      + "                END) tipoProv, "
      + "            CASE CPR.PARTERELACIONADA "
      + "                WHEN '0' "
      + "                THEN 'SI' "
      + "                ELSE 'NO' "
      + "            END                            parteRel, "
      + "            CLI.FDESDE                     fechaRegistro, "
      + "            CLI.NUMEROESTABLECIMIENTO      establecimiento, "
      + "            CLI.NUMEROPUNTOEMISION         puntoEmision, "
      + "            CLI.NUMERODOCUMENTOFACTURACION secuencial, "
      + "            CLI.FECHADOCUMENTOFACTURACION  fechaEmision, "
      + "            CLI.NUMEROAUTORIZACION         autorizacion, "
      + "            ( "
      + "                CASE CPR.EXONERADOIVA||CLI.PORCENTAJETARIFAIVA "
      + "                    WHEN '10' "
      + "                    THEN CLI.BASETARIFAIVA "
      + "                    WHEN '00' "
      + "                    THEN 0 "
      + "                    ELSE 0 "
      + "                END) baseNoGraIva, "
      + "            ( "
      + "                CASE CPR.EXONERADOIVA||CLI.PORCENTAJETARIFAIVA "
      + "                    WHEN '10' "
      + "                    THEN 0 "
      + "                    WHEN '00' "
      + "                    THEN CLI.BASETARIFAIVA "
      + "                    ELSE 0 "
      + "                END)            baseImponible, "
      + "               ( "
      + "            CASE CPR.EXONERADOIVA||CLI.PORCENTAJETARIFAIVA "
      + "                                WHEN '00' "
      + "                                THEN 0  "
      + "                                ELSE CLI.BASETARIFAIVA "
      + "                            END)           baseImpGrav, "
      + "           NVL(CLI.VALORICE,0) montoIce, "
      + "            CLI.VALORIVA        montoIva, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CLI.CPORCENTAJERETENCIONIVA='1' "
      + "                        THEN CLI.VALORETENCIONIVA "
      + "                    END),0) valorRetBienes, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CLI.CPORCENTAJERETENCIONIVA='2' "
      + "                        THEN CLI.VALORETENCIONIVA "
      + "                    END),0) valorRetServicios, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CLI.CPORCENTAJERETENCIONIVA='3' "
      + "                        THEN CLI.VALORETENCIONIVA "
      + "                    END),0)              valRetServ100, "
      + "            '0' || CPR.CTIPOPROVEEDOR AS pagoLocExt, "
      + "            NVL( "
      + "                 (SELECT "
      + "                     TPID.CODIGOPAIS "
      + "                 FROM "
      + "                     TPAISESID TPID "
      + "                 WHERE "
      + "                     TPID.CPAIS = ''),'NA') paisEfecPago, "
      + "            NVL('','NA')                    aplicConvDobTrib, "
      + "            NVL('','NA')                    pagExtSujRetNorLeg, "
      + "            ( "
      + "                SELECT "
      + "                    CFORMAPAGOSRI "
      + "                FROM "
      + "                    TFORMASPAGOCOMPRAS "
      + "                WHERE "
      + "                    FHASTA = :FHASTA "
      + "                AND CFORMAPAGOCOMPRAS = "
      + "                    (SELECT "
      + "                        CFORMAPAGOCOMPRAS "
      + "                    FROM "
      + "                        TCSOLICITUDPAGO "
      + "                    WHERE "
      + "                        NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
      + "                    AND CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                    AND FHASTA = :FHASTA "
      + "                    AND CPERIODO = CSP.CPERIODO))formaPag, "
      + "            ''                                       fechaPagoDiv, "
      + "            ''                                       imRentaSoc, "
      + "            ''                                       anioUtDiv, "
      + "            ''                                       docModificado, "
      + "            ''                                       estabModificado, "
      + "            ''                                       ptoEmiModificado, "
      + "            ''                                       secModificado, "
      + "            ''                                       autModificado, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.tpIdProvReemb "
      + "                    ELSE NULL "
      + "                END) tpIdProvReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.idProvReemb "
      + "                    ELSE NULL "
      + "                END) idProvReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.tipoComprobanteReemb "
      + "                    ELSE NULL "
      + "                END) tipoComprobanteReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.establecimientoReemb "
      + "                    ELSE NULL "
      + "                END) establecimientoReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.puntoEmisionReemb "
      + "                    ELSE NULL "
      + "                END) puntoEmisionReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.secuencialReemb "
      + "                    ELSE NULL "
      + "                END) secuencialReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.fechaEmisionReemb "
      + "                    ELSE NULL "
      + "                END) fechaEmisionReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN REM.autorizacionReemb "
      + "                    ELSE NULL "
      + "                END) autorizacionReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN ( "
      + "                            CASE REM.exoneradoReemb "
      + "                                WHEN '1' "
      + "                                THEN 0 "
      + "                                WHEN '0' "
      + "                                THEN CLI.BASETARIFAIVA "
      + "                            END) "
      + "                    ELSE 0 "
      + "                END) baseImponibleReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN CLI.BASETARIFAIVA "
      + "                    ELSE 0 "
      + "                END) baseImpGravReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN ( "
      + "                            CASE CPR.EXONERADOIVA "
      + "                                WHEN '1' "
      + "                                THEN CLI.BASETARIFAIVA "
      + "                                WHEN '0' "
      + "                                THEN 0 "
      + "                            END) "
      + "                    ELSE 0 "
      + "                END) baseNoGraIvaReemb, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                        THEN "
      + "                            (SELECT "
      + "                                SUM(DSPR.VALORICE) "
      + "                            FROM "
      + "                                TDSOLICITUDPAGORETENCION DSPR "
      + "                            INNER JOIN "
      + "                                TDSOLICITUDPAGO DSP "
      + "                            ON "
      + "                                DSPR.CPERSONA_COMPANIA = DSP.CPERSONA_COMPANIA "
      + "                            AND DSPR.NUMERODOCUMENTO = DSP.NUMERODOCUMENTO "
      + "                            AND DSPR.CPERIODO = DSP.CPERIODO "
      + "                            AND DSPR.FHASTA = :FHASTA "
      + "                            INNER JOIN "
      + "                                TCUENTAINVENTARIO I "
      + "                            ON "
      + "                                DSPR.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
      + "                            AND DSP.CCUENTA = I.CCUENTA "
      + "                            AND I.FHASTA = :FHASTA"
      + "                            AND DSPR.CTIPOITEM = I.CTIPOITEM "
      + "                            AND DSPR.CTARIFAIVA = I.CTARIFAIVA "
      + "                            WHERE "
      + "                                DSPR.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
      + "                            AND DSPR.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
      + "                            AND DSPR.CPERIODO = CSP.CPERIODO "
      + "                            AND DSPR.FHASTA=:FHASTA) "
      + "                        ELSE NULL "
      + "                    END),0) montoIceReemb, "
      + "            ( "
      + "                CASE "
      + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
      + "                    THEN CLI.VALORIVA "
      + "                    ELSE 0 "
      + "                END) montoIvaRemb, "
      + "            ( "
      + "                SELECT "
      + "                    CASE TI.CODIGOIDENTIFICACION "
      + "                        WHEN 'P' "
      + "                        THEN TP.NOMBRELEGAL "
      + "                        ELSE '' "
      + "                    END "
      + "                FROM "
      + "                    TTIPOSIDENTIFICACIONID TI "
      + "                WHERE "
      + "                    TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) denopr, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CLI.CPORCENTAJERETENCIONIVA='9' "
      + "                        THEN CLI.VALORETENCIONIVA "
      + "                    END),0) valRetBien10, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CLI.CPORCENTAJERETENCIONIVA='10' "
      + "                        THEN CLI.VALORETENCIONIVA "
      + "                    END),0) valRetServ20, "
      + "            NVL(( "
      + "                    CASE "
      + "                        WHEN CLI.CPORCENTAJERETENCIONIVA='11' "
      + "                        THEN CLI.VALORETENCIONIVA "
      + "                    END),0)                valRetServ50, "
      + "            CPR.CTIPOREGIMENFISCALEXTERIOR tipoRegi, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '01' "
      + "                THEN "
      + "                    (SELECT "
      + "                        CODIGOPAIS "
      + "                    FROM "
      + "                        TPAISESID "
      + "                    WHERE "
      + "                        CPAIS = "
      + "                        (SELECT "
      + "                            CPAIS "
      + "                        FROM "
      + "                            TPERSONADIRECCIONES "
      + "                        WHERE "
      + "                            DIRECCIONPRINCIPAL = '1' "
      + "                        AND FHASTA = :FHASTA "
      + "                        AND CPERSONA = TP.CPERSONA)) "
      + "                ELSE '' "
      + "            END paisEfecPagoGen, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '02' "
      + "                THEN "
      + "                    (SELECT "
      + "                        CODIGOPARAISOFISCAL "
      + "                    FROM "
      + "                        TPAISESID "
      + "                    WHERE "
      + "                        CPAIS = "
      + "                        (SELECT "
      + "                            CPAIS "
      + "                        FROM "
      + "                            TPERSONADIRECCIONES "
      + "                        WHERE "
      + "                            DIRECCIONPRINCIPAL = '1' "
      + "                        AND FHASTA = :FHASTA "
      + "                        AND CPERSONA = TP.CPERSONA)) "
      + "                ELSE '' "
      + "            END paisEfecPagoParFis, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
      + "                THEN 'REGIMEN FISCAL PREFERENTE O JURISDICCION DE MENOR IMPOSICION' "
      + "                ELSE '' "
      + "            END denopago, "
      + "            CASE "
      + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
      + "                THEN 'SI' "
      + "                ELSE NULL "
      + "            END        pagoRegFis, "
      + "            NULL       AS numCajBan, "
      + "            NULL       AS precCajBan, "
      + "            0.00       AS baseImpExeReemb, "
      + "            0.00       AS totbasesImpReemb, "
      + "            0.00       AS baseImpExe, "
      + "            CSP.FDESDE AS FSOLICITUDPAGO, "
      + "ROUND (BASERETENCIONFUENTE,2) AS BASERETENCIONFUENTE, "
      + "            CLI.CSUCURSAL , "
      + "            CLI.CPUNTOTRABAJO, "
      + "            CSP.TRANSPORTE "
      + "        FROM "
      + "            TCSOLICITUDPAGO CSP "
      + "        INNER JOIN "
      + "            TFACTURASDETALLE CLI "
      + "        ON "
      + "            CSP.NUMERODOCUMENTO = CLI.NUMERODOCUMENTO_SOLICITUD "
      + "        AND CSP.CPERIODO = CLI.CPERIODO_SOLICITUD "
      + "        AND CSP.CPERSONA_COMPANIA = CLI.CPERSONA_COMPANIA "
      + "        AND CLI.FHASTA = :FHASTA "
      + "        INNER JOIN "
      + "            TCUENTASPERSONA CP "
      + "        ON "
      + "            CSP.CPERSONA_COMPANIA = CP.CPERSONA_COMPANIA "
      + "        AND CSP.CCUENTA_PROVEEDOR = CP.CCUENTA "
      + "        AND CP.FHASTA = :FHASTA "
      + "        INNER JOIN "
      + "            TPERSONA TP "
      + "        ON "
      + "            TP.CPERSONA = CP.CPERSONA "
      + "        AND TP.FHASTA = :FHASTA "
      + "        INNER JOIN "
      + "            TCUENTAPROVEEDOR CPR "
      + "        ON "
      + "            CSP.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
      + "        AND CSP.CCUENTA_PROVEEDOR = CPR.CCUENTA "
      + "        AND CPR.FHASTA = :FHASTA "
      + "        LEFT OUTER JOIN "
      + "            ( "
      + "                SELECT "
      + "                    CSPR.CPERSONA_COMPANIA, "
      + "                    CSPR.NUMERODOCUMENTO, "
      + "                    CSPR.CPERIODO, "
      + "                    ( "
      + "                        SELECT "
      + "                            CASE TI.CODIGOIDENTIFICACION "
      + "                                WHEN 'R' "
      + "                                THEN '01' "
      + "                                WHEN 'C' "
      + "                                THEN '02' "
      + "                                WHEN 'P' "
      + "                                THEN '03' "
      + "                            END "
      + "                        FROM "
      + "                            TTIPOSIDENTIFICACIONID TI "
      + "                        WHERE "
      + "                            TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProvReemb, "
      + "                    TP.IDENTIFICACION                                        idProvReemb, "
      + "                    CPR.EXONERADOIVA                                         exoneradoReemb, "
      + "                    CSPR.CTIPODOCUMENTOFACTURACION                           tipoComprobanteReemb, "
      + "                    CSPR.NUMEROESTABLECIMIENTO                               establecimientoReemb, "
      + "                    CSPR.NUMEROPUNTOEMISION                                  puntoEmisionReemb, "
      + "                    CSPR.NUMERODOCUMENTOFACTURACION                          secuencialReemb, "
      + "                    CSPR.FECHADOCUMENTOFACTURACION                           fechaEmisionReemb, "
      + "                    CSPR.NUMEROAUTORIZACION                                  autorizacionReemb "
      + "                FROM "
      + "                    TCSOLPAGOREEMBOLSO CSPR, "
      + "                    TCUENTASPERSONA TCP, "
      + "                    TPERSONA TP, "
      + "                    TCUENTAPROVEEDOR CPR "
      + "                WHERE "
      + "                    CSPR.CPERSONA_COMPANIA = TCP.CPERSONA_COMPANIA "
      + "                AND CSPR.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
      + "                AND CSPR.CCUENTA_PROVREEMBOLSO = TCP.CCUENTA "
      + "                AND CSPR.CCUENTA_PROVREEMBOLSO = CPR.CCUENTA "
      + "                AND TCP.CPERSONA = TP.CPERSONA "
      + "                AND CSPR.FHASTA = :FHASTA "
      + "                AND TCP.FHASTA = :FHASTA "
      + "                AND TP.FHASTA = :FHASTA "
      + "                AND CPR.FHASTA = :FHASTA )REM "
      + "        ON "
      + "            CSP.CPERSONA_COMPANIA = REM.CPERSONA_COMPANIA "
      + "        AND CSP.NUMERODOCUMENTO = REM.NUMERODOCUMENTO "
      + "        AND CSP.CPERIODO = REM.CPERIODO "
      + "        WHERE "
      + "            CSP.CPERSONA_COMPANIA=:CIA "
      + "        AND CSP.CPERIODO=:ANIO "
      + "        AND CSP.FHASTA = :FHASTA "
      + "        AND TO_CHAR((CSP.FDESDE),'mm') = :MES "
      + "        AND CSP.CESTATUSDOCUMENTO IN ('002', "
      + "                                      '007', "
      + "                                      '009', "
      + "                                      '033') "
      + "        AND (CSP.TRANSPORTE IS NOT NULL OR CSP.CESTATUSDOCUMENTO = '002')) "
      + "ORDER BY "
      + "    FSOLICITUDPAGO  ";

    /**
     * Voucher numbers for one person (:CPERSONA) whose TCUENTACOMPROBANTERETENCION row, valid at
     * :FHASTA, matches an electronic retention for that person's identification issued in :ANIO
     * and :MES. SUBSTR(NUMEROCOMPROBANTE,5,9) drops the first four characters and keeps the next
     * nine, so 'ABCD123456789' yields '123456789', and that text must equal
     * FERETENCION.SECUENCIAL. The month test compares with TO_CHAR(...,'MM'), which gives two
     * digits. A voucher row that matches several retentions of the month is returned once per
     * match.
     */
    public static final String SQL_COMPROBANTES_RENDIMIENTOS = "SELECT  SUBSTR(NUMEROCOMPROBANTE,5,9)  "+
                                                               " FROM TCUENTACOMPROBANTERETENCION TCC "+
                                                               " JOIN TPERSONA TP "+
                                                               " ON TP.CPERSONA = TCC.CPERSONA "+
                                                               " AND TP.FHASTA = TCC.FHASTA"+ 
                                                               " AND TCC.FHASTA = :FHASTA "+
                                                               " AND TCC.CPERSONA = :CPERSONA "+
                                                               " JOIN FERETENCION FE "+
                                                               " ON FE.IDENTIFICACIONSUJETO = TP.IDENTIFICACION "+
                                                               " AND TO_CHAR(FE.FECHAEMISION,'YYYY') = :ANIO "+
                                                               " AND TO_CHAR(FE.FECHAEMISION,'MM') = :MES "+
                                                               " AND FE.SECUENCIAL = SUBSTR(NUMEROCOMPROBANTE,5,9) ";

    /**
     * Tax lines of the electronic retentions found by subject identification and sequential. Each
     * FERETENCIONIMPUESTOS row joined on CCODIGO gives one result row that repeats the header
     * columns, so a retention with two tax lines returns two rows. BASEIMPONIBLE is selected
     * twice, as DEPOSITO and as BASEIMPAIR. The percentage is rounded to two places, so Oracle
     * returns 8.125 as 8.13. Callers read the result by position, so the order of the ten columns
     * is part of the contract.
     */
    public static final String SQL_RETENCIONES_RENDIMIENTOS = "SELECT FER.ESTAB AS ESTABRETENCION, "+
                                                              " FER.PTOEMI AS PTOEMIRETENCION, "+
                                                              " FER.SECUENCIAL AS SECRETENCION, "+
                                                              " FER.NUMEROAUTORIZACION AS AUTRETENCION, "+ 
                                                              " FER.FENVIO AS FECHAEMIRET, " +
                                                              " FERI.CODIGORETENCION AS CODRETAIR, " +
                                                              " FERI.BASEIMPONIBLE AS DEPOSITO, " +
                                                              " FERI.BASEIMPONIBLE AS BASEIMPAIR, " +
                                                              " ROUND(FERI.PORCENTAJERETENER,2) AS PORCENTAJEAIR, " +
                                                              " FERI.VALORRETENIDO AS VALRETAIR " +
                                                              " FROM FERETENCION FER" +
                                                              " JOIN FERETENCIONIMPUESTOS FERI"+
                                                              " ON FERI.CCODIGO = FER.CCODIGO "+
                                                              " WHERE IDENTIFICACIONSUJETO = :IDENTIFICACIONSUJETO"+
                                                              " AND SECUENCIAL = :NUMEROCOMPROBANTE " ;

    /**
     * Document that execute logs through XmlHelper.nodeToString as its last step. It is read on
     * every call, including when the year or month fails the digit check.
     */
    private Document doc;

    /**
     * Year text from the request field ANIO. It binds :ANIO, where the queries compare it with
     * TO_CHAR(date,'YYYY') and with period columns such as CPERIODO and CPERIODO_LIQUIDACION, so
     * it must be the four-digit year exactly as those columns store it. It is also placed after
     * the month in every file name, for example AT-MMYYYY.zip.
     */
    private String anio;

    /**
     * Month text from the request field MES. The queries compare it with TO_CHAR(date,'mm'), which
     * always yields two digits. A value of '07' therefore matches rows of the seventh month. A
     * value of '7' passes the digit check in execute, but no row equals it, so the header amounts
     * are empty and the purchase and yield sections get no rows.
     */
    private String mes;

    /**
     * Subsystem of the request. Together with the company, transaccion, version and fproceso it
     * forms the TlogreportsKey, and execute and generateATS both rebuild that key, so the same
     * five values have to reach both updates.
     */
    private String subsistema;

    /**
     * Transaction code of the request. It is the second text part of the log key after subsistema,
     * so runs for different transactions write to separate log rows.
     */
    private String transaccion;

    /**
     * Version of the request and the last text part of the log key. Two requests that differ only
     * in version keep separate log rows.
     */
    private String version;

    /**
     * Terminal of the request. It is copied onto the log row at both the PRO update and the GEN
     * update.
     */
    private String terminal;

    /**
     * Timestamp built from the request's accounting date rather than from the clock, and used as
     * the last part of the log key. Two runs with the same company, subsystem, transaction,
     * version and accounting date therefore share one log row. The second run finds that row
     * through Helper.getBean and overwrites it instead of adding a row.
     */
    private Timestamp fproceso;
    
    /**
     * Start time, captured once in execute before the log row is read. Both log updates write it
     * as horainicio, so after a successful run the row still shows when the run began and not when
     * generation finished.
     */
    private Timestamp finicio;

    /**
     * Accounting date of the request, kept as read and stored on the log row as fcontable at both
     * updates. fproceso is derived from the same value.
     */
    private Date accountingDate;

    /**
     * Holder for the current time. execute and generateATS each overwrite it right before stamping
     * an end time, so its value matters only at those two moments and never carries between them.
     */
    private java.util.Date fecha;

    /**
     * User of the request, stored on the log row as cusuario at both the PRO update and the GEN
     * update.
     */
    private String usuario;

    /**
     * Request the command works on. executeNormal hands it to the new worker through setDetail,
     * and execute reads every parameter and log value from it. It must therefore be set before run
     * or execute is called.
     */
    private Detail detail;

    /**
     * Wraps one establishment code and its sales amount in a detail and appends it to detalleVE.
     * It then calls setVentaEst with the whole list. If it is called once per establishment with
     * the same list and holder, each call passes a list one entry longer. After three calls, the
     * last setVentaEst receives all three entries in the order they were added.
     */
    private static void addSaleByStablishment(ObtainBranchSalesDocument ventasE,
                                              List<ObtainBranchSalesDocumentDetail> detalleVE,
                                              String codEstab, BigDecimal ventasEstab) {
        ObtainBranchSalesDocumentDetail ventaEst = new ObtainBranchSalesDocumentDetail(codEstab, ventasEstab);
        detalleVE.add(ventaEst);
        ventasE.setVentaEst(detalleVE);
    }
    
    /**
     * Starts the report in the background and answers at once. The work runs on a new
     * GenerateATSFile rather than on this object, so the fields that execute fills belong to that
     * worker alone. The caller receives OK-1201 as soon as the thread starts. The outcome shows
     * only in the Tlogreports row, PRO while working and GEN when done, and in the worker's
     * printed stack trace. The worker reads the same Detail object while this thread sets its
     * response.
     */
    public Detail executeNormal(Detail detail){

        // A fresh instance keeps the year, month, log key and timing fields of this run apart from
        // any other command object, including this one.
        GenerateATSFile gats = new GenerateATSFile();
        gats.setDetail(detail);
        Thread ats = new Thread(gats);
        // The thread is named 'ATS-' followed by the request's message id, so message id 42 gives
        // 'ATS-42'. This tells the worker apart in thread dumps and logs.
        ats.setName("ATS-"+detail.getMessageId());
        // start returns without waiting. From here on, run executes on the worker thread with its
        // own Hibernate session, independent of the caller's transaction.
        ats.start();
        // This code and message say only that the batch was launched. They are built before the
        // worker has done anything and say nothing about whether the file will be produced.
        GeneralResponse gr = new GeneralResponse("OK-1201","GENERACION DE REPORTE EN BATCH EN PROCESO...");
        
        // The response is set on the same Detail the worker reads from. The worker reads the
        // company, year, month and log values, not the response.
        detail.setResponse(gr);
        
        return detail;
    }
    
    /**
     * Reads the request, records the run and builds the file. When the year and month are present
     * and made only of digits, it saves the log row with status PRO and size 0 and commits so the
     * row is visible during the long generation. It then opens a new transaction and calls
     * generateATS, which rewrites the same row with status GEN. When either value is missing or
     * contains a non-digit, nothing is saved and no file is made, but the detail is still returned
     * normally. It needs the open session and transaction that run provides.
     */
    public Detail execute() throws Exception {

        // Company id. It becomes the first part of the log key and is passed to generateATS, which
        // binds it as :CIA in the header and purchase queries.
        Integer company = detail.getCompany();

        // A null here is handled by the check below, which then skips all file and log work for
        // this call.
        this.anio = detail.findFieldByNameCreate("ANIO").getStringValue();
        this.mes = detail.findFieldByNameCreate("MES").getStringValue();
        
        this.subsistema = detail.getSubsystem();

        this.transaccion = detail.getTransaction();
        
        this.version = detail.getVersion();
        
        // Taken from the accounting date and not from the clock, so every run on one accounting
        // date gets the same key value. See fproceso for what that means for the log row.
        this.fproceso = new Timestamp(detail.getAccountingDate().getTime());

        // Clock time taken before the log row is looked up, so horainicio covers the whole run,
        // including the database lookups and the file work.
        this.fecha = new java.util.Date();
        this.finicio = new Timestamp(this.fecha.getTime());
        
        this.usuario = detail.getUser();

        this.accountingDate = detail.getAccountingDate();
        
        this.terminal = detail.getTerminal();
        
        // year and month end up in file names and in a shell script, so only digits are accepted
        if (this.anio != null && this.mes != null
                && this.anio.matches("\\d+") && this.mes.matches("\\d+")) {

            // Key of the log row. generateATS rebuilds it from the same fields, so the PRO update
            // here and the GEN update there reach one row.
            TlogreportsKey tlrk_rep = new TlogreportsKey( company, this.subsistema, this.transaccion, this.version, this.fproceso  );

            // Helper.getBean gives null when no row has this key, as the next check handles. A row
            // left by an earlier run with the same key is reused and overwritten.
            Tlogreports tlr_reporte = (Tlogreports) Helper.getBean(Tlogreports.class, tlrk_rep);
    
            this.fecha = new java.util.Date();
            // End time for the PRO record. It is only a few moments after finicio and is replaced
            // when the GEN record is saved.
            Timestamp f_fin = new Timestamp(this.fecha.getTime());
            
            // First run for this key. The row is created with the start time and a provisional end
            // time, and both are set again just below along with the other fields.
            if (tlr_reporte == null) {
                
                tlr_reporte = new Tlogreports(tlrk_rep, this.finicio, f_fin);
            }
            
            // Every field is set again even on an existing row. A rerun therefore resets the
            // status to PRO, the size to 0 and both times, so the outcome of the earlier run
            // disappears until this one ends.
            tlr_reporte.setHorainicio( this.finicio);
            tlr_reporte.setHorafin(f_fin);
            tlr_reporte.setEstatus("PRO");
            // The stored file name is 'AT-' followed by the month and the year and '.zip', which
            // gives AT-MMYYYY.zip. This is the name of the archive that the script in generateATS
            // creates from the same two values.
            tlr_reporte.setNombrearchivo("AT-" + this.mes + this.anio + ".zip");
            // User, accounting date and terminal are written here and again at the GEN update, so
            // the row shows the latest request even when the key matched an older run.
            tlr_reporte.setCusuario(this.usuario);
            tlr_reporte.setFcontable(this.accountingDate);
            tlr_reporte.setCterminal(this.terminal);
            // The size stays 0 while the run is in process. generateATS writes the real byte
            // length when it records status GEN.
            tlr_reporte.setTamanioarchivo(Long.valueOf(0));
            
            // saveOrUpdate inserts the newly built row or updates the reused one within the
            // current transaction.
            Helper.saveOrUpdate(tlr_reporte);

            // Committing here publishes the PRO status before generation starts. If generation
            // later throws, run rolls back only the transaction opened next, so the row stays at
            // PRO and does not vanish.
            Helper.commitTransaction();
            // A new transaction is needed because generateATS saves the row again and run commits
            // at the end. Without it those steps would run with no open transaction.
            Helper.beginTransaction();

            // Runs with the validated values. fillSchema binds year and month directly into its
            // queries, and generateATS builds the file names from the fields set above.
            generateATS(company, this.anio, this.mes);
            
        }

        // This line runs on every call, including when the digit check failed and generateATS
        // never ran.
        GenerateATSFile.log.info(XmlHelper.nodeToString(this.doc));

        return detail;
    }

    /**
     * Builds the annex files under the configured folder. It marshals the tree from fillSchema to
     * AT-MMYYYY.xml, reads that file back, edits the text and writes the result to AT-MMYYYY.TXT.
     * It then writes and runs AT-MMYYYY.sh, which trims and joins the text into the final
     * AT-MMYYYY.xml, hashes it and zips both. Afterwards it records status GEN on the log row and
     * throws PER098 when the script exits with a non-zero code. IO failures before the script is
     * written propagate unchanged; later ones become PER098.
     */
    private void generateATS(Integer company, String anio, String mes) throws JAXBException,
                                                                      IOException,
                                                                      Exception {
        // The context is created for ATSSchema only. JAXB also picks up the classes reachable from
        // that root's fields, so the nested document classes need no separate listing.
        JAXBContext context = JAXBContext.newInstance(ATSSchema.class);
        Marshaller marshaller = context.createMarshaller();
        // Unformatted output writes adjacent elements with no whitespace between them. The
        // replacement of '</formasDePago><formasDePago>' below depends on this. With indenting on,
        // a line break and spaces would sit between the two tags and that text would no longer
        // match.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
        // fillSchema runs every query before any file of this run is opened. A query failure
        // therefore throws before this run writes the XML, TXT or script.
        ATSSchema atsSchema = fillSchema(company, anio, mes);
        
        Configuration properties = PropertiesHandler.getConfig("reports"); 

        // Folder read from the rutaAts key of the 'reports' configuration. It is joined to file
        // names by plain concatenation, so it needs a trailing separator: /data/ats/ gives
        // /data/ats/AT-MMYYYY.xml, while /data/ats gives /data/atsAT-MMYYYY.xml. It must contain
        // no spaces, because Runtime.exec below splits its command string on whitespace.
        String path = properties.getString("rutaAts");
        
        // Creates the intermediate XML or truncates an existing one. The script later writes the
        // cleaned text under this same name, so this first version does not survive a successful
        // run.
        FileOutputStream file = new FileOutputStream(path + "AT-" + this.mes + this.anio + ".xml");
        marshaller.marshal(atsSchema, file);
        // Closed before the same file is reopened for reading, so everything the marshaller wrote
        // is on disk when it is read back.
        file.close();
        
        // reads the generated XML, turns commas into dots and joins consecutive formasDePago blocks
        String myFileConvertion = path + "AT-" + this.mes + this.anio + ".xml";
        // The file is reread from disk rather than marshalled to a string, so the edits below work
        // on exactly the bytes JAXB produced.
        FileInputStream fisTargetFile = new FileInputStream(new File(myFileConvertion));
        // Reads the whole file as UTF-8, the encoding JAXB writes by default, into one string held
        // in memory.
        String targetFileStr = IOUtils.toString(fisTargetFile, "UTF-8");
        fisTargetFile.close();
        
        // replaceAll takes a regex, but a comma has no special meaning there, so every comma in
        // the document becomes a dot. Decimal text such as 12,50 becomes 12.50, and a comma inside
        // any text value, such as a legal name, becomes a dot too.
        String content = targetFileStr.replaceAll(",", ".");
        
        String methodsPaymentCoincidence = "</formasDePago><formasDePago>";
        // Removing a closing tag that is directly followed by an opening one merges such runs. Two
        // adjacent formasDePago elements, each holding one payment code, become one element
        // holding both. Only pairs written side by side with nothing between them match, which the
        // unformatted output above ensures.
        content = content.replaceAll(methodsPaymentCoincidence, "");
        
        // The .TXT copy is the input the script reads, and its length is what the log row later
        // stores as the file size.
        File fileConverted = new File(path + "AT-" + this.mes + this.anio + ".TXT");
        
        // createNewFile returns false and changes nothing when the file already exists.
        // stringToFile then truncates it either way, so a leftover .TXT from an earlier run is
        // replaced.
        fileConverted.createNewFile();
        
        // Written as UTF-8 through stringToFile, matching the encoding the XML was read in, so
        // non-ASCII names pass through unchanged to the sed steps.
        stringToFile(content, fileConverted);
        
        // The script, the temporary files and the outputs all live in the configured folder, so
        // the script can work with names relative to it after its first cd.
        String pathAndNameFor = path;
        // Base name AT-MMYYYY, shared by the .TXT input, the temporary files, the final XML, the
        // hash file and the zip.
        String nameFile = "AT-" + this.mes + this.anio;
        String pathAndNameForReport = path;
        String reportName = nameFile;
        // Final file name. The script writes the cleaned text under it and replaces the XML
        // marshalled earlier in this method.
        String fixedName = nameFile+".xml";
        
        try{
            
          File runFile = new File(pathAndNameFor);
          runFile.mkdirs();
    
          // The script path adds an explicit '/'. With a trailing separator in rutaAts the path
          // then contains '//', which POSIX systems read as a single separator.
          runFile = new File(pathAndNameFor+"/"+nameFile+".sh");
    
          runFile.createNewFile();
          
          // FileWriter truncates, so a script left from an earlier run is replaced. It writes with
          // the platform default charset, which matters only for the file names, and these are
          // ASCII.
          BufferedWriter bw = new BufferedWriter(new FileWriter(runFile));
          // The script first changes to the configured folder. Every temporary and final name
          // below is relative to it, while the .TXT input is given with its full path.
          bw.write("cd "+pathAndNameFor+";");
          // Each command ends with ';' and sits on its own line. sh runs them in order, and each
          // one runs even if the previous one failed, since nothing stops the script early.
          bw.newLine();
          // Strips leading and trailing spaces and tabs from every line. The Java '\t' is written
          // into the script as a real tab character, so the bracket holds a space and a tab. A
          // line '   <a>1</a>  ' becomes '<a>1</a>'.
          bw.write("sed 's/^[ \t]*//;s/[ \t]*$//' "+ pathAndNameForReport+reportName+".TXT > "+reportName+"_tmp.txt;");
          bw.newLine();
          // Deletes every line that, after trimming, still contains a run of spaces as long as the
          // one in the pattern. Lines with shorter runs of spaces inside them are kept unchanged.
          bw.write("sed '/                                                                                                    / d' "+reportName+"_tmp.txt > "+reportName+"_tmp1.txt;");
          bw.newLine();
          // Joins all lines into one. ':a;N;$!ba' loads the whole file into the pattern space, and
          // the substitution turns each newline into a space. The Java '\\n' is written as '\n',
          // which sed reads as a newline. Three lines 'a', 'b' and 'c' become 'a b c', and the
          // result replaces the JAXB output under the final name.
          bw.write("sed ':a;N;$!ba;s/\\n/ /g' "+reportName+"_tmp1.txt > "+fixedName+";");
          bw.newLine();
          // Hashes the final XML with md5sum. awk keeps only the first field, the hex digest, and
          // drops the '-' that md5sum prints for standard input. replaceAll treats the dot in
          // '.xml' as any character. For a name made of 'AT-', digits and '.xml' only the suffix
          // matches, which gives AT-MMYYYY-hash.txt.
          bw.write("cat "+fixedName+"  | md5sum | awk '{print $1}' > "+fixedName.replaceAll(".xml", "")+"-hash.txt;");
          bw.newLine();
          // Packs the hash file and the final XML into AT-MMYYYY.zip, the name stored on the log
          // row. The temporary files, the .TXT and the script stay in the folder.
          bw.write("zip "+fixedName.replaceAll(".xml", "")+".zip "+fixedName.replaceAll(".xml", "")+"-hash.txt "+fixedName+";");
          
          // Closing flushes the buffer to disk. Without it the script that sh reads could be empty
          // or cut off.
          bw.close();
    
          // exec splits this string on whitespace into 'sh' and the script path. The script
          // therefore runs with sh regardless of its file permissions.
          Process pr = Runtime.getRuntime().exec("sh "+runFile.getPath());
          
          // Blocks until the script ends. The exit code is checked only after the log row has been
          // saved below.
          pr.waitFor();

          // Rebuilt from the same fields as in execute, so this update reaches the row that was
          // committed with status PRO.
          TlogreportsKey tlrk_rep = new TlogreportsKey( company, this.subsistema, this.transaccion, this.version, this.fproceso  );

          Tlogreports tlr_reporte = (Tlogreports) Helper.getBean(Tlogreports.class, tlrk_rep);
  
          this.fecha = new java.util.Date();
          // End time of the whole run, taken after the script has finished.
          Timestamp f_fin = new Timestamp(this.fecha.getTime());
          
          if (tlr_reporte == null) {
              
              tlr_reporte = new Tlogreports(tlrk_rep, this.finicio, f_fin);
          }
          
          tlr_reporte.setHorainicio( this.finicio);
          tlr_reporte.setHorafin(f_fin);
          // GEN is saved before the exit code is checked. If the code is non-zero, the exception
          // below makes run roll back, which discards this update, so the committed row keeps PRO.
          tlr_reporte.setEstatus("GEN");
          tlr_reporte.setNombrearchivo("AT-" + this.mes + this.anio + ".zip");
          tlr_reporte.setCusuario(this.usuario);
          tlr_reporte.setFcontable(this.accountingDate);
          // Only the folder is stored here. The zip name was already set through nombrearchivo, so
          // a reader joins the two to locate the archive.
          tlr_reporte.setRutaarchivo(path);
          tlr_reporte.setCterminal(this.terminal);
          // Size in bytes of the .TXT intermediate, not of the zip or the final XML. File.length
          // returns 0 when the file is missing.
          tlr_reporte.setTamanioarchivo(fileConverted.length());
          
          // Saved in the transaction execute opened after its commit. run commits it when
          // generateATS and execute return normally.
          Helper.saveOrUpdate(tlr_reporte);

          // sh returns the status of the last command it ran, which is the zip step. A non-zero
          // value leads to the exception below and to the rollback in run.
          if (pr.exitValue() != 0) {

            // The message is everything the script wrote to standard error, with the lines joined
            // without separators by getMessage.
            throw new TorravioException("PER098", this.getMessage(pr.getErrorStream()));

          }
          
        } catch (IOException ioe) {

            // Only IO errors raised from here on, while writing or running the script, get this
            // code. The message names the folder.
            throw new TorravioException("PER098", "PROBLEMAS AL TRANSFORMAR EL ENCODING DE " + pathAndNameFor,ioe);
        }
    }

    /**
     * Runs the queries and assembles the ATSSchema tree for one company, year and month. The
     * header query fills the top fields. Each purchase row then triggers a retention-line query
     * chosen by its source and a retention-voucher query. Each yield person triggers a voucher
     * query and one retention query per voucher. Every query binds :FHASTA to
     * ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, so only rows carrying that value are read.
     * Columns are read by position, so the select lists and the indexes here must change together.
     * It needs the session set on Helper.
     */
    private static ATSSchema fillSchema(Integer company, String anio, String mes) {
        // The section holders are created before the header query because ATSSchema takes compras,
        // ventas, ventasE and rendimientos in its constructor. The purchase and yield lists are
        // set on these same objects afterwards.
        ObtainPurchaseDocument compras = new ObtainPurchaseDocument();
        ObtainSalesDocument ventas = new ObtainSalesDocument();
        ObtainBranchSalesDocument ventasE = new ObtainBranchSalesDocument();
        ObtainAnnulledDocument anulados = new ObtainAnnulledDocument();
        ObtainFinancialPerformacesDocument rendimientos = new ObtainFinancialPerformacesDocument();
        //Llenamos el atsheader
        SQLQuery qryCab = Helper.createSQLQuery(" " +
                "SELECT  (SELECT TI.CODIGOIDENTIFICACION FROM TTIPOSIDENTIFICACIONID TI "
                + "WHERE TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) TipoIdInformante, "
                + "        TP.IDENTIFICACION IdInformante, "
                + "        TP.NOMBRELEGAL razonSocial, "
                + "        :ANIO Anio, "
                + "        :MES Mes, "
                + " (SELECT LPAD(COUNT(DISTINCT TCF2.ESTAB),3,'0' )FROM FEFACTURA TCF2 "
                + "                   JOIN FEFACTURAIMPUESTOS FEFI  "
                + "                   ON  FEFI.CCODIGO = TCF2.CCODIGO "
                + "                   WHERE  to_char((TCF2.FECHAEMISION),'mm') = :MES AND TO_CHAR(TCF2.FECHAEMISION,'YYYY')=:ANIO) numEstabRuc, "
                + "        (SELECT COALESCE(SUM(COALESCE(FEFI.BASEIMPONIBLE,0) + COALESCE(FEFI.VALOR,0)),0) FROM FEFACTURA TCF2 "
                + "        JOIN FEFACTURAIMPUESTOS FEFI  "
                + "        ON  FEFI.CCODIGO = TCF2.CCODIGO "
                + "        WHERE  to_char((TCF2.FECHAEMISION),'mm') = :MES AND TO_CHAR(TCF2.FECHAEMISION,'YYYY')=:ANIO) totalVentas, "
                + "        'IVA' codigoOperativo "
                + "FROM TPERSONA TP WHERE TP.CPERSONA=:CIA AND TP.FHASTA = :FHASTA ");
        // Binds for the header query. The company goes to TPERSONA, the year and month go both to
        // the FEFACTURA tests and to the echoed columns, and FHASTA selects the person row.
        qryCab.setInteger("CIA", company);
        qryCab.setString("ANIO", anio);
        qryCab.setString("MES", mes);
        qryCab.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // The cursor stays open until close below. Nothing else runs on the session while it is
        // open.
        ScrollableResults rs = qryCab.scroll();
        // Defaults for when the query returns no row. The empty texts and the null totalVentas
        // then reach ATSSchema unchanged.
        String tipoIdInformante = "";
        String idInformante = "";
        String razonSocial = "";
        String anioQ = "";
        String mesQ = "";
        String numEstabRuc = "";
        BigDecimal totalVentas = null;
        String codigoOperativo = "";
        // One row is expected. If several match, each pass overwrites the values and the last row
        // read wins.
        while (rs.next()) {
            tipoIdInformante = (String) rs.get()[0];
            idInformante = (String) rs.get()[1];
            razonSocial = (String) rs.get()[2];
            anioQ = (String) rs.get()[3];
            mesQ = (String) rs.get()[4];
            numEstabRuc = (String) rs.get()[5];
            // LPAD(...,3,'0') yields '000' when no invoice of the month has an ESTAB. Oracle's
            // LPAD also cuts longer text to three characters, so '000' is the only three-character
            // result that contains '000'. That case is reported as '001', while '002' or '012'
            // pass unchanged.
            numEstabRuc=numEstabRuc.contains("000")?"001":numEstabRuc;
            // Column 6 is the month's sales total. It is converted to BigDecimal and stays null
            // only when the loop body never ran.
            totalVentas = (BigDecimal) BeanManager.convertObject(rs.get()[6], BigDecimal.class);
            codigoOperativo = (String) rs.get()[7];
        }
        rs.close();
        // Built after the header loop so it receives the last values read. The section holders it
        // receives are still empty at this point.
        ATSSchema ats = new ATSSchema(tipoIdInformante, idInformante, razonSocial, anioQ, mesQ, numEstabRuc, totalVentas, codigoOperativo, compras, ventas, ventasE, rendimientos);
        //PURCHASES
        List<ObtainPurchaseDocumentDetail> detalleC = new ArrayList<ObtainPurchaseDocumentDetail>();
        // The row loop reads this query's 66 columns by position, 0 to 65, so every branch's
        // select list must keep those indexes. codSustento takes the support codes that
        // TSUSTENTOCOMPROBANTE gives, with DERECHO '0', for the document type and the item types
        // of the request's detail lines. Of these, it keeps the one whose TCONCREDTRIBUTARIO
        // priority is highest, and rownum < 2 keeps a single code when several share that
        // priority. Rows are sorted by FSOLICITUDPAGO, which is the request date in the first
        // branch and FDESDE in the others.
        SQLQuery qryDetComp = Helper.createSQLQuery(" "
                + "SELECT "
                + "    * "
                + "FROM "
                + "    ( "
                + "        SELECT "
                + "            CSP.NUMERODOCUMENTO, "
                + "            ( "
                + "                SELECT "
                + "                    CCREDITOTRUBITARIO "
                + "                FROM "
                + "                    TCONCREDTRIBUTARIO "
                + "                WHERE "
                + "                    PRIORIDAD = "
                + "                    ( "
                + "                        SELECT "
                + "                            MAX(PRIORIDAD) "
                + "                        FROM "
                + "                            TCONCREDTRIBUTARIO "
                + "                        WHERE "
                + "                            CCREDITOTRUBITARIO IN "
                + "                            ( "
                + "                                SELECT "
                + "                                    ( "
                + "                                        SELECT "
                + "                                            CT.CSUSTENTOCOMPROBANTE "
                + "                                        FROM "
                + "                                            TSUSTENTOCOMPROBANTE CT "
                + "                                        WHERE "
                + "                                            CT.CTIPODOCUMENTOFACTURACION = "
                + "                                            CSP.CTIPODOCUMENTOFACTURACION "
                + "                                        AND CT.DERECHO='0' "
                + "                                        AND CT.FHASTA=:FHASTA "
                + "                                        AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
                + "                                FROM "
                + "                                    TDSOLICITUDPAGO DSP "
                + "                                INNER JOIN "
                + "                                    TCUENTAINVENTARIO I "
                + "                                ON "
                + "                                    DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
                + "                                AND DSP.CCUENTA = I.CCUENTA "
                + "                                AND I.FHASTA = :FHASTA "
                + "                                WHERE "
                + "                                    DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                                AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
                + "                                AND DSP.CPERIODO = CSP.CPERIODO "
                + "                                AND DSP.FHASTA = :FHASTA)) "
                + "                AND CCREDITOTRUBITARIO IN "
                + "                    ( "
                + "                        SELECT "
                + "                            ( "
                + "                                SELECT "
                + "                                    CT.CSUSTENTOCOMPROBANTE "
                + "                                FROM "
                + "                                    TSUSTENTOCOMPROBANTE CT "
                + "                                WHERE "
                + "                                    CT.CTIPODOCUMENTOFACTURACION = "
                + "                                    CSP.CTIPODOCUMENTOFACTURACION "
                + "                                AND CT.DERECHO='0' "
                + "                                AND CT.FHASTA=:FHASTA "
                + "                                AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
                + "                        FROM "
                + "                            TDSOLICITUDPAGO DSP "
                + "                        INNER JOIN "
                + "                            TCUENTAINVENTARIO I "
                + "                        ON "
                + "                            DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
                + "                        AND DSP.CCUENTA = I.CCUENTA "
                + "                        AND I.FHASTA = :FHASTA "
                + "                        WHERE "
                + "                            DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                        AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
                + "                        AND DSP.CPERIODO = CSP.CPERIODO "
                + "                        AND DSP.FHASTA = :FHASTA) "
                + "                AND rownum < 2) codSustento, "
                + "            (SELECT "
                + "                 CASE TI.CODIGOIDENTIFICACION "
                + "                     WHEN 'R' "
                + "                     THEN '01' "
                + "                     WHEN 'C' "
                + "                     THEN '02' "
                + "                     WHEN 'P' "
                + "                     THEN '03' "
                + "                 END "
                + "               FROM "
                + "                   TTIPOSIDENTIFICACIONID TI "
                + "               WHERE "
                + "                   TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProv, "
                + "            TP.IDENTIFICACION                                        idProv, "
                + "            CSP.CTIPODOCUMENTOFACTURACION                            tipoComprobante, "
                + "            ( "
                + "                            CASE "
                + "                                ( "
                + "                                    SELECT "
                + "                                        CASE TI.CODIGOIDENTIFICACION "
                + "                                            WHEN 'R' "
                + "                                            THEN '01' "
                + "                                            WHEN 'C' "
                + "                                            THEN '02' "
                + "                                            WHEN 'P' "
                + "                                            THEN '03' "
                + "                                        END "
                + "                                    FROM "
                + "                                        TTIPOSIDENTIFICACIONID TI "
                + "                                    WHERE "
                + "                                        TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) "
                + "                                WHEN '03' "
                + "                                THEN "
                + "                                    CASE TP.CTIPOPERSONA "
                + "                                        WHEN 'NAT' "
                + "                                        THEN '01' "
                + "                                        WHEN 'JUR' "
                + "                                        THEN '02' "
                + "                                    END "
                + "                            END) tipoProv, "
                + "            CASE CPR.PARTERELACIONADA "
                + "                WHEN '0' "
                + "                THEN 'SI' "
                + "                ELSE 'NO' "
                + "            END                            parteRel, "
                + "            CSP.FSOLICITUDPAGO                    fechaRegistro, "
                + "            CSP.NUMEROESTABLECIMIENTO             establecimiento, "
                + "            CSP.NUMEROPUNTOEMISION                puntoEmision, "
                + "            CSP.NUMERODOCUMENTOFACTURACION        secuencial, "
                + "            CSP.FECHADOCUMENTOFACTURACION         fechaEmision, "
                + "            CSP.NUMEROAUTORIZACION                autorizacion, "
                + "            ( "
                + "                CASE CPR.EXONERADOIVA "
                + "                    WHEN '1' "
                + "                    THEN CSP.TOTTARIFACERO "
                + "                    WHEN '0' "
                + "                    THEN 0 "
                + "                END) baseNoGraIva, "
                + "            ( "
                + "                CASE CPR.EXONERADOIVA "
                + "                    WHEN '1' "
                + "                    THEN 0  "
                + "                    WHEN '0' "
                + "                    THEN CSP.TOTTARIFACERO "
                + "                END)                       baseImponible, "
                + "            CSP.TOTTARIFAIVA               baseImpGrav, "
                + "            NVL( "
                + "                (SELECT "
                + "                 SUM(DSPR.VALORICE) "
                + "                FROM "
                + "                    TDSOLICITUDPAGORETENCION DSPR "
                + "                INNER JOIN "
                + "                    TDSOLICITUDPAGO DSP "
                + "                ON "
                + "                    DSPR.CPERSONA_COMPANIA = DSP.CPERSONA_COMPANIA "
                + "                AND DSPR.NUMERODOCUMENTO = DSP.NUMERODOCUMENTO "
                + "                AND DSPR.CPERIODO = DSP.CPERIODO "
                + "                AND DSPR.FHASTA = :FHASTA "
                + "                INNER JOIN "
                + "                    TCUENTAINVENTARIO I "
                + "                ON "
                + "                    DSPR.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
                + "                AND DSP.CCUENTA = I.CCUENTA "
                + "                AND I.FHASTA = :FHASTA "
                + "                AND DSPR.CTIPOITEM = I.CTIPOITEM "
                + "                AND DSPR.CTARIFAIVA = I.CTARIFAIVA "
                + "                WHERE "
                + "                    DSPR.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                AND DSPR.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
                + "                AND DSPR.CPERIODO = CSP.CPERIODO AND DSPR.FHASTA=:FHASTA),0) montoIce, "
                + "            CSP.VALORIVA                     montoIva, "
                + "            NVL( "
                + "                (SELECT "
                + "                 SUM( "
                + "                     CASE "
                + "                         WHEN DSR.CPORCENTAJERETENCIONIVA='1' "
                + "                         THEN DSR.VALORETENCIONIVA "
                + "                     END) "
                + "                 FROM "
                + "                     TDSOLICITUDPAGORETENCION DSR "
                + "                 WHERE   "
                + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
                + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
                + "                 AND DSR.CPERIODO=CSP.CPERIODO "
                + "                 AND DSR.CTARIFAIVA='2' "
                + "                 AND DSR.FHASTA = :FHASTA),0) valorRetBienes, "
                + "            NVL( "
                + "                (SELECT "
                + "                 SUM( "
                + "                     CASE "
                + "                         WHEN DSR.CPORCENTAJERETENCIONIVA='2' "
                + "                         THEN DSR.VALORETENCIONIVA "
                + "                     END) "
                + "                 FROM "
                + "                     TDSOLICITUDPAGORETENCION DSR "
                + "                 WHERE   "
                + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
                + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
                + "                 AND DSR.CPERIODO=CSP.CPERIODO "
                + "                 AND DSR.CTARIFAIVA='2' "
                + "                 AND DSR.FHASTA = :FHASTA),0) valorRetServicios, "
                + "            NVL( "
                + "                (SELECT "
                + "                 SUM( "
                + "                     CASE "
                + "                         WHEN DSR.CPORCENTAJERETENCIONIVA='3' "
                + "                         THEN DSR.VALORETENCIONIVA "
                + "                     END) "
                + "                 FROM "
                + "                     TDSOLICITUDPAGORETENCION DSR "
                + "                 WHERE   "
                + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
                + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
                + "                 AND DSR.CPERIODO=CSP.CPERIODO "
                + "                 AND DSR.CTARIFAIVA='2' "
                + "                 AND DSR.FHASTA = :FHASTA),0)    valRetServ100, "
                + "            '0' || CPR.CTIPOPROVEEDOR AS pagoLocExt, "
                + "            NVL( "
                + "               (SELECT "
                + "                TPID.CODIGOPAIS "
                + "               FROM "
                + "                   TPAISESID TPID "
                + "               WHERE "
                + "                   TPID.CPAIS = CSP.CPAIS),'NA') paisEfecPago, "
                + "            NVL(CSP.DOBLETRIBUTACION,'NA')         aplicConvDobTrib, "
                + "            NVL(CSP.SUJETOARETENCION,'NA')         pagExtSujRetNorLeg, "
                + "            (SELECT "
                + "                CFORMAPAGOSRI "
                + "            FROM "
                + "                TFORMASPAGOCOMPRAS "
                + "            WHERE "
                + "                FHASTA = :FHASTA "
                + "            AND CFORMAPAGOCOMPRAS = CSP.CFORMAPAGOCOMPRAS )formaPag, "
                + "            TO_CHAR(CSP.FPAGODIVIDENDO, 'DD-MM-YYYY')          fechaPagoDiv, "
                + "            TO_CHAR(CSP.IRDIVIDENDO)                           imRentaSoc, "
                + "            CSP.ANIODIVIDENDO                                  anioUtDiv, "
                + "            ''                                                 docModificado, "
                + "            ''                                                 estabModificado, "
                + "            ''                                                 ptoEmiModificado, "
                + "            ''                                                 secModificado, "
                + "            ''                                                 autModificado, "
                //...............................REEMBOLSOS........................................//        
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN REM.tpIdProvReemb "
                + "                    ELSE NULL "
                + "                END) tpIdProvReemb, "
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN REM.idProvReemb "
                + "                    ELSE NULL "
                + "                END) idProvReemb, "
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN REM.tipoComprobanteReemb "
                + "                    ELSE NULL "
                + "                END) tipoComprobanteReemb, "
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41'"
                + "                    THEN REM.establecimientoReemb "
                + "                    ELSE NULL "
                + "                END) establecimientoReemb, "
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41'"
                + "                    THEN REM.puntoEmisionReemb "
                + "                    ELSE NULL "
                + "                END) puntoEmisionReemb, "
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN REM.secuencialReemb "
                + "                    ELSE NULL "
                + "                END) secuencialReemb, "
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN REM.fechaEmisionReemb "
                + "                    ELSE NULL "
                + "                END)fechaEmisionReemb , "
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN REM.autorizacionReemb "
                + "                    ELSE NULL "
                + "                END) autorizacionReemb, "
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN ( "
                + "                            CASE REM.exoneradoReemb "
                + "                                WHEN '1' "
                + "                                THEN 0 "
                + "                                WHEN '0' "
                + "                                THEN CSP.TOTTARIFACERO "
                + "                            END) "
                + "                    ELSE 0 "
                + "                END) baseImponibleReemb, "
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN CSP.TOTTARIFAIVA "
                + "                    ELSE 0 "
                + "                END) baseImpGravReemb, "
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN ( "
                + "                            CASE CPR.EXONERADOIVA "
                + "                                WHEN '1' "
                + "                                THEN CSP.TOTTARIFACERO "
                + "                                WHEN '0' "
                + "                                THEN 0 "
                + "                            END) "
                + "                    ELSE 0 "
                + "                END)                baseNoGraIvaReemb, "
                + "            NVL(( "
                + "                    CASE "
                + "                        WHEN CSP.CTIPODOCUMENTOFACTURACION='41'"
                + "                        THEN "
                + "                            (SELECT "
                + "                             SUM(DSPR.VALORICE) "
                + "                            FROM "
                + "                                TDSOLICITUDPAGORETENCION DSPR "
                + "                            INNER JOIN "
                + "                                TDSOLICITUDPAGO DSP "
                + "                            ON "
                + "                                DSPR.CPERSONA_COMPANIA = DSP.CPERSONA_COMPANIA "
                + "                            AND DSPR.NUMERODOCUMENTO = DSP.NUMERODOCUMENTO "
                + "                            AND DSPR.CPERIODO = DSP.CPERIODO "
                + "                            AND DSPR.FHASTA = :FHASTA "
                + "                            INNER JOIN "
                + "                                TCUENTAINVENTARIO I "
                + "                            ON "
                + "                                DSPR.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
                + "                            AND DSP.CCUENTA = I.CCUENTA "
                + "                            AND I.FHASTA = :FHASTA "
                + "                            AND DSPR.CTIPOITEM = I.CTIPOITEM "
                + "                            AND DSPR.CTARIFAIVA = I.CTARIFAIVA "
                + "                            WHERE "
                + "                                DSPR.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                            AND DSPR.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
                + "                            AND DSPR.CPERIODO = CSP.CPERIODO AND DSPR.FHASTA=:FHASTA) "
                + "                        ELSE NULL "
                + "                    END),0) montoIceReemb, "
                + "            ( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN CSP.VALORIVA "
                + "                    ELSE 0 "
                + "                END) montoIvaRemb, "
                //.............FIN REEMBOLSOS............................//
                + "            (SELECT "
                + "                     CASE TI.CODIGOIDENTIFICACION "
                + "                         WHEN 'P' "
                + "                         THEN TP.NOMBRELEGAL "
                + "                         ELSE '' "
                + "                     END "
                + "             FROM "
                + "                 TTIPOSIDENTIFICACIONID TI "
                + "             WHERE "
                + "                 TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) denopr, "
                + "            NVL( "
                + "                (SELECT "
                + "                 SUM( "
                + "                     CASE "
                + "                         WHEN DSR.CPORCENTAJERETENCIONIVA='9' "
                + "                         THEN DSR.VALORETENCIONIVA "
                + "                     END) "
                + "                 FROM "
                + "                     TDSOLICITUDPAGORETENCION DSR "
                + "                 WHERE "
                + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
                + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
                + "                 AND DSR.CPERIODO=CSP.CPERIODO "
                + "                 AND DSR.CTARIFAIVA='2' "
                + "                 AND DSR.FHASTA = :FHASTA),0) valRetBien10, "
                + "            NVL( "
                + "                (SELECT "
                + "                 SUM( "
                + "                     CASE "
                + "                         WHEN DSR.CPORCENTAJERETENCIONIVA='10' "
                + "                         THEN DSR.VALORETENCIONIVA "
                + "                     END) "
                + "                 FROM "
                + "                     TDSOLICITUDPAGORETENCION DSR "
                + "                 WHERE   "
                + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
                + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
                + "                 AND DSR.CPERIODO=CSP.CPERIODO "
                + "                 AND DSR.CTARIFAIVA='2' "
                + "                 AND DSR.FHASTA = :FHASTA),0) valRetServ20, "
                + "            NVL( "
                + "                (SELECT "
                + "                 SUM( "
                + "                     CASE "
                + "                         WHEN DSR.CPORCENTAJERETENCIONIVA='11' "
                + "                         THEN DSR.VALORETENCIONIVA "
                + "                     END) "
                + "                 FROM "
                + "                     TDSOLICITUDPAGORETENCION DSR "
                + "                 WHERE   "
                + "                     DSR.CPERSONA_COMPANIA=CSP.CPERSONA_COMPANIA "
                + "                 AND DSR.NUMERODOCUMENTO=CSP.NUMERODOCUMENTO "
                + "                 AND DSR.CPERIODO=CSP.CPERIODO "
                + "                 AND DSR.CTARIFAIVA='2' "
                + "                 AND DSR.FHASTA = :FHASTA),0) valRetServ50, "
                //pagoExterior
                + "            CPR.CTIPOREGIMENFISCALEXTERIOR    tipoRegi, "
                + "            CASE "
                + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '01' "
                + "                THEN "
                + "                    (SELECT "
                + "                         CODIGOPAIS "
                + "                     FROM "
                + "                         TPAISESID "
                + "                     WHERE "
                + "                         CPAIS = "
                + "                         ( "
                + "                             SELECT "
                + "                                 CPAIS "
                + "                             FROM "
                + "                                 TPERSONADIRECCIONES "
                + "                             WHERE "
                + "                                 DIRECCIONPRINCIPAL = '1' "
                + "                             AND FHASTA = :FHASTA "
                + "                             AND CPERSONA = TP.CPERSONA)) "
                + "                ELSE '' "
                + "            END paisEfecPagoGen, "
                + "            CASE "
                + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '02' "
                + "                THEN  "
                + "                    (SELECT  "
                + "                         CODIGOPARAISOFISCAL "
                + "                     FROM  "
                + "                         TPAISESID  "
                + "                     WHERE  "
                + "                         CPAIS =  "
                + "                         ( "
                + "                             SELECT  "
                + "                                 CPAIS "
                + "                             FROM  "
                + "                                 TPERSONADIRECCIONES  "
                + "                             WHERE  "
                + "                                 DIRECCIONPRINCIPAL = '1'  "
                + "                             AND FHASTA = :FHASTA  "
                + "                             AND CPERSONA = TP.CPERSONA)) "
                + "                ELSE '' "
                + "            END paisEfecPagoParFis, "
                + "            CASE "
                + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
                + "               THEN 'REGIMEN FISCAL PREFERENTE O JURISDICCION DE MENOR IMPOSICION' "
                + "                ELSE '' "
                + "            END denopago, "
                + "            CASE "
                + "                WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
                + "                THEN 'SI' "
                + "                ELSE NULL "
                + "            END                            pagoRegFis , "
                + "      NULL       as numCajBan , "
                + "      NULL       as precCajBan , "
                + "      0.00       as baseImpExeReemb , "
                + "      0.00       AS totbasesImpReemb , "
                + "      0.00       AS baseImpExe , "
                + "      CSP.FSOLICITUDPAGO, "
                + "      ROUND (CSP.TOTTARIFAIVA,2) as BASERETENCIONFUENTE , "
                + " CSP.CSUCURSAL , "
                + " CSP.CPUNTOTRABAJO , "
                + " CSP.TRANSPORTE "
                + "        FROM "
                + "            TCSOLICITUDPAGO CSP "
                + "        INNER JOIN "
                + "            TCUENTASPERSONA CP "
                + "        ON "
                + "            CSP.CPERSONA_COMPANIA = CP.CPERSONA_COMPANIA "
                + "        AND CSP.CCUENTA_PROVEEDOR = CP.CCUENTA "
                + "        AND CP.FHASTA = :FHASTA "
                + "        INNER JOIN "
                + "            TPERSONA TP "
                + "        ON "
                + "            TP.CPERSONA = CP.CPERSONA "
                + "        AND TP.FHASTA = :FHASTA "
                //datos proveedor
                + "        INNER JOIN "
                + "            TCUENTAPROVEEDOR CPR "
                + "        ON "
                + "            CSP.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
                + "        AND CSP.CCUENTA_PROVEEDOR = CPR.CCUENTA "
                + "        AND CPR.FHASTA = :FHASTA "
                + "        LEFT OUTER JOIN "
                + "            (SELECT "
                + "                 CSPR.CPERSONA_COMPANIA, "
                + "                 CSPR.NUMERODOCUMENTO, "
                + "                 CSPR.CPERIODO, "
                + "                 ( "
                + "                     SELECT "
                + "                         CASE TI.CODIGOIDENTIFICACION "
                + "                             WHEN 'R' "
                + "                             THEN '01' "
                + "                             WHEN 'C' "
                + "                             THEN '02' "
                + "                             WHEN 'P' "
                + "                             THEN '03' "
                + "                         END "
                + "                     FROM "
                + "                         TTIPOSIDENTIFICACIONID TI "
                + "                     WHERE "
                + "                         TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProvReemb, "
                + "                 TP.IDENTIFICACION                                        idProvReemb, "
                + "                 CPR.EXONERADOIVA                                         exoneradoReemb, "
                + "                 CSPR.CTIPODOCUMENTOFACTURACION                           tipoComprobanteReemb, "
                + "                 CSPR.NUMEROESTABLECIMIENTO                               establecimientoReemb, "
                + "                 CSPR.NUMEROPUNTOEMISION                                  puntoEmisionReemb, "
                + "                 CSPR.NUMERODOCUMENTOFACTURACION                          secuencialReemb, "
                + "                 CSPR.FECHADOCUMENTOFACTURACION                           fechaEmisionReemb, "
                + "                 CSPR.NUMEROAUTORIZACION                                  autorizacionReemb "
                + "             FROM "
                + "                 TCSOLPAGOREEMBOLSO CSPR, "
                + "                 TCUENTASPERSONA TCP, "
                + "                 TPERSONA TP, "
                + "                 TCUENTAPROVEEDOR CPR "
                + "             WHERE "
                + "                 CSPR.CPERSONA_COMPANIA = TCP.CPERSONA_COMPANIA "
                + "             AND CSPR.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
                + "             AND CSPR.CCUENTA_PROVREEMBOLSO = TCP.CCUENTA "
                + "             AND CSPR.CCUENTA_PROVREEMBOLSO = CPR.CCUENTA "
                + "             AND TCP.CPERSONA = TP.CPERSONA "
                + "             AND CSPR.FHASTA = :FHASTA "
                + "             AND TCP.FHASTA = :FHASTA "
                + "             AND TP.FHASTA =:FHASTA "
                + "             AND CPR.FHASTA = :FHASTA )REM "
                + "        ON "
                + "            CSP.CPERSONA_COMPANIA = REM.CPERSONA_COMPANIA "
                + "        AND CSP.NUMERODOCUMENTO = REM.NUMERODOCUMENTO "
                + "        AND CSP.CPERIODO = REM.CPERIODO "

                + "        WHERE "
                + "            CSP.CPERSONA_COMPANIA=:CIA "
                + "        AND CSP.CPERIODO=:ANIO "
                + "        AND CSP.CTIPODOCUMENTOINVENTARIO = 'SP' "
                + "        AND CSP.CESTATUSDOCUMENTO IN ('007', '008', '009','033') "
                + "        AND CSP.FHASTA = :FHASTA "
                + "        AND TO_CHAR((CSP.FSOLICITUDPAGO),'mm') = :MES "
                + "        AND CSP.TRANSPORTE IS NULL "
                + "        UNION ALL "
                + " SELECT DISTINCT CSP.NUMERODOCUMENTO_LIQUIDACION, "
                + "( "
                + "        SELECT "
                + "            CCREDITOTRUBITARIO "
                + "        FROM "
                + "            TCONCREDTRIBUTARIO "
                + "        WHERE "
                + "            PRIORIDAD = "
                + "            ( "
                + "                SELECT "
                + "                    MAX(PRIORIDAD) "
                + "                FROM "
                + "                    TCONCREDTRIBUTARIO "
                + "                WHERE "
                + "                    CCREDITOTRUBITARIO IN "
                + "                    ( "
                + "                        SELECT "
                + "                            ( "
                + "                                SELECT "
                + "                                    CT.CSUSTENTOCOMPROBANTE "
                + "                                FROM"
                + "                                    TSUSTENTOCOMPROBANTE CT "
                + "                                WHERE "
                + "                                    CT.CTIPODOCUMENTOFACTURACION = "
                + "                                     CSP.CTIPODOCUMENTOFACTURACION "
                + "                                AND CT.DERECHO='0' "
                + "                                AND CT.FHASTA=:FHASTA "
                + "                                AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
                + "                        FROM "
                + "                            TDSOLICITUDPAGO DSP "
                + "                        INNER JOIN "
                + "                            TCUENTAINVENTARIO I  "
                + "                        ON "
                + "                            DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
                + "                        AND DSP.CCUENTA = I.CCUENTA "
                + "                        AND I.FHASTA = :FHASTA "
                + "                        WHERE  "
                + "                            DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                        AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO_LIQUIDACION  "
                + "                        AND DSP.CPERIODO = CSP.CPERIODO_LIQUIDACION "
                + "                        AND DSP.FHASTA = :FHASTA)) "
                + "                AND CCREDITOTRUBITARIO IN "
                + "                    ( "
                + "                        SELECT "
                + "                            ( "
                + "                                SELECT "
                + "                                    CT.CSUSTENTOCOMPROBANTE "
                + "                                FROM "
                + "                                    TSUSTENTOCOMPROBANTE CT "
                + "                                WHERE "
                + "                                    CT.CTIPODOCUMENTOFACTURACION = "
                + "                                    CSP.CTIPODOCUMENTOFACTURACION "
                + "                                AND CT.DERECHO='0' " 
                + "                                AND CT.FHASTA=:FHASTA "
                + "                                AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
                + "                        FROM "
                + "                            TDSOLICITUDPAGO DSP "
                + "                        INNER JOIN "
                + "                            TCUENTAINVENTARIO I  "
                + "                        ON "
                + "                            DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
                + "                        AND DSP.CCUENTA = I.CCUENTA "
                + "                        AND I.FHASTA = :FHASTA "
                + "                        WHERE "
                + "                            DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                        AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO_LIQUIDACION "
                + "                        AND DSP.CPERIODO = CSP.CPERIODO_LIQUIDACION "
                + "                        AND DSP.FHASTA = :FHASTA)  "
                + "        AND rownum < 2) codSustento , "
                + "        (SELECT "
                + "                CASE TI.CODIGOIDENTIFICACION "
                + "                    WHEN 'R' "
                + "                    THEN '01' "
                + "                    WHEN 'C' "
                + "                    THEN '02' "
                + "                    WHEN 'P' "
                + "                    THEN '03' "
                + "                END "
                + "            FROM "
                + "            TTIPOSIDENTIFICACIONID TI "
                + "        WHERE "
                + "            TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProv, "
                + "        TP.IDENTIFICACION                                        idProv, "
                + "        CSP.CTIPODOCUMENTOFACTURACION                            tipoComprobante, "
                + "        ( "
                + "            CASE "
                + "                ( "
                + "                    SELECT "
                + "                        CASE TI.CODIGOIDENTIFICACION "
                + "                            WHEN 'R' "
                + "                            THEN '01' "
                + "                            WHEN 'C' "
                + "                            THEN '02' "
                + "                            WHEN 'P' "
                + "                            THEN '03' "
                + "                        END "
                + "                    FROM "
                + "                        TTIPOSIDENTIFICACIONID TI "
                + "                    WHERE "
                + "                        TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) "
                + "                WHEN '03' "
                + "                THEN "
                + "                    CASE TP.CTIPOPERSONA "
                + "                        WHEN 'NAT' "
                + "                        THEN '01' "
                + "                        WHEN 'JUR' "
                + "                        THEN '02' "
                + "                    END "
                + "            END) tipoProv, "
                + "        CASE CPR.PARTERELACIONADA "
                + "            WHEN '0' "
                + "            THEN 'SI' "
                + "            ELSE 'NO' "
                + "        END parteRel, "
                + "        CSP.FDESDE  fechaRegistro, "
                + "        CSP.NUMEROESTABLECIMIENTO             establecimiento, "
                + "        CSP.NUMEROPUNTOEMISION                puntoEmision, "
                + "        CSP.NUMERODOCUMENTOFACTURACION        secuencial,"
                + "        CSP.FECHADOCUMENTOFACTURACION         fechaEmision, "
                + "        CSP.NUMEROAUTORIZACION                autorizacion, "
                + "        ( "
                + "            CASE CPR.EXONERADOIVA||CSP.PORCENTAJETARIFAIVA "
                + "                WHEN '10' "
                + "                THEN CSP.BASETARIFAIVA "
                + "                WHEN '00' "
                + "                THEN   0 "
                + "                ELSE 0 "
                + "            END) baseNoGraIva, "
                + "        ( "
                + "            CASE CPR.EXONERADOIVA||CSP.PORCENTAJETARIFAIVA "
                + "                WHEN '10' "
                + "                THEN 0  "
                + "                WHEN '00' "
                + "                THEN CSP.BASETARIFAIVA "
                + "                ELSE 0 "
                + "            END) baseImponible, "
                + "        (CASE CPR.EXONERADOIVA||CSP.PORCENTAJETARIFAIVA "
                + "                WHEN '00' "
                + "                THEN 0 "
                + "                ELSE CSP.BASETARIFAIVA "
                + "            END) baseImpGrav, "
                + "        NVL(CSP.VALORICE,0)   montoIce,"
                + "        CSP.VALORIVA             montoIva,"
                + "        NVL(( "
                + "                CASE "
                + "                    WHEN CSP.CPORCENTAJERETENCIONIVA='1'  "
                + "                    THEN CSP.VALORETENCIONIVA "
                + "                END),0) valorRetBienes, "
                + "        NVL(( "
                + "                CASE "
                + "                    WHEN CSP.CPORCENTAJERETENCIONIVA='2' "
                + "                    THEN CSP.VALORETENCIONIVA "
                + "                END),0) valorRetServicios, "
                + "        NVL(( "
                + "                CASE "
                + "                    WHEN CSP.CPORCENTAJERETENCIONIVA='3'  "
                + "                    THEN CSP.VALORETENCIONIVA "
                + "                END),0)    valRetServ100, "
                + "        '0' || CPR.CTIPOPROVEEDOR AS pagoLocExt, "
                + "        NVL( "
                + "             (SELECT "
                + "             TPID.CODIGOPAIS "
                + "         FROM "
                + "             TPAISESID TPID "
                + "                    WHERE TPID.CPAIS = ''),'NA') paisEfecPago, "
                + "            NVL('','NA') "
                + "             aplicConvDobTrib, "
                + "            NVL('','NA') "
                + "             pagExtSujRetNorLeg, "
                + "        (SELECT "
                + "             CFORMAPAGOSRI "
                + "         FROM "
                + "             TFORMASPAGOCOMPRAS "
                + "         WHERE "
                + "             FHASTA = :FHASTA "
                + "         AND CFORMAPAGOCOMPRAS = "
                + "             ( "
                + "                 SELECT "
                + "                     CFORMAPAGOCOMPRAS "
                + "                 FROM "
                + "                     TCSOLICITUDPAGO "
                + "                 WHERE "
                + "                     NUMERODOCUMENTO = CSP.NUMERODOCUMENTO_SOLICITUD "
                + "                 AND CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                 AND FHASTA = :FHASTA "
                + "                 AND CPERIODO = CSP.CPERIODO_SOLICITUD))formaPag, "
                + "        '' "
                + "             fechaPagoDiv, "
                + "        '' "
                + "             imRentaSoc, "
                + "        '' "
                + "             anioUtDiv, "
                + "        '' "
                + "             docModificado, "
                + "        '' "
                + "            estabModificado, "
                + "        '' "
                + "            ptoEmiModificado, "
                + "        '' "
                + "            secModificado, "
                + "        '' "
                + "            autModificado, "
                //...............................REEMBOLSOS........................................//        
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                THEN REM.tpIdProvReemb "
                + "                ELSE NULL "
                + "            END) tpIdProvReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                THEN REM.idProvReemb "
                + "                ELSE NULL "
                + "            END) idProvReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                THEN REM.tipoComprobanteReemb "
                + "                ELSE NULL "
                + "            END) tipoComprobanteReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN REM.establecimientoReemb "
                + "                ELSE NULL "
                + "            END) establecimientoReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN REM.puntoEmisionReemb "
                + "                ELSE NULL "
                + "            END) puntoEmisionReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN REM.secuencialReemb "
                + "                ELSE NULL "
                + "            END) secuencialReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN REM.fechaEmisionReemb "
                + "                ELSE NULL "
                + "            END)fechaEmisionReemb , "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN REM.autorizacionReemb "
                + "                ELSE NULL "
                + "            END) autorizacionReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN ( "
                + "                        CASE REM.exoneradoReemb "
                + "                            WHEN '1' "
                + "                            THEN 0 "
                + "                            WHEN '0' "
                + "                            THEN CSP.BASETARIFAIVA "
                + "                        END) "
                + "                ELSE 0 "
                + "            END) baseImponibleReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN CSP.BASETARIFAIVA   "
                + "                ELSE 0 "
                + "            END) baseImpGravReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN ( "
                + "                        CASE CPR.EXONERADOIVA "
                + "                            WHEN '1' "
                + "                            THEN CSP.BASETARIFAIVA  "
                + "                            WHEN '0' "
                + "                            THEN 0 "
                + "                        END) "
                + "                ELSE 0 "
                + "            END)                baseNoGraIvaReemb, "
                + "        NVL(( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN "
                + "                        (SELECT "
                + "                                SUM(DSPR.VALORICE) "
                + "                            FROM "
                + "                                TDSOLICITUDPAGORETENCION DSPR "
                + "                            INNER JOIN "
                + "                                TDSOLICITUDPAGO DSP "
                + "                            ON "
                + "                                DSPR.CPERSONA_COMPANIA = DSP.CPERSONA_COMPANIA "
                + "                            AND DSPR.NUMERODOCUMENTO = DSP.NUMERODOCUMENTO "
                + "                            AND DSPR.CPERIODO = DSP.CPERIODO "
                + "                            AND DSPR.FHASTA = :FHASTA "
                + "                            INNER JOIN "
                + "                                TCUENTAINVENTARIO I "
                + "                            ON "
                + "                                DSPR.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
                + "                            AND DSP.CCUENTA = I.CCUENTA "
                + "                            AND I.FHASTA = :FHASTA "
                + "                            AND DSPR.CTIPOITEM = I.CTIPOITEM "
                + "                            AND DSPR.CTARIFAIVA = I.CTARIFAIVA "
                + "                            WHERE "
                + "                                DSPR.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                            AND DSPR.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO_LIQUIDACION "
                + "                            AND DSPR.CPERIODO = CSP.CPERIODO_LIQUIDACION "
                + "                            AND DSPR.FHASTA=:FHASTA) "
                + "                    ELSE NULL "
                + "                END),0) montoIceReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                THEN CSP.VALORIVA "
                + "                ELSE 0 "
                + "            END) montoIvaRemb, "
                + "        (SELECT "
                + "                 CASE TI.CODIGOIDENTIFICACION "
                + "                     WHEN 'P' "
                + "                     THEN TP.NOMBRELEGAL "
                + "                     ELSE '' "
                + "                 END "
                + "         FROM "
                + "             TTIPOSIDENTIFICACIONID TI "
                + "         WHERE "
                + "             TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) denopr, "
                + "        NVL( "
                + "             (CASE "
                + "              WHEN CSP.CPORCENTAJERETENCIONIVA='9'  "
                + "              THEN CSP.VALORETENCIONIVA "
                + "              END),0) valRetBien10, "
                + "        NVL(( "
                + "              CASE "
                + "              WHEN CSP.CPORCENTAJERETENCIONIVA='10' "
                + "              THEN CSP.VALORETENCIONIVA "
                + "              END),0) valRetServ20, "
                + "        NVL( "
                + "          (CASE "
                + "              WHEN CSP.CPORCENTAJERETENCIONIVA='11'  "
                + "              THEN CSP.VALORETENCIONIVA "
                + "          END),0)   valRetServ50, "
                //pagoExterior
                + "        CPR.CTIPOREGIMENFISCALEXTERIOR tipoRegi, "
                + "        CASE "
                + "            WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '01' "
                + "            THEN "
                + "                (SELECT "
                + "                     CODIGOPAIS "
                + "                 FROM "
                + "                     TPAISESID "
                + "                 WHERE "
                + "                     CPAIS = "
                + "                     ( "
                + "                         SELECT "
                + "                             CPAIS "
                + "                         FROM "
                + "                             TPERSONADIRECCIONES "
                + "                         WHERE "
                + "                             DIRECCIONPRINCIPAL = '1' "
                + "                         AND FHASTA = :FHASTA "
                + "                         AND CPERSONA = TP.CPERSONA)) "
                + "            ELSE '' "
                + "        END paisEfecPagoGen, "
                + "        CASE "
                + "            WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '02' "
                + "            THEN  "
                + "                 (SELECT  "
                + "                      CODIGOPARAISOFISCAL "
                + "                  FROM  "
                + "                      TPAISESID  "
                + "                  WHERE  "
                + "                      CPAIS =  "
                + "                      ( "
                + "                          SELECT  "
                + "                              CPAIS "
                + "                          FROM  "
                + "                              TPERSONADIRECCIONES  "
                + "                          WHERE  "
                + "                              DIRECCIONPRINCIPAL = '1'  "
                + "                          AND FHASTA = :FHASTA  "
                + "                          AND CPERSONA = TP.CPERSONA)) "
                + "            ELSE '' "
                + "        END paisEfecPagoParFis, "
                + "        CASE "
                + "            WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
                + "            THEN 'REGIMEN FISCAL PREFERENTE O JURISDICCION DE MENOR IMPOSICION' "
                + "            ELSE '' "
                + "        END denopago, "
                + "        CASE "
                + "            WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
                + "            THEN 'SI' "
                + "            ELSE NULL "
                + "        END pagoRegFis , "
                + "        NULL  AS numCajBan, "
                + "        NULL  AS precCajBan, "
                + "        0.00  AS baseImpExeReemb , "
                + "        0.00  AS totbasesImpReemb , "
                + "         0.00  AS BASEIMPEXE , "
                + "        CSP.FDESDE AS FSOLICITUDPAGO,"
                + "        ROUND (BASERETENCIONFUENTE,2) AS BASERETENCIONFUENTE , "
                + "        CSP.CSUCURSAL , "
                + " CSP.CPUNTOTRABAJO , "
                + "         '2' AS TRANSPORTE "
                + "    FROM "
                + "        TCOMPROBANTELIQUIDACIONGASTO CSP "                
                + "    INNER JOIN "
                + "        TCLIQUIDACIONGASTOS CLI "
                + "    ON "
                + "        csp.NUMERODOCUMENTO_LIQUIDACION = CLI.NUMERODOCUMENTO "
                + "    AND CLI.FHASTA = :FHASTA "

                + "    INNER JOIN "
                + "        TCUENTASPERSONA CP "
                + "    ON "
                + "        CSP.CPERSONA_COMPANIA = CP.CPERSONA_COMPANIA "
                + "    AND CSP.CCUENTA_PROVEEDOR = CP.CCUENTA "
                + "    AND CP.FHASTA = :FHASTA "
                + "    INNER JOIN "
                + "        TPERSONA TP "
                + "    ON "
                + "        TP.CPERSONA = CP.CPERSONA "
                + "    AND TP.FHASTA = :FHASTA "
                //datos proveedor
                + "    INNER JOIN "
                + "        TCUENTAPROVEEDOR CPR "
                + "    ON "
                + "        CSP.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
                + "    AND CSP.CCUENTA_PROVEEDOR = CPR.CCUENTA "
                + "    AND CPR.FHASTA = :FHASTA "
                + "    LEFT OUTER JOIN "
                + "        (SELECT "
                + "             CSPR.CPERSONA_COMPANIA, "
                + "             CSPR.NUMERODOCUMENTO, "
                + "             CSPR.CPERIODO, "
                + "             ( "
                + "                 SELECT "
                + "                     CASE TI.CODIGOIDENTIFICACION "
                + "                         WHEN 'R' "
                + "                         THEN '01' "
                + "                         WHEN 'C' "
                + "                         THEN '02' "
                + "                         WHEN 'P' "
                + "                         THEN '03' "
                + "                     END "
                + "                 FROM "
                + "                     TTIPOSIDENTIFICACIONID TI "
                + "                 WHERE "
                + "                     TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProvReemb, "
                + "             TP.IDENTIFICACION                                        idProvReemb, "
                + "             CPR.EXONERADOIVA                                         exoneradoReemb, "
                + "             CSPR.CTIPODOCUMENTOFACTURACION                           tipoComprobanteReemb, "
                + "             CSPR.NUMEROESTABLECIMIENTO                               establecimientoReemb, "
                + "             CSPR.NUMEROPUNTOEMISION                                  puntoEmisionReemb, "
                + "             CSPR.NUMERODOCUMENTOFACTURACION                          secuencialReemb, "
                + "             CSPR.FECHADOCUMENTOFACTURACION                           fechaEmisionReemb, "
                + "             CSPR.NUMEROAUTORIZACION                                  autorizacionReemb "
                + "         FROM "
                + "             TCSOLPAGOREEMBOLSO CSPR, "
                + "             TCUENTASPERSONA TCP, "
                + "             TPERSONA TP, "
                + "             TCUENTAPROVEEDOR CPR "
                + "         WHERE "
                + "             CSPR.CPERSONA_COMPANIA = TCP.CPERSONA_COMPANIA "
                + "         AND CSPR.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
                + "         AND CSPR.CCUENTA_PROVREEMBOLSO = TCP.CCUENTA "
                + "         AND CSPR.CCUENTA_PROVREEMBOLSO = CPR.CCUENTA "
                + "         AND TCP.CPERSONA = TP.CPERSONA "
                + "         AND CSPR.FHASTA = :FHASTA "
                + "         AND TCP.FHASTA = :FHASTA "
                + "         AND TP.FHASTA =:FHASTA "
                + "         AND CPR.FHASTA = :FHASTA )REM "
                + "    ON "
                + "        CSP.CPERSONA_COMPANIA = REM.CPERSONA_COMPANIA "
                + "    AND CSP.NUMERODOCUMENTO_LIQUIDACION = REM.NUMERODOCUMENTO "
                + "    AND CSP.CPERIODO_LIQUIDACION = REM.CPERIODO "
                + "    WHERE "
                + "        CSP.CPERSONA_COMPANIA=:CIA "
                + "    AND CSP.CPERIODO_LIQUIDACION=:ANIO "
                + "    AND CSP.ESTADORETENCION = '1' "
                + "    AND CSP.FHASTA = :FHASTA "
                + "    AND CSP.CTIPODOCUMENTOFACTURACION IN ('01','04' ) "
                + "    AND TO_CHAR((CSP.FDESDE),'mm') = :MES "
                + "    AND CLI.CESTATUSDOCUMENTO IN ('022', '002') "

                + "    UNION ALL "
                + "    SELECT "
                + "        CSP.NUMERODOCUMENTO, "
                + "        ( "
                + "            SELECT "
                + "                CCREDITOTRUBITARIO "
                + "            FROM "
                + "                TCONCREDTRIBUTARIO "
                + "            WHERE "
                + "                PRIORIDAD = "
                + "                ( "
                + "                    SELECT "
                + "                        MAX(PRIORIDAD) "
                + "                    FROM "
                + "                        TCONCREDTRIBUTARIO "
                + "                    WHERE "
                + "                        CCREDITOTRUBITARIO IN "
                + "                        ( "
                + "                            SELECT "
                + "                                ( "
                + "                                    SELECT "
                + "                                        CT.CSUSTENTOCOMPROBANTE "
                + "                                    FROM "
                + "                                        TSUSTENTOCOMPROBANTE CT "
                + "                                    WHERE "
                + "                                        CT.CTIPODOCUMENTOFACTURACION = "
                + "                                        CSP.CTIPODOCUMENTOFACTURACION "
                + "                                    AND CT.DERECHO='0' "
                + "                                    AND CT.FHASTA=:FHASTA "
                + "                                    AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
                + "                            FROM "
                + "                                TDSOLICITUDPAGO DSP "
                + "                            INNER JOIN "
                + "                                TCUENTAINVENTARIO I "
                + "                            ON "
                + "                                DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
                + "                            AND DSP.CCUENTA = I.CCUENTA "
                + "                            AND I.FHASTA = :FHASTA "
                + "                            WHERE "
                + "                                DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                            AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
                + "                            AND DSP.CPERIODO = CSP.CPERIODO "
                + "                            AND DSP.FHASTA = :FHASTA)) "
                + "            AND CCREDITOTRUBITARIO IN "
                + "                ( "
                + "                    SELECT "
                + "                        ( "
                + "                            SELECT "
                + "                                CT.CSUSTENTOCOMPROBANTE "
                + "                            FROM "
                + "                                TSUSTENTOCOMPROBANTE CT "
                + "                            WHERE "
                + "                                CT.CTIPODOCUMENTOFACTURACION = "
                + "                                CSP.CTIPODOCUMENTOFACTURACION "
                + "                            AND CT.DERECHO='0' "
                + "                            AND CT.FHASTA=:FHASTA "
                + "                            AND CT.CTIPOITEM = I.CTIPOITEM) CSUSTENTOCOMPROBANTE "
                + "                    FROM "
                + "                        TDSOLICITUDPAGO DSP "
                + "                    INNER JOIN "
                + "                        TCUENTAINVENTARIO I "
                + "                    ON "
                + "                        DSP.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
                + "                    AND DSP.CCUENTA = I.CCUENTA "
                + "                    AND I.FHASTA = :FHASTA "
                + "                    WHERE "
                + "                        DSP.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                    AND DSP.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
                + "                    AND DSP.CPERIODO = CSP.CPERIODO "
                + "                    AND DSP.FHASTA = :FHASTA) "
                + "            AND rownum < 2) codSustento, "
                + "        (SELECT "
                + "                     CASE TI.CODIGOIDENTIFICACION "
                + "                         WHEN 'R' "
                + "                         THEN '01' "
                + "                         WHEN 'C' "
                + "                         THEN '02' "
                + "                         WHEN 'P' "
                + "                         THEN '03' "
                + "                     END "
                + "                 FROM "
                + "                     TTIPOSIDENTIFICACIONID TI "
                + "                 WHERE "
                + "                     TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProv, "
                + "        TP.IDENTIFICACION                                        idProv, "
                + "        CSP.CTIPODOCUMENTOFACTURACION                            tipoComprobante, "
                + "        ( "
                + "            CASE "
                + "                ( "
                + "                    SELECT "
                + "                        CASE TI.CODIGOIDENTIFICACION "
                + "                            WHEN 'R' "
                + "                            THEN '01' "
                + "                            WHEN 'C' "
                + "                            THEN '02' "
                + "                            WHEN 'P' "
                + "                            THEN '03' "
                + "                        END "
                + "                    FROM "
                + "                        TTIPOSIDENTIFICACIONID TI "
                + "                    WHERE "
                + "                        TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) "
                + "                WHEN '03' "
                + "                THEN "
                + "                    CASE TP.CTIPOPERSONA "
                + "                        WHEN 'NAT' "
                + "                        THEN '01' "
                + "                        WHEN 'JUR' "
                + "                        THEN '02' "
                + "                    END "
                + "            END) tipoProv, "
                + "        CASE CPR.PARTERELACIONADA "
                + "            WHEN '0' "
                + "            THEN 'SI' "
                + "            ELSE 'NO' "
                + "        END                            parteRel, "
                + "        CLI.FDESDE                     fechaRegistro, "
                + "        CLI.NUMEROESTABLECIMIENTO      establecimiento, "
                + "        CLI.NUMEROPUNTOEMISION         puntoEmision, "
                + "        CLI.NUMERODOCUMENTOFACTURACION secuencial, "
                + "        CLI.FECHADOCUMENTOFACTURACION  fechaEmision, "
                + "        CLI.NUMEROAUTORIZACION         autorizacion, "
                + "        ( "
                + "            CASE CPR.EXONERADOIVA||CLI.PORCENTAJETARIFAIVA "
                + "                WHEN '10' "
                + "                THEN CLI.BASETARIFAIVA "
                + "                WHEN '00' "
                + "                THEN   0 "
                + "                ELSE 0 "
                + "            END) baseNoGraIva, "
                + "        ( "
                + "            CASE CPR.EXONERADOIVA||CLI.PORCENTAJETARIFAIVA "
                + "                WHEN '10' "
                + "                THEN 0  "
                + "                WHEN '00' "
                + "                THEN CLI.BASETARIFAIVA "
                + "                ELSE 0 "
                + "            END) baseImponible, "
                + "        (CASE CPR.EXONERADOIVA||CLI.PORCENTAJETARIFAIVA "
                + "                WHEN '00' "
                + "                THEN 0 "
                + "                ELSE CLI.BASETARIFAIVA "
                + "            END) baseImpGrav, "
                + "        NVL(CLI.VALORICE,0)   montoIce,"
                + "        CLI.VALORIVA        montoIva,"
                + "        NVL(( "
                + "                CASE "
                + "                    WHEN CLI.CPORCENTAJERETENCIONIVA='1'  "
                + "                    THEN CLI.VALORETENCIONIVA "
                + "                END),0) valorRetBienes, "
                + "        NVL(( "
                + "                CASE "
                + "                    WHEN CLI.CPORCENTAJERETENCIONIVA='2' "
                + "                    THEN CLI.VALORETENCIONIVA "
                + "                END),0) valorRetServicios, "
                + "        NVL(( "
                + "                CASE "
                + "                    WHEN CLI.CPORCENTAJERETENCIONIVA='3'  "
                + "                    THEN CLI.VALORETENCIONIVA "
                + "                END),0)    valRetServ100, "
                + "        '0' || CPR.CTIPOPROVEEDOR AS pagoLocExt, "
                + "        NVL( "
                + "             (SELECT "
                + "             TPID.CODIGOPAIS "
                + "         FROM "
                + "             TPAISESID TPID "
                + "                    WHERE TPID.CPAIS = ''),'NA') paisEfecPago, "
                + "            NVL('','NA') "
                + "             aplicConvDobTrib, "
                + "            NVL('','NA') "
                + "             pagExtSujRetNorLeg, "
                + "        (SELECT "
                + "             CFORMAPAGOSRI "
                + "         FROM "
                + "             TFORMASPAGOCOMPRAS "
                + "         WHERE "
                + "             FHASTA = :FHASTA "
                + "         AND CFORMAPAGOCOMPRAS = "
                + "             ( "
                + "                 SELECT "
                + "                     CFORMAPAGOCOMPRAS "
                + "                 FROM "
                + "                     TCSOLICITUDPAGO "
                + "                 WHERE "
                + "                     NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
                + "                 AND CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                 AND FHASTA = :FHASTA "
                + "                 AND CPERIODO = CSP.CPERIODO))formaPag, "
                + "        '' "
                + "             fechaPagoDiv, "
                + "        '' "
                + "             imRentaSoc, "
                + "        '' "
                + "             anioUtDiv, "
                + "        '' "
                + "             docModificado, "
                + "        '' "
                + "            estabModificado, "
                + "        '' "
                + "            ptoEmiModificado, "
                + "        '' "
                + "            secModificado, "
                + "        '' "
                + "            autModificado, "
                //...............................REEMBOLSOS........................................//        
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                THEN REM.tpIdProvReemb "
                + "                ELSE NULL "
                + "            END) tpIdProvReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                THEN REM.idProvReemb "
                + "                ELSE NULL "
                + "            END) idProvReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                THEN REM.tipoComprobanteReemb "
                + "                ELSE NULL "
                + "            END) tipoComprobanteReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN REM.establecimientoReemb "
                + "                ELSE NULL "
                + "            END) establecimientoReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN REM.puntoEmisionReemb "
                + "                ELSE NULL "
                + "            END) puntoEmisionReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN REM.secuencialReemb "
                + "                ELSE NULL "
                + "            END) secuencialReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN REM.fechaEmisionReemb "
                + "                ELSE NULL "
                + "            END)fechaEmisionReemb , "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN REM.autorizacionReemb "
                + "                ELSE NULL "
                + "            END) autorizacionReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN ( "
                + "                        CASE REM.exoneradoReemb "
                + "                            WHEN '1' "
                + "                            THEN 0 "
                + "                            WHEN '0' "
                + "                            THEN CLI.BASETARIFAIVA "
                + "                        END) "
                + "                ELSE 0 "
                + "            END) baseImponibleReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN CLI.BASETARIFAIVA   "
                + "                ELSE 0 "
                + "            END) baseImpGravReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41'  "
                + "                THEN ( "
                + "                        CASE CPR.EXONERADOIVA "
                + "                            WHEN '1' "
                + "                            THEN CLI.BASETARIFAIVA  "
                + "                            WHEN '0' "
                + "                            THEN 0 "
                + "                        END) "
                + "                ELSE 0 "
                + "            END)                baseNoGraIvaReemb, "
                + "        NVL(( "
                + "                CASE "
                + "                    WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                    THEN "
                + "                        (SELECT "
                + "                                SUM(DSPR.VALORICE) "
                + "                            FROM "
                + "                                TDSOLICITUDPAGORETENCION DSPR "
                + "                            INNER JOIN "
                + "                                TDSOLICITUDPAGO DSP "
                + "                            ON "
                + "                                DSPR.CPERSONA_COMPANIA = DSP.CPERSONA_COMPANIA "
                + "                            AND DSPR.NUMERODOCUMENTO = DSP.NUMERODOCUMENTO "
                + "                            AND DSPR.CPERIODO = DSP.CPERIODO "
                + "                            AND DSPR.FHASTA = :FHASTA "
                + "                            INNER JOIN "
                + "                                TCUENTAINVENTARIO I "
                + "                            ON "
                + "                                DSPR.CPERSONA_COMPANIA = I.CPERSONA_COMPANIA "
                + "                            AND DSP.CCUENTA = I.CCUENTA "
                + "                            AND I.FHASTA = :FHASTA "
                + "                            AND DSPR.CTIPOITEM = I.CTIPOITEM "
                + "                            AND DSPR.CTARIFAIVA = I.CTARIFAIVA "
                + "                            WHERE "
                + "                                DSPR.CPERSONA_COMPANIA = CSP.CPERSONA_COMPANIA "
                + "                            AND DSPR.NUMERODOCUMENTO = CSP.NUMERODOCUMENTO "
                + "                            AND DSPR.CPERIODO = CSP.CPERIODO "
                + "                            AND DSPR.FHASTA=:FHASTA) "
                + "                    ELSE NULL "
                + "                END),0) montoIceReemb, "
                + "        ( "
                + "            CASE "
                + "                WHEN CSP.CTIPODOCUMENTOFACTURACION='41' "
                + "                THEN CLI.VALORIVA "
                + "                ELSE 0 "
                + "            END) montoIvaRemb, "
                + "        (SELECT "
                + "                 CASE TI.CODIGOIDENTIFICACION "
                + "                     WHEN 'P' "
                + "                     THEN TP.NOMBRELEGAL "
                + "                     ELSE '' "
                + "                 END "
                + "         FROM "
                + "             TTIPOSIDENTIFICACIONID TI "
                + "         WHERE "
                + "             TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) denopr, "
                + "        NVL( "
                + "             (CASE "
                + "              WHEN CLI.CPORCENTAJERETENCIONIVA='9'  "
                + "              THEN CLI.VALORETENCIONIVA "
                + "              END),0) valRetBien10, "
                + "        NVL(( "
                + "              CASE "
                + "              WHEN CLI.CPORCENTAJERETENCIONIVA='10' "
                + "              THEN CLI.VALORETENCIONIVA "
                + "              END),0) valRetServ20, "
                + "        NVL( "
                + "          (CASE "
                + "              WHEN CLI.CPORCENTAJERETENCIONIVA='11'  "
                + "              THEN CLI.VALORETENCIONIVA "
                + "          END),0)   valRetServ50, "
                //pagoExterior
                + "        CPR.CTIPOREGIMENFISCALEXTERIOR tipoRegi, "
                + "        CASE "
                + "            WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '01' "
                + "            THEN "
                + "                (SELECT "
                + "                     CODIGOPAIS "
                + "                 FROM "
                + "                     TPAISESID "
                + "                 WHERE "
                + "                     CPAIS = "
                + "                     ( "
                + "                         SELECT "
                + "                             CPAIS "
                + "                         FROM "
                + "                             TPERSONADIRECCIONES "
                + "                         WHERE "
                + "                             DIRECCIONPRINCIPAL = '1' "
                + "                         AND FHASTA = :FHASTA "
                + "                         AND CPERSONA = TP.CPERSONA)) "
                + "            ELSE '' "
                + "        END paisEfecPagoGen, "
                + "        CASE "
                + "            WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '02' "
                + "            THEN  "
                + "                 (SELECT  "
                + "                      CODIGOPARAISOFISCAL "
                + "                  FROM  "
                + "                      TPAISESID  "
                + "                  WHERE  "
                + "                      CPAIS =  "
                + "                      ( "
                + "                          SELECT  "
                + "                              CPAIS "
                + "                          FROM  "
                + "                              TPERSONADIRECCIONES  "
                + "                          WHERE  "
                + "                              DIRECCIONPRINCIPAL = '1'  "
                + "                          AND FHASTA = :FHASTA  "
                + "                          AND CPERSONA = TP.CPERSONA)) "
                + "            ELSE '' "
                + "        END paisEfecPagoParFis, "
                + "        CASE "
                + "            WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
                + "            THEN 'REGIMEN FISCAL PREFERENTE O JURISDICCION DE MENOR IMPOSICION' "
                + "            ELSE '' "
                + "        END denopago, "
                + "        CASE "
                + "            WHEN CPR.CTIPOREGIMENFISCALEXTERIOR = '03' "
                + "            THEN 'SI' "
                + "            ELSE NULL "
                + "        END pagoRegFis , "
                + "        NULL  AS numCajBan, "
                + "        NULL  AS precCajBan, "
                + "        0.00  AS baseImpExeReemb , "
                + "        0.00  AS totbasesImpReemb , "
                + "         0.00  AS BASEIMPEXE , "
                + "        CSP.FDESDE AS FSOLICITUDPAGO,"
                + "        ROUND (BASERETENCIONFUENTE,2) AS BASERETENCIONFUENTE ,"
                + "        CLI.CSUCURSAL , "
                + "        CLI.CPUNTOTRABAJO , "
                + "         CSP.TRANSPORTE "
                + "    FROM "
                + "        TCSOLICITUDPAGO CSP "                
                + "    INNER JOIN "
                + "        TFACTURASDETALLE CLI "
                + "    ON "
                + "        CSP.NUMERODOCUMENTO = CLI.NUMERODOCUMENTO_SOLICITUD "
                + "    AND CSP.CPERIODO = CLI.CPERIODO_SOLICITUD "
                + "    AND CSP.CPERSONA_COMPANIA = CLI.CPERSONA_COMPANIA "
                + "    AND CLI.FHASTA = :FHASTA "
                + "    INNER JOIN "
                + "        TCUENTASPERSONA CP "
                + "    ON "
                + "        CSP.CPERSONA_COMPANIA = CP.CPERSONA_COMPANIA "
                + "    AND CSP.CCUENTA_PROVEEDOR = CP.CCUENTA "
                + "    AND CP.FHASTA = :FHASTA "
                + "    INNER JOIN "
                + "        TPERSONA TP "
                + "    ON "
                + "        TP.CPERSONA = CP.CPERSONA "
                + "    AND TP.FHASTA = :FHASTA "
                //datos proveedor
                + "    INNER JOIN "
                + "        TCUENTAPROVEEDOR CPR "
                + "    ON "
                + "        CSP.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
                + "    AND CSP.CCUENTA_PROVEEDOR = CPR.CCUENTA "
                + "    AND CPR.FHASTA = :FHASTA "
                + "    LEFT OUTER JOIN "
                + "        (SELECT "
                + "             CSPR.CPERSONA_COMPANIA, "
                + "             CSPR.NUMERODOCUMENTO, "
                + "             CSPR.CPERIODO, "
                + "             ( "
                + "                 SELECT "
                + "                     CASE TI.CODIGOIDENTIFICACION "
                + "                         WHEN 'R' "
                + "                         THEN '01' "
                + "                         WHEN 'C' "
                + "                         THEN '02' "
                + "                         WHEN 'P' "
                + "                         THEN '03' "
                + "                     END "
                + "                 FROM "
                + "                     TTIPOSIDENTIFICACIONID TI "
                + "                 WHERE "
                + "                     TI.CTIPOIDENTIFICACION = TP.CTIPOIDENTIFICACION) tpIdProvReemb, "
                + "             TP.IDENTIFICACION                                        idProvReemb, "
                + "             CPR.EXONERADOIVA                                         exoneradoReemb, "
                + "             CSPR.CTIPODOCUMENTOFACTURACION                           tipoComprobanteReemb, "
                + "             CSPR.NUMEROESTABLECIMIENTO                               establecimientoReemb, "
                + "             CSPR.NUMEROPUNTOEMISION                                  puntoEmisionReemb, "
                + "             CSPR.NUMERODOCUMENTOFACTURACION                          secuencialReemb, "
                + "             CSPR.FECHADOCUMENTOFACTURACION                           fechaEmisionReemb, "
                + "             CSPR.NUMEROAUTORIZACION                                  autorizacionReemb "
                + "         FROM "
                + "             TCSOLPAGOREEMBOLSO CSPR, "
                + "             TCUENTASPERSONA TCP, "
                + "             TPERSONA TP, "
                + "             TCUENTAPROVEEDOR CPR "
                + "         WHERE "
                + "             CSPR.CPERSONA_COMPANIA = TCP.CPERSONA_COMPANIA "
                + "         AND CSPR.CPERSONA_COMPANIA = CPR.CPERSONA_COMPANIA "
                + "         AND CSPR.CCUENTA_PROVREEMBOLSO = TCP.CCUENTA "
                + "         AND CSPR.CCUENTA_PROVREEMBOLSO = CPR.CCUENTA "
                + "         AND TCP.CPERSONA = TP.CPERSONA "
                + "         AND CSPR.FHASTA = :FHASTA "
                + "         AND TCP.FHASTA = :FHASTA "
                + "         AND TP.FHASTA =:FHASTA "
                + "         AND CPR.FHASTA = :FHASTA )REM "
                + "    ON "
                + "        CSP.CPERSONA_COMPANIA = REM.CPERSONA_COMPANIA "
                + "    AND CSP.NUMERODOCUMENTO = REM.NUMERODOCUMENTO "
                + "    AND CSP.CPERIODO = REM.CPERIODO "
                + "    WHERE "
                + "        CSP.CPERSONA_COMPANIA=:CIA "
                + "    AND CSP.CPERIODO=:ANIO "
                + "    AND CSP.FHASTA = :FHASTA "
                + "    AND TO_CHAR((CSP.FDESDE),'mm') = :MES "
                + "    AND CSP.CESTATUSDOCUMENTO IN ('002','007', '009','033') "
                + "    AND (CSP.TRANSPORTE IS NOT NULL OR CSP.CESTATUSDOCUMENTO = '002') "
                + " ) ORDER BY "
                + "    FSOLICITUDPAGO ");
        // Each named parameter is bound once and applies to every place it appears across the
        // three branches and their subqueries.
        qryDetComp.setInteger("CIA", company);
        // ANIO is compared with CPERIODO or CPERIODO_LIQUIDACION, so the year must match the
        // period text those columns hold.
        qryDetComp.setString("ANIO", anio);
        // MES is compared with TO_CHAR(...,'mm') of the request date or of FDESDE, depending on
        // the branch.
        qryDetComp.setString("MES", mes);
        qryDetComp.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // The cursor stays open while each row runs its own nested queries on the same session.
        ScrollableResults rd = qryDetComp.scroll();
        // One purchase detail is made per result row. A request that joins several reimbursement
        // rows, or that has several TFACTURASDETALLE lines in the third branch, yields several
        // rows and so several purchase entries.
        while (rd.next()) {
            // All locals are declared inside the loop, so no value from the previous row reaches
            // the next one. Most defaults are overwritten at once by query values, which may be
            // null.
            String numeroDocumento = "";
            String codSustento = "";
            String tpIdProv = "";
            String idProv = "";
            String tipoComprobante = "";
            String tipoProv = "";
            String parteRel = "";
            String establecimiento = "";
            String puntoEmision = "";
            String secuencial = "";
            String autorizacion = "";
            BigDecimal baseNoGraIva = BigDecimal.ZERO;
            BigDecimal baseImponible = BigDecimal.ZERO;
            BigDecimal baseImpGrav = BigDecimal.ZERO;
            BigDecimal montoIce = BigDecimal.ZERO;
            BigDecimal montoIva = BigDecimal.ZERO;
            BigDecimal valorRetBienes = BigDecimal.ZERO;
            BigDecimal valorRetServicios = BigDecimal.ZERO;
            BigDecimal valRetServ100 = BigDecimal.ZERO;
            BigDecimal valRetBien10 = BigDecimal.ZERO;
            BigDecimal valRetServ20 = BigDecimal.ZERO;
            BigDecimal valRetServ50 = BigDecimal.ZERO;
            BigDecimal numCajBan = BigDecimal.ZERO;
            BigDecimal precCajBan = BigDecimal.ZERO;
            BigDecimal baseImpExeReemb = null;
            BigDecimal totbasesImpReemb = null;
            BigDecimal baseImpExe = BigDecimal.ZERO;
            BigDecimal csucursal = null;
            BigDecimal baseretencionfuente = null;
            Date fechaPagoDiv = null;
            String docModificado = "";
            String estabModificado = "";
            String ptoEmiModificado = "";
            String secModificado = "";
            String autModificado = "";
            Date fechaEmisionReemb = null;
            BigDecimal baseImponibleReemb = null;
            BigDecimal baseImpGravReemb = null;
            BigDecimal baseNoGraIvaReemb = null;

            BigDecimal montoIceReemb = null;
            BigDecimal montoIvaRemb = null;

            // Retention-voucher defaults. They reach the detail unchanged when the voucher query
            // finds no row: an empty establishment and point, sequence 0, and a null authorization
            // and date.
            String estabRetencion1 = "";
            String ptoEmiRetencion1 = "";
            Integer secRetencion1 = 0;
            String autRetencion1 = null;
            Date fechaEmiRet1 = null;
            //PURCHASE
            numeroDocumento = (String) rd.get()[0];
            // Null when no detail line of the request has an item type that maps to a support code
            // with DERECHO '0', because the scalar subquery then returns no row.
            codSustento = (String) rd.get()[1];
            // Identification type from TTIPOSIDENTIFICACIONID: 'R' becomes '01', 'C' becomes '02',
            // 'P' becomes '03', and any other code becomes null.
            tpIdProv = (String) rd.get()[2];
            // The supplier's identification from TPERSONA. The supplier is reached through the
            // request's supplier account in TCUENTASPERSONA.
            idProv = (String) rd.get()[3];
            // The billing document type as stored. It also decides whether the reimbursement
            // columns are filled, since they are filled only for '41'.
            tipoComprobante = (String) rd.get()[4];
            // PARTERELACIONADA '0' gives 'SI'. '1', any other value and null all give 'NO',
            // because the CASE has an ELSE.
            parteRel = (String) rd.get()[6];
            // Read from column 5, although it is assigned after parteRel. It is set only for
            // identification type '03': 'NAT' gives '01', 'JUR' gives '02', and anything else
            // gives null. For types '01' and '02' it is null as well.
            tipoProv = (String) rd.get()[5];

            // The legal name only for identification type 'P'. For other types the query yields
            // '', which Oracle returns as null.
            String denopr = (String) rd.get()[47];
            // Registration date: the request date in the first branch, and the voucher's or
            // invoice line's FDESDE in the others.
            Date fechaRegistro = (Date) BeanManager.convertObject(rd.get()[7], Date.class);
            // Establishment, point, sequential, date and authorization come from the request or
            // the voucher in the first two branches and from the TFACTURASDETALLE line in the
            // third.
            establecimiento = (String) rd.get()[8];
            puntoEmision = (String) rd.get()[9];
            secuencial = (String) rd.get()[10];
            Date fechaEmision = (Date) BeanManager.convertObject(rd.get()[11], Date.class);
            autorizacion = (String) rd.get()[12];
            // In the first branch, EXONERADOIVA '1' puts TOTTARIFACERO here and 0 in
            // baseImponible, '0' does the reverse, and any other value leaves both null. The other
            // branches test EXONERADOIVA joined with PORCENTAJETARIFAIVA. '10' puts BASETARIFAIVA
            // here and '00' puts it in baseImponible. Any other pair, such as '112' for a rate of
            // 12, leaves both 0.
            baseNoGraIva = (BigDecimal) BeanManager.convertObject(rd.get()[13], BigDecimal.class);
            baseImponible = (BigDecimal) BeanManager.convertObject(rd.get()[14], BigDecimal.class);
            // In the first branch this is TOTTARIFAIVA as stored. In the other branches it is
            // BASETARIFAIVA unless the pair is '00', so with pair '10' the same base appears both
            // here and in baseNoGraIva.
            baseImpGrav = (BigDecimal) BeanManager.convertObject(rd.get()[15], BigDecimal.class);
            // Column 60 is the literal 0.00 in every branch.
            baseImpExe = (BigDecimal) BeanManager.convertObject(rd.get()[60], BigDecimal.class);
            // In the first branch this sums VALORICE over the request's retention lines whose item
            // type and tariff match the inventory account of a detail line, giving 0 when none
            // match. In the other branches it is VALORICE of the voucher or invoice line, with
            // null read as 0.
            montoIce = (BigDecimal) BeanManager.convertObject(rd.get()[16], BigDecimal.class);
            // VALORIVA of the request, voucher or invoice line. It has no NVL, so it can be null.
            montoIva = (BigDecimal) BeanManager.convertObject(rd.get()[17], BigDecimal.class);
            // The retention columns split VALORETENCIONIVA by CPORCENTAJERETENCIONIVA: '1' goes to
            // valorRetBienes, '2' to valorRetServicios, '3' to valRetServ100, '9' to valRetBien10,
            // '10' to valRetServ20 and '11' to valRetServ50. In the first branch each is a sum
            // over lines with CTARIFAIVA '2', so 3.60 under '1' and 7.00 under '2' give 3.60 and
            // 7.00. Otherwise the line's value goes to its code's column and the others are 0.
            valRetBien10 = (BigDecimal) BeanManager.convertObject(rd.get()[48], BigDecimal.class);
            valRetServ20 = (BigDecimal) BeanManager.convertObject(rd.get()[49], BigDecimal.class);
            valorRetBienes = (BigDecimal) BeanManager.convertObject(rd.get()[18], BigDecimal.class);
            valRetServ50 = (BigDecimal) BeanManager.convertObject(rd.get()[50], BigDecimal.class);
            valorRetServicios = (BigDecimal) BeanManager.convertObject(rd.get()[19], BigDecimal.class);
            valRetServ100 = (BigDecimal) BeanManager.convertObject(rd.get()[20], BigDecimal.class);

            // Already rounded to two places by the query and used as an exact match key. The AIR
            // queries for sources '1' and '2' and the voucher query compare rounded bases with it,
            // so a null here matches nothing and leaves those results empty.
            baseretencionfuente = (BigDecimal) rd.get()[62];
            // Branch code, cast straight to BigDecimal because Oracle NUMBER arrives that way from
            // a native query. It is bound as :SUCURSAL below.
            csucursal = (BigDecimal) rd.get()[63];
            // Work-point code, bound as :PUNTOTRABAJO in the AIR queries for sources '1' and '2'
            // and in the voucher query.
            String cpuntotrabajo = (String) rd.get()[64];
            // TRANSPORTE selects the AIR source. It is null in the first branch, which filters on
            // TRANSPORTE IS NULL, and '2' in the voucher branch. In the third branch it is the
            // request's own value, which can be null only for status '002'.
            String masiva = (String) rd.get()[65];

            //PAGO EXTERIOR
            String pagoLocExt = (String) rd.get()[21];
            // The foreign-payment block is built from columns 21 to 24 and 51 to 55 of the same
            // row.
            String tipoRegi = (String) rd.get()[51];
            // Regime '01' gives the country code of the provider's main address, and regime '02'
            // gives its CODIGOPARAISOFISCAL. Any other regime gives '', which Oracle returns as
            // null. Each lookup expects at most one main address valid at :FHASTA.
            String paisEfecPagoGen = (String) rd.get()[52];
            String paisEfecPagoParFis = (String) rd.get()[53];
            // Column 54 holds the fixed regime text for regime '03' and null otherwise.
            String denopagoRegFis = (String) rd.get()[54];
            // In the first branch this is the country code of the request's CPAIS, or 'NA' when
            // there is none. The other branches compare CPAIS with '', which Oracle treats as
            // null, so no row matches and the value is always 'NA'. The next two columns are 'NA'
            // there for the same reason.
            String paisEfecPago = (String) rd.get()[22];
            // In the first branch this is DOBLETRIBUTACION of the request, with 'NA' when it is
            // null.
            String aplicConvDobTrib = (String) rd.get()[23];
            // In the first branch this is SUJETOARETENCION of the request, with 'NA' when it is
            // null.
            String pagExtSujRetNorLeg = (String) rd.get()[24];
            // 'SI' only for regime '03', and null otherwise.
            String pagoRegFis = (String) rd.get()[55];
            // Built for every row, including local payments, with false as the ninth argument. The
            // yield section builds the same type with true.
            ObtainForeignPayment pagoExterior = new ObtainForeignPayment(pagoLocExt, tipoRegi, paisEfecPagoGen, paisEfecPagoParFis, denopagoRegFis, paisEfecPago, aplicConvDobTrib, pagExtSujRetNorLeg, false, pagoRegFis);
            //...............pagodividendo
            String formaPago = (String) rd.get()[25];

            // In the first branch this column is the dividend payment date as text in DD-MM-YYYY
            // form, and '' elsewhere. Only a non-null value is converted, so fechaPagoDiv stays
            // null otherwise.
            if (rd.get()[26] != null) {
                fechaPagoDiv = (Date) BeanManager.convertObject(rd.get()[26], Date.class); // FECHA PAGO DIVIDENDO
            }
            // IRDIVIDENDO as text in the first branch, and '' elsewhere, which Oracle returns as
            // null.
            String imRentaSoc = (String) rd.get()[27];
            // ANIODIVIDENDO in the first branch, and '' elsewhere.
            String anioUtDiv = (String) rd.get()[28]; //ANIO UTILIDAD DIVIDENDO
            // Columns 56 and 57 are NULL literals in every branch.
            numCajBan = (BigDecimal) BeanManager.convertObject(rd.get()[56], BigDecimal.class);
            precCajBan = (BigDecimal) BeanManager.convertObject(rd.get()[57], BigDecimal.class);
            // The modified-document columns 29 to 33 are '' literals in every branch, which Oracle
            // returns as null.
            docModificado = (String) rd.get()[29];
            estabModificado = (String) rd.get()[30];
            ptoEmiModificado = (String) rd.get()[31];
            secModificado = (String) rd.get()[32];
            autModificado = (String) rd.get()[33];
            // The reimbursement identity columns 34 to 39 are null unless the document type is
            // '41'. In that case they come from the left-joined reimbursement row, and they are
            // null too when no such row exists.
            String tipoComprobanteReemb = (String) rd.get()[36];
            String tpIdProvReemb = (String) rd.get()[34];
            String idProvReemb = (String) rd.get()[35];
            String establecimientoReemb = (String) rd.get()[37];
            String puntoEmisionReemb = (String) rd.get()[38];
            String secuencialReemb = (String) rd.get()[39];
            // Column 59 is the literal 0.00 in every branch. It is read here and again inside the
            // block below.
            totbasesImpReemb = (BigDecimal) BeanManager.convertObject(rd.get()[59], BigDecimal.class);

            // Stays null for a row without a complete reimbursement, so the purchase detail
            // receives null for that block.
            ObtainRefundDocument reembolsos = null;
            // The block is built only when the date and every amount are non-null. Columns 58 and
            // 59 are literals and never null. Column 40 is null unless the type is '41' and a
            // reimbursement row joined. Columns 42 and 44 become null when the exemption flag they
            // test is neither '0' nor '1'. A type '01' row therefore never gets a block.
            if ((rd.get()[40] != null)
                    && (rd.get()[42] != null)
                    && (rd.get()[43] != null)
                    && (rd.get()[44] != null)
                    && (rd.get()[58] != null)
                    && (rd.get()[45] != null)
                    && (rd.get()[59] != null)
                    && (rd.get()[46] != null)) {
                fechaEmisionReemb = (Date) BeanManager.convertObject(rd.get()[40], Date.class);
                // The reimbursement base is 0 when the reimbursement provider's flag is '1', and
                // the zero-rate or tariff base when it is '0'.
                baseImponibleReemb = (BigDecimal) BeanManager.convertObject(rd.get()[42], BigDecimal.class);
                baseImpGravReemb = (BigDecimal) BeanManager.convertObject(rd.get()[43], BigDecimal.class);
                // Uses the main provider's EXONERADOIVA and not the reimbursement provider's flag
                // used for baseImponibleReemb.
                baseNoGraIvaReemb = (BigDecimal) BeanManager.convertObject(rd.get()[44], BigDecimal.class);
                baseImpExeReemb = (BigDecimal) BeanManager.convertObject(rd.get()[58], BigDecimal.class);
                totbasesImpReemb = (BigDecimal) BeanManager.convertObject(rd.get()[59], BigDecimal.class);
                montoIceReemb = (BigDecimal) BeanManager.convertObject(rd.get()[45], BigDecimal.class);
                // VALORIVA of the request, voucher or invoice line, taken only for type '41'.
                montoIvaRemb = (BigDecimal) BeanManager.convertObject(rd.get()[46], BigDecimal.class);

                // The authorization is not part of the null check, so a block can carry a null
                // authorization.
                String autorizacionReemb = (String) rd.get()[41];
                // Each purchase row gets its own one-element list. Several reimbursements of one
                // request arrive as separate rows, each with its own block.
                List<ObtainRefundDocumentDetail> reembolsosD = new ArrayList<ObtainRefundDocumentDetail>();
                reembolsos = new ObtainRefundDocument();
                reembolsosD.add(new ObtainRefundDocumentDetail(tipoComprobanteReemb, tpIdProvReemb, idProvReemb, establecimientoReemb, puntoEmisionReemb, secuencialReemb, fechaEmisionReemb, autorizacionReemb, baseImponibleReemb, baseImpGravReemb,
                        baseNoGraIvaReemb, baseImpExeReemb, totbasesImpReemb, montoIceReemb, montoIvaRemb));
                reembolsos.setReembolso(reembolsosD);
            }
            //FORMAS DE PAGO
            ObtainPaymentMethods formasDePago = new ObtainPaymentMethods(formaPago);
            //AIR
            ScrollableResults ret;
            // '1' reads lines from TFACTURASDETALLE linked to the request, '2' from
            // TCOMPROBANTELIQUIDACIONGASTO linked to the liquidation, and any other value,
            // including null, from TDSOLICITUDPAGORETENCION. The first two narrow the lines to the
            // row's branch, work point and rounded base. A request split over several bases
            // therefore feeds each purchase row only its own lines.
            if ( "1".equals(masiva)) {

                // For concept '322' the base is divided by 10 and the percentage multiplied by 10,
                // both rounded to two places. A base of 1234.56 and a percentage of 0.25 give
                // 123.46 and 2.50, while the withheld value is taken as stored. DISTINCT drops
                // lines identical in all four columns.
                SQLQuery qryDetRet = Helper.createSQLQuery(" "
                    + "SELECT DISTINCT  DR.CCONCEPTORF codRetAir,  "
                    + "case when DR.CCONCEPTORF = '322' then round(DR.BASETARIFAIVA / 10,2) else round(DR.BASETARIFAIVA,2) end as baseImpAir,  "
                    + "case when DR.CCONCEPTORF = '322' then round(DR.PORCENTAJERETENCIONFUENTE * 10,2) else round(DR.PORCENTAJERETENCIONFUENTE,2) end as porcentajeAir,  "
                    + "DR.VALORETENCIONFUENTE valRetAir  "
                    + "FROM TFACTURASDETALLE DR  "
                    + "WHERE NUMERODOCUMENTO_SOLICITUD = :NUMERODOCUMENTO  "
                    + "AND CPERIODO_SOLICITUD = :ANIO  "
                    + "AND FHASTA = :FHASTA AND CSUCURSAL = :SUCURSAL "
                    + " AND CPUNTOTRABAJO = :PUNTOTRABAJO AND ROUND (BASERETENCIONFUENTE,2) = :VALORBASEFUENTE ");

                // NUMERODOCUMENTO is column 0, which is the request number in a third-branch row.
                // ANIO is matched against the invoice lines' request period.
                qryDetRet.setString("NUMERODOCUMENTO", numeroDocumento);
                qryDetRet.setString("ANIO", anio);
                qryDetRet.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                qryDetRet.setBigDecimal("SUCURSAL",csucursal);
                qryDetRet.setString("PUNTOTRABAJO",cpuntotrabajo);
               // Compared with ROUND(BASERETENCIONFUENTE,2), the same rounding the outer query
               // applied, so lines with equal stored bases match.
               qryDetRet.setBigDecimal("VALORBASEFUENTE", baseretencionfuente);
         
                // The cursor is read by the shared loop below, whatever source was chosen.
                ret = qryDetRet.scroll();
            } else if ( "2".equals(masiva)) {
               
                // Same computed columns as the '1' query, read from liquidation vouchers.
                // NUMERODOCUMENTO here is the liquidation number, because the voucher branch
                // places NUMERODOCUMENTO_LIQUIDACION in column 0.
                SQLQuery qryDetRet = Helper.createSQLQuery(" SELECT DISTINCT  DR.CCONCEPTORF codRetAir,  "
                    + "case when DR.CCONCEPTORF = '322' then round(DR.BASETARIFAIVA / 10,2) else round(DR.BASETARIFAIVA,2) end as baseImpAir,  "
                    + "case when DR.CCONCEPTORF = '322' then round(DR.PORCENTAJERETENCIONFUENTE * 10,2) else round(DR.PORCENTAJERETENCIONFUENTE,2) end as porcentajeAir,  "
                    + "DR.VALORETENCIONFUENTE valRetAir  "
                    + "FROM TCOMPROBANTELIQUIDACIONGASTO DR  "
                    + "WHERE NUMERODOCUMENTO_LIQUIDACION = :NUMERODOCUMENTO  "
                    + "AND CPERIODO_LIQUIDACION = :ANIO  "
                    + "AND FHASTA = :FHASTA AND CSUCURSAL = :SUCURSAL "
                    + " AND CPUNTOTRABAJO = :PUNTOTRABAJO AND ROUND (BASERETENCIONFUENTE,2) = :VALORBASEFUENTE");

                qryDetRet.setString("NUMERODOCUMENTO", numeroDocumento);
                // ANIO is matched against CPERIODO_LIQUIDACION, the same period the voucher branch
                // filtered on.
                qryDetRet.setString("ANIO", anio);
                qryDetRet.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                qryDetRet.setBigDecimal("SUCURSAL",csucursal);
                qryDetRet.setString("PUNTOTRABAJO",cpuntotrabajo);
                qryDetRet.setBigDecimal("VALORBASEFUENTE", baseretencionfuente);
                ret = qryDetRet.scroll();
            }else{
                // This fallback matches the current retention lines of the request in the company
                // and year, with no base filter and no DISTINCT. Every such line contributes.
                SQLQuery qryDetRet = Helper.createSQLQuery(" "
                    + "SELECT  DR.CCONCEPTORF codRetAir,  "
                    + "case when DR.CCONCEPTORF = '322' then round(DR.BASETARIFAIVA / 10,2) else round(DR.BASETARIFAIVA,2) end as baseImpAir,  "
                    + "case when DR.CCONCEPTORF = '322' then round(DR.PORCENTAJERETENCIONFUENTE * 10,2) else round(DR.PORCENTAJERETENCIONFUENTE,2) end as porcentajeAir,  "
                    + "DR.VALORETENCIONFUENTE valRetAir  "
                    + "FROM TDSOLICITUDPAGORETENCION DR  "
                    + "WHERE NUMERODOCUMENTO = :NUMERODOCUMENTO "
                    + "AND CPERSONA_COMPANIA = :CIA AND CPERIODO = :ANIO AND FHASTA = :FHASTA ");

                // The number here is the request's own NUMERODOCUMENTO, read from column 0 of a
                // first-branch or third-branch row.
                qryDetRet.setString("NUMERODOCUMENTO", numeroDocumento);
                qryDetRet.setInteger("CIA", company);
                qryDetRet.setString("ANIO", anio);
                qryDetRet.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                ret = qryDetRet.scroll();
            }
            // An annex is created for every purchase. When the query returns nothing,
            // setDetalleAir is never called, so the annex keeps whatever its constructor set.
            ObtainRentTaxAnnex air = new ObtainRentTaxAnnex();
            List<ObtainRentTaxAnnexDetail> detallesair = new ArrayList<ObtainRentTaxAnnexDetail>();
            // Each line adds one detail, and the list is set again after every add, so the annex
            // ends with all lines in the order the query returned them.
            while (ret.next()) {
                String codRetAir = "";
                BigDecimal baseImpAir = BigDecimal.ZERO;
                BigDecimal porcentajeAir = BigDecimal.ZERO;
                BigDecimal valRetAir = BigDecimal.ZERO;

                // codRetAir is CCONCEPTORF as text. The three amounts pass through
                // BeanManager.convertObject to BigDecimal.
                codRetAir = (String) ret.get()[0];
                baseImpAir = (BigDecimal) BeanManager.convertObject(ret.get()[1], BigDecimal.class);
                porcentajeAir = (BigDecimal) BeanManager.convertObject(ret.get()[2], BigDecimal.class);
                valRetAir = (BigDecimal) BeanManager.convertObject(ret.get()[3], BigDecimal.class);
                detallesair.add(new ObtainRentTaxAnnexDetail(codRetAir, baseImpAir, porcentajeAir, valRetAir));
                air.setDetalleAir(detallesair);
            }
            // Closed before the voucher query opens, so each purchase holds the outer cursor and
            // at most one inner cursor at a time.
            ret.close();
            //FIN AIR
            //RETENCION
            SQLQuery qryDetDocs = Helper.createSQLQuery(" SELECT  DISTINCT         SUBSTR(CONCAT('000',(CR.CSUCURSAL)),-3) estabRetencion1,         CR.CPUNTOTRABAJO ptoEmiRetencion1,         CR.SECUENCIA secRetencion1,         (select NUMAUTORIZACION from TDOCUMENTOSELECTRONICOS where NUMERODOCUMENTO =  CR.NUMERODOCUMENTO) autRetencion1,         CR.FREGISTRO fechaEmiRet1 FROM TCRETENCION CR     INNER JOIN TDRETENCION DR     ON DR.CPERSONA_COMPANIA=CR.CPERSONA_COMPANIA     AND DR.NUMERODOCUMENTO=CR.NUMERODOCUMENTO     AND DR.CPERIODO=CR.CPERIODO     AND DR.FHASTA = :FHASTA WHERE CR.CPERSONA_COMPANIA=:CIA AND CR.NUMERODOCUMENTO_SOLPAG=:NUMERODOCUMENTO AND CR.CPERIODO=:ANIO AND CR.CESTATUSDOCUMENTO!='003' AND CR.FHASTA=:FHASTA  AND DR.VALORBASE = :VALORBASEFUENTE  AND CR.CSUCURSAL = :SUCURSAL  AND CR.CPUNTOTRABAJO = :PUNTOTRABAJO ");
            // Looks up retention headers of this request, company and period whose status is not
            // '003'. Their detail base must equal the rounded base, and their branch and work
            // point must match. estabRetencion1 is the last three characters of '000' joined with
            // the branch, so branch 7 gives '007' and branch 12 gives '012'. The authorization
            // subquery must find at most one electronic document per number, or Oracle raises an
            // error.
            qryDetDocs.setInteger("CIA", company);
            qryDetDocs.setString("ANIO", anio);
            qryDetDocs.setString("NUMERODOCUMENTO", numeroDocumento);
            qryDetDocs.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            // The same rounded base as the AIR queries, compared with DR.VALORBASE. Vouchers of
            // the request with a different base are left out of this purchase row.
            qryDetDocs.setBigDecimal("VALORBASEFUENTE", baseretencionfuente);
            qryDetDocs.setBigDecimal("SUCURSAL",csucursal);
            qryDetDocs.setString("PUNTOTRABAJO",cpuntotrabajo);
            ScrollableResults detDocs = qryDetDocs.scroll();
            // When several vouchers match, each pass overwrites the five values and the last row
            // read wins. DISTINCT without ORDER BY does not fix which row that is.
            while (detDocs.next()) {
                estabRetencion1 = (String) detDocs.get()[0];
                ptoEmiRetencion1 = (String) detDocs.get()[1];
                // SECUENCIA arrives as an Oracle number and is converted to Integer for the
                // detail.
                secRetencion1 = (Integer) BeanManager.convertObject(detDocs.get()[2], Integer.class);
                // The authorization comes from TDOCUMENTOSELECTRONICOS by voucher number, and is
                // null when no electronic document exists for it.
                autRetencion1 = (String) detDocs.get()[3];
                fechaEmiRet1 = (Date) BeanManager.convertObject(detDocs.get()[4], Date.class);
            }
            detDocs.close();
            //FIN RETENCION

            ObtainPurchaseDocumentDetail detalleCompras = new ObtainPurchaseDocumentDetail(codSustento, tpIdProv, idProv, tipoComprobante,
                    parteRel, tipoProv, denopr, fechaRegistro, establecimiento, puntoEmision, secuencial, fechaEmision, autorizacion,
                    baseNoGraIva, baseImponible, baseImpGrav, baseImpExe, montoIce, montoIva,
                    valRetBien10, valRetServ20, valorRetBienes, valRetServ50, valorRetServicios, valRetServ100, totbasesImpReemb,
                    pagoExterior, formasDePago, air, fechaPagoDiv, imRentaSoc, anioUtDiv, numCajBan, precCajBan, estabRetencion1,
                    ptoEmiRetencion1, secRetencion1, autRetencion1, fechaEmiRet1, docModificado, estabModificado, ptoEmiModificado,
                    secModificado, autModificado, reembolsos);
            // Rows are appended in the query's FSOLICITUDPAGO order.
            detalleC.add(detalleCompras);
            // The list is set on compras after every row. With no purchase rows, setDetalleCompras
            // is never called.
            compras.setDetalleCompras(detalleC);

        }
        // Closed after every nested query of the last row has finished.
        rd.close();

        //ANNULLATED
        List<ObtainAnnulledDocumentDetail> detalleA = new ArrayList<ObtainAnnulledDocumentDetail>();
        // The annulled section always holds a single detail of six empty strings, whatever the
        // data.
        ObtainAnnulledDocumentDetail detalleAnulados = new ObtainAnnulledDocumentDetail("", "", "", "", "", "");
        detalleA.add(detalleAnulados);
        anulados.setDetalleAnulados(detalleA);
        //FIN ANNULLATED

        //FinancialPerFormances

        List<ObtainFinancialPerformancesDetail> detalleFP = new ArrayList<ObtainFinancialPerformancesDetail>();
        // Financial-yield query returning one row per person. The inner TCP select reads
        // TCUENTACOMPROBANTERETENCION rows valid at :FHASTA whose cut voucher number equals the
        // sequential of that person's electronic retention issued in the month. In those rows
        // VALORCAPITAL and VALORRETENIDO become the savings deposit and yield, and the exempt
        // amounts are 0. GROUP BY sums the four amounts per person, so vouchers of 100 and 50 give
        // a deposit of 150.
        SQLQuery qryFinPer = Helper.createSQLQuery(" SELECT CPERSONA, RETENIDO, IDRETENIDO, PARTEREL, TIPORETE, DENOBENEFI, PAGOLOCEXT, TIPOREGI, "
        +"        PAISEFECPAGOGEN, PAISEFECPAGOPARFIS, DENOPAGOREGFIS, PAISEFECPAGO, "
+"        APLICCONVDOBTRIB, PAGEXTSUJRETNORLEG,"
        + "        SUM(H.TOTALDEP_CTA_AHOR),"
        +"        SUM(H.RENDGEN_CTA_AHOR),"
+"        SUM(H.TOTALDEP_CTA_EXENTAS),"
+"        SUM(H.RENDGEN_CTA_EXENTAS) "
+"  FROM (  SELECT  "
+" TP.CPERSONA AS CPERSONA, "
+" CASE TP.CTIPOIDENTIFICACION "
+" WHEN 'RUC' THEN '12'"
+" WHEN 'CED' THEN '13'"
+" ELSE '14' END AS RETENIDO, "
+" TP.IDENTIFICACION AS IDRETENIDO,"
+" 'SI' PARTEREL,"
+" CASE TP.CTIPOIDENTIFICACION"
+" WHEN 'CED' THEN NULL"
+" WHEN 'RUC' THEN NULL"
+" ELSE CASE TP.CTIPOPERSONA WHEN 'NAT' THEN '01'"
+" ELSE '02' END END AS TIPORETE, "
+" CASE TP.CTIPOIDENTIFICACION"
+" WHEN 'CED' THEN NULL"
+" WHEN 'RUC' THEN NULL"
+" ELSE TP.NOMBRELEGAL END  AS DENOBENEFI, "
+" TCP.TOTALDEP_CTA_AHOR, "
 + " TCP.RENDGEN_CTA_AHOR, "
 + " TCP.TOTALDEP_CTA_EXENTAS, "
 + " TCP.RENDGEN_CTA_EXENTAS, "
 + " CASE "
+" WHEN (SELECT COUNT(*) FROM TPERSONADIRECCIONES WHERE CPERSONA = TP.CPERSONA AND CPAIS = 'EC' AND FHASTA = :FHASTA) > 0 "
+" THEN '01' ELSE CASE TP.CRESIDENCIA WHEN 'LOC' THEN '01' ELSE '02' END END AS PAGOLOCEXT, "
+" CASE "
+" WHEN (SELECT COUNT(*) FROM TPERSONADIRECCIONES WHERE CPERSONA = TP.CPERSONA AND CPAIS = 'EC' AND FHASTA = FNCFHASTA) > 0 "
+" THEN '01' ELSE COALESCE(COALESCE((SELECT CASE WHEN CODIGOPARAISOFISCAL IS NULL THEN '01' ELSE '02' END AS TIPOREGI FROM TPAISESID "        
+"        WHERE CPAIS IN (SELECT DISTINCT CPAIS FROM TPERSONADIRECCIONES WHERE CPERSONA = TP.CPERSONA AND CPAIS != 'EC' AND FHASTA= :FHASTA)), "
+"                       (SELECT CASE WHEN CODIGOPARAISOFISCAL IS NULL THEN '01' ELSE '02' END AS TIPOREGI FROM TPAISESID "
+" WHERE CPAIS = TP.CPAIS)),'01') END AS TIPOREGI, "
+" CASE "
+" WHEN (SELECT COUNT(*) FROM TPERSONADIRECCIONES WHERE CPERSONA = TP.CPERSONA AND CPAIS = 'EC' AND FHASTA = FNCFHASTA) > 0 "
+" THEN NULL ELSE COALESCE((SELECT  CODIGOPAIS AS PAISEFECPAGOGEN "
+" FROM TPAISESID WHERE CPAIS IN (SELECT DISTINCT CPAIS FROM TPERSONADIRECCIONES WHERE FHASTA = :FHASTA AND CPERSONA = TP.CPERSONA AND "
+" CPAIS = 'EC')),  "
+"        (SELECT CASE WHEN CODIGOPARAISOFISCAL IS  NULL THEN CODIGOPAIS ELSE NULL END AS PAISEFECPAGOGEN "
+" FROM TPAISESID WHERE CPAIS IN (SELECT DISTINCT CPAIS FROM TPERSONADIRECCIONES WHERE FHASTA = :FHASTA AND CPERSONA = TP.CPERSONA AND CPAIS != 'EC'))) END AS PAISEFECPAGOGEN, "
+" CASE "
+" WHEN (SELECT COUNT(*) FROM TPERSONADIRECCIONES WHERE CPERSONA = TP.CPERSONA AND CPAIS = 'EC' AND FHASTA = FNCFHASTA) > 0 "
+" THEN NULL ELSE COALESCE((SELECT CODIGOPARAISOFISCAL  AS PAISEFECPAGOGEN "
+" FROM TPAISESID WHERE CPAIS IN (SELECT DISTINCT CPAIS FROM TPERSONADIRECCIONES WHERE FHASTA = :FHASTA AND CPERSONA = TP.CPERSONA AND CPAIS != 'EC')),  "
+"        CASE WHEN TP.CRESIDENCIA = '02' THEN (SELECT CODIGOPARAISOFISCAL FROM TPAISESID WHERE CPAIS = TP.CPAIS) ELSE NULL END) END AS PAISEFECPAGOPARFIS,"
+" NULL DENOPAGOREGFIS,"
+" CASE "
+" WHEN (SELECT COUNT(*) FROM TPERSONADIRECCIONES WHERE CPERSONA = TP.CPERSONA AND CPAIS = 'EC' AND FHASTA = FNCFHASTA) > 0 "
+" THEN NULL ELSE COALESCE((SELECT CASE WHEN CODIGOPARAISOFISCAL IS NOT NULL THEN CODIGOPAIS ELSE NULL END  AS PAISEFECPAGO"
+" FROM TPAISESID WHERE CPAIS IN (SELECT DISTINCT CPAIS FROM TPERSONADIRECCIONES WHERE FHASTA = :FHASTA AND CPERSONA = TP.CPERSONA AND CPAIS != 'EC')), "
+" CASE WHEN TP.CRESIDENCIA = '02' THEN (SELECT CASE WHEN CODIGOPARAISOFISCAL IS NOT NULL THEN CODIGOPAIS ELSE NULL END AS PAISEFECPAGO"
+" FROM TPAISESID WHERE CPAIS = TP.CPAIS) ELSE NULL END) END PAISEFECPAGO,"
+" 'NO' AS APLICCONVDOBTRIB,"
+" 'NO' AS PAGEXTSUJRETNORLEG "
+" FROM("
+" SELECT TCC.CPERSONA,"
+" TCC.VALORCAPITAL AS TOTALDEP_CTA_AHOR,"
+" TCC.VALORRETENIDO AS RENDGEN_CTA_AHOR,"
+" 0 AS TOTALDEP_CTA_EXENTAS,"
+" 0 AS RENDGEN_CTA_EXENTAS "
+" FROM TCUENTACOMPROBANTERETENCION TCC"
+" JOIN TPERSONA TP"
+" ON TP.CPERSONA = TCC.CPERSONA "
+" AND TP.FHASTA = TCC.FHASTA"
+" JOIN FERETENCION FE"
+" ON FE.IDENTIFICACIONSUJETO = TP.IDENTIFICACION "
+" AND TO_CHAR(FE.FECHAEMISION,'YYYY') = :ANIO"
+" AND TO_CHAR(FE.FECHAEMISION,'MM') = :MES AND FE.SECUENCIAL = SUBSTR(NUMEROCOMPROBANTE,5,9)"
+" WHERE TCC.FHASTA = :FHASTA "        
+" )TCP "
+" JOIN TPERSONA TP"
+" ON TP.FHASTA = :FHASTA "        
+" AND TP.CPERSONA = TCP.CPERSONA  "
+")H"
+" GROUP BY   CPERSONA, RETENIDO, IDRETENIDO, PARTEREL, TIPORETE, DENOBENEFI, PAGOLOCEXT, TIPOREGI, "
+" PAISEFECPAGOGEN, PAISEFECPAGOPARFIS, DENOPAGOREGFIS, PAISEFECPAGO,"
+" APLICCONVDOBTRIB, PAGEXTSUJRETNORLEG  ");
         // Bound names are ANIO, MES and FHASTA. FNCFHASTA in the later CASE tests has no colon,
         // so it is not a bind parameter, and Oracle resolves it by name in the database.
         qryFinPer.setString("ANIO", anio);
        qryFinPer.setString("MES", mes);

        qryFinPer.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        ScrollableResults rfp = qryFinPer.scroll();

        // Each person becomes one yield detail. A person with no voucher matched in the month
        // produces no row.
        while (rfp.next()) {
            BigDecimal baseImpAir = BigDecimal.ZERO;
            BigDecimal porcentajeAir = BigDecimal.ZERO;
            BigDecimal valRetAir = BigDecimal.ZERO;

            // Person id, converted to Integer and later bound as :CPERSONA to fetch that person's
            // vouchers.
            Integer cpersona = (Integer) BeanManager.convertObject(rfp.get()[0], Integer.class);
            // RETENIDO is '12' for identification type 'RUC', '13' for 'CED' and '14' for anything
            // else.
            String retenido = (String) rfp.get()[1];
            // The person's identification. It is also the subject identification the retention
            // lookup uses for each voucher.
            String idRetenido = (String) rfp.get()[2];
            // PARTEREL is the literal 'SI' for every person.
            String parteRelFid = (String) rfp.get()[3];
            // TIPORETE is null for 'CED' and 'RUC' holders. For any other type it is '01' for a
            // 'NAT' person and '02' otherwise.
            String tipoRete = (String) rfp.get()[4] != null ? (String) rfp.get()[4] : null;
            // DENOBENEFI is null for 'CED' and 'RUC' holders, and the legal name for any other
            // identification type.
            String denoBenefi = (String) rfp.get()[5] != null ? (String) rfp.get()[5] : null;

            // Columns 14 to 17 are the four per-person sums: deposit and yield for savings, then
            // deposit and yield for exempt accounts. The exempt pair is 0 because the inner select
            // sets it to 0.
            BigDecimal totalDep = (BigDecimal) BeanManager.convertObject(rfp.get()[14], BigDecimal.class);
            BigDecimal rendGen = (BigDecimal) BeanManager.convertObject(rfp.get()[15], BigDecimal.class);
            BigDecimal totalDepExe = (BigDecimal) BeanManager.convertObject(rfp.get()[16], BigDecimal.class);
            BigDecimal rendGenExe = (BigDecimal) BeanManager.convertObject(rfp.get()[17], BigDecimal.class);

            // Each list holds exactly one entry, the person's totals.
            List<ObtainTotalFinancialPerformances> detalleCtasAhorro = new ArrayList<ObtainTotalFinancialPerformances>();
            ObtainTotalFinancialPerformances obtainTfp = new ObtainTotalFinancialPerformances(totalDep, rendGen);
            detalleCtasAhorro.add(obtainTfp);

            List<ObtainTotalFinancialPerformances> detalleCtasExentas = new ArrayList<ObtainTotalFinancialPerformances>();
            ObtainTotalFinancialPerformances obtainTfpExentas = new ObtainTotalFinancialPerformances(totalDepExe, rendGenExe);
            detalleCtasExentas.add(obtainTfpExentas);

            //pagoExterior
            String pagoLocExt = (String) rfp.get()[6];
            // Column 6, read just above, is '01' when the person has an 'EC' address at :FHASTA or
            // CRESIDENCIA is 'LOC', and '02' otherwise. TIPOREGI is '01' for a person with an 'EC'
            // address. Otherwise it is '02' when a foreign address country has a
            // CODIGOPARAISOFISCAL and '01' when not, falling back first to the person's CPAIS and
            // then to '01'.
            String tipoRegi = (String) rfp.get()[7];
            // PAISEFECPAGOGEN is null for a person with an 'EC' address. Otherwise it is the code
            // of a foreign address country that has no CODIGOPARAISOFISCAL.
            String paisEfecPagoGen = (String) rfp.get()[8];
            String paisEfecPagoParFis = (String) rfp.get()[9];
            // DENOPAGOREGFIS is a NULL literal. The next two columns are the literal 'NO' for
            // every person.
            String denopagoRegFis = (String) rfp.get()[10];
            // PAISEFECPAGO is null for a person with an 'EC' address. Otherwise it is the code of
            // a foreign country that has a CODIGOPARAISOFISCAL, or of the person's CPAIS when
            // CRESIDENCIA is '02'.
            String paisEfecPago = (String) rfp.get()[11];
            String aplicConvDobTrib = (String) rfp.get()[12];
            String pagExtSujRetNorLeg = (String) rfp.get()[13];
            //pagoRegFis
            String pagoRegFis = null;
            // Same type as the purchase block, with true as the ninth argument and no pagoRegFis.
            // One instance is shared by every retention detail of this person.
            ObtainForeignPayment pagoExteriorFP = new ObtainForeignPayment(pagoLocExt, tipoRegi, paisEfecPagoGen, paisEfecPagoParFis, denopagoRegFis, paisEfecPago, aplicConvDobTrib, pagExtSujRetNorLeg, true, pagoRegFis);

            //Sacar los compobantes de retenciones y adicionar al objeto la informacionm de las mismas
            SQLQuery qryComprobantesRen = Helper.createSQLQuery(" SELECT  SUBSTR(NUMEROCOMPROBANTE,5,9)  "
                    + " FROM TCUENTACOMPROBANTERETENCION TCC "
                    + " JOIN TPERSONA TP "
                    + " ON TP.CPERSONA = TCC.CPERSONA "
                    + " AND TP.FHASTA = TCC.FHASTA AND TCC.FHASTA = " + ":FHASTA "
                    + " AND TCC.CPERSONA = " + ":CPERSONA "
                    + " JOIN FERETENCION FE "
                    + " ON FE.IDENTIFICACIONSUJETO = TP.IDENTIFICACION "
                    + " AND TO_CHAR(FE.FECHAEMISION,'YYYY') = :ANIO"
                    + " AND TO_CHAR(FE.FECHAEMISION,'MM') = :MES         "
                    + " AND FE.SECUENCIAL = SUBSTR(NUMEROCOMPROBANTE,5,9) "
                    + " ");
            // Binds for the voucher query of this person, which has the same shape as
            // SQL_COMPROBANTES_RENDIMIENTOS.
            qryComprobantesRen.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
            qryComprobantesRen.setString("ANIO", anio);
            qryComprobantesRen.setString("MES", mes);
            qryComprobantesRen.setInteger("CPERSONA", cpersona);
            ScrollableResults rComRen = qryComprobantesRen.scroll();
            // When no voucher line is found, setDetRet is never called on this holder.
            ObtainRetentionDocument retenciones = new ObtainRetentionDocument();
            List<ObtainRetentionDocumentDetail> detRet = new ArrayList<ObtainRetentionDocumentDetail>();

            // Each returned voucher number runs its own line query, so a number returned twice
            // adds its lines twice.
            while (rComRen.next()) {
                String numeroComprobante = (String) rComRen.get()[0];
                SQLQuery qryRetenciones = Helper.createSQLQuery(" SELECT FER.ESTAB AS ESTABRETENCION, "
                        + " FER.PTOEMI AS PTOEMIRETENCION, "
                        + " FER.SECUENCIAL AS SECRETENCION,"
                        + " FER.NUMEROAUTORIZACION AS AUTRETENCION,"
                        + " FER.FENVIO AS FECHAEMIRET,"
                        + " FERI.CODIGORETENCION AS CODRETAIR, "
                        + " FERI.BASEIMPONIBLE AS DEPOSITO, "
                        + " FERI.BASEIMPONIBLE AS BASEIMPAIR , "
                        + " ROUND(FERI.PORCENTAJERETENER,2) AS PORCENTAJEAIR ,"
                        + " FERI.VALORRETENIDO AS VALRETAIR "
                        + " FROM FERETENCION FER JOIN FERETENCIONIMPUESTOS FERI "
                        + " ON FERI.CCODIGO = FER.CCODIGO "
                        + " WHERE IDENTIFICACIONSUJETO = :IDENTIFICACIONSUJETO"
                        + " AND SECUENCIAL = :NUMEROCOMPROBANTE "
                );
                // idRetenido is the identification from the yield row, the same value the voucher
                // query joined on.
                qryRetenciones.setString("IDENTIFICACIONSUJETO", idRetenido);
                qryRetenciones.setString("NUMEROCOMPROBANTE", numeroComprobante);
                // Tax lines of the matching retentions. The query has the same shape as
                // SQL_RETENCIONES_RENDIMIENTOS, one row per line.
                ScrollableResults rRetenciones = qryRetenciones.scroll();

                // Every tax line becomes a separate retention detail carrying its retention's
                // header fields. A retention with two tax lines therefore appears twice, with one
                // AIR entry each.
                while (rRetenciones.next()) {
                    String estabRetencion = (String) rRetenciones.get()[0];
                    String ptoEmiRetencion = (String) rRetenciones.get()[1];
                    String secRetencion = (String) rRetenciones.get()[2];
                    String autRetencion = (String) rRetenciones.get()[3];
                    // FENVIO fills the emission date of the retention.
                    Date fechaEmiRet = (Date) BeanManager.convertObject(rRetenciones.get()[4], Date.class);
                    String codRetAir = (String) rRetenciones.get()[5];
                    // deposito and baseImpAir both hold BASEIMPONIBLE, because the query selects
                    // it twice.
                    BigDecimal deposito = (BigDecimal) BeanManager.convertObject(rRetenciones.get()[6], BigDecimal.class);
                    baseImpAir = (BigDecimal) BeanManager.convertObject(rRetenciones.get()[7], BigDecimal.class);
                    porcentajeAir = (BigDecimal) BeanManager.convertObject(rRetenciones.get()[8], BigDecimal.class);
                    valRetAir = (BigDecimal) BeanManager.convertObject(rRetenciones.get()[9], BigDecimal.class);

                    List<ObtainRentTaxAnnexDetail> detallesAirRen = new ArrayList<ObtainRentTaxAnnexDetail>();
                    ObtainRentTaxAnnex airRend = new ObtainRentTaxAnnex();
                    // A line with a null or empty code still yields a retention detail, but its
                    // AIR list is empty.
                    if (codRetAir != null && !"".equals(codRetAir)) {
                        // The five-argument form, with the deposit before the base, unlike the
                        // four-argument form used for purchases.
                        detallesAirRen.add(new ObtainRentTaxAnnexDetail(codRetAir, deposito, baseImpAir, porcentajeAir, valRetAir));
                    }
                    // setDetalleAirRen is called even with an empty list, unlike the purchase
                    // annex, which skips its setter when no line exists.
                    airRend.setDetalleAirRen(detallesAirRen);

                    // Shares pagoExteriorFP with every other retention detail of this person.
                    ObtainRetentionDocumentDetail detalleRetencion = new ObtainRetentionDocumentDetail(pagoExteriorFP, estabRetencion, ptoEmiRetencion, secRetencion, autRetencion, fechaEmiRet, airRend);
                    detRet.add(detalleRetencion);
                    retenciones.setDetRet(detRet);
                }
                // Closed before the next voucher number is read from the outer cursor.
                rRetenciones.close();
            }
            rComRen.close();
            // Built even when no retention line was found, in which case retenciones holds no
            // detail list.
            ObtainFinancialPerformancesDetail obtainFP = new ObtainFinancialPerformancesDetail(retenido, idRetenido, parteRelFid, tipoRete, denoBenefi, detalleCtasAhorro, detalleCtasExentas, retenciones);
            detalleFP.add(obtainFP);
            // The list is set again after each person, as with purchases. With no yield rows,
            // setDetalleRendFinancieros is never called.
            rendimientos.setDetalleRendFinancieros(detalleFP);
        }
        rfp.close();
        //FINFINANCIALPER

        return ats;
    }

    /**
     * Nothing is undone. The log row, the files and the zip stay as they are, and the detail is
     * returned unchanged.
     */
    @Override
    public Detail executeReverse(Detail detail) throws Exception {
        return detail;
    }

    /**
     * Rounds to two places half up, then drops trailing zeros and prints without an exponent.
     * '12.345' gives '12.35', '10.50' gives '10.5' and '2.005' gives '2.01'. '100' gives '100',
     * because toPlainString expands the 1E+2 that stripTrailingZeros produces. Text that is not a
     * number throws NumberFormatException, and null throws NullPointerException.
     */
    static String getStringValue(String total) { //METODO PARA QUITAR TRAILING ZEROS DE UN BIGDECIMAL SENCILLO
        BigDecimal bdConvert = new BigDecimal(total);
        bdConvert = bdConvert.setScale(2, RoundingMode.HALF_UP);
        return bdConvert.stripTrailingZeros().toPlainString();
    }

    /**
     * Reads the whole file into memory at once and decodes it with the given charset. Bytes that
     * are invalid in that charset become the replacement character instead of raising an error. A
     * missing file raises an IOException.
     */
    public static String readFile(String path, Charset encoding) throws IOException {
        byte[] encoded = Files.readAllBytes(Paths.get(path));
        return new String(encoded, encoding);
    }

    /**
     * PrintWriter(File, "UTF-8") creates or truncates the file and writes UTF-8, the encoding the
     * XML declares, whatever the default charset. print never throws, and write errors show only
     * through checkError. The IOException handled here can therefore come only from opening the
     * file, while fd is still null.
     */
    public static void stringToFile(String data, File path) throws IOException {
        PrintWriter fd = null;
        try {
            fd = new PrintWriter(path, "UTF-8");
            // print writes the whole string, and close flushes it to the file, so the file is
            // complete only after close returns.
            fd.print(data);
            fd.close();
        } catch (IOException e) {
            if (fd != null) {
                fd.close();
            }
            throw e;
        }
    }

    /**
     * Worker entry point started by executeNormal. It opens its own Hibernate session, begins a
     * transaction and registers the detail with RequestData before calling execute. Success
     * commits. Any Exception rolls back the open transaction and prints the stack trace instead of
     * rethrowing; after execute's mid-run commit, that rollback covers only the work after the PRO
     * status. The session is closed in every case, including errors that are not Exceptions, which
     * skip the rollback.
     */
    @Override
    public void run() {
        try {
            // Must come first, because beginTransaction and every Helper query in execute use the
            // session set here.
            Helper.setSession(HbSession.getInstance().openSession());
            Helper.beginTransaction();
            // The detail is registered as both the session data and the origin before execute
            // reads anything, so later calls on this thread can reach the request through
            // RequestData.
            RequestData.setSession(detail);
            RequestData.setOrigin(detail);
            this.execute();
            // Commits the GEN update that generateATS saved, making the finished state visible.
            Helper.commitTransaction();
        } catch (Exception e) {
            // When generation failed after the mid-run commit, this leaves the committed PRO row
            // in place.
            Helper.rollbackTransaction();
            e.printStackTrace();
        } finally {
            // Runs after both the commit and the rollback path, so every run releases its session.
            Helper.closeSession();
        }
    }

    /**
     * Must be called before run, since execute reads every parameter from this field.
     */
    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    /**
     * Reads the stream line by line with the platform default charset and joins the lines with no
     * separator, so 'line one' and 'line two' give 'line oneline two'. It returns '' when the
     * stream is empty.
     */
    private String getMessage(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String response = "";
        String line;
        while ((line = br.readLine()) != null) {
            // concat builds a new string on each pass. The result holds the lines in the order the
            // script wrote them.
            response = response.concat(line);
        }
        return response;
    }

}
