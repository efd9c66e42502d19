/*
 * Part of the platform server stand-in (see StandInServer).
 */
package com.sellazo.standin;

final class TransferRoutes {
	private TransferRoutes() {
	}

	static void register(StandInServer s) {
	}
}
