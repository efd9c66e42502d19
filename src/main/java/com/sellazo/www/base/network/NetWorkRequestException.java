/*
 * Unchecked error that get and form post throw for a non-200 status or a reply body that cannot be
 * read.
 */
package com.sellazo.www.base.network;

/**
 * 服务器请求异常
 */
public class NetWorkRequestException extends RuntimeException {

	private static final long serialVersionUID = -6462438312265390338L;

	public NetWorkRequestException(Throwable throwable) {
		super(throwable);
	}

	public NetWorkRequestException(String message) {
		super(message);
	}

}
