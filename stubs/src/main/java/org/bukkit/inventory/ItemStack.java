/* Stand-in for the Bukkit API (not the real one): an item, whose meta is handed out and stored as a copy; AIR has none. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private List<String> lore;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : new Meta(lore);
	}

	public boolean setItemMeta(ItemMeta meta) {
		lore = meta.getLore();
		return true;
	}

	private static List<String> copy(List<String> lore) {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	private static class Meta implements ItemMeta {
		private List<String> lore;

		Meta(List<String> lore) {
			setLore(lore);
		}

		public List<String> getLore() {
			return copy(lore);
		}

		public void setLore(List<String> lore) {
			this.lore = copy(lore);
		}
	}
}
