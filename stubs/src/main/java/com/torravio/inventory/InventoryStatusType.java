// Stand-in for the platform's InventoryStatusType: the document status codes the module's SQL and comments use.
package com.torravio.inventory;

public enum InventoryStatusType {

	NORMAL("001"), APPROVED("002"), ANNULLED("003"), DELIVERED("004"), RECEIVED("005"), QUOTED("006"),
	RETENTIONISSUED("007"), PAID("008"), PAYMENTCONFIRMED("009"), DENIED("019"), PREAPPROVED("022"),
	LIQUIDATED("023"), CHECKSEND("033");

	private final String status;

	InventoryStatusType(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
