/*
 * Pairs a content key with a content value plus a ShowLineck flag, which the two-argument
 * constructor leaves false. Unlike most entities in this package it does not implement
 * Serializable.
 */
package com.mellemex.repairandroidbx.model.enitity_order_filter;

public class OrderMessageContentEntity {

	private String ContentKey;
	private String ContentValue;
	private boolean ShowLineck = false;

	public OrderMessageContentEntity(String key, String value) {
		this.ContentKey = key;
		this.ContentValue = value;
	}
	

	public OrderMessageContentEntity(String key, String value, boolean haslineck) {
		this.ContentKey = key;
		this.ContentValue = value;
		this.ShowLineck = haslineck;
	}

	/**
	 * Replaces a null key with the empty string and keeps it, so after the first call the field
	 * itself is no longer null; setContentKey(null) brings null back until the next read.
	 */
	public String getContentKey() {
		if (ContentKey == null) {
			ContentKey = "";
		}
		return ContentKey;
	}

	public void setContentKey(String contentKey) {
		ContentKey = contentKey;
	}

	/**
	 * Same rule as the key: a null value is swapped for "" on read and stored that way.
	 */
	public String getContentValue() {
		if (ContentValue == null) {
			ContentValue = "";
		}
		return ContentValue;
	}

	public void setContentValue(String contentValue) {
		ContentValue = contentValue;
	}

	public boolean isShowLineck() {
		return ShowLineck;
	}

	public void setShowLineck(boolean showLineck) {
		ShowLineck = showLineck;
	}

}
