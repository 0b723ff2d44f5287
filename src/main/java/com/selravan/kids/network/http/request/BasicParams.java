package com.selravan.kids.network.http.request;

import com.selravan.kids.network.http.response.BasicResult;

import java.io.File;
import java.lang.reflect.Type;

/**
 * Base of the http requests. Each subclass names its command and version and may attach a file.
 */
public class BasicParams {

	public Type getResponsePojo() {
		return BasicResult.class;
	}

	public String getCmd() {
		return null;
	}

	public String getVersion() {
		return null;
	}

	public File getFile() {
		return null;
	}
}
