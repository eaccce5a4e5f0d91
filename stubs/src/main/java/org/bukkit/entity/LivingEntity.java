/* Stand-in for the Bukkit API (not the real one): an entity with health that takes potion effects. */
package org.bukkit.entity;

import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
	double getHealth();

	boolean addPotionEffect(PotionEffect effect);
}
