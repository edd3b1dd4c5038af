/*
 * Serializable holder for a single integer flag named exist.
 */
package com.alritra.alonesdk.internal.data.info;

import java.io.Serializable;

public class CheckInfo implements Serializable{
	public int exist;
}
