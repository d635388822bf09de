package com.evtaria.lormemex.sync.http;

import java.util.Map;
import java.util.TreeMap;

/**
 * What the server answered: status code and reason, body, and the headers, whose names are looked
 * up without regard to case (a server may send "ServerRequestId" for "serverrequestid").
 */
public class Response {
	private int code;
	private String status;
	private String data;
	private final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/** A 2xx status. */
	public boolean isSuccessful() {
		return code >= 200 && code < 300;
	}
}
