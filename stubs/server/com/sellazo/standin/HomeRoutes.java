/*
 * Part of the platform server stand-in (see StandInServer).
 */
package com.sellazo.standin;

final class HomeRoutes {
	private HomeRoutes() {
	}

	static void register(StandInServer s) {
	}
}
