/*
 * Lists a company's payment requests as a paged table. execute reads the filter values from the
 * request Detail and turns most of them into prefix LIKE patterns. It then calls
 * getListPaymentRequests, which fills six optional placeholders in the native SQL, binds the
 * parameters and fetches at most one row past the page. execute sets the more-pages flag from the
 * row count, and detailListPaymentRequests copies each row, by column position, into records of
 * the TSOLPAGO table, which was cleared first. The Detail is both input and output: its TSOLPAGO
 * table supplies the page number and page size and receives the results.
 */
package com.torravio.purchases.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.SQLQuery;

/**
 * Holds no per-call state beyond its constants, so each execute works only on its argument and the
 * session that Helper returns.
 */
public class GetListPaymentRequest extends QueryCommand{
	
	   
	  private static final String LEFT_PARENTHESIS="    ( ";
	  private static final String SELECT="        SELECT ";
	  private static final String FROM="        FROM ";
	  private static final String WHERE="        WHERE ";
	
	  /**
	   * Every lookup subquery and the join are pinned to FHASTA = :FHASTA, so only rows carrying
	   * the default expiry timestamp take part. The rows are read back by position in
	   * detailListPaymentRequests, so adding, removing or reordering a selected column shifts every
	   * index used there.
	   */
	  private static final String SQL_LIST=
				"SELECT DISTINCT"+
				"     TCSOLICITUDPAGO1.NUMERODOCUMENTO          F778472237,"+
				"     TCSOLICITUDPAGO1.CTIPODOCUMENTOINVENTARIO F0125013284,"+
				"     ("+
				"         SELECT"+
				"             F848391643_TABLE.DESCRIPCION"+
				"         FROM"+
				"             TTIPOSDOCUMENTOINVENTARIO F848391643_TABLE"+
				"         WHERE"+
				"             F848391643_TABLE.CTIPODOCUMENTOINVENTARIO = TCSOLICITUDPAGO1.CTIPODOCUMENTOINVENTARIO"+
				"         AND F848391643_TABLE.CIDIOMA = 'ES'"+
				"         AND F848391643_TABLE.FHASTA = :FHASTA) F848391643,"+
				"     TCSOLICITUDPAGO1.CSUCURSAL                 F766582075,"+
				"     ("+
				"         SELECT"+
				"             F01400072613_TABLE.NOMBRE"+
				"         FROM"+
				"             TSUCURSALES F01400072613_TABLE"+
				"         WHERE"+
				"             F01400072613_TABLE.CSUCURSAL = TCSOLICITUDPAGO1.CSUCURSAL"+
				"         AND F01400072613_TABLE.CPERSONA_COMPANIA = TCSOLICITUDPAGO1.CPERSONA_COMPANIA"+
				"         AND F01400072613_TABLE.FHASTA = :FHASTA) F01400072613,"+
				"     TCSOLICITUDPAGO1.CPUNTOTRABAJO               F0903793504,"+
				"     ("+
				"         SELECT"+
				"             F953029225_TABLE.DESCRIPCION"+
				"         FROM"+
				"             TPUNTOSTRABAJO F953029225_TABLE"+
				"         WHERE"+
				"             F953029225_TABLE.CSUCURSAL = TCSOLICITUDPAGO1.CSUCURSAL"+
				"         AND F953029225_TABLE.CPUNTOTRABAJO = TCSOLICITUDPAGO1.CPUNTOTRABAJO"+
				"         AND F953029225_TABLE.CPERSONA_COMPANIA = TCSOLICITUDPAGO1.CPERSONA_COMPANIA"+
				"         AND F953029225_TABLE.CIDIOMA = 'ES'"+
				"         AND F953029225_TABLE.FHASTA = :FHASTA) F953029225,"+
				"     TCSOLICITUDPAGO1.CCUENTA_PROVEEDOR         F02012288634,"+
				"     ("+
				"         SELECT"+
				"             F0633335582_TABLE.NOMBRELEGAL"+
				"         FROM"+
				"             TPERSONA F0633335582_TABLE"+
				"         WHERE"+
				"             F0633335582_TABLE.IDENTIFICACION = TCSOLICITUDPAGO1.CCUENTA_PROVEEDOR"+
				"         AND F0633335582_TABLE.CIDIOMA = 'ES'"+
				"         AND F0633335582_TABLE.FHASTA = :FHASTA) F0633335582,"+
				"     TCSOLICITUDPAGO1.NUMEROESTABLECIMIENTO      F541508168,"+
				"     TCSOLICITUDPAGO1.NUMEROPUNTOEMISION         F01127312332,"+
				"     TCSOLICITUDPAGO1.NUMERODOCUMENTOFACTURACION F0782907650,"+
				"     TCSOLICITUDPAGO1.CUSUARIO                   F420305913,"+
				"     ("+
				"         SELECT"+
				"             F1841433272_TABLE.NOMBRELEGAL"+
				"         FROM"+
				"             TPERSONA F1841433272_TABLE"+
				"         WHERE"+
				"             F1841433272_TABLE.CPERSONA ="+
				"             ("+
				"                 SELECT"+
				"                     CPERSONA"+
				"                 FROM"+
				"                     TUSUARIOS"+
				"                 WHERE"+
				"                     CUSUARIO = TCSOLICITUDPAGO1.CUSUARIO"+
				"                 AND FHASTA = :FHASTA)"+
				"         AND F1841433272_TABLE.CIDIOMA = 'ES'"+
				"         AND F1841433272_TABLE.FHASTA = :FHASTA) F1841433272,"+
				"     TCSOLICITUDPAGO1.FSOLICITUDPAGO               F0737583537,"+
				"     TCSOLICITUDPAGO1.CPERSONA_COMPANIA            F500342101,"+
				"     TCSOLICITUDPAGO1.CPERIODO                     F01576441763,"+
				"     TCSOLICITUDPAGO1.CESTATUSDOCUMENTO            F1986123393,"+
				"     ("+
				"         SELECT"+
				"             F1841433274_TABLE.DESCRIPCION"+
				"         FROM"+
				"             TESTATUSDOCUMENTO F1841433274_TABLE"+
				"         WHERE"+
				"             F1841433274_TABLE.CESTATUSDOCUMENTO = TCSOLICITUDPAGO1.CESTATUSDOCUMENTO"+
				"         AND F1841433274_TABLE.CIDIOMA = 'ES'"+
				"         AND F1841433274_TABLE.CTIPODOCUMENTOINVENTARIO = TCSOLICITUDPAGO1.CTIPODOCUMENTOINVENTARIO"+
				"         AND F1841433274_TABLE.FHASTA = :FHASTA) F1841433274,"+
				"     TCSOLICITUDPAGO1.CUSUARIO                         F1079327636,"+
				"     TCSOLICITUDPAGO1.VERSIONCONTROL             F1433824934,"+
				"     'VERSIONCONTROL'                   F52136593,"+
				"     TCSOLICITUDPAGO1.CTIPOLIQUIDACION,"+
				"     ("+
				"         SELECT"+
				"             SUM (VALORETENCIONIVA)"+
				"         FROM"+
				"             TDSOLICITUDPAGORETENCION"+
				"         WHERE"+
				"             NUMERODOCUMENTO = TCSOLICITUDPAGO1.NUMERODOCUMENTO"+
				"         AND CPERIODO = TCSOLICITUDPAGO1.CPERIODO"+
				"         AND FHASTA = :FHASTA) RIVA,"+
				"     ("+
				"         SELECT"+
				"             SUM (VALORETENCIONFUENTE)"+
				"         FROM"+
				"             TDSOLICITUDPAGORETENCION"+
				"         WHERE"+
				"             NUMERODOCUMENTO = TCSOLICITUDPAGO1.NUMERODOCUMENTO"+
				"         AND CPERIODO = TCSOLICITUDPAGO1.CPERIODO"+
				"         AND FHASTA = :FHASTA) RFUENTE,"+
				"     TCSOLICITUDPAGO1.TOTALGENERAL,"+
				"     ("+
				"         SELECT"+
				"             DESCRIPCION"+
				"         FROM"+
				"             TFORMASPAGOCOMPRAS"+
				"         WHERE"+
				"             CFORMAPAGOCOMPRAS = TCSOLICITUDPAGO1.CFORMAPAGOCOMPRAS"+
				"         AND FHASTA = :FHASTA)FORMAPAGO,"+
				"     TCSOLICITUDPAGO1.CFORMAPAGOCOMPRAS,"+
				"     TCSOLICITUDPAGO1.CODIGOCONTABLE_IMPORTACION,"+
				"     TCSOLICITUDPAGO1.VALORIVA,"+
				"     TCSOLICITUDPAGO1.ESTADOLIQUIDACION,"+
				"     TCSOLICITUDPAGO1.TRANSPORTE,"+
				"     TCSOLICITUDPAGO1.OBSERVACIONES,"+
				"     TCSOLICITUDPAGO1.VALORCARGOSFINANCIEROS,"+
				"     TCSOLICITUDPAGO1.IMPORTACION,"+
				"     TCSOLICITUDPAGO1.PROVISION,"+
				"     ("+
				"         SELECT"+
				"             CASE ACTIVOS"+
				"                 WHEN '4'"+
				"                 THEN '4'"+
				"                 WHEN '3'"+
				"                 THEN '3'"+
				"                 ELSE ''"+
				"             END"+
				"         FROM"+
				"             TLINEASITEM"+
				"         WHERE"+
				"             CLINEAITEM ="+
				"             ("+
				"                 SELECT"+
				"                     CLINEAITEM"+
				"                 FROM"+
				"                     TCUENTAINVENTARIO"+
				"                 WHERE"+
				"                     CCUENTA = TDSOLICITUDPAGO1.CCUENTA"+
				"                 AND FHASTA = :FHASTA)"+
				"         AND FHASTA = :FHASTA )ACTIVOS"+
				" FROM"+
				"     TCSOLICITUDPAGO TCSOLICITUDPAGO1 LEFT OUTER JOIN"+
				"     TDSOLICITUDPAGO TDSOLICITUDPAGO1 ON"+
				"     TDSOLICITUDPAGO1.NUMERODOCUMENTO = TCSOLICITUDPAGO1.NUMERODOCUMENTO AND TDSOLICITUDPAGO1.CPERIODO = TCSOLICITUDPAGO1.CPERIODO AND TDSOLICITUDPAGO1.FHASTA = :FHASTA"+
				" WHERE"+
				"     TCSOLICITUDPAGO1.CESTATUSDOCUMENTO = :CESTATUSDOCUMENTO"+
				" AND TCSOLICITUDPAGO1.CPERSONA_COMPANIA = :VCOMPANY"+
				" AND TCSOLICITUDPAGO1.CPUNTOTRABAJO LIKE :VPTOTRA"+
				" AND TCSOLICITUDPAGO1.CCUENTA_PROVEEDOR LIKE :VPROVEEDOR"+
				" AND TCSOLICITUDPAGO1.FHASTA = :FHASTA"+
				" AND TCSOLICITUDPAGO1.CTIPODOCUMENTOINVENTARIO LIKE :VTIPODOC"+
				" AND TCSOLICITUDPAGO1.CSUCURSAL LIKE :VSUCURSAL"+
				" AND TCSOLICITUDPAGO1.CUSUARIO LIKE :VUSUARIO"+
				" {1} {2} {3} {4} {5} {6}"+
				" AND TCSOLICITUDPAGO1.NUMERODOCUMENTO LIKE :VNUMERODOCUMENTO"+
				" ORDER BY"+
				"     TCSOLICITUDPAGO1.FSOLICITUDPAGO DESC";

	
	

