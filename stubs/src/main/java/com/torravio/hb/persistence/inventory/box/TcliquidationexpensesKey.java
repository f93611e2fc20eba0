// Stand-in for the platform's TcliquidationexpensesKey: the composite key of TCLIQUIDACIONGASTOS.
package com.torravio.hb.persistence.inventory.box;

import java.sql.Timestamp;

import javax.persistence.Embeddable;

import com.torravio.hb.persistence.DocumentKey;

@Embeddable
public class TcliquidationexpensesKey extends DocumentKey {

	private static final long serialVersionUID = 1L;

	public TcliquidationexpensesKey() {
	}

	public TcliquidationexpensesKey(Integer cpersona_compania, String numerodocumento, String cperiodo, Timestamp fhasta) {
		super(cpersona_compania, numerodocumento, cperiodo, fhasta);
	}
}
