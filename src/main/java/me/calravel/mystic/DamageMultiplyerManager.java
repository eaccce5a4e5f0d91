/*
 * Turns a dmgmultiplyer special string into a DamageMultiplyer by putting the enchantment level
 * and the target's health into an arithmetic expression and evaluating it with the JavaScript
 * script engine. It also offers the same lore-prefix test for custom enchantments that
 * MysticPlugin uses.
 */
package me.calravel.mystic;

import java.util.ArrayList;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class DamageMultiplyerManager implements Listener {
	public MysticPlugin plugin;
	public DamageMultiplyerManager(MysticPlugin plugin){
		this.plugin = plugin;
	}	
	/**
	 * Expects the form dmgmultiplyer,expression and returns null for any other prefix; the given
	 * mob list is stored as is.
	 */
	public DamageMultiplyer parseDamageMultiplyer(String s, int level, ArrayList<String> list, LivingEntity target){
		DamageMultiplyer dm = null;
		if(s.startsWith("dmgmultiplyer")){
			String[] split = s.split(",");
			String smultiplyer = split[1];
			// The words are replaced as plain text: at level 2, 1+level*0.5 becomes 1+2*0.5, and
			// health becomes the target's current health.
			String mul = smultiplyer.replaceAll("level", ""+level);
			String rmul = mul.replaceAll("health", "" + target.getHealth());
			double multiplyer = 0.0;
			try{
				multiplyer = evaluateEquation(rmul);
			}catch(NumberFormatException e){
				 ConsoleCommandSender console  = Bukkit.getServer().getConsoleSender();
				 console.sendMessage(ChatColor.RED + "[Mystic][SEVERE]: Your damage multiplyer, " + s + " is wrongly defined!");
			}
			dm = new DamageMultiplyer(list, multiplyer);
		}
		return dm;
	}
	
	
	public double evaluateEquation(String s){
		ScriptEngineManager man = new ScriptEngineManager();
		ScriptEngine jsEngine = man.getEngineByName("JavaScript");
		try {
			return ((Number) jsEngine.eval(s)).doubleValue();
		} catch (ScriptException e) {
			// The caller reports a script error as a wrongly defined multiplyer.
			throw new NumberFormatException(e.getMessage());
		}
	}
	public boolean hasCustomEnchant(ItemStack item){
		boolean found = false;
		if(item != null){
			if(item.getItemMeta().getLore() != null){
				for(String s: item.getItemMeta().getLore()){
					if(s.startsWith(ChatColor.RED + "" + ChatColor.BLUE + "" + ChatColor.BLACK + "" + ChatColor.GRAY)){
						found = true;
					}
				}
			}else{
				return found;
			}
		}
		return found;
	}	
}
