/*
 * Adds configurable custom enchantments that are stored as item lore rather than as real
 * enchantments. Each top-level config section names an enchantment. A lore line that starts with
 * the RED, BLUE, BLACK, GRAY color-code prefix marks one, written as the name, a space and a level
 * from intToRoman, and every reader splits such lines apart the same way. Enchantments come from
 * the enchanting table or the /menchant command; on a player's attack, the held item's lore is
 * parsed and each enchantment's special string picks either a damage multiplier or a potion
 * effect.
 */
package me.calravel.mystic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.calravel.mobtypes.MobTypeManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

public class MysticPlugin extends JavaPlugin implements Listener {
	/**
	 * Maps each config section name to its chance value; it is filled once in onEnable, only for
	 * sections that have every required key.
	 */
	HashMap<String, Integer> enchantments = new HashMap<String, Integer>();
	@SuppressWarnings("deprecation")
	public void onEnable(){
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(this, this);
		pm.registerEvents(new PotionEffectManager(this), this);
		pm.registerEvents(new DamageMultiplyerManager(this), this);
		// Copies the defaults into the live config and writes config.yml only if it does not yet
		// exist, so the loop below sees the bundled enchantments on first start.
		this.getConfig().options().copyDefaults(true);
		this.saveDefaultConfig();
		// getKeys(false) returns only top-level section names, each of them an enchantment; a
		// section missing any of the eight keys is reported to the console and left out of the
		// map.
		for(String enchantname : this.getConfig().getKeys(false)){
			if(this.getConfig().get(enchantname + ".chance") != null && this.getConfig().get(enchantname + ".chance-per-level") != null && this.getConfig().get(enchantname + ".special") != null && this.getConfig().get(enchantname + ".max-level") != null && this.getConfig().get(enchantname + ".min-req-xp-level") != null && this.getConfig().get(enchantname + ".max-req-xp-level") != null && this.getConfig().get(enchantname + ".accepted-tools") != null && this.getConfig().get(enchantname + ".enabled") != null){
				enchantments.put(enchantname, this.getConfig().getInt(enchantname + ".chance"));
			}else{
				 ConsoleCommandSender console  = Bukkit.getServer().getConsoleSender();
				 console.sendMessage(ChatColor.RED + "[Mystic][SEVERE]: Your enchantment, " + enchantname + " is wrongly defined!");
			}
				
		}
	}
	/**
	 * /menchant name adds level 1 to the held item, and /menchant name level adds that level, or
	 * removes the enchantment when the level is 0. Names must match a config key exactly, and any
	 * other argument count prints the usage. Senders that are not players get no reply.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("menchant")){
			if(sender instanceof Player){
				Player p = (Player)sender;
				if(args.length == 1){
					if(!this.getConfig().getKeys(false).contains(args[0])){
						p.sendMessage(ChatColor.RED + "Your enchantment doesn't exist! Existing enchantments:");
						for(String s: this.getConfig().getKeys(false)){
							p.sendMessage(ChatColor.RED + s);
						}
						return false;
					}
					if(p.getItemInHand() != null && p.getItemInHand().getItemMeta() != null){
						// Underscores become spaces, as onEnchant writes names.
						this.addEnchantment(p.getItemInHand(), args[0].replaceAll("_", " "), 1);
						p.sendMessage(ChatColor.GREEN + "Enchantment added");
					}
				}else if(args.length == 2){
					if(!this.getConfig().getKeys(false).contains(args[0])){
						p.sendMessage(ChatColor.RED + "Your enchantment doesn't exist! Existing enchantments:");
						for(String s: this.getConfig().getKeys(false)){
							p.sendMessage(ChatColor.RED + s);
						}
						return false;
					}
					try{
						int level = Integer.parseInt(args[1]);
						if(p.getItemInHand() != null && p.getItemInHand().getItemMeta() != null){
							// Level 0 means remove; any other integer is added, and values outside
							// 1 to 10 are written as plain digits by intToRoman.
							if(level != 0){
								this.addEnchantment(p.getItemInHand(), args[0].replaceAll("_", " "), level);
								p.sendMessage(ChatColor.GREEN + "Enchantment added");
							}else{
								this.removeEnchantment(p.getItemInHand(), args[0]);
								p.sendMessage(ChatColor.RED + "Enchantment removed.");
							}
						}
					}catch(NumberFormatException e){
						p.sendMessage(ChatColor.RED + "Usage: /menchant [enchantment] [level]");
						p.sendMessage(ChatColor.RED + "Your level isn't an integer!");
					}
				}else{
					p.sendMessage(ChatColor.RED + "Usage: /menchant [enchantment] [level]");
					p.sendMessage(ChatColor.RED + "Enchantment is case sensitive. Replace all spaces with underscores (_)");
				}
			}
		}
		return true;
	}
	
	@EventHandler
	public void onEnchant(EnchantItemEvent event){
		boolean enchanted = false;
		if(!hasCustomEnchant(event.getItem())){
			List<String> configenchantments = new ArrayList<String>();
			for(String s: this.getConfig().getKeys(false)){
				configenchantments.add(s);
			}
			// The first section that passes every check wins, so shuffling gives each section an
			// equal chance to be tried first.
			Collections.shuffle(configenchantments);
			for(String enchantname : configenchantments){
				// Once an enchantment has been added, the next pass returns, so only one is
				// applied per event.
				if(enchanted == true){
					return;
				}else{
					// Unlike onEnable, this check also requires affected-mobs; a section lacking
					// any key is skipped without a message.
					if(this.getConfig().get(enchantname + ".chance") != null && this.getConfig().get(enchantname + ".chance-per-level") != null && this.getConfig().get(enchantname + ".special") != null && this.getConfig().get(enchantname + ".affected-mobs") != null && this.getConfig().get(enchantname + ".max-level") != null && this.getConfig().get(enchantname + ".min-req-xp-level") != null && this.getConfig().get(enchantname + ".max-req-xp-level") != null && this.getConfig().get(enchantname + ".accepted-tools") != null && this.getConfig().get(enchantname + ".enabled") != null){
						if(this.getConfig().getBoolean(enchantname + ".enabled")){
							Random rand = new Random();
							// The roll is 1 to 100 inclusive, so chance works as a percentage: a
							// chance of 30 passes on rolls 1 through 30.
							int i = rand.nextInt(100) + 1;
							if(i <= this.getConfig().getInt(enchantname + ".chance")){
								// The XP levels spent must lie between min-req-xp-level and
								// max-req-xp-level, with both ends inclusive.
								if(event.getExpLevelCost() >= this.getConfig().getInt(enchantname + ".min-req-xp-level")){
									if(event.getExpLevelCost() <= this.getConfig().getInt(enchantname + ".max-req-xp-level")){
										boolean righttool = false;
										List<String> acceptedtools = this.getConfig().getStringList(enchantname + ".accepted-tools");
										for(String s: acceptedtools){
											// Tools match by the end of the material name, so an
											// entry of SWORD accepts both DIAMOND_SWORD and
											// IRON_SWORD.
											if(event.getItem().getType().name().endsWith(s)){
												righttool = true;
											}
										}
										if(righttool == true){
											enchanted = true;
											int level = 1;
											// One roll serves every pass of the loop below, so the
											// comparison gives the same answer each time: with
											// max-level 3 and chance-per-level 40, a roll of 25
											// gives level 3 and a roll of 60 stays at level 1.
											int levelchance = rand.nextInt(100) + 1;
											for(int j = 1; j < this.getConfig().getInt(enchantname + ".max-level"); j++){
												if(this.getConfig().getInt(enchantname + ".chance-per-level") >= levelchance){
													level++;
												}
											}
											// Underscores become spaces for display; code that
											// reads the lore turns spaces back into underscores to
											// find the config section.
											this.addEnchantment(event.getItem(), enchantname.replaceAll("_", " "), level);
										}
									}
								}
							}
						}
					}
				}
			}
		}else{
			// Cancelling stops the table from enchanting an item that already has one of this
			// plugin's enchantments.
			event.setCancelled(true);
			event.getEnchanter().sendMessage(ChatColor.RED + "This item already has enchantments!");
		}
	}
	@EventHandler
	public void onEntityAttack(EntityDamageByEntityEvent event){
		if(event.getDamager() instanceof Player){
			Player p = (Player)event.getDamager();
			if(p.getItemInHand() != null && p.getItemInHand().getItemMeta() != null && p.getItemInHand().getItemMeta().getLore() != null){
				// Maps enchantment name to level and is rebuilt from the lore on every hit; if a
				// name appears twice, the level from the last line is kept.
				HashMap<String, Integer> enchantment = new HashMap<String, Integer>();
				for(String s: p.getItemInHand().getItemMeta().getLore()){
					if(s.startsWith(ChatColor.RED + "" + ChatColor.BLUE + "" + ChatColor.BLACK + "" + ChatColor.GRAY)){
						// The level is what follows the last space, and the name what stands
						// before it, with colors stripped.
						String slevel = s.substring(s.lastIndexOf(' ') + 1);
						int level = romanToInt(slevel);
						String enchantname = ChatColor.stripColor(s.substring(0, s.lastIndexOf(' '))).replaceAll(" ", "_");
						enchantment.put(enchantname, level);
					}
				}
				for(String enchantname: enchantment.keySet()){
					if(event.getEntity() instanceof LivingEntity){
						// The prefix of the special string picks the behavior: dmgmultiplyer
						// scales the damage and potioneffect applies a potion effect.
						String s = this.getConfig().getString(enchantname + ".special", "");
						if(s.startsWith("dmgmultiplyer")){
							// Entries in affected-mobs are entity type names, ALL, or
							// WITHER_SKELETON, as MobTypeManager tests them.
							ArrayList<String> list = (ArrayList<String>) this.getConfig().getStringList(enchantname + ".affected-mobs");
							DamageMultiplyerManager dmd = new DamageMultiplyerManager(this);
							DamageMultiplyer dm = dmd.parseDamageMultiplyer(s, enchantment.get(enchantname), list, (LivingEntity) event.getEntity());
							ArrayList<String> mobtype = dm.getAffectedMobs();
							MobTypeManager mtm = new MobTypeManager();
							if(mtm.isValidMob(mobtype, event.getEntity())){
								// Damage is multiplied, not added to: a multiplier of 1.5 turns 8
								// damage into 12.
								event.setDamage(dm.getMultiplyer()*event.getDamage());
								if(this.getConfig().getString(enchantname + ".block-effect") != null){
									// STEP_SOUND plays the block-break particles and sound of the
									// material named in block-effect, at the victim's location.
									event.getEntity().getWorld().playEffect(event.getEntity().getLocation(), Effect.STEP_SOUND, Material.getMaterial(this.getConfig().getString(enchantname + ".block-effect")));
								}
							}
						}else if(s.startsWith("potioneffect")){
							PotionEffectManager pem = new PotionEffectManager(this);
							PotionData pd = pem.parsePotionData(enchantname, s, enchantment.get(enchantname), p, ((LivingEntity) event.getEntity()));
							ArrayList<String> mobtype = pd.getAffectedMobs();
							MobTypeManager mtm = new MobTypeManager();
							if(mtm.isValidMob(mobtype, event.getEntity())){
								// SELF gives the effect to the attacking player and ENEMY gives it
								// to the victim; a list holding both applies the same effect to
								// each.
								if(pd.getAffected().contains("SELF")){
									p.addPotionEffect(pd.getPotionEffect()); 
								}
								if(pd.getAffected().contains("ENEMY")){
									if(event.getEntity() instanceof LivingEntity){
										((LivingEntity) event.getEntity()).addPotionEffect(pd.getPotionEffect());
									}
								}
								if(this.getConfig().getString(enchantname + ".block-effect") != null){
									event.getEntity().getWorld().playEffect(event.getEntity().getLocation(), Effect.STEP_SOUND, Material.getMaterial(this.getConfig().getString(enchantname + ".block-effect")));
								}
							}	
						}
						 
					}
					
				}
			}
		}
	}
	
	/**
	 * Handles a block broken while holding an item with lore: it collects only enchantments whose
	 * section enables blockminetrigger, and of those only potioneffect specials act, with the
	 * breaking player as both user and target.
	 */
	@EventHandler
	public void onBlockDestroy(BlockBreakEvent event){
		Player p = event.getPlayer();
		if(p.getItemInHand() != null && p.getItemInHand().getItemMeta() != null && p.getItemInHand().getItemMeta().getLore() != null){
			HashMap<String, Integer> enchantment = new HashMap<String, Integer>();
			for(String s: p.getItemInHand().getItemMeta().getLore()){
				if(s.startsWith(ChatColor.RED + "" + ChatColor.BLUE + "" + ChatColor.BLACK + "" + ChatColor.GRAY)){
					String slevel = s.substring(s.lastIndexOf(' ') + 1);
					int level = romanToInt(slevel);
					String enchantname = ChatColor.stripColor(s.substring(0, s.lastIndexOf(' '))).replaceAll(" ", "_");
					p.sendMessage(enchantname);
					// getBoolean returns false when blockminetrigger is absent, so those
					// enchantments are ignored here.
					if(this.getConfig().getBoolean(enchantname + ".blockminetrigger")){
						enchantment.put(enchantname, level);
					}
				}
			}
			for(String enchantname: enchantment.keySet()){
				p.sendMessage(ChatColor.GREEN + "1");
				String s = this.getConfig().getString(enchantname + ".special");
				p.sendMessage(ChatColor.GREEN + s);
				if(s.startsWith("potioneffect")){
					p.sendMessage(ChatColor.GREEN + "2");
					PotionEffectManager pem = new PotionEffectManager(this);
					PotionData pd = pem.parsePotionData(enchantname, s, enchantment.get(enchantname), p, p);
					if(pd.getAffected().contains("SELF")){
						p.sendMessage(ChatColor.GREEN + "3");
						PotionEffect pe = pd.getPotionEffect();
						p.sendMessage(ChatColor.RED + "" + pe.getDuration());
						p.sendMessage(ChatColor.BLUE + "" +  pe.getAmplifier());
						p.addPotionEffect(pe);
					}
					if(this.getConfig().getString(enchantname + ".block-effect") != null){
						// Here the effect plays at the broken block rather than at the player.
						event.getBlock().getWorld().playEffect(event.getBlock().getLocation(), Effect.STEP_SOUND, Material.getMaterial(this.getConfig().getString(enchantname + ".block-effect")));
					}
				}
			}
		}
	}
	
