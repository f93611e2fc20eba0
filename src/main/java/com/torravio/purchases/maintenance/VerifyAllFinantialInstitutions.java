package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.commonbusiness.VerifyDetail;
import com.torravio.fin.helper.SubsystemTypes;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.person.Tbankingreferenceperson;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.view.acco.AccountStatusTypes;

import java.util.Arrays;
import java.util.List;

/*
 * Valida las cuentas externas (PROVEEDORES) en credito o debito que son validas, segun la forma de pago
 *
 */
public class VerifyAllFinantialInstitutions extends MaintenanceCommand {

	/**
	 * Only current references (fhasta at the default expiry) flagged with cuentapago=1 are read.
	 */
	private static final String HQL_TPERSONAREFERENCIASBANCARIAS = "from com.torravio.hb.persistence.person.Tbankingreferenceperson t "
			+ "where t.pk.cpersona=:cpersona and t.pk.fhasta=:fhasta and t.cuentapago=1";
	/**
	 * Compared with the bank cpersona of the supplier's first reference in both account rules
	 * below.
	 */
	private static final Integer CPERSONA_29OCTUBRE = 2;
	private static final String FORMA_PAGO_TRANSFERENCIAS = "02";
	private static final String FORMA_PAGO_CHEQUES = "01";
	private static final String FORMA_PAGO_SPI = "03";

	@Override
	public Detail executeNormal(Detail detail) throws Exception {
		new VerifyDetail(detail);
	    //Obtener el codigo de compañia
	    Integer cpersonaCompany = detail.getCompany();
	    //Obtener la tabla autorizacion
		Table tautorizaciones = detail.findTableByName("TAUTORIZACIONES");
		//recorrer los registros
		for (Record rec : tautorizaciones.getRecords()) {
			String formaPago = rec.findFieldByName("CFORMAPAGOCOMPRAS").getStringValue();
			// Only forms 02 and 03 are validated. Any other form, cheques included, is not
			// checked.
			if(FORMA_PAGO_TRANSFERENCIAS.equals(formaPago) || FORMA_PAGO_SPI.equals(formaPago)){
			    // Form 02 requires an internal account and form 03 an external one.
			    Boolean esCuentaInterna = formaPago.equals(FORMA_PAGO_TRANSFERENCIAS);
			    //obtiene cuentas del proveedor que viene
			    String ccuentas = rec.findFieldByName("CCUENTAS_PROVEEDORES").getStringValue();
			    // Entries are comma separated, each as "account-name-cpersona". For example,
			    // "1001-PROV A-45,1002-PROV A-45" gives two checks. A part with fewer than three
			    // pieces throws IndexOutOfBoundsException. A non-numeric third piece throws
			    // NumberFormatException.
			    List<String> items = Arrays.asList(ccuentas.split(","));
			    //recorrer cuentas del proveedor que viene
			    for (String item : items) {
			    	List<String> proveedorInfo= Arrays.asList(item.split("-"));
			    	String ccuentaProveedor= proveedorInfo.get(0);
			    	String nombreProveedor= proveedorInfo.get(1);
			    	String cpersonaProveedor= proveedorInfo.get(2);
			    	verifyInternalAccounts(Integer.valueOf(cpersonaProveedor),nombreProveedor,ccuentaProveedor,esCuentaInterna,cpersonaCompany);
			    }
			}
			
		}

		return detail;
	}

	/**
	 * The account passed in only appears in the messages. The checks use the account and bank of
	 * the first payment reference.
	 */
	private void verifyInternalAccounts(Integer cpersonaProveedor,String nombreProveedor, String ccuentaProveedor,Boolean escuentaInterna,
			Integer company) throws Exception {

		//obtiene las referencias del proveedor
		List<Tbankingreferenceperson> lstTpersonareferenciasbancarias=getTbankingreferenceperson(cpersonaProveedor);
		//toma la primera referencia
		Tbankingreferenceperson tbankingreferenceperson=lstTpersonareferenciasbancarias.get(0);
			Integer cpersonaEmpresaBancaria=tbankingreferenceperson.getCpersona_empresabancaria();
			String ccuenta=tbankingreferenceperson.getCcuenta();
			//Verifica si es una cuenta interna
			TaccountKey taccountKey=new TaccountKey(ccuenta,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,company);
			// If no row exists in this company, activa stays null. The transfer rule below needs it
			// true; the SPI rule tests it only for null.
			Taccount taccount=(Taccount)Helper.getBean(Taccount.class, taccountKey);
			Boolean activa=null;
			if(null!=taccount){					
				String csubsistema=taccount.getCsubsistema();
				String cestatuscuenta=taccount.getCestatuscuenta();
				activa=(csubsistema.equals(SubsystemTypes.VIEW.getCode())&&cestatuscuenta.equals(AccountStatusTypes.ACTIVE.getStatus()));
			}
			//verifica que la referencia tenga el banco del proveedor
			if(cpersonaEmpresaBancaria==null){
				// A missing bank cpersona is rejected before the internal and external rules run.
				throw new TorravioException("COM003",
						"EN LA REFERENCIA BANCARIA, NO EXISTE UN CPERSONA PARA EL BANCO DEL PROVEEDOR.", new Object[0]);
			}
			// A transfer fails only when the reference bank differs from that cpersona and no
			// active account row was found.
			if(escuentaInterna && (CPERSONA_29OCTUBRE.compareTo(cpersonaEmpresaBancaria)!=0) && !Boolean.TRUE.equals(activa)){
				throw new TorravioException("COM004",
						"LA CUENTA {0} DEL PROVEEDOR {1} CON CPERSONA {2} NO ES UNA CUENTA INTERNA ACTIVA.",
						new Object[]{ccuentaProveedor,nombreProveedor,cpersonaProveedor});
			}

			// SPI fails when the reference bank equals that cpersona and any account row exists,
			// whatever its subsystem or status. This error has an empty code.
			if(!escuentaInterna && (CPERSONA_29OCTUBRE.compareTo(cpersonaEmpresaBancaria)==0)&& activa!=null){
				throw new TorravioException("",
						"LA CUENTA {0} DEL PROVEEDOR {1} ES UNA CUENTA INTERNA. FORMA DE PAGO: "
						+ "SPI- TRANSFERENCIAS OTROS BANCOS REQUIERE UNA CUENTA EXTERNA.",
						new Object[]{ccuentaProveedor,nombreProveedor});
			}

	}

	private List<Tbankingreferenceperson> getTbankingreferenceperson(Integer cpersonaProveedor){
		//obtener referencias
		UtilHB utilHB=new UtilHB();
		utilHB.setSentence(HQL_TPERSONAREFERENCIASBANCARIAS);
		utilHB.setInteger("cpersona", cpersonaProveedor);
		utilHB.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		final List<Tbankingreferenceperson> lstReferencias=utilHB.getList(false);
		// No payment reference raises COM005, which stops the whole command.
		if((lstReferencias.isEmpty())) {
			throw new TorravioException("COM005",
					"NO EXISTEN REFERENCIAS BANCARIAS CON CUENTAPAGO PARA EL PROVEEDOR.", new Object[0]);
		}
		return lstReferencias;
	}

	/**
	 * Reverse returns the detail unchanged.
	 */
	public Detail executeReverse(Detail detail) throws Exception {
		return detail;
	}

}
