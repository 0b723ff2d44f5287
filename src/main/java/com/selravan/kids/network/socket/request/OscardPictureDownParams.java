/*
 * Sends productpicpaydown for a paid product picture, carrying user key and id, terminal id,
 * product pay id and order id.
 */
package com.selravan.kids.network.socket.request;

public class OscardPictureDownParams extends BasicParams{
	
	private String channel = "小菲守护";
	private String userkey;
	private String userid;
	private String terminalid;
	private String productpayid;
	private String orderid;
	
	public OscardPictureDownParams(String userkey, String userid,
			String terminalid, String productpayid, String orderId) {
		super("productpicpaydown");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.productpayid = productpayid;
		// A null order id becomes an empty string, so orderid is never null, while the other
		// values pass through unchanged.
		if(orderId == null){
			orderId = "";
		}
		this.orderid = orderId;
	}

}
