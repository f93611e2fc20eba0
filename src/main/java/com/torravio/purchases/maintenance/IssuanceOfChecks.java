/*
 * Issues a bank check for a document whose payment form is '01'. It numbers the document, takes
 * the next check number from the active checkbook for the branch, work point, bank and account,
 * and records the check. executeNormal checks the payment form and then calls proccesCheks, which
 * runs its lookups in a fixed order: obtainNumCheck finds the active checkbook, obtainSecuenceChek
 * reads its number range, and obtainSTCHEQUES gives the next key for the checks table. tcheck then
 * saves the check rows, updateSecuence writes the new current number back to the checkbook, and
 * updateStatusPayment marks the linked payment as check-sent.
 */
package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.hb.persistence.inventory.bank.Tbankaccountcheckbook;
import com.torravio.hb.persistence.inventory.bank.TbankaccountcheckbookKey;
import com.torravio.hb.persistence.inventory.bank.Tchecks;
import com.torravio.hb.persistence.inventory.bank.TchecksKey;
import com.torravio.hb.persistence.inventory.bank.Tchecksid;
import com.torravio.hb.persistence.inventory.bank.TchecksidKey;
import com.torravio.hb.persistence.inventory.cPaym.TcPayments;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

public class IssuanceOfChecks extends MaintenanceCommand {
	
	/**
	 * Payment-form code compared against the CFORMAPAGO field; no other value starts check
	 * issuance.
	 */
	private static final String FORMAPAGO_CHEQUE = "01";
	
	/**
	 * Selects the checkbook identifier of the active (estado '1') checkbook matching company,
	 * branch, work point, bank, account and the open-ended fhasta; obtainNumCheck casts the single
	 * result to Integer.
	 */
	private static final String HQL_NUMERO_CHEQUE = "select bc.pk.schequera "
			+ "from com.torravio.hb.persistence.inventory.bank.Tbankaccountcheckbook bc "
			+ "where bc.pk.cpersona_compania = :vcpersona_compania "
			+ "and bc.pk.csucursal = :vcsucursal "
			+ "and bc.pk.cpuntotrabajo = :vcpuntotrabajo "
			+ "and bc.pk.ccodigobanco = :vccodigobanco "
			+ "and bc.pk.numerocuenta = :vnumerocuenta "
			+ "and bc.pk.fhasta = :vfhasta "
			+ "and bc.estado = '1'";
	
	/**
	 * Columns come back in the order first, last, current check number, so proccesCheks reads the
	 * last at index 1 and the current at index 2.
	 */
	private static final String HQL_SECUENCIA_CHEQUE = "select bc.secuencia_desde,"
			+ "bc.secuencia_hasta,bc.secuencia_actual "
			+ "from com.torravio.hb.persistence.inventory.bank.Tbankaccountcheckbook bc "
			+	"where bc.pk.cpersona_compania = :vcpersona_compania "
			+ "and bc.pk.csucursal = :vcsucursal "
			+ "and bc.pk.cpuntotrabajo = :vcpuntotrabajo "
			+ "and bc.pk.ccodigobanco = :vccodigobanco "
			+ "and bc.pk.numerocuenta = :vnumerocuenta "
			+ "and bc.pk.fhasta = :vfhasta "
			+ "and bc.pk.schequera = :vschequera "
			+ "and bc.estado = '1'";
	
	/**
	 * Next key for the checks table, numbered per company across all its checks: a current maximum
	 * of 7 gives 8. With no rows the max is null, which obtainSTCHEQUES turns into 1.
	 */
	private static final String HQL_SECUENCIA_TCHEQUES = "select max(ch.pk.secuencia_cheque) + 1 "
			+ "from com.torravio.hb.persistence.inventory.bank.Tchecks ch "
			+ "where ch.pk.cpersona_compania = :vcpersona_compania";
	
	/**
	 * Returns the same detail, filled with document number, period, sequence and issued check
	 * number when the payment form is a check, and unchanged otherwise.
	 */
	public Detail executeNormal(Detail pDetail) throws Exception {
		
		if ( isCheck(pDetail) )
			proccesCheks(pDetail);
		
		return pDetail;
		
	}
	
	/**
	 * True when the CFORMAPAGO text equals '01'; calling equals on the constant makes a null value
	 * give false instead of failing.
	 */
	private Boolean isCheck(final Detail detail) {
		
		final Field field = detail.findFieldByName("CFORMAPAGO");
		final String formaPago = field.getStringValue();
		
		return FORMAPAGO_CHEQUE.equals(formaPago);
		
	}
	