		/**
		 * Runs the whole listing for one request and returns the same Detail it received, with
		 * TSOLPAGO refilled and its more-pages flag set.
		 */
		@Override
		public Detail execute(Detail pDetail) throws Exception {
			List<Object[]> listSolItems;
			Table tsolpurchase;
			// The account is matched with equality against the joined detail line and is added to
			// the query only when present, so it gets no wildcard.
			String ccuenta=pDetail.findFieldByNameCreate("CCUENTA").getStringValue();
			String numetransaccion=pDetail.findFieldByNameCreate("NUMEROTRANSACCION").getStringValue();
			String numeroDocumento=pDetail.findFieldByNameCreate("NUMERODOCUMENTO").getStringValue();
			// A missing filter becomes "%", which matches any non-null value; a given value such
			// as "123" becomes "123%", a prefix match. Under SQL, LIKE '%' does not match NULL, so
			// rows with a NULL in a filtered column drop out even when no filter is given.
			numeroDocumento=numeroDocumento==null?"%":numeroDocumento.concat("%");
			// The status is compared with "=", not LIKE, so it is not widened and must hold the
			// exact status code.
			final String estatusDocumento=pDetail.findFieldByNameCreate("CESTATUSDOCUMENTO").getStringValue();
			String ctipodocumentoinventario=pDetail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").getStringValue();
			ctipodocumentoinventario=ctipodocumentoinventario==null?"%":ctipodocumentoinventario.concat("%");
			String csucursal=pDetail.findFieldByNameCreate("CSUCURSAL").getStringValue();
			csucursal=csucursal==null?"%":csucursal.concat("%");
			String cpuntotrabajo=pDetail.findFieldByNameCreate("CPUNTOTRABAJO").getStringValue();
			cpuntotrabajo=cpuntotrabajo==null?"%":cpuntotrabajo.concat("%");
			// The date stays as text and is only used when present; the SQL parses it as
			// yyyy-MM-dd.
			String fsolicitudpago=pDetail.findFieldByNameCreate("FSOLICITUDPAGO").getStringValue();
			String cusuario=pDetail.findFieldByNameCreate("CUSUARIO").getStringValue();
			cusuario=cusuario==null?"%":cusuario.concat("%");
			String ccuenta_proveedor=pDetail.findFieldByNameCreate("CCUENTA_PROVEEDOR").getStringValue();
			ccuenta_proveedor=ccuenta_proveedor==null?"%":ccuenta_proveedor.concat("%");
			// These three values stay raw: getListPaymentRequests wraps each one as "%value%", a
			// contains match, and adds its condition only when it is non-null.
			String numeroEstablecimiento=pDetail.findFieldByNameCreate("NUMEROESTABLECIMIENTO").getStringValue();
			String numeroPuntoEmision=pDetail.findFieldByNameCreate("NUMEROPUNTOEMISION").getStringValue();
			String numeroDocumentoFacturacion=pDetail.findFieldByNameCreate("NUMERODOCUMENTOFACTURACION").getStringValue();
			tsolpurchase 	= pDetail.findTableByName("TSOLPAGO");
			// Records are appended later, so clearing here keeps the rows of an earlier call out
			// of this result.
			tsolpurchase.clearRecords();
			// Either value may be null; paging is applied only when both are positive, otherwise
			// every matching row is fetched.
			Integer pactual = tsolpurchase.getPageNumber();
			Integer nporpagina = tsolpurchase.getRequestedRecords();
			// All the filters are positional Strings, so swapping two arguments still compiles but
			// silently applies a filter to the wrong column.
			listSolItems = getListPaymentRequests(pDetail,pactual,nporpagina,ccuenta,estatusDocumento,numeroDocumento,csucursal,cpuntotrabajo,cusuario,fsolicitudpago,ccuenta_proveedor,numeroEstablecimiento,numeroPuntoEmision,numeroDocumentoFacturacion,ctipodocumentoinventario,numetransaccion);
			Integer count=listSolItems.size();
			// The query asks for one row more than the page size. Getting more than nporpagina
			// rows is therefore the only sign that another page exists. Without a positive page
			// size every row was fetched, so there is none.
			if (nporpagina!=null && nporpagina>0 && count>nporpagina){
				tsolpurchase.setHasMorePages("1");
			}
			else {
				tsolpurchase.setHasMorePages("0");
			}
			detailListPaymentRequests(listSolItems,pDetail,nporpagina);

			return pDetail;
		}
		
		

