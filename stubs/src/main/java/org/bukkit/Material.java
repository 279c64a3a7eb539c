// Stand-in for the Bukkit API: the item types that the plug-in uses.
package org.bukkit;

public enum Material {
	DIAMOND_BLOCK, EMERALD_BLOCK, IRON_BLOCK
}
