/*
 * Part of the platform server stand-in (see StandInServer).
 */
package com.sellazo.standin;

final class InvestRoutes {
	private InvestRoutes() {
	}

	static void register(StandInServer s) {
	}
}
