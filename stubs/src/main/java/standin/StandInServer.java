/*
 * Stand-in for a Bukkit server (not the real host): it loads the plug-in that plugin.yml on the
 * class path names, hands it the commands that plugin.yml lists and the events it listens to, and
 * reads lines for one player from standard input. It prints what the plug-in does.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ConsoleCommandSender, World {
	/** Every line printed, for the tests to read. */
	public final List<String> log = new ArrayList<String>();
	public final Human player = new Human(this);
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.handle(line.trim());
		}
	}

	/** Loads and enables the plug-in, its data folder being pluginsFolder/NAME. */
	@SuppressWarnings("unchecked")
	public StandInServer(File pluginsFolder) throws Exception {
		Bukkit.setServer(this);
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
		print("Enabled " + description.get("name"));
	}

	public void handle(String line) {
		String[] words = line.split(" ");
		String name = words[0].replaceFirst("^/", "");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		try {
			if (line.isEmpty()) {
				return;
			} else if (commands.containsKey(name)) {
				try {
					// The boolean that onCommand returns is ignored, whereas Bukkit sends the
					// command's usage text from plugin.yml when it is false.
					plugin.onCommand(line.startsWith("/") ? player : this, new Command(name), name, args);
				} catch (RuntimeException e) {
					print("An internal error occurred in /" + name + ": " + e);
				}
			} else if (line.startsWith("/")) {
				print("Unknown command");
			} else if (name.equals("hold")) {
				player.item = new ItemStack(Material.valueOf(args[0]));
			} else if (name.equals("enchant")) {
				EnchantItemEvent event = new EnchantItemEvent(player, player.item, Integer.parseInt(args[0]));
				callEvent(event);
				if (event.isCancelled()) {
					print("Enchanting cancelled");
				}
			} else if (name.equals("attack")) {
				EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, mob(args[0]), args.length > 1 ? Double.parseDouble(args[1]) : 4);
				callEvent(event);
				print("Damage: " + event.getDamage());
			} else if (name.equals("break")) {
				Material.valueOf(args[0]);
				callEvent(new BlockBreakEvent(new Block() {
					public World getWorld() {
						return StandInServer.this;
					}

					public Location getLocation() {
						return new Location(0, 63, 1);
					}
				}, player));
			} else if (name.equals("lore")) {
				print("Lore: " + (player.item.getItemMeta() == null ? "nothing in hand" : player.item.getItemMeta().getLore()));
			} else {
				print("Unknown word: " + name);
			}
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			print("Unknown name or missing value in: " + line);
		}
	}

	private Mob mob(String type) {
		if (type.equals("WITHER_SKELETON") || type.equals("SKELETON")) {
			return new SkeletonMob(this, type.equals("SKELETON") ? Skeleton.SkeletonType.NORMAL : Skeleton.SkeletonType.WITHER);
		}
		return new Mob(this, EntityType.valueOf(type));
	}

	public void print(String line) {
		log.add(line);
		System.out.println(line);
	}

	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public void sendMessage(String message) {
		print("[console] " + ChatColor.stripColor(message));
	}

	public <T> void playEffect(Location location, Effect effect, T data) {
		print("Effect " + effect + " (" + data + ") at " + location);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/** Calls each @EventHandler method whose one parameter takes the event. */
	public void callEvent(Event event) {
		// Handlers run in listener and reflection order, with no EventPriority ordering, and
		// cancelled events still reach every handler, unlike Bukkit's dispatch.
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						print("Could not pass " + event.getClass().getSimpleName() + " to the plug-in: " + e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	/** A mob with 20 health at one spot of the world. */
	static class Mob implements LivingEntity {
		final StandInServer server;
		final EntityType type;

		Mob(StandInServer server, EntityType type) {
			this.server = server;
			this.type = type;
		}

		public World getWorld() {
			return server;
		}

		/**
		 * A fixed spot and fixed health of 20 for every mob, where real entities report their own.
		 */
		public Location getLocation() {
			return new Location(1, 64, 0);
		}

		public EntityType getType() {
			return type;
		}

		public double getHealth() {
			return 20;
		}

		public boolean addPotionEffect(PotionEffect effect) {
			server.print(type + " gets " + effect.getType() + " for " + effect.getDuration() + " ticks at amplifier " + effect.getAmplifier());
			return true;
		}
	}

	static class SkeletonMob extends Mob implements Skeleton {
		final SkeletonType skeletonType;

		SkeletonMob(StandInServer server, SkeletonType skeletonType) {
			super(server, EntityType.SKELETON);
			this.skeletonType = skeletonType;
		}

		public SkeletonType getSkeletonType() {
			return skeletonType;
		}
	}

	public static class Human extends Mob implements Player {
		/** The held item; AIR for nothing in hand. */
		public ItemStack item = new ItemStack(Material.AIR);

		Human(StandInServer server) {
			super(server, EntityType.PLAYER);
		}

		public ItemStack getItemInHand() {
			return item;
		}

		public void sendMessage(String message) {
			server.print("[to player] " + ChatColor.stripColor(message));
		}
	}
}
