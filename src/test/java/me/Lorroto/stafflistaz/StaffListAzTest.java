/*
 * Runs the plug-in end to end through the stub Server, which loads it from target/classes, enables
 * it with Alice as the only online player and keeps its data in a temporary plugins folder. Each
 * test types command lines through a sender that records every message, then compares the replies,
 * in order, with the expected color-coded text. Persistence is checked by restart, which builds a
 * new Server over the same folder so the plug-in rereads config.yml from disk; turnOff edits that
 * file before such a restart.
 */
package me.Lorroto.stafflistaz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StaffListAzTest {
	/**
	 * JUnit gives every test a new empty folder and deletes it afterwards, so no test inherits
	 * another test's config.yml.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private Server server;

	@Before
	public void restart() throws Exception {
		// Only Alice counts as online, which is why lists show Alice as Online and Bob as Offline;
		// calling this again mid-test keeps the same folder and so the saved data.
		server = new Server(new File("target/classes"), plugins.getRoot(), "Alice");
	}

	/**
	 * The permitted flag answers every permission check the plug-in makes, and messages are kept
	 * in the order they were sent.
	 */
	private List<String> send(boolean permitted, String line) {
		List<String> messages = new ArrayList<>();
		server.dispatch(new CommandSender() {
			public boolean hasPermission(String permission) {
				return permitted;
			}

			public void sendMessage(String message) {
				messages.add(message);
			}
		}, line);
		return messages;
	}

	/**
	 * With no expected strings this asserts that the plug-in sent nothing at all.
	 */
	private void reply(String line, String... expected) {
		assertEquals(Arrays.asList(expected), send(true, line));
	}

	private Path config() {
		return plugins.getRoot().toPath().resolve("StaffListAz/config.yml");
	}

	private void staffWithAliceAndBob() {
		send(true, "add list staff &6Staff");
		send(true, "add addPlayer staff Alice");
		send(true, "add addPlayer staff Bob");
	}

	private void turnOff(String key) throws Exception {
		// A plain text replace of every occurrence of "key: true", so a longer key ending in the
		// same name flips as well, and a file without that exact text is left unchanged; restart
		// then rereads it.
		Files.write(config(), new String(Files.readAllBytes(config())).replace(key + ": true", key + ": false").getBytes());
		restart();
	}

	@Test
	public void enablingWritesTheDefaultConfig() throws Exception {
		// The enable done in @Before must alone have written the bundled default, byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), Files.readAllBytes(config()));
		reply("list", "§cThere are no lists to list! To add a list do /add list <ListName> <DisplayName>");
	}

	@Test
	public void listShowsEveryListMarkingWhoIsOnline() {
		staffWithAliceAndBob();
		send(true, "add list mods &bMods");
		// The &6 and &b codes come back as § codes; mods has no members, so only its display name
		// appears.
		reply("list", "§6Staff", "Alice - §aOnline", "Bob - §cOffline", "§bMods");
	}

	@Test
	public void listOfOneGroup() {
		staffWithAliceAndBob();
		send(true, "add list mods &bMods");
		reply("list staff", "§6Staff", "Alice - §aOnline", "Bob - §cOffline");
	}

	@Test
	public void addListIsSaved() throws Exception {
		reply("add list staff &6Staff", "§aYou have added a list named staff with a display name of §6Staff");
		restart();
		reply("list staff", "§6Staff");
	}

	@Test
	public void addPlayerIsSaved() throws Exception {
		send(true, "add list staff &6Staff");
		reply("add addPlayer staff Bob", "§aPlayer Bob was added the list: staff");
		restart();
		reply("list staff", "§6Staff", "Bob - §cOffline");
	}

	@Test
	public void removeListIsSaved() throws Exception {
		staffWithAliceAndBob();
		reply("remove list staff", "§aYou removed the list: §fstaff");
		restart();
		reply("list staff", "§cstaff isn't a valid staff group to list!");
	}

	@Test
	public void removePlayerIsSaved() throws Exception {
		staffWithAliceAndBob();
		reply("remove removePlayer staff Bob", "§aPlayer Bob has been removed from the list staff");
		restart();
		reply("list staff", "§6Staff", "Alice - §aOnline");
	}

	@Test
	public void usageForTooFewOrTooManyWords() {
		send(true, "add list staff &6Staff");
		reply("list staff mods", "§cUsage: /list [Name Of Group]");
		reply("add", "§cUsage: /add (list | addPlayer)");
		reply("add list", "§cUsage: /add list <ListName> <DisplayName>");
		// For add and remove, the usage line echoes the words given, filling in placeholders for
		// missing ones and dropping extra ones.
		reply("add list mods", "§cUsage: /add list mods <DisplayName>");
		reply("add list mods &bMods extra", "§cUsage: /add list mods &bMods");
		reply("add addPlayer", "§cUsage: /add addPlayer <ListName> <Player>");
		reply("add addPlayer staff", "§cUsage: /add addPlayer staff <Player>");
		reply("add addPlayer staff Bob extra", "§cUsage: /add addPlayer staff Bob");
		reply("remove", "§cUsage: /remove (list | removePlayer)");
		reply("remove list", "§cUsage: /remove list <ListName>");
		reply("remove list staff extra", "§cUsage: /remove list staff");
		reply("remove removePlayer", "§cUsage: /remove removePlayer <ListName> <Player>");
		reply("remove removePlayer staff", "§cUsage: /remove removePlayer staff <Player>");
		reply("remove removePlayer staff Bob extra", "§cUsage: /remove removePlayer staff Bob");
	}

	@Test
	public void listsAndPlayersThatAreOrAreNotThere() {
		send(true, "add list staff &6Staff");
		reply("add list staff &bOther", "§cList staff already exists!");
		reply("add addPlayer mods Bob", "§cList mods doesn't exist!");
		reply("remove list mods", "§cList mods doesn't exist!");
		reply("remove removePlayer mods Bob", "§cList mods doesn't exist!");
		reply("remove removePlayer staff Bob", "§cBob isn't inside the list staff");
	}

	@Test
	public void namesOnlyWhenOnlineIsNotChecked() throws Exception {
		staffWithAliceAndBob();
		turnOff("check-if-players-are-online");
		reply("list", "§6Staff", "Alice", "Bob");
		reply("list staff", "§6Staff", "Alice", "Bob");
	}

	@Test
	public void nothingAnswersWhenDisabledOrWithoutPermission() throws Exception {
		// Refused silently; the next reply shows that the list was not created either.
		assertEquals(Arrays.asList(), send(false, "add list staff &6Staff"));
		reply("list staff", "§cstaff isn't a valid staff group to list!");
		turnOff("enabled");
		// With enabled off, even list gets no reply.
		reply("list");
		reply("add list staff &6Staff");
	}
}
