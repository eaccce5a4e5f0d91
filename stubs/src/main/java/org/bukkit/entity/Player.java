/* Stand-in for the Bukkit API (not the real one): a player, who holds an item. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends LivingEntity, CommandSender {
	ItemStack getItemInHand();
}
