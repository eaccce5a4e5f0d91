/*
 * Turns one comma-separated potion entry into an effect, a chance, a splash radius and a list of
 * who it hits. The constructor runs each parse method on the same string. In the duration,
 * amplifier and splash fields, "level" and "health" are replaced by the given numbers, and a
 * JavaScript engine then evaluates the text. A bad expression is logged to the console and leaves
 * that value at zero. Callers read the results through the getters.
 */
package me.calravel.mystic;

import java.util.ArrayList;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionData {
	
	private PotionEffect pe;
	private Entity target;
	private ArrayList<String> affected;
	private int chance;
	private double splash;
	private Entity attacker;
	/**
	 * Mob list handed in by the caller and stored as is; no parse step reads or changes it.
	 */
	private ArrayList<String> affectedmobs;
	
	public PotionData(String s, Entity attacker, Entity target, int level, double playerhealth, ArrayList<String> affectedmobs) {
		this.pe = parsePotionEffect(s, level, playerhealth);
		this.target = target;
		// Each parse method splits the string again on its own; a string not starting with
		// "potioneffect", or naming an unknown effect type, leaves the defaults (no effect, zero
		// chance, empty target list).
		this.affected = this.pe == null ? new ArrayList<String>() : parseTarget(s, level, playerhealth);
		this.chance = parseChance(s);
		this.splash = parseSplash(s, level, playerhealth);
		this.attacker = attacker;
		this.affectedmobs = affectedmobs;
	}
	
	public ArrayList<String> getAffectedMobs() {
		return this.affectedmobs;
	}
	
	public PotionEffect getPotionEffect() {
		return this.pe;
	}
	
	public Entity getAttacker() {
		return this.attacker;
	}
	
	public ArrayList<String> getAffected() {
		return this.affected;
	}
	
	public Entity getTarget() {
		return this.target;
	}
	
	public int getChance() {
		return this.chance;
	}
	
	public double getSplash() {
		return this.splash;
	}

	public PotionEffect parsePotionEffect(String s, int level, double playerhealth) {
		PotionEffectType pet = null;
		double duration = 0;
		double potency = 0;
		// Fields by index: 0 is the tag itself, 1 the effect type name, 2 the duration, 3 the
		// amplifier, 4 the chance, 5 the splash radius and 6 the targets.
		if (s.startsWith("potioneffect")) {
			String[] split = s.split(",");
			if (PotionEffectType.getByName(split[1]) != null) {
				pet = PotionEffectType.getByName(split[1]);
			} else {
				Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[Mystic][SEVERE]: Your potioneffect, " + split[1] + " is wrongly defined!");
			}
			try {
				String newsplit = split[2].replaceAll("level", level + "");
				String newsplit2 = newsplit.replaceAll("health", playerhealth + "");
				// The result is scaled by 20 because PotionEffect durations are in server ticks
				// (20 per second). For example, "health/4" with health 20.0 becomes "20.0/4",
				// which is 5.0, so the duration is 100 ticks.
				duration = (evaluateEquation(newsplit2) * 20);	
			} catch (NumberFormatException e) {
				Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[Mystic][SEVERE]: Your duration equation, " + split[2] + " is wrongly defined!");
			} catch (ClassCastException e) {
				// the script engine returned an Integer instead of a Double
				String newsplit = split[2].replaceAll("level", level + "");
				String newsplit2 = newsplit.replaceAll("health", playerhealth + "");
				duration = (evaluateIntEquation(newsplit2) * 20);
			}
			try {
				String newsplit = split[3].replaceAll("level", level + "");
				String newsplit2 = newsplit.replaceAll("health", playerhealth + "");
				potency = evaluateEquation(newsplit2);
			} catch (NumberFormatException e) {
				Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[Mystic][SEVERE]: Your amplifier equation, " + split[3] + " is wrongly defined!");
			} catch (ClassCastException e) {
				String newsplit = split[3].replaceAll("level", level + "");
				String newsplit2 = newsplit.replaceAll("health", playerhealth + "");
				potency = evaluateIntEquation(newsplit2);
			}
		}
		// The int casts truncate toward zero, so an amplifier of 1.9 becomes 1. An unknown effect
		// type yields null even when both expressions evaluated.
		return pet == null ? null : new PotionEffect(pet, (int) duration, (int) potency);
	}
	
	public ArrayList<String> parseTarget(String s, int level, double playerhealth) {
		ArrayList<String> target = new ArrayList<String>();
		if (s.startsWith("potioneffect")) {
			String[] split = s.split(",");
			if (split[6] != null) {
				// Entries are separated by "/". "SELF" in any case maps to SELF and every other
				// entry maps to ENEMY, so "self/zombie" gives [SELF, ENEMY].
				String[] targets = split[6].split("/");
				for (String entity : targets) {
					if (entity.equalsIgnoreCase("SELF")) {
						target.add("SELF");
					} else {
						target.add("ENEMY");
					}
				}
				return target;
			}
		}
		return target;
	}
	
	public double parseSplash(String s, int level, double playerhealth) {
		double splash = 0;
		if (s.startsWith("potioneffect")) {
			String[] split = s.split(",");
			if (split[5] != null) {
				try {
					String newsplit = split[5].replaceAll("level", level + "");
					String newsplit2 = newsplit.replaceAll("health", playerhealth + "");
					// Splash uses the same substitution and fallback as the duration but is not
					// scaled, so "level" with level 3 gives a radius of 3.
					splash = evaluateEquation(newsplit2);
				} catch (NumberFormatException e) {
					Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[Mystic][SEVERE]: Your splash radius equation, " + split[5] + " is wrongly defined!");
				} catch (ClassCastException e) {
					String newsplit = split[5].replaceAll("level", level + "");
					String newsplit2 = newsplit.replaceAll("health", playerhealth + "");
					splash = evaluateIntEquation(newsplit2);
				}
			}
		}
		return splash;
	}
	
	public int parseChance(String s) {
		int chance = 0;
		if (s.startsWith("potioneffect")) {
			String[] split = s.split(",");
			if (split[4] != null) {
				try {
					// Chance is a plain integer with no level or health substitution, so "25"
					// gives 25, while "level*5" is logged and left at 0.
					chance = Integer.parseInt(split[4]);
				} catch (NumberFormatException e) {
					Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[Mystic][SEVERE]: Your chance equation, " + split[4] + " is wrongly defined!");
				}
			}
		}
		return chance;
	}
	
	/**
	 * A new script engine is created on every call; a script error throws NumberFormatException for
	 * the caller to report, while a non-Double result throws ClassCastException for the caller to
	 * retry.
	 */
	public double evaluateEquation(String s) {
	    ScriptEngineManager man = new ScriptEngineManager();
	    ScriptEngine jsEngine = man.getEngineByName("JavaScript");
	    try {
			return (Double) jsEngine.eval(s);
		} catch (ScriptException e) {
			throw new NumberFormatException(e.getMessage());
		}
	}
	
	public int evaluateIntEquation(String s) {
	    ScriptEngineManager man = new ScriptEngineManager();
	    ScriptEngine jsEngine = man.getEngineByName("JavaScript");
	    try {
			return (Integer) jsEngine.eval(s);
		} catch (ScriptException e) {
			// Unlike evaluateEquation, a script error here is not reported; the value quietly
			// becomes 0.
			return 0;
		}
	}
}
