/*
 * Part of the platform server stand-in (see StandInServer).
 */
package com.sellazo.standin;

final class AuthRoutes {
	private AuthRoutes() {
	}

	static void register(StandInServer s) {
	}
}
