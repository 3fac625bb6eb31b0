/*
 * Holds one account transaction line: station name, action, amount, flag and creation time, all
 * kept as strings with no parsing or formatting. The constructor fills five of the six fields;
 * assetsType stays null until setAssetsType is called.
 */
package com.mellemex.repairandroidbx.model.entity_account;

public class AccountDetailEntity {

	/**
	 * Not a constructor parameter, so setAssetsType is the only way to give it a value.
	 */
	private String assetsType;
	private String stationName;
	private String dealAction;
	private String dealSum;
	private String dealFlag;
	private String createTime;

	/**
	 * Stores each argument unchanged; dealSum is a String, so sign and decimal handling are left
	 * to the code that reads it.
	 */
	public AccountDetailEntity(String stationName, String dealAction,
			String dealSum, String dealFlag, String createTime) {
		this.stationName = stationName;
		this.dealAction = dealAction;
		this.dealSum = dealSum;
		this.dealFlag = dealFlag;
		this.createTime = createTime;
	}

	public String getAssetsType() {
		return assetsType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDealAction() {
		return dealAction;
	}

	public String getDealFlag() {
		return dealFlag;
	}

	public String getDealSum() {
		return dealSum;
	}

	public String getStationName() {
		return stationName;
	}

	public void setAssetsType(String assetsType) {
		this.assetsType = assetsType;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDealAction(String dealAction) {
		this.dealAction = dealAction;
	}

	public void setDealFlag(String dealFlag) {
		this.dealFlag = dealFlag;
	}

	public void setDealSum(String dealSum) {
		this.dealSum = dealSum;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
}
