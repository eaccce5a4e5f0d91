/* Stand-in for the Bukkit API (not the real one): a few entity types of the game. */
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ZOMBIE, SKELETON, SPIDER, CREEPER, ENDERMAN, PIG_ZOMBIE, BLAZE, COW, PIG
}