		/**
		 * Maps each row by column index into a TSOLPAGO record. The casts assume the types the
		 * driver returns for each column: BigDecimal for CSUCURSAL and CPERSONA_COMPANIA, and
		 * Timestamp for FSOLICITUDPAGO. A column of another type throws ClassCastException.
		 */
		private void detailListPaymentRequests(List<Object[]> listPaymentRequests,Detail pDetail ,Integer nporpagina)
		{
			int record = 0;
			// This is the same table that execute cleared, so records are appended to an empty
			// table.
			Table tsolpago = pDetail.findTableByName("TSOLPAGO");
				for(Object[] data : listPaymentRequests)
				{
					// This drops the extra look-ahead row, so at most nporpagina records are
					// written; without a positive page size every row is. Record numbers restart
					// at 0 on every page.
					if(nporpagina==null || nporpagina<=0 || record <nporpagina){
					// The counter is incremented only for written rows, so record numbers run 0,
					// 1, 2 … up to nporpagina minus one.
					Record rsolpago = new Record(record++);
					rsolpago.addField(new Field("NUMERODOCUMENTO",(String) data[0]));
					rsolpago.addField(new Field("CTIPODOCUMENTOINVENTARIO",(String) data[1]));
					rsolpago.addField(new Field("DESCINVENTARIO",(String) data[2]));
					rsolpago.addField(new Field("CSUCURSAL",(BigDecimal) data[3]));
					rsolpago.addField(new Field("NOMBRESUC",(String) data[4]));
					rsolpago.addField(new Field("CPUNTOTRABAJO",(String) data[5]));
					rsolpago.addField(new Field("DESPUNTO",(String) data[6]));
					rsolpago.addField(new Field("CCUENTA_PROVEEDOR",(String) data[7]));
					rsolpago.addField(new Field("NOMPROVEEDOR",(String) data[8]));
					rsolpago.addField(new Field("NUMEROESTABLECIMIENTO",(String) data[9]));
					rsolpago.addField(new Field("NUMEROPUNTOEMISION",(String) data[10]));
					rsolpago.addField(new Field("NUMERODOCUMENTOFACTURACION",(String) data[11]));
					rsolpago.addField(new Field("CUSUARIO",(String) data[12]));
					rsolpago.addField(new Field("NOMBREUSU",(String) data[13]));
					rsolpago.addField(new Field("FSOLICITUDPAGO",(Timestamp) data[14]));
					rsolpago.addField(new Field("CPERSONA_COMPANIA",(BigDecimal) data[15]));
					rsolpago.addField(new Field("CPERIODO",(String) data[16]));
					rsolpago.addField(new Field("CESTATUSDOCUMENTO",(String) data[17]));
					rsolpago.addField(new Field("DESCESTADO",(String) data[18]));
					// Indexes 19 to 21 (the second CUSUARIO, VERSIONCONTROL and the literal
					// 'VERSIONCONTROL') are not copied, so CTIPOLIQUIDACION is at 22. Counting the
					// select list from 0 gives that position.
					rsolpago.addField(new Field("CTIPOLIQUIDACION",(String) data[22]));
					// RIVA and RFUENTE are SUMs over retention lines, and in SQL a SUM over no
					// rows is NULL, so these fields can be null for a request without retentions.
					rsolpago.addField(new Field("RIVA",(BigDecimal) data[23]));
					rsolpago.addField(new Field("RFUENTE",(BigDecimal) data[24]));
					rsolpago.addField(new Field("TOTALGENERAL",(BigDecimal) data[25]));
					rsolpago.addField(new Field("FORMAPAGO",(String) data[26]));
					rsolpago.addField(new Field("CFORMAPAGOCOMPRAS",(String) data[27]));
					
					rsolpago.addField(new Field("CODIGOCONTABLE_IMPORTACION",(String) data[28]));
					rsolpago.addField(new Field("VALORIVA",(BigDecimal) data[29]));
					rsolpago.addField(new Field("ESTADOLIQUIDACION",(String) data[30]));
					
					rsolpago.addField(new Field("TRANSPORTE",(String) data[31]));
					rsolpago.addField(new Field("OBSERVACIONES",(String) data[32]));
					rsolpago.addField(new Field("VALORCARGOSFINANCIEROS",(BigDecimal) data[33]));
					rsolpago.addField(new Field("IMPORTACION",(String) data[34]));
					rsolpago.addField(new Field("PROVISION",(String) data[35]));
					// ACTIVOS is looked up through the outer-joined detail row, so a request with
					// several detail lines can appear once per distinct ACTIVOS value. DISTINCT
					// only collapses rows that are identical in every column.
					rsolpago.addField(new Field("ACTIVOS",(String) data[36]));
					tsolpago.addRecord(rsolpago);
				}
				}
		}

		
		/**
		 * Builds the final SQL from SQL_LIST plus the optional conditions, sets paging and binds
		 * every parameter. It returns the raw rows, which may number one more than nporpagina.
		 */
		private List<Object[]> getListPaymentRequests(Detail pDetail,Integer pactual, Integer nporpagina,final String ccuenta, final String estatusdocumento,final String numeroDocumento,final String csucursal, final String cpuntotrabajo, final String cusuario,final String fsolicitudpago, final String ccuenta_proveedor, final String numeroEstablecimiento, final String numeroPuntoEmision, final String numeroDocumentoFacturacion, final String tipodoc,final String numerotransaccion) {
			// Each optional condition starts with AND, so it can follow the CUSUARIO condition
			// directly. An empty string leaves its placeholder blank and adds no filter.
			String cond_numdocfacturacion= "";
			if (numeroDocumentoFacturacion!=null) cond_numdocfacturacion = "AND TCSOLICITUDPAGO1.NUMERODOCUMENTOFACTURACION LIKE :VNUMDOCFACTURACION "; 
			
			String cond_numestablecimiento="";
			if (numeroEstablecimiento!=null) cond_numestablecimiento = "AND TCSOLICITUDPAGO1.NUMEROESTABLECIMIENTO LIKE :VNUMESTABLECIMIENTO ";
			
			String cond_numpuntoemi="";
			if (numeroPuntoEmision!=null) cond_numpuntoemi = "AND TCSOLICITUDPAGO1.NUMEROPUNTOEMISION LIKE :VNUMPUNTOEMISION ";
			
			String cond_cuenta="";
			// This filters on the outer-joined detail table, so only requests with a detail line
			// for that account remain; rows with no matching detail line have NULL there and fail
			// the equality.
			if (ccuenta!=null) cond_cuenta = " AND TDSOLICITUDPAGO1.CCUENTA = :VCCUENTA ";
			
			String cond_numtransaccion="";
			// The value of numerotransaccion is never bound. Only its presence matters, and it
			// limits the list to requests whose CTIPOLIQUIDACION is null.
			if (numerotransaccion!=null) cond_numtransaccion = " AND TCSOLICITUDPAGO1.CTIPOLIQUIDACION is null ";
				
			String fecha_registro="";
			// TRUNC drops the time of day, so a date given as yyyy-MM-dd matches every request
			// made on that day, whatever its time.
			if (fsolicitudpago!=null) fecha_registro = " AND TRUNC(TCSOLICITUDPAGO1.FSOLICITUDPAGO) = TO_TIMESTAMP (:VFSOLICITUDPAGO,'yyyy-MM-dd')";
		
			// The braces are escaped because "{" is a regex metacharacter in replaceAll. The
			// condition strings hold no "$" or "\", so they are inserted literally. Each
			// placeholder appears once, so the order of the replacements does not matter.
			SQLQuery sqlQuery = Helper.getSession().createSQLQuery(SQL_LIST.replaceAll("\\{1\\}", fecha_registro).replaceAll("\\{2\\}",cond_cuenta).replaceAll("\\{3\\}", cond_numpuntoemi).replaceAll("\\{4\\}", cond_numestablecimiento).replaceAll("\\{5\\}", cond_numdocfacturacion).replaceAll("\\{6\\}", cond_numtransaccion));
			// Example: page 3 with 20 per page skips 40 rows and asks for 21, that is rows 41 to
			// 61 in FSOLICITUDPAGO descending order. Page 1 keeps the default start of row 0.
			if (pactual !=null && nporpagina!=null && pactual>0 && nporpagina >0){
				if(pactual>1) sqlQuery.setFirstResult((pactual -1 )*nporpagina);
				// one extra row tells whether there is a next page
				sqlQuery.setMaxResults(nporpagina+ 1);
				}
			sqlQuery.setInteger("VCOMPANY", pDetail.getCompany());
			sqlQuery.setString("CESTATUSDOCUMENTO", estatusdocumento);
			sqlQuery.setString("VNUMERODOCUMENTO", numeroDocumento);
			sqlQuery.setString("VSUCURSAL", csucursal);
			sqlQuery.setString("VPTOTRA", cpuntotrabajo);
			sqlQuery.setString("VUSUARIO", cusuario);
			sqlQuery.setString("VPROVEEDOR", ccuenta_proveedor);
			sqlQuery.setString("VTIPODOC", tipodoc);
			// One binding serves every :FHASTA in the statement, including each subquery and the
			// join condition.
			sqlQuery.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			// These bindings repeat the null checks that added the conditions, so each optional
			// name is set only when its placeholder was filled in. Unlike the earlier filters,
			// these three use a leading "%" as well, so they match anywhere in the value.
			if (numeroDocumentoFacturacion!=null) sqlQuery.setString("VNUMDOCFACTURACION", "%"+numeroDocumentoFacturacion+"%");
			if (numeroEstablecimiento!=null) sqlQuery.setString("VNUMESTABLECIMIENTO", "%"+numeroEstablecimiento+"%");
			if (numeroPuntoEmision!=null) sqlQuery.setString("VNUMPUNTOEMISION", "%"+numeroPuntoEmision+"%");
			if (ccuenta!=null) sqlQuery.setString("VCCUENTA", ccuenta);
			if (fsolicitudpago!=null) sqlQuery.setString("VFSOLICITUDPAGO", fsolicitudpago);
			// With several scalar columns selected, each element of the native query result is an
			// Object[] in select-list order, hence the unchecked cast.
			@SuppressWarnings("unchecked")
			List<Object[]> listSolItems = sqlQuery.list();
			
			// The caller trims the extra look-ahead row and uses its presence to set the
			// more-pages flag.
			return listSolItems;
		}

}
