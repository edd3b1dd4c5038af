/*
 * Serializable user entry whose avatar field is named purl directly, with no SerializedName
 * rename.
 */
package com.alritra.alonesdk.internal.data.info;

import java.io.Serializable;

public class ServerUserInfo implements Serializable{

	public String userName;
	public String id;
   public String purl;
	public String mobile;
	public String userEmail;
	public String token;
	public String snsInfo;
}
