// Stand-in for the platform's TcNCProKey: the composite key of TCNOTACREDITOPROVEEDOR.
package com.torravio.hb.persistence.inventory.cPcn;

import java.sql.Timestamp;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.DocumentKey;

@Embeddable
public class TcNCProKey extends DocumentKey {

	private static final long serialVersionUID = 1L;

	public TcNCProKey() {
	}

	public TcNCProKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta) {
		super(cpersona_compania, numerodocumento, cperiodo, fhasta);
	}
}
