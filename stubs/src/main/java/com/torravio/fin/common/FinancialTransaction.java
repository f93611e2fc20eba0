// Stand-in for the platform's accounting engine: posts a FinancialRequest as one TMOVIMIENTOS row per item.
package com.torravio.fin.common;

import com.torravio.common.Helper;
import com.torravio.common.MessageIdGenerator;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.FormatDates;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.hb.persistence.fin.Tmovement;
import com.torravio.hb.persistence.fin.TmovementKey;

public class FinancialTransaction {

	public FinancialTransaction(FinancialRequest request) throws Exception {
		if (request.getMessageId() == null) {
			request.setMessageId(MessageIdGenerator.getInstance().generateId(null));
		}
		UtilHB last = new UtilHB("select max(t.pk.secuencia) from Tmovement t where t.pk.numeromensaje = :mensaje");
		last.setString("mensaje", request.getMessageId());
		Object max = last.getObject();
		int sequence = max == null ? 1 : ((Number) max).intValue() + 1;
		request.setSequencemovement(sequence);
		String partition = FormatDates.formatFPartition(request.getAccountingdate());
		for (ItemRequest item : request.getItems()) {
			Tmovement movement = new Tmovement(new TmovementKey(request.getMessageId(), sequence++, partition), item.getCompany(),
					item.getAccount(), item.getSubaccount(), item.getAmount(), item.getCurrency(), item.getRubro());
			movement.setOrigin(request.getSubsystem(), request.getTransaction(), request.getVersion(), request.getAccountingdate(),
					request.getOriginBranch(), request.getOriginOffice());
			movement.setAccountPlace(item.getAccountbranch() == null ? request.getOriginBranch() : item.getAccountbranch(),
					item.getAccountoffice() == null ? request.getOriginOffice() : item.getAccountoffice());
			movement.setNumerodocumento(request.getAccountinNumber());
			Helper.save(movement);
		}
		Helper.flushTransaction();
	}
}
