/*
 * Serializable holder whose Gson names map the "purl" key to url and "phonenumber" to phone.
 */
package com.alritra.alonesdk.internal.data.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvatarInfo implements Serializable {
	public String name;
    @SerializedName("purl")
	public String url;
    @SerializedName("phonenumber")
	public String phone;
	public String sex;	
}
