/* Stand-in for the Bukkit API (not the real one): a player enchants an item at an enchanting table. */
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends Event {
	private final Player enchanter;
	private final ItemStack item;
	private final int level;
	private boolean cancelled;

	public EnchantItemEvent(Player enchanter, ItemStack item, int level) {
		this.enchanter = enchanter;
		this.item = item;
		this.level = level;
	}

	public Player getEnchanter() {
		return enchanter;
	}

	public ItemStack getItem() {
		return item;
	}

	public int getExpLevelCost() {
		return level;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
