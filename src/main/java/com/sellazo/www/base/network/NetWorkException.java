/*
 * Unchecked wrapper that get and post throw when executing the request itself fails.
 */
package com.sellazo.www.base.network;

/**
 * 网络异常（本地网路问题）
 */
public class NetWorkException extends RuntimeException {
	private static final long serialVersionUID = 1929959479962172673L;

	public NetWorkException(Throwable throwable) {
		super(throwable);
	}
}
