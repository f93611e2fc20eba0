/*
 * Loads one comparative table into the Detail. First it reads the header that has status '001' and
 * is current for the given document, period and company, and writes it into single fields. If such
 * a header exists, it then reads the selected proforma lines one page at a time into the
 * CONSULTACUADRO table. Supplier terms for up to five proformas go into numbered CONTROL fields.
 * execute reads the request and runs the header query before the line query. The instance fields
 * only carry values from execute to the query methods, which take them as arguments.
 */
package com.torravio.purchases.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.hibernate.SQLQuery;

/**
 * Busca los datos de un Cuadro Comparativo con sus respectivas Proformas y Detalles
 * 
 */
public class GetSelectedComparativeTable extends QueryCommand
{
	/**
	 * Returns one row per matching header. Each name comes from a scalar subquery that matches on
	 * FHASTA and, for descriptions, on the language code LG. processComparativeTableC reads the
	 * columns by position 1 to 15 and skips position 0 (company), so any added or reordered column
	 * must be matched there.
	 */
	public static String SQL_SELECTEDC=
		" SELECT  TCC.CPERSONA_COMPANIA, "+
	         "         TCC.CSUCURSAL, "+
	         "         (SELECT TS.NOMBRE FROM TSUCURSALES TS WHERE TS.CSUCURSAL=TCC.CSUCURSAL AND TS.CPERSONA_COMPANIA=TCC.CPERSONA_COMPANIA AND TS.FHASTA = :FHASTA) NSUCURSAL, "+
	         "         TCC.CPUNTOTRABAJO, "+
	         "         (SELECT TP.DESCRIPCION FROM TPUNTOSTRABAJO TP WHERE TP.CPERSONA_COMPANIA = TCC.CPERSONA_COMPANIA AND TP.CSUCURSAL=TCC.CSUCURSAL AND TP.CPUNTOTRABAJO = TCC.CPUNTOTRABAJO AND TP.FHASTA = :FHASTA) NPUNTOTRABAJO, "+
	         "         TCC.CTIPODOCUMENTOINVENTARIO, "+
	         "         (SELECT TD.DESCRIPCION FROM TTIPOSDOCUMENTOINVENTARIO TD WHERE TD.CIDIOMA = :LG AND TD.CTIPODOCUMENTOINVENTARIO = TCC.CTIPODOCUMENTOINVENTARIO AND TD.FHASTA = :FHASTA) NTIPODOCUMENTOINVENTARIO, "+
	         "         TCC.CESTATUSDOCUMENTO, "+
	         "         (SELECT TE.DESCRIPCION FROM TESTATUSDOCUMENTO TE WHERE TE.CIDIOMA=:LG AND TE.CTIPODOCUMENTOINVENTARIO=TCC.CTIPODOCUMENTOINVENTARIO AND TE.CESTATUSDOCUMENTO=TCC.CESTATUSDOCUMENTO AND TE.FHASTA=:FHASTA) NESTATUSDOCUMENTO, "+
	         "         TCC.FCUADRO, "+
	         "         TCC.CUSUARIO, "+
	         "         (SELECT TPE1.NOMBRELEGAL FROM TUSUARIOS TU, TPERSONA TPE1 WHERE TU.CUSUARIO = TCC.CUSUARIO AND TU.FHASTA = :FHASTA AND TPE1.FHASTA = :FHASTA AND TPE1.CPERSONA=TU.CPERSONA) CUSUARIO_NOMBRELEGAL, "+ 
	         "         TCC.NUMERODOCUMENTO, "+
	         "         TCC.CUSUARIO_APROBADOR, "+
	         "         (SELECT TPE1.NOMBRELEGAL FROM TUSUARIOS TU, TPERSONA TPE1 WHERE TU.CUSUARIO = TCC.CUSUARIO_APROBADOR AND TU.FHASTA = :FHASTA AND TPE1.FHASTA = :FHASTA AND TPE1.CPERSONA=TU.CPERSONA) APROBADOR_NOMBRELEGAL, "+
	         "         TCC.OBSERVACIONES "+
	         " FROM TCCUADRO TCC "+
	         " WHERE TCC.NUMERODOCUMENTO=:NUMERODOCUMENTO "+
	         " AND TCC.CPERIODO=:CPERIODO "+
	         " AND TCC.CPERSONA_COMPANIA=:CIA "+
	         " AND TCC.CESTATUSDOCUMENTO='001' "+
	         " AND TCC.FHASTA = :FHASTA ";

