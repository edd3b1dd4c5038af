/*
 * Serializable response holding an integer code, info text and a list of ServerUserInfo entries.
 */
package com.alritra.alonesdk.internal.data.info;

import java.io.Serializable;
import java.util.List;

public class UserListInfo implements Serializable{

	public int code;
	public String info;
	public List<ServerUserInfo> userList;



	@Override
	public String toString() {
		// Prints info, code and the list, with the list's own toString wrapped in quotes.
		return "LoginInfo{" +
				", info='" + info + '\'' +
				", code=" + code +
				", userList='" + userList + '\'' +
				'}';
	}
}
