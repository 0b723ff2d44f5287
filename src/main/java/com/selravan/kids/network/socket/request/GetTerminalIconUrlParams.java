/*
 * Asks queryuserterminalimageurlhandler for a terminal image URL using the user key and
 * user-terminal id. Unlike most requests here, it extends BaseParams and not BasicParams.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.base.BaseParams;

public class GetTerminalIconUrlParams extends BaseParams{
	private String cmd = "queryuserterminalimageurlhandler";
	private String userkey;
	private String userterminalid;



	public GetTerminalIconUrlParams(String userkey,String userterminalid) {
		this.userkey = userkey;
		this.userterminalid = userterminalid;
	}

}
