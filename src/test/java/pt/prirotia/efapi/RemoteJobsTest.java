/*
 * Each test starts an EfapiServer on a free loopback port over a temporary store and points
 * ServiceConfiguration at it. It then runs Init.execute with the shared NIF, password and dav
 * type, and checks the files on both sides. The server stores uploads under store/nif/filetype,
 * which is the folder that stored names.
 */
package pt.prirotia.efapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import pt.prirotia.efapi.logic.service.ServiceConfiguration;
import stubs.EfapiServer;

/**
 * The enviar and receber jobs end to end, through Init.execute and the server stand-in.
 */
public class RemoteJobsTest {
	private static final String NIF = "123456789";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private File local;
	private File stored;

	@Before
	public void startServer() throws Exception {
		local = folder.newFolder("local");
		File store = folder.newFolder("store");
		stored = new File(store, NIF + "/dav");
		// Port 0 asks for any free port, so the URL is built from the port actually bound.
		server = EfapiServer.start(0, store);
		ServiceConfiguration.setServerUrl("http://localhost:" + server.getAddress().getPort() + "/efapi");
	}

	@After
	public void stopServer() {
		server.stop(0);
		// null and 0 make the next read go back to the config file
		ServiceConfiguration.setServerUrl(null);
		ServiceConfiguration.setTimeout(0);
	}

	private int run(String command, String... more) {
		// Extra arguments follow the base ones, so options such as -f and -a are appended at the
		// end.
		String[] base = {"-n", NIF, "-p", "senha", "-t", "dav", "-c", command, "-d", local.getPath()};
		String[] args = new String[base.length + more.length];
		System.arraycopy(base, 0, args, 0, base.length);
		System.arraycopy(more, 0, args, base.length, more.length);
		return Init.execute(args);
	}

	/**
	 * 512 bytes where (byte) i wraps after 255, so every value from 0 to 255 appears twice; a text
	 * conversion that is not one char per byte would change them.
	 */
	private static byte[] everyByte() {
		byte[] content = new byte[512];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		return content;
	}

	private static File write(File dir, String name, byte[] content) throws Exception {
		dir.mkdirs();
		return Files.write(new File(dir, name).toPath(), content).toFile();
	}

	private static byte[] read(File dir, String name) throws Exception {
		return Files.readAllBytes(new File(dir, name).toPath());
	}

	@Test
	public void sendKeepsBinaryContent() throws Exception {
		write(local, "dados.bin", everyByte());
		assertEquals(0, run("enviar", "-f", "dados.bin"));
		assertArrayEquals(everyByte(), read(stored, "dados.bin"));
		// Without -a the local file stays after a successful send.
		assertTrue(new File(local, "dados.bin").exists());
	}

	@Test
	public void sendWithDeleteRemovesLocalFile() throws Exception {
		write(local, "a.xml", "<a/>".getBytes("UTF-8"));
		assertEquals(0, run("enviar", "-f", "a.xml", "-a"));
		assertFalse(new File(local, "a.xml").exists());
		assertTrue(new File(stored, "a.xml").exists());
	}

	@Test
	public void receiveFetchesStoredFiles() throws Exception {
		write(stored, "dados.bin", everyByte());
		write(stored, "b.xml", "<b/>".getBytes("UTF-8"));
		assertEquals(0, run("receber"));
		assertArrayEquals(everyByte(), read(local, "dados.bin"));
		assertArrayEquals("<b/>".getBytes("UTF-8"), read(local, "b.xml"));
		// Without -a the stored file stays after it is fetched.
		assertTrue(new File(stored, "b.xml").exists());
	}

	@Test
	public void receiveWithDeleteEmptiesStore() throws Exception {
		write(stored, "a.xml", "<a/>".getBytes("UTF-8"));
		write(stored, "b.xml", "<b/>".getBytes("UTF-8"));
		assertEquals(0, run("receber", "-a"));
		assertEquals(0, stored.list().length);
		assertEquals(2, local.list().length);
	}

	@Test
	public void localAndServerErrors() throws Exception {
		File notAFolder = write(local, "plain.txt", new byte[1]);
		assertEquals(19, Init.execute(new String[] {"-n", NIF, "-p", "senha", "-t", "dav", "-c", "receber",
				"-d", notAFolder.getPath()}));
		assertEquals(1, run("enviar", "-f", "missing.xml"));
		// 2 * 1024 * 1024 + 1 = 2,097,153 bytes, one byte over 2 MiB; the test expects code 4.
		write(local, "big.bin", new byte[2 * 1024 * 1024 + 1]);
		assertEquals(4, run("enviar", "-f", "big.bin"));

		write(stored, "twice.xml", "<old/>".getBytes("UTF-8"));
		write(local, "twice.xml", "<new/>".getBytes("UTF-8"));
		// The server writes with CREATE_NEW and answers 3 when the file already exists. Receiving
		// then gives 2 and leaves the local <new/> untouched.
		assertEquals(3, run("enviar", "-f", "twice.xml"));
		assertEquals(2, run("receber"));
		assertArrayEquals("<new/>".getBytes("UTF-8"), read(local, "twice.xml"));
	}

	@Test
	public void communicationFailures() throws Exception {
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int closedPort;
		// The socket is closed by try-with-resources, so nothing listens on its port and the
		// connection is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = closed.getLocalPort();
		}
		try {
			ServiceConfiguration.setServerUrl("http://localhost:" + closedPort + "/efapi");
			write(local, "a.xml", "<a/>".getBytes("UTF-8"));
			assertEquals(16, run("enviar", "-f", "a.xml"));

			// accepts the connection and never answers
			ServiceConfiguration.setServerUrl("http://localhost:" + silent.getLocalPort() + "/efapi");
			// Nothing calls accept on silent, so only the 500 ms timeout ends the wait; both
			// failures give 16.
			ServiceConfiguration.setTimeout(500);
			assertEquals(16, run("receber"));
		} finally {
			silent.close();
		}
	}
}