	/**
	 * The document sequence is taken first, so the same number reaches the detail and both check
	 * rows. The checkbook's current number is written back only after the check rows are saved.
	 * Both fault paths throw TorravioException: one when no active checkbook exists, one when its
	 * range is used up.
	 */
	public void proccesCheks(Detail pDetail) throws Exception {
		
		Integer company = pDetail.getCompany();
		String user = pDetail.getUser();
		String typeDocument = pDetail.
				findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
		String pointJob = pDetail.findFieldByNameCreate("CPUNTOTRABAJO").
				getStringValue();
		Integer branch = pDetail.getOriginBranch();
		// The period is the first four characters of the accounting date's text form. It feeds the
		// document sequence, CPERIODO and both check-table keys.
		String period = pDetail.getAccountingDate().toString().substring(0, 4);
		// Gets the next document sequence for this company, work point, branch, type and period,
		// then formats it into the document number stored on the detail.
		Long sequence = ItemsHelper.getInstance().obtainSequenceDocument(company, pointJob, branch, typeDocument,
						period, user);
		String numberDocument = ItemsHelper.getInstance().obtainNumberDocument(sequence, typeDocument, branch,
						pointJob);
		
		String numcuenta = pDetail.findFieldByNameCreate("NUMEROCUENTA").getStringValue();
		pDetail.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numberDocument);
		pDetail.findFieldByNameCreate("CPERIODO").setValue(period);
		pDetail.findFieldByNameCreate("SECUENCIA").setValue(sequence);
		String codbanco = pDetail.findFieldByNameCreate("CCODIGOBANCO").getStringValue();
		String cproveedor = pDetail.findFieldByNameCreate("CCUENTA_PROVEEDOR").
				getStringValue();
		String cperiodo_pago = pDetail.findFieldByNameCreate("CPERIODO_PAGO").getStringValue();
		String numero_pago = pDetail.findFieldByNameCreate("NUMERODOCUMENTO_PAGO").getStringValue();
		String observaciones = pDetail.findFieldByNameCreate("OBSERVACIONES").getStringValue();
		BigDecimal valor_cheque = pDetail.findFieldByNameCreate("VALORCHEQUE").getBigDecimalValue();
		
		// A null result means no active checkbook matches, which leads to the "NO EXISTE
		// SECUENCIA" exception below.
		Integer schequera = obtainNumCheck(company, branch, pointJob, codbanco, numcuenta); // Obtengo la chequera activa
		Integer cont = 1;
		
