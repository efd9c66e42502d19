/*
 * Part of the platform server stand-in (see StandInServer).
 */
package com.sellazo.standin;

final class AccountRoutes {
	private AccountRoutes() {
	}

	static void register(StandInServer s) {
	}
}
