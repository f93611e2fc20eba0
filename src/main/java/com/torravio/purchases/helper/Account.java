package com.torravio.purchases.helper;

import com.torravio.common.Helper;
import com.torravio.common.helper.Constant;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.type.BigDecimalType;

public class Account 
{
	/**
	 * Distinct on the account and company pair, so repeated rows for one account collapse into
	 * one.
	 */
	private static final String SQL_ACCOUNTS=" select distinct acco.ccuenta,acco.cpersona_compania "+
								     		" from tcuentasbatchprocesar acco ";
	private static final String SQL_COUNT_ACCOUNTS=" select count(distinct(acco.ccuenta)) c from tcuentasbatchprocesar acco ";
	
	/**
	 * Filter shared by the list and the count. It keeps rows for the process date and the given
	 * transaction and version. It drops accounts that already have a row in tcuentafechacontable
	 * for that date and transaction with cresultado '0'. A null cresultado is read as '1', so such
	 * a row does not drop the account.
	 */
	private static final String WHERE_ACCOUNT = " where acco.fproceso = :processdate and acco.csubsistema = '06' " +
														" and acco.csubsistema_transaccion = :subsystem and acco.ctransaccion = :transaction " +
														" and acco.versiontransaccion = :version and not exists (" +
														" select d.ccuenta " +
														" from tcuentafechacontable d where d.ccuenta= acco.ccuenta and d.fultimocierre = :processdate " +
														" and d.csubsistema_transaccion = :subsystem and d.ctransaccion = :transaction " +
														" and d.versiontransaccion = :version and coalesce(d.cresultado,'1') = '0' ) ";
     /**
      * Permite obtener las cuentas a procesar en fin de dia de compras
      * @param pBatchRequest informacion del batch (cabecera de bacha, fecha del proceso)
      * @param pGeneralRequest informacion de la transaccion (subsistema,transaccion,version)
      * @return cursor de solo avance con las cuentas a procesar
      * @throws Exception 
      * */
	public ScrollableResults getAccounts(BatchRequest pBatchRequest,GeneralRequest pGeneralRequest) throws Exception
	{
		// Rows are read once, in order, without loading the whole result. The caller must close
		// the cursor.
		SQLQuery sql=Helper.getSession().createSQLQuery(SQL_ACCOUNTS+WHERE_ACCOUNT);
	  	sql.setDate("processdate",pBatchRequest.getAccountingdate());
	  	sql.setString("subsystem",pGeneralRequest.getSubsystem());
	  	sql.setString("transaction",pGeneralRequest.getTransaction());
	  	sql.setString("version",pGeneralRequest.getVersion());
	  return sql.scroll(ScrollMode.FORWARD_ONLY);		
	}
	
	/**
	 * Permite obtener la cantidad de cuentas a procesar en forma independeinte
	 * @param pBatchRequest informacion del batch (cabecera de bacha, fecha del proceso)
	 * @param pGeneralRequest informacion de la transaccion(subsistema,transaccion,version)
	 * @return devuelve la cantidad de cuentas a procesar
	 * @throws Exception
	 */
	public BigDecimal getCountaccounts(BatchRequest pBatchRequest,GeneralRequest pGeneralRequest) throws Exception
	{
		BigDecimal count = null;	
		SQLQuery qry=Helper.getSession().createSQLQuery(SQL_COUNT_ACCOUNTS+WHERE_ACCOUNT);
		// Declares the column type so the cast below holds whatever numeric type the driver
		// returns.
		qry.addScalar("c",new BigDecimalType());
		qry.setDate("processdate",pBatchRequest.getAccountingdate());
		qry.setString("subsystem", pGeneralRequest.getSubsystem());
		qry.setString("transaction",pGeneralRequest.getTransaction());
		qry.setString("version",pGeneralRequest.getVersion());
		count = (BigDecimal)qry.uniqueResult();
		// SQL count returns 0 on an empty set; this is only a fallback.
		if (count == null)
			count = Constant.BD_ZERO;
		return count;
	}
}