		if ( schequera != null ) {
			
			List<Object[]> lista = obtainSecuenceChek(company, branch, pointJob, codbanco, numcuenta, schequera); // Obtengo
																													// la
																													// secuencia
																													// de
																													// la
																													// chequera
			
			for ( Object[] datosLista : lista ) {
				
				if ( cont == 1 ) {
					
					// Worked case: last 50 and current 40 pass the test, so check number 41 is
					// issued and stored as the new current value.
					Long shasta = (Long) datosLista[1];
					Long sactual = (Long) datosLista[2];
					
					if ( sactual < shasta ) {
						
						// Fetched before tcheck because it becomes part of the Tchecks key.
						Long secuenceTCheques = obtainSTCHEQUES(company);
						Long sumaSecuencia = sactual + 1;
						tcheck(company, numberDocument, period, typeDocument, branch, pointJob, sequence,
								sumaSecuencia, codbanco, numcuenta, user, cproveedor, numero_pago, cperiodo_pago,
								observaciones, valor_cheque, secuenceTCheques);
						
						// Persists the new current number so the next issuance continues from it
						// instead of reusing it.
						updateSecuence(codbanco, numcuenta, branch, pointJob, company, schequera, sumaSecuencia);
						updateStatusPayment(numero_pago, cperiodo_pago, company);
						
						// The issued check number is returned to the caller in both OBSERVACIONES
						// and DOCUMENTO.
						pDetail.findFieldByNameCreate("OBSERVACIONES").setValue(sumaSecuencia);
						pDetail.findFieldByNameCreate("DOCUMENTO").
								setValue(sumaSecuencia);
						
					} else {
						
						// Reached when the current number has caught up with the last one, for
						// example current 50 and last 50.
						throw new TorravioException("MENSAJ",
								"LA CHEQUERA DE LA SUCURSAL {0} PUNTO DE TRABAJO {1} BANCO {2} CUENTA {3} YA NO TIENE CHEQUES",
								new Object[] { branch, pointJob, codbanco, numcuenta });
						
					}
					
				}
				
			}
			
		} else {
			
			throw new TorravioException("MENSAJ",
					"NO EXISTE SECUENCIA PARA LA SUCURSAL {0} PUNTO DE TRABAJO {1} BANCO {2} CUENTA {3}",
					new Object[] { branch, pointJob, codbanco, numcuenta });
			
		}
		
	}
	
	/**
	 * Saves a Tchecksid row keyed by company, document number and period, then a Tchecks row with
	 * the same keys plus the expiry timestamp and secuenceTCheques. The Tchecks row holds bank,
	 * account, supplier, payment reference, value and NORMAL status. The parameter sactual
	 * receives the newly issued check number, which is stored as text in observaciones.
	 */
	private void tcheck(Integer company, String numberDocument, String period, String typeDocument, Integer branch,
			String pointJob, Long sequence, Long sactual, String codbanco, String numcuenta, String user,
			String cproveedor, String numero_pago, String cperiodo_pago, String observaciones,
			BigDecimal valor_cheque, Long secuenceTCheques) throws Exception {
		
		TchecksidKey tchequesidKey = new TchecksidKey(company, numberDocument, period);
		Tchecksid tchequesid = new Tchecksid(tchequesidKey, typeDocument, branch, pointJob, sequence);
		Helper.save(tchequesid);
		
		TchecksKey tchequesKey = new TchecksKey(company, numberDocument, period,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
				secuenceTCheques);
		Tchecks tcheques = new Tchecks(tchequesKey, typeDocument, branch, pointJob, sequence, codbanco, numcuenta,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, ApplicationDates.getDBDate(), user, cproveedor, numero_pago,
				cperiodo_pago);
		tcheques.setObservaciones(sactual.toString());
		tcheques.setValorcheque(valor_cheque);
		tcheques.setCestatusdocumento(InventoryStatusType.NORMAL.getStatus());
		Helper.save(tcheques);
		
	}
	
	/**
	 * Loads the checkbook by its full key. If no row is found, the method returns without updating
	 * anything or raising an error.
	 */
	private void updateSecuence(String codbanco, String numcuenta, Integer branch, String pointJob, Integer company,
			Integer schequera, Long sactual) throws Exception {
		
		TbankaccountcheckbookKey tbancoSecuenciaKey = new TbankaccountcheckbookKey(codbanco, branch, pointJob,
				company, numcuenta, schequera, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Tbankaccountcheckbook tbancoSecuencia = (Tbankaccountcheckbook) Helper.getBean(Tbankaccountcheckbook.class,
				tbancoSecuenciaKey);
		
		if ( tbancoSecuencia != null ) {
			tbancoSecuencia.setSecuencia_actual(sactual);
			Helper.update(tbancoSecuencia);
		}
		
	}
	
	/**
	 * Binds all key parts except the checkbook id and returns the active checkbook's identifier,
	 * or null when none matches.
	 */
	public Integer obtainNumCheck(Integer company, Integer branch, String pointJob, String codbanco, String numcuenta) {
		
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_NUMERO_CHEQUE);
		utilhb.setInteger("vcpersona_compania", company);
		utilhb.setInteger("vcsucursal", branch);
		utilhb.setString("vcpuntotrabajo", pointJob);
		utilhb.setString("vccodigobanco", codbanco);
		utilhb.setString("vnumerocuenta", numcuenta);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		
		return (Integer) utilhb.getObject();
		
	}
	
	/**
	 * Returns rows of first, last and current check number for one specific active checkbook.
	 */
	public List<Object[]> obtainSecuenceChek(Integer company, Integer branch, String pointJob, String codbanco,
			String numcuenta, Integer schequera) {
		
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_SECUENCIA_CHEQUE);
		utilhb.setInteger("vcpersona_compania", company);
		utilhb.setInteger("vcsucursal", branch);
		utilhb.setString("vcpuntotrabajo", pointJob);
		utilhb.setString("vccodigobanco", codbanco);
		utilhb.setString("vnumerocuenta", numcuenta);
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilhb.setInteger("vschequera", schequera);
		
		return utilhb.getList(false);
		
	}
	
	/**
	 * Sets the payment identified by number and period to CHECKSEND. A missing payment is skipped.
	 * Any exception during lookup or update is printed and not rethrown, so check issuance goes
	 * ahead either way.
	 */
	public void updateStatusPayment(String numero_pago, String cperiodo_pago, Integer company) throws Exception {
		
		TcPaymentsKey tcpayKey = new TcPaymentsKey(company, numero_pago, cperiodo_pago,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		try {
			TcPayments tcpay = (TcPayments) Helper.getBean(TcPayments.class, tcpayKey);
			if ( tcpay != null ) {
				tcpay.setCestatusdocumento(InventoryStatusType.CHECKSEND.getStatus());
				Helper.update(tcpay);
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
	}
	
	public Long obtainSTCHEQUES(Integer company) {
		
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_SECUENCIA_TCHEQUES);
		utilhb.setInteger("vcpersona_compania", company);
		
		Long secuenceTCheques = (Long) utilhb.getObject();
		
		// Falls back to 1 when the company has no checks yet and the max query yields null.
		return secuenceTCheques == null ? 1 : secuenceTCheques;
		
	}
	
	/**
	 * No reversal logic: the detail is returned as received.
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}
	
}
