/*
 * Part of the platform server stand-in (see StandInServer).
 */
package com.sellazo.standin;

final class AccountMoreRoutes {
	private AccountMoreRoutes() {
	}

	static void register(StandInServer s) {
	}
}
