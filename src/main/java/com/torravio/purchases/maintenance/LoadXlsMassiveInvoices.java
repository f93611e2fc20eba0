/*
 * Loads invoice rows from the first sheet of a spreadsheet workbook into a payment request. The
 * file arrives as raw bytes or as Base64 text. Each data row is checked against two tables for an
 * invoice with the same authorization, establishment, emission point and document number; a match
 * aborts the load, and otherwise one invoice-detail record is saved with tax values computed from
 * the command's percentage inputs. After every row is saved, the kept row values are summed again
 * to fill the existing header record, and one detail line, one retention record and one
 * installment record are saved.
 */
package com.torravio.purchases.maintenance;

import com.esotericsoftware.minlog.Log;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Field;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReq;
import com.torravio.hb.persistence.inventory.csPRe.TcsolPayReqKey;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReqKey;
import com.torravio.hb.persistence.inventory.dsPRe.TdsolPayReq;
import com.torravio.hb.persistence.inventory.dsPRe.TdsolPayReqKey;
import com.torravio.hb.persistence.inventory.facDe.TinvoiceDet;
import com.torravio.hb.persistence.inventory.facDe.TinvoiceDetKey;
import com.torravio.hb.persistence.inventory.sRePa.Tretpaym;
import com.torravio.hb.persistence.inventory.sRePa.TretpaymKey;
import com.torravio.processor.bijection.In;
import com.torravio.processor.maintenance.MaintenanceCommandNG;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.hibernate.SQLQuery;

public class LoadXlsMassiveInvoices extends MaintenanceCommandNG {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Both queries match only rows whose FHASTA equals ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP.
	 * Any row returned counts as a previously loaded invoice.
	 */
	private static final String VALIDATED_NAUTORIZATION = "SELECT NUMEROAUTORIZACION FROM TCSOLICITUDPAGO WHERE FHASTA = :FHASTA AND "
			+"NUMEROAUTORIZACION = :NUMEROAUTORIZACION AND NUMEROESTABLECIMIENTO = :NUMEROESTABLECIMIENTO "
			+ "AND NUMEROPUNTOEMISION = :NUMEROPUNTOEMISION AND NUMERODOCUMENTOFACTURACION = :NUMERODOCUMENTOFACTURACION ";
	private static final String VALIDATES_NAUTORIZATIONFD = "SELECT NUMEROAUTORIZACION FROM TFACTURASDETALLE WHERE FHASTA = :FHASTA AND "
			+"NUMEROAUTORIZACION = :NUMEROAUTORIZACION AND NUMEROESTABLECIMIENTO = :NUMEROESTABLECIMIENTO "
			+ "AND NUMEROPUNTOEMISION = :NUMEROPUNTOEMISION AND NUMERODOCUMENTOFACTURACION = :NUMERODOCUMENTOFACTURACION ";
	
	/**
	 * Holds the uploaded workbook. Its value may be a byte array or a Base64 string; see
	 * getFileBytes.
	 */
	@In(alias = "load", name = "FILE", record = 0, required = false)
	private Field field;
	@In(name = "CPERSONA_COMPANIA", required = false)
	private Integer cpersona_compania;
	@In(name = "NUMERODOCUMENTO", required = false)
	private String numerodocumento;
	@In(name = "CPERIODO", required = false)
	private String cperiodo;
	@In(name = "TIPOITEM", required = false)
	private String ctipoitem;
	/**
	 * CODIGOITEM is stored as ccuenta. It is part of the detail-line key and is set as the account
	 * on each invoice record.
	 */
	@In(name = "CODIGOITEM", required = false)
	private String ccuenta;
	@In(name = "PORCENTAJEIVA", required = false)
	private BigDecimal porcentajeiva;
	@In(name = "CTARIFAIVA", required = false)
	private String ctarifaiva;
	@In(name = "CPORCENTAJERETENCIONIVA", required = false)
	private String cporcentajeretencioniva;
	@In(name = "PORCENTAJERETENCIONIVA", required = false)
	private BigDecimal porcentajeretencioniva;
	@In(name = "CCONCEPTORF", required = false)
	private String cconceptorf;
	@In(name = "PORCENTAJERETENCIONFUENTE", required = false)
	private BigDecimal porcentajeretencionfuente;
	@In(name = "CTARIFAICE", required = false)
	private String ctarifaice;
	@In(name = "PORCENTAJEICE", required = false)
	private BigDecimal porcentajeice;
	@In(name = "CUSUARIO", required = false)
    private String cusuario;

