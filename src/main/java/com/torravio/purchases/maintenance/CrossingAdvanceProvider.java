package com.torravio.purchases.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.inventory.cPaym.TcPayments;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsKey;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsid;
import com.torravio.hb.persistence.inventory.cPaym.TcPaymentsidKey;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReq;
import com.torravio.hb.persistence.inventory.dPaRe.TdPaymentReqKey;
import com.torravio.hb.persistence.inventory.dPaym.TdPayments;
import com.torravio.hb.persistence.inventory.dPaym.TdPaymentsKey;
import com.torravio.hb.persistence.inventory.payad.Tadvancecustomerprovider;
import com.torravio.hb.persistence.inventory.payad.TadvancecustomerproviderKey;
import com.torravio.hb.persistence.inventory.supAd.TsupplierAdvnacePayment;
import com.torravio.hb.persistence.inventory.supAd.TsupplierAdvnacePaymentKey;
import com.torravio.inventory.InventoryStatusType;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Cruce Anticipo Proveedor
 * 
 */
public class CrossingAdvanceProvider extends MaintenanceCommand {
	
	private static final String HQL_MAX_CUOTAPAGOS = "select max(d.pk.cuota) "
			+ "from com.torravio.hb.persistence.inventory.dPaym.TdPayments d "
			+ "where d.pk.numerodocumento= :vnumdoc and d.pk.cpersona_compania= :vcompany and "
			+ "d.pk.cperiodo= :vcperiodo and d.pk.cperiodo_solicitud= :vcperiodosp and "
			+ "d.pk.numerodocumento_solicitud= :vnumdocsp and d.pk.fhasta= :vfhasta";
	
	private static final String HQL_MAX_CUOTAUSO = "select max(d.pk.cuota) "
			+ "from com.torravio.hb.persistence.inventory.payad.Tadvancecustomerprovider d "
			+ "where d.pk.numerodocumento= :vnumdoc and d.pk.cpersona_compania= :vcompany and "
			+ "d.pk.cperiodo= :vcperiodo and d.pk.cperiodo_solicitud= :vcperiodosp and "
			+ "d.pk.numerodocumento_solicitud= :vnumdocsp and d.pk.fhasta= :vfhasta";
	
	/**
	 * 
	 * Metodo encargado de guardar en las tablas: tdsolicitudpagocuotas, tanticipoproveedor, tdanticipoproveedoruso,
	 * tcpagos, tdpagos, tcpagosid
	 * 
	 * @throws Exception
	 */
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {

		Integer company = pDetail.getCompany();
				
		Table tdsolicitudpagocuotas = pDetail.findTableByName("TCPAGOCUOTAS");
		Table tanticipoproveedor = pDetail.findTableByName("TANTICIPOPROV");
		Table tdanticipoprovuso = pDetail.findTableByName("TDANTICIPOPROVEEDORUSO");
		Table tcpagos = pDetail.findTableByName("TCPAGOS");
		Table tdpagos = pDetail.findTableByName("TDPAGOS");
		
		updateTdsolicitudpagocuotas(company, tdsolicitudpagocuotas);
		updateTanticipoproveedor(company, tanticipoproveedor);
		saveTdanticipoproveedoruso(company, tdanticipoprovuso);
		saveTcpagosProv(company, tcpagos);
		saveTdpagos(company, tdpagos);
		
		return pDetail;
	}
	
