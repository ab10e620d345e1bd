/*
 * Registers FileResourceFactory instances with the static ResourceLoader and checks its stream,
 * listing and modification-time answers against files in a fresh temporary folder.
 */
package pt.opensoft.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ResourceLoader through the file factory that the program adds.
 */
public class ResourceLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsListsAndDatesFiles() throws Exception {
		ResourceLoader.addResourceFactory(new FileResourceFactory());
		File file = folder.newFile("a.txt");
		Files.write(file.toPath(), "conteudo".getBytes(StandardCharsets.UTF_8));
		// 1700000000000 ms is a whole number of seconds, so file systems that keep times in
		// seconds still return it unchanged.
		file.setLastModified(1700000000000L);
		// The subfolder must be left out: the expected listing holds only a.txt, because
		// directories are not files.
		folder.newFolder("sub");

		InputStream in = ResourceLoader.getResourceStream(file.getPath());
		byte[] read = new byte[20];
		assertEquals("conteudo", new String(read, 0, in.read(read), StandardCharsets.UTF_8));
		in.close();
		assertEquals(Collections.singleton(file.getPath()), ResourceLoader.getResourcePaths(folder.getRoot().getPath()));
		assertEquals(1700000000000L, ResourceLoader.lastModified(file));
	}

	@Test
	public void missingAndEmptyPathsAreNotFound() {
		// Both a missing file and the empty path must raise ResourceNotFoundException rather than
		// give a stream.
		String[] paths = {new File(folder.getRoot(), "missing.txt").getPath(), ""};
		for (String path : paths) {
			try {
				ResourceLoader.getResourceStream(path);
				fail(path);
			} catch (ResourceNotFoundException expected) {
			}
		}
	}

	@Test
	public void closesTheStreamsItDoesNotReturn() throws Exception {
		// A one-element array, so that the anonymous factory can record the close.
		final boolean[] closed = {false};
		// This factory wraps each stream it opens so that closing the stream sets closed[0]; a
		// plain factory is added after it.
		ResourceLoader.addResourceFactory(new FileResourceFactory() {
			public InputStream getResourceStream(String path) throws ResourceNotFoundException {
				return new FilterInputStream(super.getResourceStream(path)) {
					public void close() throws IOException {
						closed[0] = true;
						super.close();
					}
				};
			}
		});
		ResourceLoader.addResourceFactory(new FileResourceFactory());
		ResourceLoader.getResourceStream(folder.newFile("b.txt").getPath()).close();
		assertTrue(closed[0]);
	}
}
