// WorldGuard stand-in.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.StateFlag.State;

public class ApplicableRegionSet {

	private final State pvp;

	public ApplicableRegionSet(State pvp) {
		this.pvp = pvp;
	}

	// PVP is the only flag here.
	public State queryState(Object subject, StateFlag... flags) {
		return pvp;
	}
}
