/*
 * Part of the platform server stand-in: the platform's web pages (help centre, calculator,
 * agreements, notices) are a plain page at each path the app opens.
 */
package com.sellazo.standin;

final class Pages {
	private Pages() {
	}

	static String page(String path) {
		return page(path, "SellaZo");
	}

	static String page(String path, String text) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head>"
				+ "<body><h1>" + path + "</h1><p>" + text + "</p></body></html>";
	}
}
