// Stand-in for the platform's TsupplierAdvnacePaymentKey: the composite key of TANTICIPOPROVEEDOR.
package com.torravio.hb.persistence.inventory.supAd;

import java.sql.Timestamp;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.DocumentKey;

@Embeddable
public class TsupplierAdvnacePaymentKey extends DocumentKey {

	private static final long serialVersionUID = 1L;

	public TsupplierAdvnacePaymentKey() {
	}

	public TsupplierAdvnacePaymentKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta) {
		super(cpersona_compania, numerodocumento, cperiodo, fhasta);
	}
}
