/*
 * Serializable holder for a single token string.
 */
package com.alritra.alonesdk.internal.data.info;

import java.io.Serializable;

public class ResetPwdInfo implements Serializable{

	public String token;
	
}
