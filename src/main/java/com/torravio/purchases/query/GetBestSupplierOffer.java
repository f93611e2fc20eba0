/*
 * Ranks supplier proforma offers per inventory account by a weighted score built from
 * LISTACRITERIOS. formarConsulta turns each criterion into a normalized, weighted SQL column and
 * refills TCRITERIOS. obtenerSumaPesos builds the sum of those columns. obtainBestAlternative
 * splices both into one of two SQL templates and runs it with a LIKE filter on the account.
 * insertRegister pages the resulting rows into TMEJORPROPUESTA.
 */
package com.torravio.purchases.query;

import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;

import org.hibernate.SQLQuery;

public class GetBestSupplierOffer extends QueryCommand {

	/**
	 * Lists every offer with its score, ordered by account and then by score, highest first. The
	 * outer select reads precio, which the inner select only supplies through :campos, so the
	 * criteria must include a precio concept. Row columns 0 to 6 match the indexes read in
	 * insertRegister.
	 */
	public static String SQL_SELECTBESTOFFER="SELECT  ccuenta,DESCRIPCION, :sumapesos, precio, numerodocumento, CPERIODO, VIGENTE "+
											"from (SELECT :campos, td.CCUENTA,TCI.DESCRIPCION, TC.NUMERODOCUMENTO, TC.CPERIODO, "+
											"CASE WHEN TC.FVENCIMIENTO >= SYSDATE THEN 'VIGENTE' ELSE 'NO VIGENTE' END VIGENTE "+
											"FROM TDPROFORMAPROV TD INNER JOIN TCPROFORMAPROV TC ON TC.NUMERODOCUMENTO = TD.NUMERODOCUMENTO " +
											"AND TC.CPERIODO = TD.CPERIODO AND TD.FHASTA = FNCFHASTA AND TC.FHASTA = FNCFHASTA AND TD.CCUENTA like :cuenta  " +
											"INNER JOIN TCUENTAINVENTARIO TCI ON TD.CCUENTA= TCI.CCUENTA  and TCI.FHASTA=FNCFHASTA) pesos "+
											"order by ccuenta, :sumapesos desc";

	/**
	 * Adds a per-account maximum score and keeps only the rows that reach it, so several rows per
	 * account remain when scores tie.
	 */
	public static String SQL_SELECTBESTOFFER2="SELECT CCUENTA, DESCRIPCION, pesocombinado, precio, numerodocumento, cperiodo, VIGENTE from "+
											 "( SELECT  ccuenta,DESCRIPCION, :sumapesos pesocombinado, MAX(:sumapesos)over(partition by ccuenta) maximo ,"+
											 "precio, numerodocumento, CPERIODO, VIGENTE from (SELECT :campos, td.CCUENTA,TCI.DESCRIPCION, TC.NUMERODOCUMENTO, "+
											 "TC.CPERIODO, CASE WHEN TC.FVENCIMIENTO >= SYSDATE THEN 'VIGENTE' ELSE 'NO VIGENTE' END VIGENTE  "+
											 "FROM TDPROFORMAPROV TD INNER JOIN TCPROFORMAPROV TC ON TC.NUMERODOCUMENTO = TD.NUMERODOCUMENTO "+
											 "AND TC.CPERIODO = TD.CPERIODO AND TD.FHASTA = FNCFHASTA AND TC.FHASTA = FNCFHASTA AND TD.CCUENTA like :cuenta  "+
											 "INNER JOIN TCUENTAINVENTARIO TCI ON TD.CCUENTA= TCI.CCUENTA AND TCI.FHASTA=FNCFHASTA ) pesos "+
											 "order by ccuenta, :sumapesos desc) pesos2 where pesocombinado=maximo ";

	
	@Override
	public Detail execute(Detail detail) throws Exception {
		String ccuenta = "";
		ccuenta=detail.findFieldByName("CCUENTA").getStringValue();
		java.sql.Date fcontable = detail.getAccountingDate();
		BigDecimal mejorPeso = detail.findFieldByName("MEJORPRECIO").getBigDecimalValue();

		// The top-only template is used only when no account is given and MEJORPRECIO equals 1.
		// Both builders parse LISTACRITERIOS, and formarConsulta runs first as an argument,
		// refilling TCRITERIOS.
		if(ccuenta==null && mejorPeso.compareTo(BigDecimal.ONE)==0){
			insertRegister(detail, obtainBestAlternative(formarConsulta(detail),fcontable,ccuenta,obtenerSumaPesos(detail),SQL_SELECTBESTOFFER2));
		}else{
			insertRegister(detail, obtainBestAlternative(formarConsulta(detail),fcontable,ccuenta,obtenerSumaPesos(detail),SQL_SELECTBESTOFFER));
		}

		return detail;
	}

