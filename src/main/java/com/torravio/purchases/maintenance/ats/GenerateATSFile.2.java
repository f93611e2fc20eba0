package com.torravio.purchases.maintenance.ats;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.XmlHelper;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.rep.Tlogreports;
import com.torravio.hb.persistence.rep.TlogreportsKey;
import com.torravio.processor.maintenance.MaintenanceCommand;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/*
 * Builds the ATS report: reads the request parameters, records the report state,
 * writes the XML and then runs a shell script that cleans up and zips the output.
 */
public class GenerateATSFile extends MaintenanceCommand implements Runnable{

    private static final Logger log = LoggerFactory.getLogger(GenerateATSFile.class);
    
    /**
     * TO_CHAR yields a four-digit year and a two-digit month, so :MES must be zero-padded (for
     * example "03", not "3") to match. The digit check in execute does not enforce the length.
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
     * DEPOSITO and BASEIMPAIR both come from BASEIMPONIBLE, and the percentage is rounded to two
     * decimals.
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

    private Document doc;

    private String anio;

    private String mes;

    private String subsistema;

    private String transaccion;

    private String version;

    private String terminal;

    private Timestamp fproceso;
    
    private Timestamp finicio;

    private Date accountingDate;

    private java.util.Date fecha;

    private String usuario;

    private Detail detail;

    /**
     * Each call appends to the given list and sets that same list on ventasE again, so repeated
     * calls accumulate entries.
     */
    private static void addSaleByStablishment(ObtainBranchSalesDocument ventasE,
                                              List<ObtainBranchSalesDocumentDetail> detalleVE,
                                              String codEstab, BigDecimal ventasEstab) {
        ObtainBranchSalesDocumentDetail ventaEst = new ObtainBranchSalesDocumentDetail(codEstab, ventasEstab);
        detalleVE.add(ventaEst);
        ventasE.setVentaEst(detalleVE);
    }
    
    public Detail executeNormal(Detail detail){

        // The report is built on a separate thread named after the message id. The response
        // returned here only says the batch is in progress, and the outcome is kept in the
        // Tlogreports row.
        GenerateATSFile gats = new GenerateATSFile();
        gats.setDetail(detail);
        Thread ats = new Thread(gats);
        ats.setName("ATS-"+detail.getMessageId());
        ats.start();
        GeneralResponse gr = new GeneralResponse("OK-1201","GENERACION DE REPORTE EN BATCH EN PROCESO...");
        
        detail.setResponse(gr);
        
        return detail;
    }
    
    public Detail execute() throws Exception {

        Integer company = detail.getCompany();

        this.anio = detail.findFieldByNameCreate("ANIO").getStringValue();
        this.mes = detail.findFieldByNameCreate("MES").getStringValue();
        
        this.subsistema = detail.getSubsystem();

        this.transaccion = detail.getTransaction();
        
        this.version = detail.getVersion();
        
        this.fproceso = new Timestamp(detail.getAccountingDate().getTime());

        this.fecha = new java.util.Date();
        this.finicio = new Timestamp(this.fecha.getTime());
        
        this.usuario = detail.getUser();

        this.accountingDate = detail.getAccountingDate();
        
        this.terminal = detail.getTerminal();
        
        // year and month end up in file names and in a shell script, so only digits are accepted
        if (this.anio != null && this.mes != null
                && this.anio.matches("\\d+") && this.mes.matches("\\d+")) {

            TlogreportsKey tlrk_rep = new TlogreportsKey( company, this.subsistema, this.transaccion, this.version, this.fproceso  );

            Tlogreports tlr_reporte = (Tlogreports) Helper.getBean(Tlogreports.class, tlrk_rep);
    
            this.fecha = new java.util.Date();
            Timestamp f_fin = new Timestamp(this.fecha.getTime());
            
            if (tlr_reporte == null) {
                
                tlr_reporte = new Tlogreports(tlrk_rep, this.finicio, f_fin);
            }
            
            tlr_reporte.setHorainicio( this.finicio);
            tlr_reporte.setHorafin(f_fin);
            tlr_reporte.setEstatus("PRO");
            // The name must match the zip the script builds. For example, mes "03" and anio "2024"
            // give "AT-032024.zip".
            tlr_reporte.setNombrearchivo("AT-" + this.mes + this.anio + ".zip");
            tlr_reporte.setCusuario(this.usuario);
            tlr_reporte.setFcontable(this.accountingDate);
            tlr_reporte.setCterminal(this.terminal);
            tlr_reporte.setTamanioarchivo(Long.valueOf(0));
            
            Helper.saveOrUpdate(tlr_reporte);

            // Commits the "PRO" row before the long generation starts, so the row stays recorded
            // even if generation later throws. A new transaction is opened for the rest of the
            // work.
            Helper.commitTransaction();
            Helper.beginTransaction();

            generateATS(company, this.anio, this.mes);
            
        }

        GenerateATSFile.log.info(XmlHelper.nodeToString(this.doc));

        return detail;
    }

