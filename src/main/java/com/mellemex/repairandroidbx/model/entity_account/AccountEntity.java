/*
 * Represents an account response: the fields inherited from BaseEntity plus a nested DataBean with
 * the account code and type, total assets and total balance as strings, and four lists of
 * stations, balances, transaction details and asset summaries. Each list holds one of the sibling
 * entity types in this package. Every field starts null and is read and written only through plain
 * getters and setters.
 */
package com.mellemex.repairandroidbx.model.entity_account;

import com.mellemex.repairandroidbx.model.BaseEntity;

import java.util.List;

public class AccountEntity extends BaseEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Static nested, so it can be created without an AccountEntity instance. Nothing here ties
	 * totalAssets or totalBalance to the lists, so the totals are not recomputed when assetsList
	 * or balanceList change.
	 */
	public static class DataBean {

		private String accountCode;
		private String accountType;
		private String totalAssets;// 总资产
		private String totalBalance;// 总余额
		private List<StationEntity> stationList;// 工位信息列表
		/**
		 * Holds BalanceEntity rows, each an asset name and a balance string whose assetsType
		 * defaults to "0".
		 */
		private List<BalanceEntity> balanceList;
		private List<AccountDetailEntity> detailList;// 订单明细
		private List<AssetsEntity> assetsList;// 资产统计列表

		public String getAccountCode() {
			return accountCode;
		}

		public String getAccountType() {
			return accountType;
		}

		public List<AssetsEntity> getAssetsList() {
			return assetsList;
		}

		public List<BalanceEntity> getBalanceList() {
			return balanceList;
		}

		public List<AccountDetailEntity> getDetailList() {
			return detailList;
		}

		public List<StationEntity> getStationList() {
			return stationList;
		}

		public String getTotalAssets() {
			return totalAssets;
		}

		public String getTotalBalance() {
			return totalBalance;
		}

		public void setAccountCode(String accountCode) {
			this.accountCode = accountCode;
		}

		public void setAccountType(String accountType) {
			this.accountType = accountType;
		}

		public void setAssetsList(List<AssetsEntity> assetsList) {
			this.assetsList = assetsList;
		}

		public void setBalanceList(List<BalanceEntity> balanceList) {
			this.balanceList = balanceList;
		}

		public void setDetailList(List<AccountDetailEntity> detailList) {
			this.detailList = detailList;
		}

		public void setStationList(List<StationEntity> stationList) {
			this.stationList = stationList;
		}

		public void setTotalAssets(String totalAssets) {
			this.totalAssets = totalAssets;
		}

		public void setTotalBalance(String totalBalance) {
			this.totalBalance = totalBalance;
		}
	}

}
