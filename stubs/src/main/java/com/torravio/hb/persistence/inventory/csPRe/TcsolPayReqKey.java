// Stand-in for the platform's TcsolPayReqKey: the composite key of TCSOLICITUDPAGO.
package com.torravio.hb.persistence.inventory.csPRe;

import java.sql.Timestamp;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.DocumentKey;

@Embeddable
public class TcsolPayReqKey extends DocumentKey {

	private static final long serialVersionUID = 1L;

	public TcsolPayReqKey() {
	}

	public TcsolPayReqKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta) {
		super(cpersona_compania, numerodocumento, cperiodo, fhasta);
	}
}
