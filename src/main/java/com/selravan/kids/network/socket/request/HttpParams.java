/*
 * Contract for requests that report their command name through cmd(); FileUploadParams implements
 * it.
 */
package com.selravan.kids.network.socket.request;

public interface HttpParams {
	public String cmd();
}