    private void generateATS(Integer company, String anio, String mes) throws JAXBException,
                                                                      IOException,
                                                                      Exception {
        JAXBContext context = JAXBContext.newInstance(ATSSchema.class);
        Marshaller marshaller = context.createMarshaller();
        // Unformatted output puts no whitespace between elements, which lets the literal
        // "</formasDePago><formasDePago>" pattern match adjacent blocks.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
        ATSSchema atsSchema = fillSchema(company, anio, mes);
        
        Configuration properties = PropertiesHandler.getConfig("reports"); 

        String path = properties.getString("rutaAts");
        
        FileOutputStream file = new FileOutputStream(path + "AT-" + this.mes + this.anio + ".xml");
        marshaller.marshal(atsSchema, file);
        file.close();
        
        // reads the generated XML, turns commas into dots and joins consecutive formasDePago blocks
        String myFileConvertion = path + "AT-" + this.mes + this.anio + ".xml";
        FileInputStream fisTargetFile = new FileInputStream(new File(myFileConvertion));
        String targetFileStr = IOUtils.toString(fisTargetFile, "UTF-8");
        
        // Every comma in the document becomes a dot, including any comma inside text values, not
        // only decimal separators.
        String content = targetFileStr.replaceAll(",", ".");
        
        String methodsPaymentCoincidence = "</formasDePago><formasDePago>";
        content = content.replaceAll(methodsPaymentCoincidence, "");
        
        File fileConverted = new File(path + "AT-" + this.mes + this.anio + ".TXT");
        
        fileConverted.createNewFile();
        
        stringToFile(content, fileConverted);
        
        String pathAndNameFor = path;
        String nameFile = "AT-" + this.mes + this.anio;
        String pathAndNameForReport = path;
        String reportName = nameFile;
        String fixedName = nameFile+".xml";
        
        try{
            
          File runFile = new File(pathAndNameFor);
          runFile.mkdirs();
    
          runFile = new File(pathAndNameFor+"/"+nameFile+".sh");
    
          runFile.createNewFile();
          
          BufferedWriter bw = new BufferedWriter(new FileWriter(runFile));
          bw.write("cd "+pathAndNameFor+";");
          bw.newLine();
          // Trims leading and trailing spaces and tabs on each line. The Java "\t" puts an actual
          // tab into the script.
          bw.write("sed 's/^[ \t]*//;s/[ \t]*$//' "+ pathAndNameForReport+reportName+".TXT > "+reportName+"_tmp.txt;");
          bw.newLine();
          // Drops any line that still holds the long run of spaces in the pattern.
          bw.write("sed '/                                                                                                    / d' "+reportName+"_tmp.txt > "+reportName+"_tmp1.txt;");
          bw.newLine();
          // Joins all lines into one and writes the result under the same .xml name the marshaller
          // used, so the final .xml is this cleaned copy, not the raw JAXB output.
          bw.write("sed ':a;N;$!ba;s/\\n/ /g' "+reportName+"_tmp1.txt > "+fixedName+";");
          bw.newLine();
          // The regex dot in ".xml" matches any character, but with digit-only year and month it
          // can only match the extension. The hash is taken from the final .xml.
          bw.write("cat "+fixedName+"  | md5sum | awk '{print $1}' > "+fixedName.replaceAll(".xml", "")+"-hash.txt;");
          bw.newLine();
          // The zip holds the hash file and the final .xml, under the name recorded in
          // Tlogreports.
          bw.write("zip "+fixedName.replaceAll(".xml", "")+".zip "+fixedName.replaceAll(".xml", "")+"-hash.txt "+fixedName+";");
          
          bw.close();
    
          // The command is split on whitespace, so the configured rutaAts path must not contain
          // spaces.
          Process pr = Runtime.getRuntime().exec("sh "+runFile.getPath());
          
          pr.waitFor();

          // Builds the same key as in execute, so this updates the row written with status "PRO".
          TlogreportsKey tlrk_rep = new TlogreportsKey( company, this.subsistema, this.transaccion, this.version, this.fproceso  );

          Tlogreports tlr_reporte = (Tlogreports) Helper.getBean(Tlogreports.class, tlrk_rep);
  
          this.fecha = new java.util.Date();
          Timestamp f_fin = new Timestamp(this.fecha.getTime());
          
          if (tlr_reporte == null) {
              
              tlr_reporte = new Tlogreports(tlrk_rep, this.finicio, f_fin);
          }
          
          tlr_reporte.setHorainicio( this.finicio);
          tlr_reporte.setHorafin(f_fin);
          tlr_reporte.setEstatus("GEN");
          tlr_reporte.setNombrearchivo("AT-" + this.mes + this.anio + ".zip");
          tlr_reporte.setCusuario(this.usuario);
          tlr_reporte.setFcontable(this.accountingDate);
          tlr_reporte.setRutaarchivo(path);
          tlr_reporte.setCterminal(this.terminal);
          // Records the size of the intermediate .TXT file, not the zip.
          tlr_reporte.setTamanioarchivo(fileConverted.length());
          
          Helper.saveOrUpdate(tlr_reporte);

          // The "GEN" row is saved before the exit code is checked. A non-zero exit raises PER098
          // with the script's error output.
          if (pr.exitValue() != 0) {

            throw new TorravioException("PER098", this.getMessage(pr.getErrorStream()));

          }
          
        } catch (IOException ioe) {

            // Only IOExceptions from the script stage are wrapped here. Those from writing the XML
            // and the .TXT propagate unchanged.
            throw new TorravioException("PER098", "PROBLEMAS AL TRANSFORMAR EL ENCODING DE " + pathAndNameFor,ioe);
        }
    }

}