	/**
	 * Joins the selected comparison lines (SELECCION='1') to the proforma header on document,
	 * period and company, and to the proforma line on the same keys plus the account. Each row is
	 * one account of one proforma. processComparativeTableD reads positions 0, 2, 3, 5, 6, 7, 12,
	 * 14, 15, 16 and 17, so the select list order must be kept.
	 */
	public static String SQL_SELECTEDD=" SELECT   "+
	        " TDC.NUMERODOCUMENTO_PROFORMA, "+
	        "         TDC.CPERIODO_PROFORMA, "+
	        "         TDC.CCUENTA, "+
	        "         (SELECT TCI.DESCRIPCION FROM TCUENTAINVENTARIO TCI WHERE TCI.FHASTA = :FHASTA AND TCI.CPERSONA_COMPANIA = TDC.CPERSONA_COMPANIA AND TCI.CCUENTA = TDC.CCUENTA) NCUENTA, "+
	        "         (SELECT TCI.CTARIFAIVA FROM TCUENTAINVENTARIO TCI WHERE TCI.FHASTA = :FHASTA AND TCI.CPERSONA_COMPANIA = TDC.CPERSONA_COMPANIA AND TCI.CCUENTA = TDC.CCUENTA) CTARIFAIVA, "+
	        "         (SELECT TIVA.PORCENTAJETARIFAIVA FROM TCUENTAINVENTARIO TCI, TTARIFAIVA TIVA WHERE TCI.CTARIFAIVA = TIVA.CTARIFAIVA AND TCI.FHASTA = :FHASTA AND TCI.CPERSONA_COMPANIA = TDC.CPERSONA_COMPANIA AND TCI.CCUENTA = TDC.CCUENTA AND TIVA.FHASTA = :FHASTA) PORCENTAJETARIFAIVA, "+
	        "         TCP.CCUENTA_PROVEEDOR, "+
	        "         (SELECT TPE1.NOMBRELEGAL FROM TCUENTASPERSONA TCPE, TPERSONA TPE1 WHERE TCPE.CPERSONA_COMPANIA = TDC.CPERSONA_COMPANIA AND TCPE.CCUENTA = TCP.CCUENTA_PROVEEDOR AND TPE1.FHASTA = :FHASTA AND TCPE.FHASTA = :FHASTA AND TPE1.CPERSONA = TCPE.CPERSONA)PROVEEDOR_NOMBRELEGAL, "+
	        "         TCP.FPROFORMA, "+
	        "         TCP.CUSUARIO, "+
	        "         TCP.CESTATUSDOCUMENTO, "+
	        "         TCP.FVENCIMIENTO, "+
	        "         TCP.DIASENTREGA, "+
	        "         TCP.OBSERVACIONES OBSERVACIONES_CAB, "+
	        "         TCP.CONDICIONESPAGO, "+
	        "         TCP.GARANTIAS, "+
	        "         TDP.CANTIDAD, "+
	        "         TDP.PRECIO, "+
	        "         (TDP.CANTIDAD*TDP.PRECIO)TOTAL, "+
	        "         TDP.OBSERVACIONES OBSERVACIONES_DET "+
	        " FROM TDCUADRO TDC, TCPROFORMAPROV TCP, TDPROFORMAPROV TDP "+
	        " WHERE TDC.NUMERODOCUMENTO=:NUMERODOCUMENTO "+
	        " AND TDC.CPERIODO=:CPERIODO "+
	        " AND TDC.CPERSONA_COMPANIA=:CIA "+
	        " AND TDC.CPERSONA_COMPANIA=TCP.CPERSONA_COMPANIA "+
	        " AND TDC.CPERSONA_COMPANIA=TDP.CPERSONA_COMPANIA "+
	        " AND TDC.SELECCION='1' "+
	        " AND TDC.NUMERODOCUMENTO_PROFORMA = TCP.NUMERODOCUMENTO "+
	        " AND TDC.NUMERODOCUMENTO_PROFORMA = TDP.NUMERODOCUMENTO "+
	        " AND TDC.CPERIODO_PROFORMA = TCP.CPERIODO "+
	        " AND TDC.CPERIODO_PROFORMA = TDP.CPERIODO "+
	        " AND TDC.CCUENTA = TDP.CCUENTA "+
	        " AND TDC.FHASTA = :FHASTA "+
	        " AND TCP.FHASTA = :FHASTA "+
	        " AND TDP.FHASTA = :FHASTA ";

