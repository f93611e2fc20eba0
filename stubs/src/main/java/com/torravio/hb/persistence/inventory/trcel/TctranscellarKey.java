// Stand-in for the platform's TctranscellarKey: the composite key of TCTRANSACCIONBODEGA.
package com.torravio.hb.persistence.inventory.trcel;

import java.sql.Timestamp;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.DocumentKey;

@Embeddable
public class TctranscellarKey extends DocumentKey {

	private static final long serialVersionUID = 1L;

	public TctranscellarKey() {
	}

	public TctranscellarKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta) {
		super(cpersona_compania, numerodocumento, cperiodo, fhasta);
	}
}
