/* Stand-in for the Bukkit API (not the real one): an item's lore. */
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
	List<String> getLore();

	void setLore(List<String> lore);
}