	/**
	 * 
	 * Metodo Actualiza los datos en la Tabla tdsolicitudpagocuotas a partir de la tabla TCPAGOCUOTAS
	 * 
	 * @param company
	 * @param tdsolicitudpagocuotas
	 * @throws Exception
	 */
	public void updateTdsolicitudpagocuotas(Integer company, Table tdsolicitudpagocuotas) throws Exception {
		for (Record registro : tdsolicitudpagocuotas.getRecords()) {
			String numdocsp = registro.findFieldByName("NUMERODOCUMENTO").getStringValue();
			Integer cuota = registro.findFieldByName("CUOTA").getIntegerValue();
			String cperiodosp = registro.findFieldByName("CPERIODO").getStringValue();
			BigDecimal pagadocuota = registro.findFieldByName("PAGADOCUOTA").getBigDecimalValue();
			BigDecimal saldocuota = registro.findFieldByName("SALDOCUOTA").getBigDecimalValue();

			TdPaymentReqKey tdsolicitudpcuotaskey = new TdPaymentReqKey(company, numdocsp, cperiodosp, cuota,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TdPaymentReq tdsolicitudpcuotas = (TdPaymentReq) Helper.getBean(TdPaymentReq.class, tdsolicitudpcuotaskey);
			tdsolicitudpcuotas.setPagadocuota(pagadocuota);
			tdsolicitudpcuotas.setSaldocuota(saldocuota);
			Helper.update(tdsolicitudpcuotas);

		}
	}	
	
	/**
	 * 
	 * Metodo Actualiza los datos en la Tabla tanticipoproveedor a partir de la tabla TANTICIPOPROV
	 * 
	 * @param company
	 * @param tanticipoproveedor
	 * @throws Exception
	 */
	public void updateTanticipoproveedor(Integer company, Table tanticipoproveedor) throws Exception {
		for (Record registro : tanticipoproveedor.getRecords()) {
			String numdocan = registro.findFieldByName("NUMERODOCUMENTO").getStringValue();
			String cperiodoan = registro.findFieldByName("CPERIODO").getStringValue();
			BigDecimal valorusado = registro.findFieldByName("VALORUSADO").getBigDecimalValue();
			BigDecimal saldoanticipo = registro.findFieldByName("SALDOANTICIPO").getBigDecimalValue();
				
			TsupplierAdvnacePaymentKey tanticipoprovkey = new TsupplierAdvnacePaymentKey(company, numdocan, cperiodoan,
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TsupplierAdvnacePayment tanticipoprov = (TsupplierAdvnacePayment) Helper.getBean(TsupplierAdvnacePayment.class, tanticipoprovkey);
			tanticipoprov.setValorusado(valorusado);
			tanticipoprov.setSaldoanticipo(saldoanticipo);
			Helper.update(tanticipoprov);
			
		}
	}
	
	/**
	 * 
	 * Metodo guarda los datos en la Tabla tdanticipoproveedoruso a partir de la tabla TDANTICIPOPROVEEDORUSO
	 * 
	 * @param company
	 * @param tdanticipoprovuso
	 * @throws Exception
	 */
	public void saveTdanticipoproveedoruso(Integer company, Table tdanticipoprovuso) throws Exception {
		for (Record registro : tdanticipoprovuso.getRecords()) {
			String cperiodo = registro.findFieldByName("CPERIODO").getStringValue();
			String numdoc = registro.findFieldByName("NUMERODOCUMENTO").getStringValue();
			String cperiodosp = registro.findFieldByName("CPERIODO_SOLICITUD").getStringValue();
			String numdocsp = registro.findFieldByName("NUMERODOCUMENTO_SOLICITUD").getStringValue();
			Integer cuota = obtainMaxCuotaUso(numdoc, company, cperiodo, cperiodosp, numdocsp);
			BigDecimal valor = registro.findFieldByName("VALOR").getBigDecimalValue();
			if (cuota == 0)
				cuota = 1;
			else
				cuota = cuota + 1;

			TadvancecustomerproviderKey tdanticipoproveedorusokey = new TadvancecustomerproviderKey(company, cperiodo, numdoc, cperiodosp,
					numdocsp, cuota, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			Tadvancecustomerprovider tdanticipoproveedoruso = new Tadvancecustomerprovider(tdanticipoproveedorusokey);
			tdanticipoproveedoruso.setValor(valor);
			Helper.save(tdanticipoproveedoruso);
			
		}
	}
	
	/**
	 * 
	 * Metodo encargado de guardar en las tablas tcpagosid y tcpagos a partir de la tabla TCPAGOS
	 * 
	 * @param company
	 * @param tcpagos
	 * @throws Exception
	 */
	public void saveTcpagosProv(Integer company, Table tcpagos) throws Exception {
		for (Record registro : tcpagos.getRecords()) {
			String cperiodo = registro.findFieldByName("CPERIODO").getStringValue();
			String numdoc = registro.findFieldByName("NUMERODOCUMENTO").getStringValue();
			Integer csucursal = registro.findFieldByName("CSUCURSAL").getIntegerValue();
			String cpuntot = registro.findFieldByName("CPUNTOTRABAJO").getStringValue();
			String ccuenta_prov = registro.findFieldByName("CCUENTA_PROVEEDOR").getStringValue();
			String clase = registro.findFieldByName("CLASE").getStringValue();
			String ctipodocinv = registro.findFieldByName("CTIPODOCUMENTOINVENTARIO").getStringValue();
			String user = registro.findFieldByName("CUSUARIO").getStringValue();
			Date fregistro = (Date) BeanManager.convertObject(registro.findFieldByName("FREGISTRO").getValue(), Date.class);
			BigDecimal valorpago = registro.findFieldByName("VALORPAGO").getBigDecimalValue();
			String[] arraysecuencia = numdoc.split("-");
			Long secuencia = Long.parseLong(arraysecuencia[3]);
								
			saveTcpagosid(company, numdoc, cperiodo, csucursal, cpuntot, secuencia);
			saveTcpagos(company, numdoc, cperiodo, csucursal, cpuntot, secuencia, clase, ctipodocinv, user, fregistro, valorpago, ccuenta_prov);
		}
	}
	
	/**
	 * 
	 * Metodo encargado de guardar en la tabla tcpagosid
	 * 
	 * @param company
	 * @param numdoc
	 * @param cperiodo
	 * @param csucursal
	 * @param cpuntot
	 * @param secuencia
	 * @throws Exception
	 */
	public void saveTcpagosid(Integer company, String numdoc, String cperiodo, Integer csucursal, String cpuntot, Long secuencia) throws Exception {
		TcPaymentsidKey tcpagosidkey = new TcPaymentsidKey(company, numdoc, cperiodo );
		TcPaymentsid tcpagosid = (TcPaymentsid) Helper.getBean(TcPaymentsid.class, tcpagosidkey);

		if (tcpagosid == null) {
			TcPaymentsid tcpagosid1 = new TcPaymentsid(tcpagosidkey, csucursal, cpuntot, secuencia);
			Helper.save(tcpagosid1);
		}
	}
	
	/**
	 * 
	 * Metodo encargado de guardar en la tabla tcpagos
	 * 
	 * @param company
	 * @param numdoc
	 * @param cperiodo
	 * @param csucursal
	 * @param cpuntot
	 * @param secuencia
	 * @param clase
	 * @param ctipodocinv
	 * @param user
	 * @param fregistro
	 * @param valorpago
	 * @param ccuenta_prov
	 * @throws Exception
	 */
	public void saveTcpagos(Integer company, String numdoc, String cperiodo, Integer csucursal, String cpuntot, Long secuencia, 
			String clase, String ctipodocinv, String user, Date fregistro, BigDecimal valorpago, String ccuenta_prov) throws Exception {
		TcPaymentsKey tcpagoskey = new TcPaymentsKey(company, numdoc, cperiodo, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		TcPayments tcpag1 = (TcPayments) Helper.getBean(TcPayments.class, tcpagoskey);
		
		if (tcpag1 == null) {
			TcPayments tcpag = new TcPayments(tcpagoskey, csucursal, cpuntot, ctipodocinv, 
					secuencia, ccuenta_prov, fregistro, fregistro, ApplicationDates.getDBTimestamp(), user);
			tcpag.setCestatusdocumento(InventoryStatusType.NORMAL.getStatus());
			tcpag.setClase(clase);
			tcpag.setValorpago(valorpago);
			Helper.save(tcpag);
		} else {
			valorpago = valorpago.add(tcpag1.getValorpago());
			tcpag1.setValorpago(valorpago);
			Helper.update(tcpag1);
		}
	}
	
	/**
	 * 
	 * Metodo Actualiza los datos en la Tabla tdpagos a partir de la tabla TDPAGOS
	 * 
	 * @param company
	 * @param tdpagos
	 * @throws Exception
	 */
	public void saveTdpagos(Integer company, Table tdpagos) throws Exception {
		for (Record registro : tdpagos.getRecords()) {
			String numdoc = registro.findFieldByName("NUMERODOCUMENTO").getStringValue();
			String cperiodo = registro.findFieldByName("CPERIODO").getStringValue();
			String numdocsp = registro.findFieldByName("NUMERODOCUMENTO_SOLICITUD").getStringValue();
			String cperiodosp = registro.findFieldByName("CPERIODO_SOLICITUD").getStringValue();
			BigDecimal valor = registro.findFieldByName("VALORPAGO").getBigDecimalValue();
			
			Integer cuota = obtainMaxCuotaPagos(numdoc, company, cperiodo, cperiodosp, numdocsp);
			
			TdPaymentsKey tdpagoskey = new TdPaymentsKey(company, numdoc, cperiodo, cuota, cperiodosp, numdocsp, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			TdPayments tdpagos1 = (TdPayments) Helper.getBean(TdPayments.class, tdpagoskey);

			if (tdpagos1 == null) {
				tdpagos1 = new TdPayments(tdpagoskey, ApplicationDates.getDBTimestamp());
			}

			valor = valor.add(tdpagos1.getValor() == null ? BigDecimal.ZERO : tdpagos1.getValor());
			tdpagos1.setValor(valor);

			Helper.saveOrUpdate(tdpagos1);
		}
	}
	
	/**
	 * 
	 * Este metodo es una sentencia HQL que obtiene la max cuota en la tabla Tdpagos
	 * 
	 * @param numdoc
	 * @param company
	 * @param cperiodo
	 * @param cperiodosp
	 * @param numdocsp
	 * @return Integer
	 * @throws Exception
	 */
	public Integer obtainMaxCuotaPagos(String numdoc, Integer company, String cperiodo, String cperiodosp, String numdocsp) throws Exception {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_MAX_CUOTAPAGOS);
		utilhb.setInteger("vcompany", company);
		utilhb.setString("vnumdoc", numdoc);
		utilhb.setString("vcperiodo", cperiodo);		
		utilhb.setString("vcperiodosp", cperiodosp);		
		utilhb.setString("vnumdocsp", numdocsp);		
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Integer cuota = (Integer) utilhb.getObject();
		return cuota == null ? 1 : cuota;
	}
	
	/**
	 * 
	 * Este metodo es una sentencia HQL que obtiene la max cuota en la tabla Tdanticipoprovuso
	 * 
	 * @param numdoc
	 * @param company
	 * @param cperiodo
	 * @param cperiodosp
	 * @param numdocsp
	 * @return Integer
	 * @throws Exception
	 */
	public Integer obtainMaxCuotaUso(String numdoc, Integer company, String cperiodo, String cperiodosp, String numdocsp) throws Exception {
		UtilHB utilhb = new UtilHB();
		utilhb.setSentence(HQL_MAX_CUOTAUSO);
		utilhb.setInteger("vcompany", company);
		utilhb.setString("vnumdoc", numdoc);
		utilhb.setString("vcperiodo", cperiodo);		
		utilhb.setString("vcperiodosp", cperiodosp);		
		utilhb.setString("vnumdocsp", numdocsp);		
		utilhb.setTimestamp("vfhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		Integer cuota = (Integer) utilhb.getObject();
		return cuota == null ? 0 : cuota;
	}

	/**
	 * Metodo para realizar el reverso
	 * 
	 * Mantenimiento de Cruce Anticipo Proveedores
	 * 
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		
		return pDetail;	
	}

}