	/**
	 * Each call appends a new lore line; an existing line for the same name is not replaced, so
	 * one name can appear twice.
	 */
	public void addEnchantment(ItemStack item, String enchantment, int level){
		List<String> lore = null;
		if(item.getItemMeta().getLore() != null){
			lore = item.getItemMeta().getLore();
		}else{
			lore = new ArrayList<String>();
		}
		//Place the enchantment name in the lore
		lore.add(ChatColor.RED + "" + ChatColor.BLUE + "" + ChatColor.BLACK + ""  + ChatColor.GRAY + enchantment + " " + intToRoman(level));
		//set the lore
		ItemMeta meta = item.getItemMeta();
		// getItemMeta hands out a copy, so the edited meta must be set back on the item to take
		// effect.
		meta.setLore(lore);
		item.setItemMeta(meta);
	}
	
	/**
	 * Looks up the stored level for the name, rebuilds the exact lore line from the prefix, the
	 * name and intToRoman of that level, and drops lines equal to it. An item without lore, or
	 * without that name, is left unchanged.
	 */
	public void removeEnchantment(ItemStack item, String enchantment){
		List<String> lore = null;
		if(item.getItemMeta().getLore() != null){
			lore = item.getItemMeta().getLore();
		}
		if(lore == null){
			return;
		}
		HashMap<String, Integer> enchantments = new HashMap<String, Integer>();
		for(String s: lore){
			if(s.startsWith(ChatColor.RED + "" + ChatColor.BLUE + "" + ChatColor.BLACK + "" + ChatColor.GRAY)){
				String slevel = s.substring(s.lastIndexOf(' ') + 1);
				int level = romanToInt(slevel);
				String enchantname = ChatColor.stripColor(s.substring(0, s.lastIndexOf(' '))).replaceAll(" ", "_");
				enchantments.put(enchantname, level);
			}
		}
		if(enchantments.keySet().contains(enchantment)){
			String greyenchant = ChatColor.RED + "" + ChatColor.BLUE + "" + ChatColor.BLACK + "" + ChatColor.GRAY + enchantment.replaceAll("_", " ") + " " + intToRoman(enchantments.get(enchantment));
			for(int i = 0; i < lore.size(); i++){
				if(lore.get(i).equals(greyenchant)){
					lore.remove(i--);
					ItemMeta meta = item.getItemMeta();
					meta.setLore(lore);
					item.setItemMeta(meta);
				}
			}
		}
	}
	/**
	 * Only 1 through 10 become numerals; any other value, including 0 and negatives, is written as
	 * decimal digits, so 12 gives "12".
	 */
	public String intToRoman(int i){
		String romannumeric = "I";
		if(i == 1){
			romannumeric = "I";
		}else if(i == 2){
			romannumeric = "II";
		}else if(i == 3){
			romannumeric = "III";
		}else if(i == 4){
			romannumeric = "IV";
		}else if(i == 5){
			romannumeric = "V";
		}else if(i == 6){
			romannumeric = "VI";
		}else if(i == 7){
			romannumeric = "VII";
		}else if(i == 8){
			romannumeric = "VIII";
		}else if(i == 9){
			romannumeric = "IX";
		}else if(i == 10){
			romannumeric = "X";
		}else{
			romannumeric = "" + i;
		}
		return romannumeric;
	}
	
	public int romanToInt(String num){
		int number = 1;
		if(num.equals("I")){
			number = 1;
		}else if(num.equals("II")){
			number = 2;
		}else if(num.equals("III")){
			number = 3;
		}else if(num.equals("IV")){
			number = 4;
		}else if(num.equals("V")){
			number = 5;
		}else if(num.equals("VI")){
			number = 6;
		}else if(num.equals("VII")){
			number = 7;
		}else if(num.equals("VIII")){
			number = 8;
		}else if(num.equals("IX")){
			number = 9;
		}else if(num.equals("X")){
			number = 10;
		}else{
			try{
				number = Integer.parseInt(num);
			}catch(NumberFormatException e){
				number = 1;
			}
		}
		return number;
	}
	
	/**
	 * True when any lore line carries the custom enchantment prefix; a null item or an item
	 * without lore gives false.
	 */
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
