/* Stand-in for the Bukkit API (not the real one): a few item and block materials of the game. */
package org.bukkit;

public enum Material {
	AIR, WOOD_SWORD, STONE_SWORD, IRON_SWORD, GOLD_SWORD, DIAMOND_SWORD,
	WOOD_PICKAXE, STONE_PICKAXE, IRON_PICKAXE, GOLD_PICKAXE, DIAMOND_PICKAXE,
	DIAMOND_AXE, BOW, BOOK, STONE, DIRT, COAL_ORE, IRON_ORE, DIAMOND_ORE, OBSIDIAN, ICE, REDSTONE_BLOCK;

	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