	@Override
	public void executeNormal() throws Exception {
		// Without a file value the command returns before any database work.
		if (field == null || field.getValue() == null)
			return;

		Helper.flushTransaction();
		byte[] bytes = getFileBytes(field.getValue());
		InputStream is = new ByteArrayInputStream(bytes);

		processWorkbook(is);

		return;
	}
	
	@Override
	public void executeReverse() throws Exception {
	}

	/**
	 * Returns null for null input or an empty array, returns a byte array unchanged, and decodes a
	 * String as Base64. Any other type gives null.
	 */
	private byte[] getFileBytes(Object object) {
		byte[] bytes = null;
		if (object == null) {
			return null;
		} else if (object instanceof byte[]) {
			if (((byte[]) object).length < 1)
				return null;
			bytes = (byte[]) object;
		} else if(object instanceof String){
			String objString = (String) object;
			bytes =  Base64.decodeBase64(objString);
		}
		return bytes;
	}

	/**
	 * Process the workbook and load the info
	 * 
	 * @param is
	 */
	private void processWorkbook(InputStream is) {
		try {
			// WorkbookFactory picks the matching POI workbook type from the stream content.
			Workbook workbook = WorkbookFactory.create(is);
			Sheet sheet = workbook.getSheetAt(0);
			FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			
			Iterator<Row> rowIterator = sheet.iterator();
			// Skips the header row. On a sheet with no rows this throws NoSuchElementException,
			// which the catch below wraps.
			rowIterator.next();
			// Keeps every row's values for the totals pass after the loop. A row is added here
			// before its duplicate check.
			List<List<Object>> filas = new ArrayList<List<Object>>();

			// The header is loaded by key and only updated at the end, so it must already exist
			// for this company, document and period.
			TcsolPayReqKey tcsolicitudpagoKey = new TcsolPayReqKey(cpersona_compania, numerodocumento, cperiodo,  ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TcsolPayReq tcsolicitudpago = (TcsolPayReq) Helper.getBean(TcsolPayReq.class, tcsolicitudpagoKey);
			
			TdsolPayReqKey tdsolicitudpagoKey = new TdsolPayReqKey(cpersona_compania, numerodocumento, cperiodo, ccuenta, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			// The other three records are built once with keys from the inputs and saved once
			// after all rows. The installment key uses the literal 1.
			TdsolPayReq tdsolicitudpago = new TdsolPayReq();
			tdsolicitudpago.setPk(tdsolicitudpagoKey);	
			
			TretpaymKey tdsolicitudRetencionKey = new TretpaymKey(cpersona_compania, numerodocumento, cperiodo, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, ctipoitem,ctarifaiva);
			Tretpaym tdsolicitudRetencion = new Tretpaym();
			tdsolicitudRetencion.setPk(tdsolicitudRetencionKey);
			
			TdPaymentReqKey tdsolicitudCuotasKey = new TdPaymentReqKey(cpersona_compania, numerodocumento, cperiodo, 1, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TdPaymentReq tdsolicitudCuotas = new TdPaymentReq();
			tdsolicitudCuotas.setPk(tdsolicitudCuotasKey);
					
			// Running totals stay zero until the second loop over filas.
			double sumaSubtotal = 0.0;
			double sumaIva = 0.0;
			double sumaRetencionIva = 0.0;
			double sumaRetencionFuente = 0.0;
			double sumaIce = 0.0;
			double sumaBase0 = 0.0;
			double sumaBase12 = 0.0;
			while (rowIterator.hasNext()) {				
				Row row = rowIterator.next();
				Iterator<Cell> cellIterator = row.cellIterator();
				List<Object> valores = new ArrayList<Object>();
				while (cellIterator.hasNext()) {
					Cell cell = cellIterator.next();
					// evaluateInCell replaces each formula with its result. Only string and
					// numeric cells are kept, each at its column index in valores; the place of a
					// missing cell, an empty string, a blank, a boolean or an error holds null.
					while (valores.size() < cell.getColumnIndex())
						valores.add(null);
					switch (evaluator.evaluateInCell(cell).getCellType()) {
					case Cell.CELL_TYPE_STRING:
						if(!cell.getStringCellValue().isEmpty()) {
							valores.add(cell.getStringCellValue());
						}
						break;
					case Cell.CELL_TYPE_NUMERIC:
						valores.add(cell.getNumericCellValue());
						break;
					}
				}

				filas.add(valores);				
				
				// Columns 6 and 7 are read through toString and parsed as day-month-year with
				// dashes. A numeric date cell becomes a Double whose text does not parse, and
				// format.parse then throws ParseException.
				SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
				// Columns 0 to 5 must be non-empty text cells. A numeric cell holds a Double, and
				// the cast to String throws ClassCastException.
				String csucursal = (String) valores.get(0);
				String coficina = (String) valores.get(1);
				String establecimiento = (String) valores.get(2);
				String puntoemision = (String) valores.get(3);
				String numerodocumentofacturacion = (String) valores.get(4);
				String autorizacion = (String) valores.get(5);
				
				Log.info(autorizacion+": "+establecimiento+"-"+puntoemision+"-"+numerodocumentofacturacion);
				SQLQuery val_autorizacion = null;				
				val_autorizacion = Helper.getSession().createSQLQuery(VALIDATED_NAUTORIZATION);
				val_autorizacion.setParameter("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				val_autorizacion.setParameter("NUMEROAUTORIZACION", autorizacion);
				val_autorizacion.setParameter("NUMEROESTABLECIMIENTO", establecimiento);
				val_autorizacion.setParameter("NUMEROPUNTOEMISION", puntoemision);
				val_autorizacion.setParameter("NUMERODOCUMENTOFACTURACION", numerodocumentofacturacion);
				List<?> result = val_autorizacion.list();
					
				Boolean resBoolean = result.isEmpty() ? false : true;		
								
				SQLQuery val_autorizacionfd = null;				
				val_autorizacionfd = Helper.getSession().createSQLQuery(VALIDATES_NAUTORIZATIONFD);
				val_autorizacionfd.setParameter("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				val_autorizacionfd.setParameter("NUMEROAUTORIZACION", autorizacion);
				val_autorizacionfd.setParameter("NUMEROESTABLECIMIENTO", establecimiento);
				val_autorizacionfd.setParameter("NUMEROPUNTOEMISION", puntoemision);
				val_autorizacionfd.setParameter("NUMERODOCUMENTOFACTURACION", numerodocumentofacturacion);
				List<?> resultfd = val_autorizacionfd.list();
					
				Boolean resBooleanfd = resultfd.isEmpty() ? false : true;						
				
				// A duplicate in either table throws. The outer catch then rewraps it with the
				// generic load-error message and keeps it as the cause.
				if(resBoolean.equals(true) || resBooleanfd.equals(true)) {
					throw new TorravioException("0067","YA EXISTE UNA FACTURA INGRESADA PREVIAMENTE CON AUTORIZACION: "+autorizacion);
				}
				else {					
					Date fechaValidez = format.parse(valores.get(6).toString());
					Date fechaFactura = format.parse(valores.get(7).toString());
					// Column 9 is the row subtotal and must be numeric. Column 13 must be text.
					Double subtotalitemD = (Double) valores.get(9);
					double subtotalitem = subtotalitemD.doubleValue();
					String concepto = (String) valores.get(13);
					// csucursal and coficina are used as BigDecimal for the lookup and parsed with
					// Integer.parseInt for the record, so they must be integer digit strings.
					String puntotrabajo = getPuntoTrabajo(new BigDecimal(csucursal), new BigDecimal(coficina));
					// Every row's key shares company, document, period and expiry, and only the
					// invoice number varies. Two rows with the same invoice number therefore
					// produce the same key.
					TinvoiceDetKey tfacturaDetKey = new TinvoiceDetKey(cpersona_compania, numerodocumento, cperiodo, numerodocumentofacturacion, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
					TinvoiceDet tfacturaDet = new TinvoiceDet();			
					
					tfacturaDet.setPk(tfacturaDetKey);
					tfacturaDet.setCsucursal(Integer.parseInt(csucursal));
					tfacturaDet.setCoficina(Integer.parseInt(coficina));
					tfacturaDet.setCpuntotrabajo(puntotrabajo);
					tfacturaDet.setCcuenta(ccuenta);		
					tfacturaDet.setEstadoretencion("0");
					tfacturaDet.setCconcepto(concepto);					
					tfacturaDet.setFechadocumentofacturacion(new java.sql.Date(fechaFactura.getTime()));
					tfacturaDet.setNumeroestablecimiento(establecimiento);
					tfacturaDet.setNumeropuntoemision(puntoemision);
					tfacturaDet.setNumeroautorizacion(autorizacion);
					tfacturaDet.setFechavalidezdocumento(new java.sql.Date(fechaValidez.getTime()));
					tfacturaDet.setCtipoitem(ctipoitem);
					tfacturaDet.setCtarifaiva(ctarifaiva);
					tfacturaDet.setPorcentajeretencioniva(porcentajeretencioniva);
					tfacturaDet.setPorcentajetarifaiva(porcentajeiva);
					// porcentajeiva, porcentajeretencioniva, porcentajeice and
					// porcentajeretencionfuente are optional inputs but must be present here. A
					// null one throws NullPointerException. Example: subtotal 100, IVA 12 and IVA
					// retention 30 give IVA 12 and retention 3.6; a row with 0 in column 8 gets
					// none, as in the totals below.
					if (porcentajeiva.compareTo(BigDecimal.ZERO) == 0 || ((Double) valores.get(8)).doubleValue() == 0) {
						tfacturaDet.setBasetarifaiva(BigDecimal.valueOf(subtotalitem));
						tfacturaDet.setValoriva(BigDecimal.ZERO);
						tfacturaDet.setValoretencioniva(BigDecimal.ZERO);
						// Both branches compute source retention and ICE on the full subtotal.
						// Example: subtotal 100 with source retention 1 and ICE 15 gives 1 and 15.
						tfacturaDet.setBaseretencionfuente(BigDecimal.valueOf(subtotalitem));														
						tfacturaDet.setValorice(BigDecimal.valueOf(subtotalitem * porcentajeice.doubleValue()/100));											
						tfacturaDet.setValoretencionfuente(BigDecimal.valueOf(subtotalitem * porcentajeretencionfuente.doubleValue()/100));	
						tfacturaDet.setBasetarifaice(BigDecimal.valueOf(subtotalitem));						
					}
					else {						
						tfacturaDet.setBasetarifaiva(BigDecimal.valueOf(subtotalitem));
						tfacturaDet.setValoriva(BigDecimal.valueOf(subtotalitem * porcentajeiva.doubleValue()/100));
						tfacturaDet.setValoretencioniva(BigDecimal.valueOf(subtotalitem * porcentajeiva.doubleValue()/100 * (porcentajeretencioniva.doubleValue()/100)));
						tfacturaDet.setBaseretencionfuente(BigDecimal.valueOf(subtotalitem));												
						tfacturaDet.setValorice(BigDecimal.valueOf(subtotalitem * porcentajeice.doubleValue()/100));											
						tfacturaDet.setValoretencionfuente(BigDecimal.valueOf(subtotalitem * porcentajeretencionfuente.doubleValue()/100));	
						tfacturaDet.setBasetarifaice(BigDecimal.valueOf(subtotalitem));
					}
					tfacturaDet.setCporcentajeretencioniva(cporcentajeretencioniva);
					tfacturaDet.setPorcentajeretencioniva(porcentajeretencioniva);
					tfacturaDet.setCconceptorf(cconceptorf);
					tfacturaDet.setPorcentajeretencionfuente(porcentajeretencionfuente);
					tfacturaDet.setCtarifaice(ctarifaice);
					tfacturaDet.setPorcentajeice(porcentajeice);
					// New records start at version control 0.
					tfacturaDet.setVersioncontrol(0);
					tfacturaDet.setCusuario(cusuario);
					Helper.save(tfacturaDet);
				}                  
			}
			
			// Recomputes the totals from the kept cell values, not from the saved records.
			// Example: subtotals 100 and 50, where only the first has a non-zero column 8, with
			// IVA 12 and retention 30 give sumaSubtotal 150, sumaIva 12 and sumaRetencionIva 3.6.
			for (List<Object> fila: filas) {	
				sumaSubtotal = sumaSubtotal + ((Double) fila.get(9)).doubleValue();
				
				// Only column 8 decides the zero-IVA case here. When porcentajeiva is 0 the
				// products below are 0 anyway, so the result matches the per-row branch.
				if(((Double)fila.get(8)).doubleValue() == 0) {
					sumaIva = sumaIva + 0; 
					sumaRetencionIva = sumaRetencionIva + 0;
				}
				else {				
					sumaIva = sumaIva + ((Double) fila.get(9)).doubleValue() * porcentajeiva.doubleValue()/100;	
					sumaRetencionIva = sumaRetencionIva + ((Double) fila.get(9)).doubleValue() * porcentajeiva.doubleValue()/100 * (porcentajeretencioniva.doubleValue()/100);
				}
				
				sumaRetencionFuente = sumaRetencionFuente + (((Double) fila.get(9)).doubleValue() * (porcentajeretencionfuente.doubleValue()/100));
				sumaIce = sumaIce + (((Double) fila.get(9)).doubleValue() * (porcentajeice.doubleValue()/100));
				// Columns 10 and 11 are read only in this pass and must be numeric. A missing cell
				// holds null, and unboxing it throws NullPointerException.
				sumaBase0 = sumaBase0 + ((Double) fila.get(10));
				sumaBase12 = sumaBase12 + ((Double) fila.get(11));
			}					
			tcsolicitudpago.setTransporte("1");
			tcsolicitudpago.setTottarifacero(BigDecimal.valueOf(sumaBase0));
			tcsolicitudpago.setTottarifaiva(BigDecimal.valueOf(sumaBase12));
			tcsolicitudpago.setValoriva(BigDecimal.valueOf(sumaIva));
			tcsolicitudpago.setValordescuento(BigDecimal.ZERO);
			tcsolicitudpago.setValorcargosfinancieros(BigDecimal.ZERO);
			// The general total is base 0 plus base 12 plus IVA; retentions and ICE are not
			// included. Example: 50 + 100 + 12 = 162.
			tcsolicitudpago.setTotalgeneral(BigDecimal.valueOf(sumaBase0).add(BigDecimal.valueOf(sumaBase12)).add(BigDecimal.valueOf(sumaIva)));
			Helper.update(tcsolicitudpago);
				
			// The whole load becomes one detail line with quantity 1, unit price and total equal
			// to the summed subtotal, and nothing yet received.
			tdsolicitudpago.setCantidad(BigDecimal.ONE);
			tdsolicitudpago.setPreciounitario(BigDecimal.valueOf(sumaSubtotal));
			tdsolicitudpago.setDescuento(BigDecimal.ZERO);
			tdsolicitudpago.setTotal(BigDecimal.valueOf(sumaSubtotal));
			tdsolicitudpago.setVersioncontrol(0);
			tdsolicitudpago.setCantidad_ingresada(BigDecimal.ZERO);
			tdsolicitudpago.setCantidad_pendiente(BigDecimal.ONE);
			tdsolicitudpago.setPorcentajeiva(porcentajeiva);
			tdsolicitudpago.setValoriva(BigDecimal.valueOf(sumaIva));
			tdsolicitudpago.setItemgasto("0");
			Helper.save(tdsolicitudpago);
				
			tdsolicitudRetencion.setPorcentajetarifaiva(porcentajeiva);
			// Every retention base is the summed subtotal. The values are the summed per-row
			// amounts.
			tdsolicitudRetencion.setBasetarifaiva(BigDecimal.valueOf(sumaSubtotal));
			tdsolicitudRetencion.setValoriva(BigDecimal.valueOf(sumaIva));
			tdsolicitudRetencion.setCporcentajeretencioniva(cporcentajeretencioniva);
			tdsolicitudRetencion.setPorcentajeretencioniva(porcentajeretencioniva);
			tdsolicitudRetencion.setValoretencioniva(BigDecimal.valueOf(sumaRetencionIva));
			tdsolicitudRetencion.setBaseretencionfuente(BigDecimal.valueOf(sumaSubtotal));
			tdsolicitudRetencion.setCconceptorf(cconceptorf);
			tdsolicitudRetencion.setPorcentajeretencionfuente(porcentajeretencionfuente);
			tdsolicitudRetencion.setValoretencionfuente(BigDecimal.valueOf(sumaRetencionFuente));
			tdsolicitudRetencion.setBasetarifaice(BigDecimal.valueOf(sumaSubtotal));
			tdsolicitudRetencion.setCtarifaice(ctarifaice);
			tdsolicitudRetencion.setPorcentajeice(porcentajeice);
			tdsolicitudRetencion.setValorice(BigDecimal.valueOf(sumaIce));			
			tdsolicitudRetencion.setVersioncontrol(0);
			Helper.save(tdsolicitudRetencion);
					
			// The installment's due date is the moment of the load.
			Date fvencimiento = new Date();		
			tdsolicitudCuotas.setFvencimiento(new java.sql.Date(fvencimiento.getTime()));			
			// The single installment's value and balance equal the header's general total, with
			// nothing paid.
			tdsolicitudCuotas.setValorcuota(BigDecimal.valueOf(sumaBase0).add(BigDecimal.valueOf(sumaBase12)).add( BigDecimal.valueOf(sumaIva)));
			tdsolicitudCuotas.setPagadocuota(BigDecimal.ZERO);
			tdsolicitudCuotas.setSaldocuota(BigDecimal.valueOf(sumaBase0).add(BigDecimal.valueOf(sumaBase12)).add(BigDecimal.valueOf(sumaIva)));
			tdsolicitudCuotas.setVersioncontrol(0);
			Helper.save(tdsolicitudCuotas);
		} catch (Exception e) {
			throw new TorravioException("","ERROR AL CARGAR EL ARCHIVO XLS.", e);
		}
	}
	
	/**
	 * Returns the CBODEGA code for the branch and office whose FHASTA is the default expiry
	 * timestamp. ROWNUM < 2 limits the result to one row so uniqueResult sees at most one. When no
	 * row matches the result is null, and the caller stores it as is.
	 */
	public String getPuntoTrabajo(BigDecimal csucursal,BigDecimal coficina){

		String SQL_BODEGA ="SELECT CBODEGA FROM TCODIGOSBODEGA WHERE CSUCURSAL = :CSUCURSAL\n"
		+ "AND COFICINA = :COFICINA AND FHASTA = :FHASTA AND ROWNUM < 2 ";
		
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_BODEGA);
		qry.setBigDecimal("CSUCURSAL",csucursal );
		qry.setBigDecimal("COFICINA", coficina);
		qry.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		
		return (String) qry.uniqueResult();
	}
}
