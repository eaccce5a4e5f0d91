/* Stand-in for the Bukkit API (not the real one): a few potion effect types of the game, by name. */
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public class PotionEffectType {
	private static final Map<String, PotionEffectType> BY_NAME = new HashMap<String, PotionEffectType>();
	static {
		for (String name : new String[] {"SPEED", "SLOW", "FAST_DIGGING", "INCREASE_DAMAGE", "REGENERATION", "DAMAGE_RESISTANCE", "FIRE_RESISTANCE", "NIGHT_VISION", "BLINDNESS", "WEAKNESS", "POISON", "WITHER"}) {
			BY_NAME.put(name, new PotionEffectType(name));
		}
	}

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public static PotionEffectType getByName(String name) {
		return BY_NAME.get(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
