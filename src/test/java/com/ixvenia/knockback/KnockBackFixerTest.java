package com.ixvenia.knockback;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class KnockBackFixerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Collects every line the stubs print, player messages and hit results alike; run reads it and
	 * empties it after each batch.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private File config;

	@Before
	public void setUp() throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Both collections are static and outlive a server, so without clearing them one test, or
		// the first half of one, would leak into the next.
		PlayerEffect.effects.clear();
		KnockBackFixer.times.clear();
		// Building a Server also makes it the one Bukkit.getServer returns, so the plugin always
		// sees the newest one.
		server = new Server(folder.getRoot());
		config = new File(folder.getRoot(), "plugins/KnockBackFixer/config.yml");
	}

	/** Starts with these config.yml lines; A joins 3 blocks west of B. */
	private String start(String lines) throws Exception {
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), lines.getBytes());
		// WorldGuard goes in first because the plugin refuses to start without it, as the
		// missing-WorldGuard test shows.
		server.load("WorldGuard");
		server.load("target/classes");
		return run("join A", "join B", "move A -3 64 0");
	}

	private String run(String... lines) throws Exception {
		for (String line : lines) server.console(line);
		String printed = out.toString("UTF-8");
		out.reset();
		// The stub server prints "Error:" for any exception a line throws, and that text becomes
		// the failure message.
		assertFalse(printed, printed.contains("Error:"));
		return printed;
	}

	private void hit(String velocity, int ticks, String... lines) throws Exception {
		run(lines);
		// The expected text is the stub's hit line: B's velocity as x,y,z, then its maximum
		// no-damage ticks.
		assertEquals("B velocity " + velocity + ", max no-damage ticks " + ticks + "\n", run("hit A B"));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void enableWritesDefaultsAndJoinGivesEffect() throws Exception {
		assertTrue(start("").contains("enabled!\n[A] §a§lThis server contains the FREE"));
		// With an empty config.yml, the saved file must match the jar's default config.yml byte
		// for byte.
		assertEquals(read(new File("src/main/resources/config.yml")), read(config));
		// A mob's hit, and a hit on a player with no PlayerEffect, are left alone.
		assertEquals("B velocity 0.0,0.0,0.0, max no-damage ticks 10\n", run("hit Zombie B"));
		PlayerEffect.effects.remove(1);
		hit("0.0,0.0,0.0", 10);
	}

	@Test
	public void missingWorldGuardStopsTheServerAndNoHitDelayIsDisabled() throws Exception {
		server.load("target/classes");
		// Calling run with no lines just collects what the load printed.
		assertTrue(run().contains("§c§lWorldGuard dependency not found!"));
		assertNull(server.getPlugin("KnockBackFixer"));
		setUp();
		// No such file exists, so this loads an empty plug-in with that name, which the plugin
		// then disables.
		server.load("NoHitDelay");
		assertTrue(start("").contains("Warning! Found NoHitDelay"));
		assertNull(server.getPlugin("NoHitDelay"));
	}

	@Test
	public void equalDelaysAreResetAndNormalDelayCanBeOff() throws Exception {
		assertTrue(start("Delay: 6\nNormalDelay: 6\n").contains("Resetting combo delay"));
		// The equal 6 and 6 are written back as 4 and 10.
		assertTrue(read(config).contains("Delay: 4\ncomboRegion: combo\nNormalDelay: 10\n"));
		hit("0.3,0.3,0.0", 4, "eat B GOLDEN_APPLE");
		setUp();
		start("EnableNormalDelay: false\n");
		// With the normal delay off, B keeps the stub player's default of 20 ticks.
		hit("0.4,0.4,0.0", 20);
		hit("0.3,0.3,0.0", 4, "eat B GOLDEN_APPLE");
	}

	@Test
	public void hitPushesAwayFartherWithKnockbackAndSprint() throws Exception {
		start("");
		hit("0.4,0.4,0.0", 10);
		// A stands 3 blocks west, so the push is all along +x: 0.4 + 0.5 × 2 for Knockback II
		// gives 1.4, sprinting alone gives 0.4 + 0.5 = 0.9, and on the same spot only the height
		// of 0.4 is left.
		hit("1.4,0.4,0.0", 10, "hold A STICK 2");
		hit("0.9,0.4,0.0", 10, "hold A AIR", "sprint A true");
		hit("0.0,0.4,0.0", 10, "move A 0 64 0");
	}

	@Test
	public void hitWherePvpIsDeniedIsCancelled() throws Exception {
		start("");
		hit("0.4,0.4,0.0", 10, "region world -1 60 -1 1 70 1 allow");
		// The corners are given in reverse order and still match, and DENY wins over the earlier
		// ALLOW.
		assertEquals("hit cancelled\n", run("region world 1 70 1 -1 60 -1 deny", "hit A B"));
	}

	@Test
	public void goldenAppleOpensOrRestartsTheWindow() throws Exception {
		start("");
		run("eat B APPLE");
		assertTrue(KnockBackFixer.times.isEmpty());
		run("eat B GOLDEN_APPLE");
		// The entry holds the window's end in milliseconds; zeroing it and eating again must set
		// it 30 seconds from now, within 100 ms.
		KnockBackFixer.times.replaceAll((player, time) -> 0L);
		long end = System.currentTimeMillis() + 30000;
		run("eat B GOLDEN_APPLE");
		assertEquals(end, KnockBackFixer.times.values().iterator().next(), 100);
	}

	@Test
	public void comboHitUsesGappleValuesUntilTheWindowEnds() throws Exception {
		start("");
		hit("0.3,0.3,0.0", 4, "eat B GOLDEN_APPLE");
		for (int tick = 0; tick < 40; tick++) {
			if (tick == 20) {
				assertEquals(1, KnockBackFixer.times.size());
				// Moving the end 30 s into the past lets the following ticks run the plugin's
				// repeating task past it, after which hits use the normal values again.
				KnockBackFixer.times.replaceAll((player, time) -> time - 30000);
			}
			server.tick();
		}
		hit("0.4,0.4,0.0", 10);
	}

	@Test
	public void quitDropsEffectAndWindow() throws Exception {
		start("");
		run("eat A GOLDEN_APPLE", "quit A");
		// A's effect goes and B's stays.
		assertEquals(1, PlayerEffect.effects.size());
		assertTrue(KnockBackFixer.times.isEmpty());
	}

	@Test
	public void knockbackCommandSetsValuesAndRefusesBadInput() throws Exception {
		start("");
		String usage = "/knockback <setting> <value>\n";
		// A non-op gets the usage text, with <command> replaced by the label.
		assertEquals("[B] " + usage, run("B /knockback setheight 0.6"));
		assertEquals("[A] §aSuccessfully set the height value!\n", run("op A", "A /knockback setheight 0.6"));
		assertTrue(read(config).contains("\nHeight: 0.6\n"));
		hit("0.4,0.6,0.0", 10);
		assertTrue(run("A /knockback setvel").contains("<value>!\n[A] §cWARNING!"));
		// Console replies carry no "[name]" prefix.
		assertEquals("§cThis isn't a valid number!\n", run("/knockback setvel abc"));
		assertEquals("§cThis isn't a valid number!\n", run("/knockback setdelay 2.5"));
		// Only the start of these refusals is checked.
		assertTrue(run("/knockback setdelay 10").startsWith("§cYou must set the gapple delay"));
		assertTrue(run("/knockback setnormaldelay 4").startsWith("§cYou must set the normal delay"));
		// An unknown setting prints nothing.
		assertEquals("", run("/knockback setspeed 1"));
	}

	@Test
	public void developerCommandPrintsTheDeveloper() throws Exception {
		start("");
		assertEquals("[A] §aKnockBackFixer 2.0 developed by ExampleDev. (Premium)\n", run("A /developerkb"));
	}
}
