package com.evtaria.lormemex.sync.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One request for {@link AdtechHttpClient}: method, URI, body and headers. Form params, when any
 * are given, are sent instead of the body.
 */
public class Request {
	public enum Method {
		GET, POST, PUT
	}

	private Method method = Method.GET;
	private String uri;
	private String data;
	private Map<String, String> headers = new HashMap<String, String>();
	private final Map<String, String> params = new HashMap<String, String>();

	public Method getMethod() {
		return method;
	}

	public Request setMethod(Method method) {
		this.method = method;
		return this;
	}

	public String getUri() {
		return uri;
	}

	public Request setUri(String uri) {
		this.uri = uri;
		return this;
	}

	public String getData() {
		return data;
	}

	public Request setData(String data) {
		this.data = data;
		return this;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Request setHeaders(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
