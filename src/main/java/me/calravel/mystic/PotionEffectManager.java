/*
 * Builds the potion data for one enchantment's potion entry. It uses the attacker's current health
 * as the health value and the mob list stored under that enchantment's affected-mobs config key.
 */
package me.calravel.mystic;

import java.util.ArrayList;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Listener;

public class PotionEffectManager implements Listener {
	
	public MysticPlugin plugin;
	
	public PotionEffectManager(MysticPlugin plugin) {
		this.plugin = plugin;
	}
	
	public PotionData parsePotionData(String enchantname, String s, int level, LivingEntity attacker, LivingEntity target) {
		return new PotionData(s, attacker, target, level, attacker.getHealth(), (ArrayList<String>) plugin.getConfig().getStringList(enchantname + ".affected-mobs"));
	}
	
}
