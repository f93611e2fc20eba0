// Stand-in for the platform's TcreqPurchaseKey: the composite key of TCSOLICITUDCOMPRA.
package com.torravio.hb.persistence.inventory.csoCo;

import java.sql.Timestamp;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.DocumentKey;

@Embeddable
public class TcreqPurchaseKey extends DocumentKey {

	private static final long serialVersionUID = 1L;

	public TcreqPurchaseKey() {
	}

	public TcreqPurchaseKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta) {
		super(cpersona_compania, numerodocumento, cperiodo, fhasta);
	}
}