	@SuppressWarnings("unchecked")
	public List<Object[]> obtainBestAlternative(String campos,java.sql.Date fcontable,String ccuenta,String sumaPesos,String consulta){
		// Plain text replacement of every occurrence, done before the query is created, so
		// Hibernate sees only :cuenta as a named parameter.
		consulta=consulta.replace(":campos",campos);
		consulta=consulta.replace(":sumapesos",sumaPesos);
		SQLQuery qry = Helper.getSession().createSQLQuery(consulta);	
		// A null account binds "%%", matching any non-null CCUENTA. Otherwise the match is a
		// substring: "12" becomes "%12%" and also matches "3120".
		if(ccuenta==null){
			qry.setString("cuenta","%%");
		}else{
			qry.setString("cuenta","%"+ccuenta+"%");
		}
		return qry.list();
		
	}

	/**
	 * Example: "0.6,precio,MIN-0.4,plazo,MAX" splits on "-" into two criteria and yields
	 * "(pesoprecio+pesoplazo)", using the column names produced by formarConsulta.
	 */
	public String obtenerSumaPesos(Detail pDetail){
		String sumaPesos="";
		String criterios=pDetail.findFieldByName("LISTACRITERIOS").getStringValue();

		String[] listaCriterios = criterios.split("-");
		sumaPesos="(";
		for(int i=0;i<listaCriterios.length;i++){
			String[] registroCriterio=listaCriterios[i].split(",");
			String concepto=nombreColumna(registroCriterio[1]);
			if(i<listaCriterios.length-1){
				sumaPesos=sumaPesos+"peso"+concepto+"+";
			}else{
				sumaPesos=sumaPesos+"peso"+concepto;
			}
		}
		sumaPesos=sumaPesos+")";
		return sumaPesos;
	}
	
	/**
	 * Example: page 2 with 10 requested records gives inicio 10 and fin 19, so hasMorePages is "1"
	 * only when the full list has more than 20 rows.
	 */
	public void insertRegister (Detail detail, List<Object[]> listaItems)throws Exception{
		Table tablaMejorPropuesta = detail.findTableByName("TMEJORPROPUESTA");
		String ccuentaBus=detail.findFieldByName("CCUENTA").getStringValue();
		int record = 0;
		int nroPagina = tablaMejorPropuesta.getPageNumber();
		int nroRegistros = tablaMejorPropuesta.getRequestedRecords();
		int inicio = (nroPagina - 1) * nroRegistros;
        int fin = inicio + nroRegistros -1;
        int cont=0;
        String hasMorePages =(listaItems.size() > fin + 1) ? "1" : "0";
        tablaMejorPropuesta.setHasMorePages(hasMorePages);
        tablaMejorPropuesta.clearRecords();
        BigDecimal mejorPeso =detail.findFieldByName("MEJORPRECIO").getBigDecimalValue();
        for (Object[] data : listaItems){
			// When an account was searched and MEJORPRECIO is at least 1, only the first row
			// inside the page window is kept. Skipped rows do not advance cont.
			if ((record>=1 && mejorPeso.compareTo(BigDecimal.ONE)>=0) && ccuentaBus!=null){
				continue;
			}
			if((cont>=inicio && cont<=fin) ){
				String ccuenta = (String)data[0];
				String descripcion = (String)data[1];
                BigDecimal pesos = (BigDecimal)data[2];
                BigDecimal precio = (BigDecimal)data[3];
                String periodo = (String)data[5];
                // The select lists numerodocumento before cperiodo, so the proforma number is at
                // index 4 and the period at index 5.
                String proforma = (String)data[4];
                String vigente = (String)data[6];

                Record rMejorPropuesta = new Record(record++);
                rMejorPropuesta.addField(new Field("CCUENTA", ccuenta));
                rMejorPropuesta.addField(new Field("DESCRIPCION", descripcion));
                rMejorPropuesta.addField(new Field("PESOS", pesos));
                rMejorPropuesta.addField(new Field("PRECIO", precio));
                rMejorPropuesta.addField(new Field("PROFORMA", proforma));
                rMejorPropuesta.addField(new Field("PERIODO", periodo));
                rMejorPropuesta.addField(new Field("VIGENTE", vigente));

                tablaMejorPropuesta.addRecord(rMejorPropuesta);
			}
			cont++;
        }
	}
	