	/**
	 * Filled at the start of execute from the request Detail and passed on as arguments to the two
	 * query methods.
	 */
	private String numerodocumento;
	private String periodo;
	private Integer company;
	private String language;

	public Detail execute(Detail detail) throws Exception
	{
		// A null field value leaves the document number null. execute then skips both queries and
		// returns with only the table cleared.
		this.numerodocumento = detail.findFieldByName("NUMERODOCUMENTO").getValue() == null ? null : (String) BeanManager.convertObject(detail.findFieldByName("NUMERODOCUMENTO").getValue(), String.class);
		this.periodo = detail.findFieldByName("CPERIODO").getValue() == null ? null : (String) BeanManager.convertObject(detail.findFieldByName("CPERIODO").getValue(), String.class);
		this.company = detail.getCompany();
		this.language = detail.getLanguage();

		// The table must be present in the request because it is used without a null check. It is
		// cleared first so a repeated call does not append to the rows of the previous page.
		Table comparativeTable = detail.findTableByName("CONSULTACUADRO");
		comparativeTable.clearRecords();
		// Either value may be null. obtainlistComparativeTableD then fetches every row with no
		// paging.
		Integer pactual = comparativeTable.getPageNumber();
		Integer nporpagina = comparativeTable.getRequestedRecords();
		List<Object[]> listComparativeTableC = null;
		List<Object[]> listComparativeTableD = null;

		Integer count = 0;
		if (this.numerodocumento != null)
		{
			listComparativeTableC = this.obtainlistComparativeTableC(this.company, this.numerodocumento, this.periodo, this.language);
			this.processComparativeTableC(detail, listComparativeTableC);
			// At most the rows of the matching headers. Zero means no header with status '001', so
			// no lines are read and the has-more-pages flag is left as it came.
			count = listComparativeTableC.size();

			if (count > 0)
			{
				listComparativeTableD = this.obtainlistComparativeTableD(this.company, this.numerodocumento, this.periodo, pactual, nporpagina);
				// count is reused here to hold the number of line rows, including the possible
				// look-ahead row.
				count = listComparativeTableD.size();

				// The line query fetches one row more than a page, so more than nporpagina rows
				// means another page exists; page size 10 with 11 rows returned sets "1". Without a
				// positive page size every row was fetched, so there is none.
				if (nporpagina != null && nporpagina > 0 && count > nporpagina)
				{
					comparativeTable.setHasMorePages("1");
				}
				else
				{
					comparativeTable.setHasMorePages("0");
				}

				// The page size is passed along so the look-ahead row is not turned into a record.
				this.processComparativeTableD(detail, listComparativeTableD, nporpagina);
			}
		}

		return detail;
	}

