package com.torravio.purchases.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.SQLQuery;

/**
 *@fbtutorial
 *
 *El siguiente código usa Helper para obtener las consultas a la base de datos
 *De esta encontraremos lo de las solicitudes liquidadas y si el saldo es mayor al 30% del valor asignado
 * */

public class ValuesLiquitedSolicitudes extends QueryCommand{

	/*
	En este caso un query string estatico para poder obtener las solicitudes de fondos 
	*/
	
	private static final String SQL_SOLICITUDESFONDOS="select tc.numerodocumento, tc.cperiodo, td.valorcuota, td.pagadocuota, td.saldocuota " + 
			" from tcsolicitudpago tc " + 
			"join tdsolicitudpagocuotas td on tc.numerodocumento = td.numerodocumento and tc.cperiodo = td.cperiodo and tc.cpersona_compania = td.cpersona_compania " +
			"WHERE tc.cformapagocompras = '07' "
			+ "and tc.ccuenta_proveedor = :ccuenta_proveedor "
			+ "and tc.cestatusdocumento in ('004','023') and td.fhasta=:fhasta and tc.fhasta=:fhasta " + 
			"order by td.fdesde ";
	
	
	/**
	 * Same as SQL_SOLICITUDESFONDOS, except that only status '004' is accepted, while the
	 * other also accepts '023'. Both keep only payment form '07' and sort by td.fdesde ascending.
	 */
	private static final String SQL_SNOLIQUIDADAS="select tc.numerodocumento, tc.cperiodo, td.valorcuota, td.pagadocuota, td.saldocuota " + 
			" from tcsolicitudpago tc " + 
			"join tdsolicitudpagocuotas td on tc.numerodocumento = td.numerodocumento and tc.cperiodo = td.cperiodo and tc.cpersona_compania = td.cpersona_compania " +
			"WHERE tc.cformapagocompras = '07' "+
			"and tc.ccuenta_proveedor = :ccuenta_proveedor " + 
			"and tc.cestatusdocumento in ('004') and td.fhasta=:fhasta and tc.fhasta=:fhasta " + 
			"order by td.fdesde";
	
	public Detail execute(Detail detail) throws Exception{
		
		/*
		 * Aqui calculamos los días que faltan hasta el último día del mes
		 */
		
		Date fechaActual= new Date();
		Calendar calendar= Calendar.getInstance();
		calendar.setTime(fechaActual);
		
		// cal keeps the current time of day and moves to the last day of the month, so the
		// difference is whole days plus a few milliseconds. Integer division drops that remainder.
		// On the 28th of a 31-day month, diffDays is 3.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH,  cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date lastDayOfMonth=cal.getTime();
		long diff=lastDayOfMonth.getTime()-fechaActual.getTime();
		long diffDays= diff/(24*60*60*1000);
		
		String ccuenta_proveedor = detail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
		
		List<Object[]> saldosSolicitudes = solicitudesfondos(ccuenta_proveedor);
		
		String mensaje = "";
		if(saldosSolicitudes.isEmpty()) {
			  throw new TorravioException( "CAJ122", "NO TIENE ASIGNADO NINGÚN FONDO DE CAJA CHICA.");
		}
		
		// The unliquidated check runs only when exactly three days are left; on every other day
		// the 30% balance check runs instead.
		if(diffDays==3) {
			List<Object[]> sliquidadas = solicitudesliquidadas(ccuenta_proveedor);

			if(sliquidadas!=null && !sliquidadas.isEmpty()) {
				mensaje = "NO HA LIQUIDADO TOTALMENTE SU CAJA.";
				
				detail.findFieldByNameCreate("MENSAJE_LTOTAL").setValue(mensaje);
			}
		}else {
			// Because the query sorts ascending, the last row is the installment with the latest
			// fdesde.
			Object[] solicitud = saldosSolicitudes.get(saldosSolicitudes.size()-1);
			BigDecimal valorcuota=(BigDecimal)solicitud[2];
			BigDecimal saldo=(BigDecimal)solicitud[4];
			
			// For example, a valorcuota of 1000 gives a limit of 300. A saldo of 350 sets the
			// message, but a saldo of exactly 300 does not.
			BigDecimal porcentajeLiquidado = new BigDecimal("0.30").multiply(valorcuota);
			
			if(saldo.compareTo(porcentajeLiquidado)>0) {
				mensaje="SALDO DE CAJA CHICA: $"
				.concat(saldo.toString())
				.concat(", NO CORRESPONDE AL 30% DE LA CAJA CHICA ASIGNADA: $")
				.concat(valorcuota.toString().concat("."));
				
				detail.findFieldByNameCreate("MENSAJE_LIQUIDACION").setValue(mensaje);
			}
			
		}
		
		return detail;
	}
	// funcion para obtener las solicitudes fondos del proveedor
	
	public List<Object[]> solicitudesfondos(String ccuenta_proveedor){
		// Runs SQL_SOLICITUDESFONDOS, so statuses '004' and '023' both count.
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_SOLICITUDESFONDOS);
    	qry.setString("ccuenta_proveedor", ccuenta_proveedor);
		qry.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return qry.list();
	}
	// Funcion para obtener las solicitudes aún no liquidadas (estatus 004)
	public List<Object[]> solicitudesliquidadas(String ccuenta_proveedor){
		// Runs SQL_SNOLIQUIDADAS, so only status '004' counts.
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_SNOLIQUIDADAS);
    	qry.setString("ccuenta_proveedor", ccuenta_proveedor);
		qry.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return qry.list();
	}
}
