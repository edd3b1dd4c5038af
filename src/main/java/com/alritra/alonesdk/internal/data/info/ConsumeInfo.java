/*
 * Serializable consumption record in which every field, prices and counts included, is a String
 * rather than a number.
 */
package com.alritra.alonesdk.internal.data.info;

import java.io.Serializable;

public class ConsumeInfo implements Serializable{
	public String prodId;
	public String prodPrice;
	public String userId;
	public String leftCoin;
	public String prodCount;
	public String time;
	public String consumeCoin;
	public String orderId;
	public String appInfo;
	public String appId;
	public String clientId;
}
