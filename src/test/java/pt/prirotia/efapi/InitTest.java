/*
 * Runs Init.execute with argument arrays and checks the exit codes it returns for bad command
 * lines and for a missing folder. It then checks the text that the -l option writes to
 * Efapi_log.txt in the working directory.
 */
package pt.prirotia.efapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import pt.prirotia.efapi.util.EfapiLog;

/**
 * The command line's own checks and the run log, through Init.execute as main calls it; no
 * server is needed.
 */
public class InitTest {

	@Test
	public void commandLineChecks() {
		// -t is missing
		assertEquals(5, Init.execute(new String[] {"-n", "1", "-p", "x", "-c", "enviar", "-d", "."}));
		// All options are present here, so the test expects 12 for the command apagar itself,
		// while enviar without -f gives 5.
		assertEquals(12, Init.execute(new String[] {"-n", "1", "-p", "x", "-c", "apagar", "-d", ".", "-t", "dav"}));
		assertEquals(5, Init.execute(new String[] {"-n", "1", "-p", "x", "-c", "enviar", "-d", ".", "-t", "dav"}));
	}

	@Test
	public void runLogLeavesOutThePassword() throws Exception {
		File log = new File("Efapi_log.txt");
		try {
			assertEquals(19, Init.execute(new String[] {"-n", "123456789", "-p", "secret", "-c", "enviar",
					"-d", "no-such-folder", "-f", "a.xml", "-t", "dav", "-l"}));
			String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
			assertTrue(text, text.contains("-n 123456789 -c enviar -d no-such-folder -f a.xml -t dav -l"));
			assertFalse(text, text.contains("secret"));
			// (?s) lets .* cross line ends; the file must begin with [2] followed by a bracketed
			// yyyy-MM-dd HH:mm:ss time.
			assertTrue(text, text.matches("(?s)\\[2\\] \\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] .*"));
		} finally {
			EfapiLog.setLevel(0);
			log.delete();
		}
	}
}
