// Stand-in for the platform's TcPaymentsKey: the composite key of TCPAGOS.
package com.torravio.hb.persistence.inventory.cPaym;

import java.sql.Timestamp;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.DocumentKey;

@Embeddable
public class TcPaymentsKey extends DocumentKey {

	private static final long serialVersionUID = 1L;

	public TcPaymentsKey() {
	}

	public TcPaymentsKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta) {
		super(cpersona_compania, numerodocumento, cperiodo, fhasta);
	}
}
