package me.calravel.mystic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Drives the plug-in through the stand-in server, as a player types its lines. */
class MysticPluginTest {
	private static final String PREFIX = "\u00A7c\u00A79\u00A70\u00A77";

	/**
	 * JUnit gives each test a fresh empty folder, but repeated start calls within one test reuse
	 * it, so a later config.yml overwrites an earlier one.
	 */
	@TempDir
	File plugins;

	/** Starts the server on the given config.yml, or the bundled one when null, and types the lines. */
	private StandInServer start(String config, String... lines) throws Exception {
		// With a null config nothing is written, so the plug-in sees no file, or the one an
		// earlier start in this test left.
		if (config != null) {
			// Files.write does not create parent folders, so the data folder must exist first.
			new File(plugins, "Mystic").mkdirs();
			Files.write(new File(plugins, "Mystic/config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		// The constructor loads and enables the plug-in before any line is typed, so configuration
		// errors are already logged when this returns.
		return type(new StandInServer(plugins), lines);
	}

	private static StandInServer type(StandInServer server, String... lines) {
		for (String line : lines) {
			server.handle(line);
		}
		return server;
	}

	/**
	 * Every generated section has chance 100, max-level 2 and a required XP level range of 5 to
	 * 10; mobs and tools go inside YAML flow brackets, so "ALL" becomes the list [ALL].
	 */
	private static String section(String name, String special, String mobs, String tools, int chancePerLevel) {
		return name + ":\n  chance: 100\n  chance-per-level: " + chancePerLevel + "\n  special: " + special + "\n  affected-mobs: [" + mobs + "]\n  max-level: 2\n"
				+ "  min-req-xp-level: 5\n  max-req-xp-level: 10\n  accepted-tools: [" + tools + "]\n  enabled: true\n";
	}

	/**
	 * The player must hold a non-AIR item, since the stub's getItemMeta is null for AIR; the list
	 * is null when no lore was ever set.
	 */
	private static List<String> lore(StandInServer server) {
		return server.player.item.getItemMeta().getLore();
	}

	@Test
	void startWritesBundledConfigAndReportsWrongSection() throws Exception {
		StandInServer server = start(null);
		byte[] bundled = Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI()));
		assertArrayEquals(bundled, Files.readAllBytes(new File(plugins, "Mystic/config.yml").toPath()));
		assertFalse(server.log.toString().contains("wrongly defined"));
		// A section holding only chance is expected to be reported on the console while the
		// plug-in is enabled.
		server = start("Broken:\n  chance: 5\n");
		assertTrue(server.log.contains("[console] [Mystic][SEVERE]: Your enchantment, Broken is wrongly defined!"));
	}

	/** Fails when a handler or command of the plug-in threw. */
	private static void assertNoError(StandInServer server) {
		// These are the texts StandInServer prints when an event handler or onCommand throws.
		assertFalse(server.log.toString().contains("Could not pass") || server.log.toString().contains("internal error"), server.log.toString());
	}

	@Test
	void menchantAddsLoreLine() throws Exception {
		// The first two commands run while the hand is still AIR and add nothing. Sharp_Edge with
		// no level becomes "Sharp Edge I", and level 12 is expected in digits.
		StandInServer server = start(null, "/menchant Sharp_Edge", "/menchant Sharp_Edge 2", "hold DIAMOND_SWORD", "/menchant Sharp_Edge", "/menchant Frost_Bite 12");
		assertNoError(server);
		assertEquals(Arrays.asList(PREFIX + "Sharp Edge I", PREFIX + "Frost Bite 12"), lore(server));
		server.handle("/menchant Nothing");
		// Miners_Haste is a name from the bundled config, listed after the error line.
		assertTrue(server.log.containsAll(Arrays.asList("[to player] Your enchantment doesn't exist! Existing enchantments:", "[to player] Miners_Haste")));
		server.handle("/menchant Sharp_Edge two");
		assertTrue(server.log.contains("[to player] Your level isn't an integer!"));
		server.handle("/menchant");
		assertTrue(server.log.contains("[to player] Enchantment is case sensitive. Replace all spaces with underscores (_)"));
		int printed = server.log.size();
		// Without the slash, handle passes the console as sender; nothing is printed and the held
		// sword keeps its two lore lines.
		server.handle("menchant Sharp_Edge");
		assertEquals(printed, server.log.size());
		assertEquals(2, lore(server).size());
	}

	@Test
	void menchantLevelZeroRemovesLine() throws Exception {
		// Level 0 is expected to drop the Sharp Edge II line and keep the Frost Bite line.
		StandInServer server = start(null, "hold DIAMOND_SWORD", "/menchant Sharp_Edge 2", "/menchant Frost_Bite", "/menchant Sharp_Edge 0");
		assertEquals(Arrays.asList(PREFIX + "Frost Bite I"), lore(server));
	}

	@Test
	void enchantingTableAddsOneMatchingEnchantment() throws Exception {
		// Life_Steal gains a level per XP level through chance-per-level 100, while Deep_Dig has
		// 0; an enchant costing 5, the bottom of the 5 to 10 range, is expected to give Life Steal
		// II.
		String config = section("Life_Steal", "dmgmultiplyer,2", "ALL", "SWORD", 100) + section("Deep_Dig", "potioneffect,SPEED,1,1,100,0,SELF", "ALL", "PICKAXE", 0);
		StandInServer server = start(config, "hold IRON_SWORD", "enchant 5");
		assertEquals(Arrays.asList(PREFIX + "Life Steal II"), lore(server));
		server.handle("enchant 7");
		assertEquals("Enchanting cancelled", server.log.get(server.log.size() - 1));
		server.handle("/menchant Life_Steal 0");
		// After removal the lore is an empty list, not null, because it had been set before.
		assertEquals(Arrays.asList(), lore(server));
		// hold always creates a new ItemStack, so each new item starts with null lore.
		type(server, "hold DIAMOND_PICKAXE", "enchant 10");
		assertEquals(Arrays.asList(PREFIX + "Deep Dig I"), lore(server));
		type(server, "hold DIAMOND_SWORD", "enchant 4", "enchant 11");
		// A null lore means neither cost 4 nor cost 11, both outside 5 to 10, added anything.
		assertNull(lore(server));
		type(server, "hold BOW", "enchant 7");
		assertNull(lore(server));
	}

	@Test
	void attackWithDamageMultiplierScalesDamageForListedMobs() throws Exception {
		StandInServer server = start(null, "attack ZOMBIE 4", "hold DIAMOND_SWORD", "/menchant Sharp_Edge", "attack ZOMBIE 4");
		// Expects a single line before this attack, so the bare-handed hit leaves the default
		// damage of 4 unchanged.
		assertEquals("Damage: 4.0", server.log.get(1));
		assertEquals(Arrays.asList("Effect STEP_SOUND (REDSTONE_BLOCK) at 1.0, 64.0, 0.0", "Damage: 6.0"), server.log.subList(server.log.size() - 2, server.log.size()));
		type(server, "attack WITHER_SKELETON 4", "attack SKELETON 4", "attack COW 4");
		// A wither skeleton is scaled; a normal skeleton and a cow are not.
		assertEquals(Arrays.asList("Damage: 6.0", "Damage: 4.0", "Damage: 4.0"), server.log.subList(server.log.size() - 3, server.log.size()));
		type(server, "/menchant Sharp_Edge 0", "/menchant Sharp_Edge 3", "attack ZOMBIE 4");
		// At level 3 the same hit of 4 comes out as 10.0, against 6.0 at level 1.
		assertEquals("Damage: 10.0", server.log.get(server.log.size() - 1));
		assertNoError(server);
		// A section without special, here one left wrongly defined, does nothing on a hit.
		server = start(section("Double_Hit", "dmgmultiplyer,level*2", "ZOMBIE", "SWORD", 0) + "Broken:\n  chance: 5\n", "hold DIAMOND_SWORD", "/menchant Broken", "/menchant Double_Hit 2", "attack ZOMBIE 4");
		// level*2 at level 2 gives a multiplier of 4, so 4 becomes 16.0; the Broken line on the
		// sword changes nothing.
		assertEquals("Damage: 16.0", server.log.get(server.log.size() - 1));
		assertNoError(server);
	}

	@Test
	void attackWithPotionEffectGivesItToListedTargets() throws Exception {
		String config = section("Venom", "potioneffect,POISON,3,1,100,0,ENEMY", "ZOMBIE", "SWORD", 0) + section("Rage", "potioneffect,INCREASE_DAMAGE,2,0,100,0,SELF", "ZOMBIE", "SWORD", 0);
		StandInServer server = start(config, "hold IRON_SWORD", "/menchant Venom", "/menchant Rage", "attack ZOMBIE");
		// ENEMY sends POISON to the zombie, and SELF sends INCREASE_DAMAGE to the player;
		// durations of 3 and 2 come out as 60 and 40 ticks.
		assertTrue(server.log.containsAll(Arrays.asList("ZOMBIE gets POISON for 60 ticks at amplifier 1", "PLAYER gets INCREASE_DAMAGE for 40 ticks at amplifier 0")));
		assertFalse(server.log.contains("PLAYER gets POISON for 60 ticks at amplifier 1") || server.log.contains("ZOMBIE gets INCREASE_DAMAGE for 40 ticks at amplifier 0"));
		int printed = server.log.size();
		server.handle("attack SPIDER");
		// A spider is not in affected-mobs, so only the damage line follows.
		assertEquals(Arrays.asList("Damage: 4.0"), server.log.subList(printed, server.log.size()));
		// An unknown potion type must be reported on the console rather than thrown out of the hit
		// handler.
		server = start(section("Bad_Brew", "potioneffect,NOT_A_TYPE,3,1,100,0,ENEMY", "ZOMBIE", "SWORD", 0), "hold IRON_SWORD", "/menchant Bad_Brew", "attack ZOMBIE");
		assertTrue(server.log.contains("[console] [Mystic][SEVERE]: Your potioneffect, NOT_A_TYPE is wrongly defined!"));
		assertNoError(server);
	}

	@Test
	void breakingBlockGivesConfiguredEffectOfBlockMineTrigger() throws Exception {
		// The first break happens with nothing in hand. Miners_Haste 2 is expected to give
		// FAST_DIGGING at amplifier 1 and a step sound at the block, 0, 63, 1, while Frost_Bite
		// adds no SLOW effect on a break.
		StandInServer server = start(null, "break STONE", "hold DIAMOND_PICKAXE", "/menchant Miners_Haste 2", "/menchant Frost_Bite", "break STONE");
		assertNoError(server);
		assertTrue(server.log.containsAll(Arrays.asList("PLAYER gets FAST_DIGGING for 200 ticks at amplifier 1", "Effect STEP_SOUND (STONE) at 0.0, 63.0, 1.0")));
		assertFalse(server.log.toString().contains("gets SLOW"));
	}
}
