/*
 * Part of the platform server stand-in (see StandInServer).
 */
package com.sellazo.standin;

final class MallRoutes {
	private MallRoutes() {
	}

	static void register(StandInServer s) {
	}
}
