/*
 * Pairs an asset name with a balance string and an asset type.
 */
package com.mellemex.repairandroidbx.model.entity_account;

public class BalanceEntity {

	private String assetsType;
	private String assetsName;
	private String balance;

	public BalanceEntity(String assetsName, String balance) {
		this.assetsName = assetsName;
		this.balance = balance;
		// Fixes assetsType to the string "0", so every new instance reports "0" until
		// setAssetsType replaces it.
		this.assetsType = "0";
	}

	public String getAssetsName() {
		return assetsName;
	}

	public String getAssetsType() {
		return assetsType;
	}

	public String getBalance() {
		return balance;
	}

	public void setAssetsName(String assetsName) {
		this.assetsName = assetsName;
	}

	public void setAssetsType(String assetsType) {
		this.assetsType = assetsType;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
