/*
 * Describes one asset summary row with a name, an amount string and an int view colour supplied at
 * construction. assetsType is not a constructor argument and stays null until set.
 */
package com.mellemex.repairandroidbx.model.entity_account;

public class AssetsEntity {

	private String assetsName;
	private String assetsSum;
	private String assetsType;
	/**
	 * Plain int with no range check; the constructor parameter is spelled viewColor, while the
	 * field and its accessors use viewcolor.
	 */
	private int viewcolor;

	public AssetsEntity(String assetsName, String assetsSum, int viewColor) {
		this.assetsName = assetsName;
		this.assetsSum = assetsSum;
		this.viewcolor = viewColor;
	}

	public String getAssetsName() {
		return assetsName;
	}

	public String getAssetsSum() {
		return assetsSum;
	}

	public String getAssetsType() {
		return assetsType;
	}

	public int getViewcolor() {
		return viewcolor;
	}

	public void setAssetsName(String assetsName) {
		this.assetsName = assetsName;
	}

	public void setAssetsSum(String assetsSum) {
		this.assetsSum = assetsSum;
	}

	public void setAssetsType(String assetsType) {
		this.assetsType = assetsType;
	}

	public void setViewcolor(int viewcolor) {
		this.viewcolor = viewcolor;
	}
}
