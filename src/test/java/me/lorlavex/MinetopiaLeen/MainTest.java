/*
 * Drives the MinetopiaLeen plug-in end to end through a scripted server: each test types console
 * lines (joins, op grants, slash commands, menu clicks) and checks the text the server prints or
 * the config.yml the plug-in writes. A new server is built before each test in an empty temporary
 * plugins folder. run clears the captured output first, so what it returns holds only the lines of
 * that call. Restart tests call stop and then start, so the next server reads back what the last
 * one saved.
 */
package me.lorlavex.MinetopiaLeen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MainTest {

	/**
	 * JUnit gives each test its own folder; the plug-in's data lands in MinetopiaLeen under it,
	 * the name plugin.yml gives.
	 */
	@TempDir
	File plugins;
	/**
	 * Shared by every server a test builds; run resets it rather than replacing it, since the
	 * PrintStream keeps writing here.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(plugins, new PrintStream(out, true, "UTF-8"));
	}

	String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString("UTF-8");
	}

	@Test
	void enableAndDisableSaveConfig() {
		File config = new File(plugins, "MinetopiaLeen/config.yml");
		// Deleting succeeds only if enabling already wrote the file, and stop must then write it
		// again.
		assertTrue(config.delete());
		server.stop();
		assertTrue(config.exists());
	}

	@Test
	void joinAddsNewPlayer() throws Exception {
		run("join Alice");
		// The four-space indent means the player's entry sits one level inside another section of
		// the YAML.
		assertTrue(new String(Files.readAllBytes(new File(plugins, "MinetopiaLeen/config.yml").toPath())).contains("Alice:\n    Lenen: true\n    Geleend: 0\n"));
	}

	@Test
	void loanSurvivesRestartAndRejoin() throws Exception {
		// Clicking slot 1 takes the €100K diamond-block loan, which must be saved on stop and
		// refused after the rejoin.
		run("join Alice", "Alice /leen", "Alice click 1");
		server.stop();
		start();
		assertTrue(run("join Alice", "Alice /leen").contains("[Alice] Je hebt al geld geleend!\n[Alice] Betaal je lening"));
	}

	@Test
	void leenOpensMenu() throws Exception {
		// Menu items sit in slots 1, 4 and 7, printed by the inventory with their display names.
		assertTrue(run("join Alice", "Alice /leen").contains("[Alice] Leen menu wordt geopend!\n[Alice] opens Kies een bedrag! | 1: DIAMOND_BLOCK x1 €100K Lenen | 4: EMERALD_BLOCK x1 €50K Lenen | 7: IRON_BLOCK x1 €25K Lenen\n"));
	}

	@ParameterizedTest
	@CsvSource({"1, €100k, DIAMOND_BLOCK x20, 100", "4, €50k, EMERALD_BLOCK x50, 50", "7, €25k, IRON_BLOCK x50, 25"})
	void clickLendsItsAmount(int slot, String money, String blocks, int amount) throws Exception {
		String lent = run("join Alice", "Alice /leen", "Alice click " + slot, "Alice /leenme");
		assertTrue(lent.contains("[Alice] Je hebt " + money + " geleent bij de bank!"));
		// The "holds" line is printed when the menu closes, showing the blocks went into the
		// player's first free slot.
		assertTrue(lent.contains("[Alice] holds | 0: " + blocks + "\n"));
		assertTrue(lent.contains("[Alice] Mag ik Lenen: false\n[Alice] Wat heb ik Geleend: " + amount + "k\n"));
		assertNull(server.getPlayer("Alice").getOpenInventory());
	}

	@Test
	void clickOnEmptyOrOwnSlotIsCancelledAndLendsNothing() throws Exception {
		run("join Alice", "Alice /leen");
		Player alice = server.getPlayer("Alice");
		alice.getInventory().addItem(new ItemStack(Material.DIAMOND_BLOCK));
		for (int slot : new int[] {0, 9}) {
			// Built directly, this bypasses run's open-menu check; raw slot 9 is past the 9-slot
			// menu, so it hits the player's own slot 0, where the diamond block was added.
			InventoryClickEvent click = new InventoryClickEvent(alice, slot);
			server.getPluginManager().callEvent(click);
			assertTrue(click.isCancelled());
		}
		assertTrue(run("Alice /leenme").contains("[Alice] Mag ik Lenen: true\n[Alice] Wat heb ik Geleend: 0k\n"));
	}

	@Test
	void leeninfoShowsLoanOfOnlinePlayer() throws Exception {
		// A lowercase name still finds Alice, since the server looks names up ignoring case.
		String info = run("join Alice", "join Bob", "op Bob", "Alice /leen", "Alice click 7", "Bob /leeninfo alice");
		assertTrue(info.contains("[Bob] Mag hij weer lenen: false\n[Bob] Wat heeft hij geleend: 25k\n"));
	}

	@Test
	void leeninfoAndLeenremoveRefuse() throws Exception {
		String refused = run("join Alice", "join Bob", "op Bob", "Alice /leeninfo Bob", "Alice /leenremove Bob", "Bob /leeninfo", "Bob /leeninfo Carl", "console /leeninfo Bob");
		String noPermission = "[Alice] Hier heb jij geen toestemming voor! Eerst vragen.\n";
		// The whole output is compared; the console sender prints the message raw, so its color
		// code stays, while player messages are stripped.
		assertEquals(noPermission + noPermission + "[Bob] Gebruik: /leeninfo <Speler>!\n[Bob] Kan de speler Carl niet vinden!\n\u00a7cAlleen voor spelers!\n", refused);
	}

	@Test
	void leenremoveLetsPlayerLendAgain() throws Exception {
		run("join Alice", "join Bob", "op Bob", "Alice /leen", "Alice click 4");
		String removed = run("Bob /leenremove Alice", "Alice /leenme");
		// Alice is told before Bob gets his two lines.
		assertTrue(removed.startsWith("[Alice] Je kan nu weer geld lenen!\n[Bob] Verwijder de lening van Alice!\n[Bob] Alice Kan nu weer geld lenen!\n"));
		assertTrue(removed.contains("[Alice] Mag ik Lenen: true\n[Alice] Wat heb ik Geleend: 0k\n"));
	}

	@Test
	void helpNamesAllCommandsOnlyWithPermission() throws Exception {
		run("join Alice", "join Bob", "op Bob");
		String shortHelp = run("Alice /minetopialeen");
		String fullHelp = run("Bob /minetopialeen");
		// Alice is not op, so her help must leave out the admin commands.
		assertTrue(shortHelp.contains("/leenme") && !shortHelp.contains("/leeninfo"));
		assertTrue(fullHelp.contains("/leeninfo - Kijk wie er al geld geleend heeft.") && fullHelp.contains("/leenremove"));
	}
}
