package drew6017.main;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.json.simple.parser.JSONParser;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	static final String DEFAULT = Main.prefix + "§6This is a default moto! Please set one with the command /setmoto [message]";
	static final Logger logger = Logger.getLogger("ServerMotos");
	static final List<String> log = new ArrayList<>();

	@Rule
	public TemporaryFolder root = new TemporaryFolder();
	List<String> received = new ArrayList<>();
	CommandSender sender = received::add;
	Server server;
	File config;

	@Before
	public void start() throws Exception {
		// The filter is set before the Server is built so onEnable's messages are caught, and it
		// returns true, so records are still published.
		logger.setFilter(record -> log.add(record.getMessage()));
		// log is static and outlives each test, so it is emptied here.
		log.clear();
		server = new Server(root.getRoot());
		config = new File(root.getRoot(), "plugins/ServerMotos/config.json");
	}

	Object stored() throws Exception {
		return new JSONParser().parse(new String(Files.readAllBytes(config.toPath()), "UTF-8"));
	}

	boolean configOpen() throws Exception {
		// Relies on Linux's /proc/self/fd, whose entries link to this process's open files;
		// canonical paths resolve those links.
		for (File fd : new File("/proc/self/fd").listFiles())
			if (fd.getCanonicalFile().equals(config.getCanonicalFile())) return true;
		return false;
	}

	@Test
	public void enableWritesDefaultOnceLogsBannerAndDisableLogs() throws Exception {
		assertEquals(singletonMap("MOTO", DEFAULT), stored());
		assertEquals("----------=========== ServerMotos ===========----------", log.get(0));
		server.plugin.onDisable();
		// Index 3 expects onEnable to have logged three messages before this one.
		assertEquals("ServerMotos has been disabled", log.get(3));
		Files.write(config.toPath(), "{\"MOTO\":\"Hi\"}".getBytes("UTF-8"));
		// Enabling again over the same folder must keep the stored moto, so the default is written
		// only when none is present.
		new Server(root.getRoot());
		assertEquals(singletonMap("MOTO", "Hi"), stored());
	}

	@Test
	public void joiningPlayerReceivesMoto() throws Exception {
		server.join(received::add);
		assertEquals(Arrays.asList(DEFAULT), received);
	}

	@Test
	public void setmotoStoresWordsWithColours() throws Exception {
		server.dispatch(sender, "/setmoto Hi &aall");
		// Each argument is stored followed by a space, with & turned into §: "Hi" and "&aall" give
		// "Hi §aall ".
		assertEquals(singletonMap("MOTO", "Hi §aall "), stored());
		assertEquals(Arrays.asList(Main.prefix + "§6You set:§r Hi §aall §r§6to be your servers moto!"), received);
	}

	@Test
	public void testmotoSendsStoredMoto() throws Exception {
		Files.write(config.toPath(), "{\"MOTO\":\"Yo\"}".getBytes("UTF-8"));
		server.dispatch(sender, "/testmoto");
		assertEquals(Arrays.asList("Yo"), received);
		assertFalse(configOpen());
	}

	@Test
	public void prefixCallsStoreOnlyPrefixEnabled() throws Exception {
		Main main = (Main) server.plugin;
		main.writePREFIX("false");
		// Writing the flag replaces the whole file and drops the moto.
		assertEquals(singletonMap("prefixEnabled", "false"), stored());
		assertEquals("false", main.startRPREFIX());
		assertFalse(configOpen());
		main.startupPREFIX();
		assertEquals(singletonMap("prefixEnabled", "false"), stored());
		config.delete();
		// With the file gone, startup writes the default "true"; before that it kept "false".
		main.startupPREFIX();
		assertEquals(singletonMap("prefixEnabled", "true"), stored());
		assertEquals("true", main.startRPREFIX());
	}

	@Test
	public void undeclaredCommandNeverReachesPlugin() throws Exception {
		server.dispatch(sender, "/nosuch");
		assertEquals(Arrays.asList("Unknown command. Type \"/help\" for help."), received);
	}

	@Test
	public void unparsableConfigGivesLastMotoRead() throws Exception {
		server.dispatch(sender, "/testmoto");
		Files.write(config.toPath(), "not json".getBytes("UTF-8"));
		// The unparsable file raises no error; the moto read by the first call is sent again.
		server.dispatch(sender, "/testmoto");
		assertEquals(Arrays.asList(DEFAULT, DEFAULT), received);
		assertFalse(configOpen());
	}
}
