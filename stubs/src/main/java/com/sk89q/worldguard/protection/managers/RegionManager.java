// WorldGuard stand-in: cuboid regions with a PVP flag.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag.State;

import java.util.*;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class RegionManager {

	// Each region's corners, x1 y1 z1 x2 y2 z2.
	private final Map<int[], State> regions = new LinkedHashMap<>();

	public void addRegion(int[] corners, State pvp) {
		regions.put(corners, pvp);
	}

	// DENY wins over ALLOW.
	public ApplicableRegionSet getApplicableRegions(Location location) {
		Block block = location.getBlock();
		int[] at = { block.getX(), block.getY(), block.getZ() };
		State pvp = null;
		for (Map.Entry<int[], State> region : regions.entrySet()) {
			int[] c = region.getKey();
			boolean inside = true;
			for (int i = 0; i < 3; i++) inside &= Math.min(c[i], c[i + 3]) <= at[i] && at[i] <= Math.max(c[i], c[i + 3]);
			if (inside && pvp != State.DENY) pvp = region.getValue();
		}
		return new ApplicableRegionSet(pvp);
	}
}
