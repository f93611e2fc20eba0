package com.torravio.purchases.query;

import com.torravio.dto.management.Detail;
import com.torravio.processor.query.QueryCommand;
import com.torravio.query.GenericLov;

/**
 * @fbtutorial 
 * 
 * La función de esta parte de código es que nos servirá para adicionar en el buscador,
 * los atributos de la tabla que necesitamos ver, es decir esto nos servirá para
 * consulta de todos los datos de Numerodocumento, estado, y saldo 
 * Primero pondremos toda la consulta completo y luego se asociará cada columna a una tabla,
 * con la finalidad que se necesita en la fecha hasta de solicitud de pago, para buscar por número de cuenta
 */
public class RequestsCreditNoteProvider extends QueryCommand{		

	/* La siguiente es de la consulta, creamos una variable que es string tipo static final
	 * String QUERY; donde QUERY es una variable que contiene la consulta 
	 * con los atributos asociados con la tabla de solicitud de pago para nota de credito
	 * en esta caso son "TCSOLICITUDPAGO", "TDSOLICITUDPAGOCUOTAS" y "TDSOLICITUDPAGO"
	 */
	private static final String QUERY ="SELECT DISTINCT\n"+ 
"    tcfactura1.NUMERODOCUMENTO ,\n"+ 
"    tcfactura1.FSOLICITUDPAGO  ,\n"+ 
"    tcfactura1.CPERIODO ,\n"+ 
"    tcfactura1.TOTALGENERAL ,\n"+ 
"    tcfactura1.TOTTARIFAIVA ,\n"+ 
"    tcfactura1.CBODEGA ,\n"+ 
"    tcfactura1.CESTATUSDOCUMENTO ,\n"+ 
"    tdcuotasfactura1.SALDOCUOTA \n"+ 
"FROM\n"+ 
"    TCSOLICITUDPAGO tcfactura1\n"+ 
"JOIN\n"+ 
"    TDSOLICITUDPAGOCUOTAS tdcuotasfactura1\n"+ 
"ON\n"+ 
"    tdcuotasfactura1.NUMERODOCUMENTO = tcfactura1.NUMERODOCUMENTO\n"+ 
"AND tdcuotasfactura1.CPERIODO = tcfactura1.CPERIODO\n"+ 
"AND tdcuotasfactura1.FHASTA = :FHASTA\n"+
"AND tdcuotasfactura1.CPERSONA_COMPANIA = '2'\n"+ 
"JOIN\n"+ 
"    TDSOLICITUDPAGO tdfactura1\n"+ 
"ON\n"+ 
"    tdfactura1.NUMERODOCUMENTO = tcfactura1.NUMERODOCUMENTO\n"+ 
"AND tdfactura1.CPERIODO = tcfactura1.CPERIODO\n"+
"AND tdfactura1.FHASTA = :FHASTA\n"+
"AND tdfactura1.CPERSONA_COMPANIA = '2'\n"+ 
"WHERE\n"+ 
"    tcfactura1.CCUENTA_PROVEEDOR LIKE :CCUENTA_PROVEEDOR\n"+
"AND tcfactura1.CPERSONA_COMPANIA = '2'\n"+ 
"AND tcfactura1.CESTATUSDOCUMENTO = (\n"+ 
"        CASE\n"+ 
"            WHEN tcfactura1.CTIPODOCUMENTOINVENTARIO='SP'\n"+ 
"            AND tcfactura1.ESTADOLIQUIDACION IS NULL\n"+ 
"            THEN '007'\n"+ 
"            WHEN tcfactura1.CTIPODOCUMENTOINVENTARIO='SP'\n"+ 
"            AND tcfactura1.ESTADOLIQUIDACION='0'\n"+ 
"            THEN '002'\n"+ 
"        END)\n"+ 
"    AND tcfactura1.FHASTA = :FHASTA ";

	/**
	 * Returns the lookup that GenericLov fills from QUERY. Rows come only from company '2'. The
	 * CASE yields a status only for type 'SP', so other types never match. An SP document with no
	 * liquidation state must be in '007', and one with state '0' must be in '002'.
	 */
	public Detail execute(Detail pDetail) throws Exception {

		GenericLov lov=new GenericLov();
	    // :FHASTA appears in the conditions of all three tables, and :CCUENTA_PROVEEDOR is
	    // compared with LIKE, so an account value that contains SQL wildcards can match several
	    // suppliers. Neither parameter is bound in this class.
	    lov.setQuery(QUERY);
	    lov.setTable("TCSOLICITUDPAGO");
	    pDetail=lov.execute(pDetail);
        return pDetail;

		/* La función de esta parte de código es que nos servirá para poder realizar la acción
		 * de buscar por número de cuenta; se realizará un execute de la consulta creada en QUERY.
		 * Nos creamos un objeto llamado GenericLov, aqui agregamos la consulta en formato string, en
		 * este caso es QUERY.
		 * La función setTable sirve para poder poner la tabla a la que se va atachar el buscador 
		 * se pone "TCSOLICITUDPAGO" donde se accesarán a los datos que se necesitan 
		 */
	}

}