	/**
	 * Binds the header query and returns raw column arrays. FHASTA is set to the application's
	 * default expiry timestamp, so only the current row of each versioned table matches, in the
	 * main query and in every subquery.
	 */
	public List<Object[]> obtainlistComparativeTableC(Integer company, String numerodocumento, String periodo, String language)
	{
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_SELECTEDC);
		if (numerodocumento != null)
			qry.setString("NUMERODOCUMENTO", numerodocumento);
		// Unlike the line query, the period is bound even when null.
		qry.setString("CPERIODO", periodo);
		qry.setString("LG", language);
		qry.setInteger("CIA", company);
		qry.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		return qry.list();
	}

	/**
	 * Every row writes to the same named fields of the Detail, so with several rows the last one
	 * wins. With no rows the fields are left untouched.
	 */
	public void processComparativeTableC(Detail detail, List<Object[]> listComparativeTableC)
	{
		for (Object[] data : listComparativeTableC)
		{
			// The branch code arrives as a numeric column, so it is cast to BigDecimal and not to
			// String.
			BigDecimal csucursal = (BigDecimal) data[1];
			String nsucursal = (String) data[2];
			String cpuntotrabajo = (String) data[3];
			String npuntotrabajo = (String) data[4];
			String ctipodocumentoinventario = (String) data[5];
			String ntipodocumentoinventario = (String) data[6];
			String cestatusdocumento = (String) data[7];
			String nestatusdocumento = (String) data[8];
			Date fcuadro = (Date) data[9];
			String cusuario = (String) data[10];
			String cusuario_nombrelegal = (String) data[11];
			String numerodocumentoc = (String) data[12];
			String cusuario_aprobador = (String) data[13];
			String aprobador_nombrelegal = (String) data[14];
			String observaciones = (String) data[15];

			detail.findFieldByNameCreate("CSUCURSAL").setValue(csucursal);
			detail.findFieldByNameCreate("NSUCURSAL").setValue(nsucursal);
			detail.findFieldByNameCreate("CPUNTOTRABAJO").setValue(cpuntotrabajo);
			detail.findFieldByNameCreate("NPUNTOTRABAJO").setValue(npuntotrabajo);
			detail.findFieldByNameCreate("CTIPODOCUMENTOINVENTARIO").setValue(ctipodocumentoinventario);
			detail.findFieldByNameCreate("NTIPODOCUMENTOINVENTARIO").setValue(ntipodocumentoinventario);
			detail.findFieldByNameCreate("CESTATUSDOCUMENTO").setValue(cestatusdocumento);
			detail.findFieldByNameCreate("NESTATUSDOCUMENTO").setValue(nestatusdocumento);
			detail.findFieldByNameCreate("FCUADRO").setValue(fcuadro);
			detail.findFieldByNameCreate("CUSUARIO").setValue(cusuario);
			detail.findFieldByNameCreate("CUSUARIO_NOMBRELEGAL").setValue(cusuario_nombrelegal);
			// Overwrites the request's NUMERODOCUMENTO with the value stored in the header row.
			detail.findFieldByNameCreate("NUMERODOCUMENTO").setValue(numerodocumentoc);
			detail.findFieldByNameCreate("CUSUARIO_APROBADOR").setValue(cusuario_aprobador);
			detail.findFieldByNameCreate("APROBADOR_NOMBRELEGAL").setValue(aprobador_nombrelegal);
			detail.findFieldByNameCreate("OBSERVACIONES").setValue(observaciones);
		}
	}

	/**
	 * Runs the line query with optional paging. For page 3 with 10 rows per page it skips 20 rows
	 * and fetches at most 11.
	 */
	public List<Object[]> obtainlistComparativeTableD(Integer company, String numerodocumento, String periodo, Integer pactual, Integer nporpagina)
	{
		SQLQuery qry = Helper.getSession().createSQLQuery(SQL_SELECTEDD);

		if (pactual != null && nporpagina != null && pactual > 0 && nporpagina > 0)
		{
			// Page 1 starts at offset 0, so the first result is left at its default.
			if (pactual > 1)
			{
				qry.setFirstResult((pactual - 1) * nporpagina);
			}

			// one extra row tells whether a further page exists
			qry.setMaxResults(nporpagina + 1);
		}

		// Both values are bound only when present. execute always supplies a non-null document
		// number.
		if (numerodocumento != null)
			qry.setString("NUMERODOCUMENTO", numerodocumento);
		if (periodo != null)
			qry.setString("CPERIODO", periodo);
		qry.setInteger("CIA", company);
		qry.setTimestamp("FHASTA", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		return qry.list();
	}

	/**
	 * Turns each kept line row into one numbered Record holding account, description, VAT
	 * percentage and quantity. cont counts rows, not distinct proformas. The first row also fills
	 * slot 1 and gets PRECIO1, the second fills slot 2 with PRECIO2, and so on up to five. Rows
	 * after the fifth carry only the account fields. After the loop the slot values are written as
	 * CONTROL fields of the Detail.
	 */
	public void processComparativeTableD(Detail detail, List<Object[]> listComparativeTableD, Integer nporpagina)
	{
		Table tcomparativeTable = detail.findTableByName("CONSULTACUADRO");
		int record = 0;

		// Starts at 1 so the first kept row matches slot 1. It grows with each kept row and is
		// never reset, so every slot is filled at most once.
		Integer cont = 1;
		// Slot defaults are empty strings and zero, so slots with no row, or an empty list, still
		// get a value in the CONTROL fields.
		String numerodocumento_proforma1 = "";
		String ccuenta_proveedor1 = "";

		String proveedor_nombrelegal1 = "";
		BigDecimal diasentrega1 = BigDecimal.ZERO;
		String condicionespago1 = "";
		String garantias1 = "";
		BigDecimal precio1 = BigDecimal.ZERO;

		String numerodocumento_proforma2 = "";
		String ccuenta_proveedor2 = "";
		String proveedor_nombrelegal2 = "";
		BigDecimal diasentrega2 = BigDecimal.ZERO;
		String condicionespago2 = "";
		String garantias2 = "";
		BigDecimal precio2 = BigDecimal.ZERO;

		String numerodocumento_proforma3 = "";
		String ccuenta_proveedor3 = "";
		String proveedor_nombrelegal3 = "";
		BigDecimal diasentrega3 = BigDecimal.ZERO;
		String condicionespago3 = "";
		String garantias3 = "";
		BigDecimal precio3 = BigDecimal.ZERO;

		String numerodocumento_proforma4 = "";
		String ccuenta_proveedor4 = "";
		String proveedor_nombrelegal4 = "";
		BigDecimal diasentrega4 = BigDecimal.ZERO;
		String condicionespago4 = "";
		String garantias4 = "";
		BigDecimal precio4 = BigDecimal.ZERO;

		String numerodocumento_proforma5 = "";
		String ccuenta_proveedor5 = "";
		String proveedor_nombrelegal5 = "";
		BigDecimal diasentrega5 = BigDecimal.ZERO;
		String condicionespago5 = "";
		String garantias5 = "";
		BigDecimal precio5 = BigDecimal.ZERO;

		// Per-row values, overwritten on each pass and added to that row's Record.
		String ccuenta = "";
		String ncuenta = "";
		BigDecimal porcentajetarifaiva = BigDecimal.ZERO;
		BigDecimal cantidad = BigDecimal.ZERO;

		for (Object[] data : listComparativeTableD)
		{
			// Drops the extra row fetched only to detect a next page; without a positive page size
			// every row is kept. Record numbers start at 0 on every page.
			if (nporpagina == null || nporpagina <= 0 || record < nporpagina)
			{
				// Numbers records from 0 in the order the rows are kept.
				Record rcomparativeTable = new Record(record++);
				if (cont.equals(1))
				{
					// Column positions match SQL_SELECTEDD: 0 proforma number, 6 supplier account,
					// 7 supplier name, 12 delivery days, 14 payment terms, 15 guarantees, 17
					// price.
					numerodocumento_proforma1 = (String) data[0];
					ccuenta_proveedor1 = (String) data[6];
					proveedor_nombrelegal1 = (String) data[7];
					diasentrega1 = (BigDecimal) data[12];
					condicionespago1 = (String) data[14];
					garantias1 = (String) data[15];
					precio1 = (BigDecimal) data[17];
					rcomparativeTable.addField(new Field("PRECIO1", precio1));
				}

				if (cont.equals(2))
				{
					numerodocumento_proforma2 = (String) data[0];
					ccuenta_proveedor2 = (String) data[6];
					proveedor_nombrelegal2 = (String) data[7];
					diasentrega2 = (BigDecimal) data[12];
					condicionespago2 = (String) data[14];
					garantias2 = (String) data[15];
					precio2 = (BigDecimal) data[17];
					rcomparativeTable.addField(new Field("PRECIO2", precio2));
				}

				if (cont.equals(3))
				{
					numerodocumento_proforma3 = (String) data[0];
					ccuenta_proveedor3 = (String) data[6];
					proveedor_nombrelegal3 = (String) data[7];
					diasentrega3 = (BigDecimal) data[12];
					condicionespago3 = (String) data[14];
					garantias3 = (String) data[15];
					precio3 = (BigDecimal) data[17];
					rcomparativeTable.addField(new Field("PRECIO3", precio3));
				}

				if (cont.equals(4))
				{
					numerodocumento_proforma4 = (String) data[0];
					ccuenta_proveedor4 = (String) data[6];
					proveedor_nombrelegal4 = (String) data[7];
					diasentrega4 = (BigDecimal) data[12];
					condicionespago4 = (String) data[14];
					garantias4 = (String) data[15];
					precio4 = (BigDecimal) data[17];
					rcomparativeTable.addField(new Field("PRECIO4", precio4));
				}

				if (cont.equals(5))
				{
					numerodocumento_proforma5 = (String) data[0];
					ccuenta_proveedor5 = (String) data[6];
					proveedor_nombrelegal5 = (String) data[7];
					diasentrega5 = (BigDecimal) data[12];
					condicionespago5 = (String) data[14];
					garantias5 = (String) data[15];
					precio5 = (BigDecimal) data[17];
					rcomparativeTable.addField(new Field("PRECIO5", precio5));
				}

				cont = cont + 1;

				// Positions 2, 3, 5 and 16 are account code, account description, VAT percentage
				// and quantity.
				ccuenta = (String) data[2];
				ncuenta = (String) data[3];
				porcentajetarifaiva = (BigDecimal) data[5];
				cantidad = (BigDecimal) data[16];

				rcomparativeTable.addField(new Field("CCUENTA", ccuenta));
				rcomparativeTable.addField(new Field("NCUENTA", ncuenta));
				rcomparativeTable.addField(new Field("PORCENTAJETARIFAIVA", porcentajetarifaiva));
				rcomparativeTable.addField(new Field("CANTIDAD", cantidad));

				tcomparativeTable.addRecord(rcomparativeTable);
			}
		}

		// All 25 CONTROL fields are written on each call, with the defaults for any slot no row
		// reached. The slots reflect only the rows of the current page.
		detail.findFieldByNameCreate("CONTROLPROFORMA1").setValue(numerodocumento_proforma1);
		detail.findFieldByNameCreate("CONTROLPROFORMA2").setValue(numerodocumento_proforma2);
		detail.findFieldByNameCreate("CONTROLPROFORMA3").setValue(numerodocumento_proforma3);
		detail.findFieldByNameCreate("CONTROLPROFORMA4").setValue(numerodocumento_proforma4);
		detail.findFieldByNameCreate("CONTROLPROFORMA5").setValue(numerodocumento_proforma5);

		detail.findFieldByNameCreate("CONTROLNOMBREPROV1").setValue(proveedor_nombrelegal1);
		detail.findFieldByNameCreate("CONTROLNOMBREPROV2").setValue(proveedor_nombrelegal2);
		detail.findFieldByNameCreate("CONTROLNOMBREPROV3").setValue(proveedor_nombrelegal3);
		detail.findFieldByNameCreate("CONTROLNOMBREPROV4").setValue(proveedor_nombrelegal4);
		detail.findFieldByNameCreate("CONTROLNOMBREPROV5").setValue(proveedor_nombrelegal5);

		detail.findFieldByNameCreate("CONTROLCONDICIONESPAGO1").setValue(condicionespago1);
		detail.findFieldByNameCreate("CONTROLCONDICIONESPAGO2").setValue(condicionespago2);
		detail.findFieldByNameCreate("CONTROLCONDICIONESPAGO3").setValue(condicionespago3);
		detail.findFieldByNameCreate("CONTROLCONDICIONESPAGO4").setValue(condicionespago4);
		detail.findFieldByNameCreate("CONTROLCONDICIONESPAGO5").setValue(condicionespago5);

		detail.findFieldByNameCreate("CONTROLGARANTIAS1").setValue(garantias1);
		detail.findFieldByNameCreate("CONTROLGARANTIAS2").setValue(garantias2);
		detail.findFieldByNameCreate("CONTROLGARANTIAS3").setValue(garantias3);
		detail.findFieldByNameCreate("CONTROLGARANTIAS4").setValue(garantias4);
		detail.findFieldByNameCreate("CONTROLGARANTIAS5").setValue(garantias5);

		detail.findFieldByNameCreate("CONTROLDIASENTREGA1").setValue(diasentrega1);
		detail.findFieldByNameCreate("CONTROLDIASENTREGA2").setValue(diasentrega2);
		detail.findFieldByNameCreate("CONTROLDIASENTREGA3").setValue(diasentrega3);
		detail.findFieldByNameCreate("CONTROLDIASENTREGA4").setValue(diasentrega4);
		detail.findFieldByNameCreate("CONTROLDIASENTREGA5").setValue(diasentrega5);
	}
}
