/*
 * Enables the plug-in once over a temporary plug-ins folder, where admin holds watcher.combine and
 * hidden holds watcher.bypass, and then types console lines into it. The tests check what the
 * plug-in writes: each player's log under Watcher/data and merged results under
 * Watcher/combinations. Every message sent to a player goes into one shared buffer, which type
 * clears before each line, so each call returns only the replies to that line. The combinations
 * folder is emptied before each test so that numbering starts at combination0, but the data logs
 * are kept, so each test uses its own player names.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Runs the plug-in in the stand-in server, enabled once, as FileManager fixes its folders then.
 */
public class WatcherPluginTest {
	/**
	 * Shared by all tests and deleted after the last one.
	 */
	@ClassRule
	public static final TemporaryFolder plugins = new TemporaryFolder();
	/**
	 * The PrintStream wrapping this buffer flushes automatically, so replies are in the buffer as
	 * soon as type returns.
	 */
	private static final ByteArrayOutputStream sent = new ByteArrayOutputStream();
	private static StandInServer server;
	private static File data, combinations;

	@BeforeClass
	public static void enable() throws Exception {
		// Each grant is split at its first colon into player and permission; guest gets none.
		server = new StandInServer(new PrintStream(sent, true), "admin:watcher.combine", "hidden:watcher.bypass");
		server.enable(plugins.getRoot());
		data = new File(plugins.getRoot(), "Watcher/data");
		combinations = new File(plugins.getRoot(), "Watcher/combinations");
	}

	@Before
	public void clearCombinations() {
		for (File file : combinations.listFiles()) file.delete();
	}

	private static String type(String line) throws Exception {
		sent.reset();
		server.type(line);
		return sent.toString();
	}

	private static List<String> lines(File file) throws IOException {
		return Files.readAllLines(file.toPath());
	}

	private static void log(String player, String... lines) throws IOException {
		Files.write(new File(data, player + ".txt").toPath(), Arrays.asList(lines));
	}

	@Test
	public void chatLineIsLoggedUnlessBypassed() throws Exception {
		type("chatter hello there");
		type("hidden secret");

		List<String> log = lines(new File(data, "chatter.txt"));
		assertEquals(1, log.size());
		// Expects a stamp in the form [dd/MM/yyyy HH:mm:ss] with no space before the name, for
		// example "[05/03/2026 14:07:09]chatter: hello there".
		assertTrue(log.get(0), log.get(0).matches("\\[\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\\]chatter: hello there"));
		// hidden holds the bypass permission, so no log file is created for that player.
		assertFalse(new File(data, "hidden.txt").exists());
	}

	@Test
	public void chatDuringCombineKeepsItsDates() throws Exception {
		// The 3000 lines give the combine enough work for the chat thread's lines to be written
		// while it runs.
		log("old", Collections.nCopies(3000, "[01/02/2025 10:00:00]old: x").toArray(new String[0]));
		log("older", "[01/02/2024 10:00:00]older: y");
		// Cut to whole seconds because log stamps carry no milliseconds: at 12:00:00.700 start
		// becomes 12:00:00.000, so a line stamped in that same second does not count as before it.
		Date start = new Date(System.currentTimeMillis() / 1000 * 1000);
		CountDownLatch combined = new CountDownLatch(1);
		// The do-while types at least once, then keeps typing until the latch is counted down
		// after the combine has returned.
		FutureTask<Object> chat = new FutureTask<>(() -> { do server.type("racer hi"); while (combined.getCount() > 0); return null; });
		new Thread(chat).start();
		type("admin /watcher combine old older");
		combined.countDown();
		// Rethrows any exception raised by the chat thread's type calls.
		chat.get();

		// 3000 lines from old plus 1 from older, so none of racer's concurrent lines ends up in
		// the result.
		assertEquals(3001, lines(new File(combinations, "combination0.txt")).size());
		SimpleDateFormat dateFormat = new SimpleDateFormat("[dd/MM/yyyy HH:mm:ss]");
		for (String line : lines(new File(data, "racer.txt"))) {
			Date date = dateFormat.parse(line);
			// Every racer line must parse with the log's date pattern and fall within the test's
			// run.
			assertTrue(line, !date.before(start) && !date.after(new Date()));
		}
	}

	@Test
	public void commandIsLoggedWithItsSlash() throws Exception {
		type("typist /spawn now");
		assertTrue(lines(new File(data, "typist.txt")).get(0).endsWith("]typist: /spawn now"));
	}

	@Test
	public void helpOnlyForCombineHolders() throws Exception {
		for (String help : new String[] {"/watcher", "/watcher help", "/watcher ?"})
			assertTrue(type("admin " + help).startsWith("[admin] ---===[Watcher]===---"));
		// trim drops the line separator that println appends.
		assertEquals("[guest] You dont have the permission to access that command.", type("guest /watcher").trim());
	}

	@Test
	public void combineMergesByDate() throws Exception {
		// The undated line is expected to be dropped from the merge.
		log("first", "[01/02/2026 10:00:00]first: a", "no date", "[01/02/2026 10:00:02]first: c");
		log("second", "[01/02/2026 10:00:01]second: b", "[01/02/2026 10:00:02]second: d");

		File result = new File(combinations, "combination0.txt");
		assertTrue(type("admin /watcher combine first second").contains("Results in: " + result.getPath()));
		// Of the two lines stamped 10:00:02, the one from second is expected before the one from
		// first.
		assertEquals(Arrays.asList("[01/02/2026 10:00:00]first: a", "[01/02/2026 10:00:01]second: b",
				"[01/02/2026 10:00:02]second: d", "[01/02/2026 10:00:02]first: c"), lines(result));
	}

	@Test
	public void threeFilesTakeTheNextFreeNameAndLeaveNoIntermediate() throws Exception {
		log("one", "[01/02/2026 10:00:03]one: 3");
		log("two", "[01/02/2026 10:00:01]two: 1");
		log("three", "[01/02/2026 10:00:02]three: 2");
		// These two empty files take the first two names, so the result must go to combination2.
		new File(combinations, "combination0.txt").createNewFile();
		new File(combinations, "combination1.txt").createNewFile();

		assertTrue(type("admin /watcher combine one two three").contains("combination2.txt"));
		assertEquals(Arrays.asList("[01/02/2026 10:00:01]two: 1", "[01/02/2026 10:00:02]three: 2", "[01/02/2026 10:00:03]one: 3"),
				lines(new File(combinations, "combination2.txt")));
		// Three entries: the two empty files and the result, so no other file is left behind by
		// merging three logs.
		assertEquals(3, combinations.list().length);
	}

	@Test
	public void combineRefusesTooFewFiles() throws Exception {
		log("only", "[01/02/2026 10:00:00]only: x");
		new File(data.getParentFile(), "outside.txt").createNewFile();

		// A repeated name is expected to count once, and a path leading out of the data folder is
		// expected not to count, which leaves fewer than two files.
		assertTrue(type("admin /watcher combine only only").endsWith("Not enough files given." + System.lineSeparator()));
		assertTrue(type("admin /watcher combine only ../outside").endsWith("Not enough files given." + System.lineSeparator()));
		// A single name gives the syntax message rather than the too-few-files message.
		assertTrue(type("admin /watcher combine nobody").startsWith("[admin] Wrong syntax."));
		assertEquals(0, combinations.list().length);
	}
}
