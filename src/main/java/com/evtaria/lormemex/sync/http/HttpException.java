package com.evtaria.lormemex.sync.http;

/**
 * Any failure of a request in {@link AdtechHttpClient}, with its cause.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}
}