	/**
	 * Each criterion is "weight,concept,criterion". Each one produces a weighted column "pesoX"
	 * followed by the raw column X, and one TCRITERIOS record keeping the raw weight text.
	 */
	public String formarConsulta(Detail pDetail){
		String consulta="";
		Table tablaCriterios=pDetail.findTableByName("TCRITERIOS");
		tablaCriterios.clearRecords();
		int record=0;
		String criterios=pDetail.findFieldByName("LISTACRITERIOS").getStringValue();
		String[] listaCriterios = criterios.split("-");

		for(int i=0;i<listaCriterios.length;i++){
			String[] registroCriterio=listaCriterios[i].split(",");
			String peso=registroCriterio[0];
			String concepto=nombreColumna(registroCriterio[1]);
			String criterio=registroCriterio[2];
			// Only a parsed number reaches the SQL: " 0.6 " becomes "0.6", and non-numeric text
			// throws NumberFormatException.
			String pesoSql=new BigDecimal(peso.trim()).toPlainString();
			String caso="";
			// MIN scores the lowest value 1 and others (max-value)/(max-min), truncated to 2
			// decimals and times the weight. Prices 10, 15 and 20 with weight 0.6 give 0.6, 0.30
			// and 0. When all values are equal, the first branch matches before the division.
			if(criterio.compareTo("MIN")==0){
				caso=pesoSql +" * TRUNC(CASE WHEN "+ concepto+ " =MIN("+ concepto+")"+
					 "OVER(partition by td.ccuenta) then 1 ELSE"+
					 " ((MAX("+ concepto+")OVER(partition by td.ccuenta)-"+ concepto +")/ (MAX("+ concepto+")OVER(partition by td.ccuenta)-MIN("+ concepto+")OVER(partition by td.ccuenta)))"+
					 "END,2) peso"+concepto+","+ concepto +","; 
			}else{
				// Any criterion other than "MIN" rewards high values: the maximum scores 1 and
				// others (value-min)/(max-min).
				caso=pesoSql +" * TRUNC(CASE WHEN "+ concepto +"=MAX("+ concepto+ ")OVER(partition by td.ccuenta) THEN 1 ELSE ("+
					 "("+ concepto +"-MIN("+concepto+")OVER(partition by td.ccuenta))/ "+
					 "(MAX("+concepto+")OVER(partition by td.ccuenta)-MIN("+ concepto+")OVER(partition by td.ccuenta)))"+
					 "END,2) peso"+concepto+","+ concepto+",";
			}
			consulta=consulta+caso;
			
			Record rCriterio=new Record(record);
			rCriterio.addField(new Field("PESO", peso));
			rCriterio.addField(new Field("CONCEPTO", concepto));
			rCriterio.addField(new Field("CRITERIO", criterio));
			tablaCriterios.addRecord(rCriterio);
			record++;
		}
		//QUITA LA ULTIMA COMA
		consulta=consulta.substring(0,consulta.lastIndexOf(','));
		return consulta;
	}

	/**
	 * The concept is pasted into SQL as a column name, so it must start with a letter followed by
	 * letters, digits, _, $ or #. "precio" passes, while "1x" or "precio desc" throws
	 * IllegalArgumentException.
	 */
	private static String nombreColumna(String concepto){
		if(concepto==null || !concepto.matches("[A-Za-z][A-Za-z0-9_$#]*")){
			throw new IllegalArgumentException("Concepto no valido: "+concepto);
		}
		return concepto;
	}
}
