/*
 * Spreads positive expense balances from batch movements across branches and offices in proportion
 * to per-office criterion values, and posts each spread as one financial request. execute reads
 * the accounting date, process date and partition from the request detail into fields.
 * distributionCriteriaValues then walks rule rows that pair an accounting code with a criterion,
 * fetches grouped balances for each code, and for every positive balance builds matching debit and
 * credit items per criterion office. The two scroll cursors live in fields: getBalance replaces
 * the balance cursor, and execute's finally block closes both.
 */
package com.torravio.purchases.acco;

import com.torravio.batch.helper.TemporalBatchCommand;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.helper.AccountHelper;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.maintenance.TransactionPosFinancial;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.TitemdefinitionKey;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.processor.helper.VoucherValidator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DistributionVariableCalculation implements TemporalBatchCommand {

	private static final Logger log = LoggerFactory.getLogger(DistributionVariableCalculation.class);

	/**
	 * Cursor over rule rows, each giving an accounting code in column 0 and its criterion code in
	 * column 1.
	 */
	private ScrollableResults rSetRegla;
	private List<Object[]> listValorCriterios;
	/**
	 * Balance cursor for the current accounting code; getBalance closes the previous one before
	 * replacing it.
	 */
	private ScrollableResults rSetSaldos;
	/**
	 * Sum of all criterion values for the current criterion, used as the denominator of each
	 * office's percentage.
	 */
	private double total;
	private Date fcontable;
	private String particion;
	private Timestamp fproceso;

	private Detail detail;
	private AccountHelper acchelper;

	/**
	 * Self-join on rule 30 that pairs column 1 and column 2 of the same sequence, limited to rows
	 * carrying the default expiry timestamp.
	 */
	private static final String SQL_CODIGOS_CONTABLES = "select t1.valor codigoContable, t2.valor ccriterio from treglas t1, treglas t2\n" +
			"where t1.numeroregla = t2.numeroregla and t1.secuencia = t2.secuencia and t1.fhasta = t2.fhasta and \n" +
			"t1.numeroregla = '30' and t1.numerocolumna = '1' and t2.numerocolumna = '2' and t1.fhasta =:fhasta";

	private static final String HQL_CRITERIOS = "select tc.pk.csucursal, tc.pk.coficina, coalesce(tc.valor,0) as valor from Tcriterionvariables tc \n" +
			"where tc.pk.fproceso = :fproceso and \n" +
			"tc.pk.ccriterio =:criterio and tc.pk.fhasta =:fhasta \n" +
			"order by tc.pk.csucursal, tc.pk.coficina";

	private static final String HQL_SUM_CRITERIOS = "select coalesce(sum(tc.valor),0) as valor from Tcriterionvariables tc \n" +
			"where tc.pk.fproceso = :fproceso and \n" +
			"tc.pk.ccriterio =:criterio and tc.pk.fhasta =:fhasta";

	/**
	 * Sums non-reversed movement amounts per origin branch, office and account, so each cursor row
	 * is one balance to distribute.
	 */
	private static final String HQL_SALDOS = "select coalesce(sum(tm.valormonedacuenta),0) as valor, \n" +
			"tm.csucursal_origen, tm.coficina_origen, tm.ccuenta from Tmovement tm \n" +
			"where tm.csubsistema_origen =:csubsistema_origen and tm.categoria =:categoria and tm.cgrupobalance =:cgrupobalance and tm.ctransaccion_origen=:ctransaccion_origen \n" +
			"and tm.cpersona_compania =:cpersona_compania and tm.fcontable =:fcontable and tm.reverso <> 1 \n" +
			"and tm.pk.particion =:particion and tm.codigocontable =:codigocontable and tm.valorplanilla = 1 \n" +
			"group by tm.csucursal_origen, tm.coficina_origen, tm.ccuenta \n" +
			"order by tm.csucursal_origen, tm.coficina_origen";
	/**
	 * Set del detail
	 * @param detail
	 */
	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	private void getAccountingCodes() throws Exception {
		// The cursor stays open in rSetRegla until execute's finally block closes it.
		SQLQuery sql= Helper.createSQLQuery(SQL_CODIGOS_CONTABLES);
		sql.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		this.rSetRegla = sql.scroll();
	}

	private void getCriteriaValues(String criterio) throws Exception {
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_CRITERIOS);
		utilHB.setTimestamp("fproceso", fproceso);
		utilHB.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilHB.setString("criterio",criterio);
		log.info("=====> parametros consulta de HQL_CRITERIOS: fecha proceso:"+fproceso+"- criterio :"+criterio);
		log.info("=====> HQL_CRITERIOS: "+HQL_CRITERIOS );
		log.info("=====> SENTECIA HQL_CRITERIOS: "+utilHB.getSentence() );
		// Rows come back ordered by branch and office, so the last element, which absorbs the
		// rounding remainder, is the highest branch and office.
		this.listValorCriterios = utilHB.getList(false);
	}
	private void getTotalCriteriaValues(String criterio) throws Exception {
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_SUM_CRITERIOS);
		utilHB.setTimestamp("fproceso", fproceso);
		utilHB.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		utilHB.setString("criterio",criterio);
		// The query runs twice, once for the emptiness check and once for the value; an empty or
		// null sum leaves total at 0.0.
		BigDecimal total_aux = utilHB.getList(false).isEmpty()? null : (BigDecimal) utilHB.getList(false).get(0);
		this.total = total_aux == null ? 0.0 : total_aux.doubleValue();
	}

	private void getBalance(String codigoContable) throws Exception {
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_SALDOS);
		utilHB.setString("csubsistema_origen", "25");
		utilHB.setString("ctransaccion_origen", "3016");
		utilHB.setString("categoria", "ADQCON");
		utilHB.setString("cgrupobalance", "4");
		utilHB.setInteger("cpersona_compania", this.detail.getCompany());
		utilHB.setDate("fcontable", fcontable);
		utilHB.setString("particion", particion);
		utilHB.setString("codigocontable", codigoContable);
		log.info("=====> parametros consulta de HQL_SALDOS: fecha contable:"+fcontable+"- particion :"+particion );
		log.info("=====> HQL_SALDOS: "+HQL_SALDOS );
		log.info("=====> SENTECIA HQL_SALDOS: "+utilHB.getSentence() );
		// Without this close, each accounting code would leave its earlier cursor open, because
		// the field is overwritten.
		if (rSetSaldos!=null) { rSetSaldos.close(); }
		this.rSetSaldos = utilHB.getScroll();
	}



	/**
	 * Driving loop: for each rule row, load its balances; for each positive balance, load
	 * criterion values and build one request whose debit and credit items sum to that balance.
	 */
	private void distributionCriteriaValues() throws Exception {
		this.getAccountingCodes();
		this.acchelper = new AccountHelper();
		while(this.rSetRegla.next()) {
			Object[] objRegla = this.rSetRegla.get();
			String codigoContable =  (String)objRegla[0];
			String ccriterio =  (String)objRegla[1];
			log.info("=======>CODIGO CONTABLE - CRITERIO: "+codigoContable+"-"+ccriterio);
			this.getBalance(codigoContable);
			while(this.rSetSaldos.next()) {
				Object[] objSaldos = this.rSetSaldos.get();
				BigDecimal saldo_aux = (BigDecimal)objSaldos[0];
				Integer csucursal_origen = (Integer)objSaldos[1];
				Integer coficina_origen = (Integer)objSaldos[2];
				String ccuenta = (String)objSaldos[3];
				double saldo = saldo_aux.doubleValue();
				log.info("=======>SALDO DE LA CCUENTA: "+ccuenta+"-"+saldo);
				// Zero and negative balances are skipped, so no request is built for them.
				if (saldo > 0){
					FinancialRequest financialRequest = this.detail.toFinancialRequest();
					Taccount taccount = this.acchelper.getAccount(this.detail.getCompany(), ccuenta);
					// The event supplies the subsystem, transaction, version and item for the
					// posting, and its key locates the item definition whose paired item is used
					// for the credits.
					Tsubsystemtransactionevent event = FinancialHelper.getInstance().getTsubsystemtransactionevent("25",
							"DISTRIBUTION_BATCH_EXPENSES",
							taccount.getPk().getCpersona_compania());
					TitemdefinitionKey itemDefinitionkey = new TitemdefinitionKey(
							event.getCsubsistema_transaccion(),
							event.getCtransaccion(),
							event.getVersiontransaccion(),
							event.getRubro());
					Titemdefinition itemDefinition = (Titemdefinition)Helper.getBean(Titemdefinition.class, itemDefinitionkey);
					// Clears items carried over from the detail so the request holds only this
					// balance's items.
					financialRequest.cleanItems();
					financialRequest.setSubsystem(event.getCsubsistema_transaccion());
					financialRequest.setTransaction(event.getCtransaccion());
					financialRequest.setVersion(event.getVersiontransaccion());
					log.info("=======>SALDO A DEBITAR :"+saldo_aux);
					// Both criterion queries run again for every positive balance, even when the
					// criterion is unchanged.
					this.getCriteriaValues(ccriterio);
					this.getTotalCriteriaValues(ccriterio);
					double suma =0.0,totalporcentajeCriterios=0.0,saldoPorcentaje=0.0;
					for(int i= 0;i<this.listValorCriterios.size();i++) {
						Object[] objCriterio = this.listValorCriterios.get(i);
						Integer csucursal = (Integer)objCriterio[0];
						Integer coficina = (Integer)objCriterio[1];
						BigDecimal valor_aux = (BigDecimal)objCriterio[2];
						double valor = valor_aux.doubleValue();
						// Share of this office in percent, e.g. value 1 of total 3 gives 33.333...
						double porcentaje = (100 * valor) / this.total;
						log.info("=======>VALORES POR OFICINA: "+csucursal+"-"+coficina+"-"+valor+"-"+porcentaje+"%");
						// the last office takes the remainder so the parts add up to the full balance
						if(this.listValorCriterios.size()-1 == i) {
                            porcentaje =  100-totalporcentajeCriterios;
							// With balance 100 and three equal values, the first two get 33.33
							// each, suma is 66.66, and the last gets 100 - 66.66 = 33.34, so the
							// parts total exactly 100.
							saldoPorcentaje = saldo - suma;
							totalporcentajeCriterios = totalporcentajeCriterios + porcentaje;
							suma = suma + saldoPorcentaje;
						}else {
							totalporcentajeCriterios = totalporcentajeCriterios + porcentaje;
							saldoPorcentaje = (saldo * porcentaje) / 100;
							// Rounds to cents: 33.3333 becomes Math.round(3333.33) / 100 = 33.33.
							saldoPorcentaje = ((double) Math.round(saldoPorcentaje * 100d)) / 100;
							suma = suma + saldoPorcentaje;
						}

						log.info("=======>PORCENTAJE ACUMULADO DE CRITERIOS :"+totalporcentajeCriterios);
						log.info("=======>SALDOS ACUMULADO DE CRITERIOS :"+suma);
						// Debit side uses the event's item on the balance's own account, with no
						// branch or office override.
						ItemRequest itemReqDeb = new ItemRequest(
								event.getRubro(),
								taccount.getPk().getCpersona_compania(),
								taccount.getPk().getCcuenta(),
								0,
								BigDecimal.valueOf(saldoPorcentaje).setScale(2, RoundingMode.HALF_UP),
								taccount.getCmoneda());
						itemReqDeb.setRepeating(true);
						financialRequest.addItem(itemReqDeb);
						log.info("=======>SALDO A CREDITAR :"+saldoPorcentaje);
						// The credit uses the same account and amount as the debit, but with the
						// paired item and the criterion row's branch and office, so each pair
						// balances.
						ItemRequest itemReqCre = new ItemRequest(
								itemDefinition.getRubro_par(),
								taccount.getPk().getCpersona_compania(),
								taccount.getPk().getCcuenta(),
								0,
								BigDecimal.valueOf(saldoPorcentaje).setScale(2, RoundingMode.HALF_UP),
								taccount.getCmoneda());
						itemReqCre.setRepeating(true);
						itemReqCre.setAccountbranch(csucursal);
						itemReqCre.setAccountoffice(coficina);
						financialRequest.addItem(itemReqCre);
					}
					// After the request is handed to FinancialTransaction, the detail is replaced
					// by each command's result, so later balances start from the returned detail.
					new FinancialTransaction(financialRequest);
					this.detail = new VoucherValidator().executeCommand(this.detail);
					this.detail = new TransactionPosFinancial().executeCommand(this.detail);

				}

			}

		}
	}

	@Override
	public void execute(BatchRequest pBatchRequest) {
		try{
			log.info("=======>CALCULO DE VARIABLES CONTROL");
			// Inputs come from the request-scoped detail, not from pBatchRequest.
			detail = RequestData.getDetail();
			fcontable = detail.findFieldByName("FCONTABLE").getRealDateValue();
			Date fproceso_aux = detail.findFieldByName("FPROCESO").getRealDateValue();
            // The criterion queries bind fproceso with setTimestamp, so the date is converted once
            // here.
            fproceso = new Timestamp(fproceso_aux.getTime());
			particion = (String) detail.findFieldByName("PARTICION").getValue();
			log.info("=======>INICIO DE CALCULO DE DISTRIBUCION DE GASTOS");
			this.distributionCriteriaValues();
			log.info("=======>FIN DE CALCULO DE DISTRICUCION DE GASTOS");


		}catch(Exception e) {
			// Exceptions are logged and not rethrown, so execute returns normally even when
			// distribution stops partway.
			log.error("ERROR AL REALIZAR DISTRIBUCION DE GASTOS: "+e.getMessage(),e);
		}finally {
			log.info("=======>FIN DE DISTRIBUCION DE GASTOS");
			// Closing here covers both normal completion and failure; either cursor may still be
			// null if the error came before it was opened.
			if (rSetRegla!=null) { rSetRegla.close(); }
			if (rSetSaldos!=null) { rSetSaldos.close(); }
		}
	}

	@Override
	public String executeAction(BatchRequest pBatchRequest) throws Exception {
		// All work happens in execute; this action entry point does nothing and returns null.
		return null;
	}

}
