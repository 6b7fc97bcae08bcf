/*
 * Tests FileSystemContentStorage in a fresh temporary folder per test: a round trip, an update, a
 * delete, unknown ids, and temporary content. Temporary files vanish only when a JVM ends. So
 * storesTemporarily runs this class's main in a child JVM, then checks the folder that the child
 * used.
 */
package com.welvaren.content.storage.fs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvaren.content.storage.api.ContentObject;
import com.welvaren.content.storage.api.ContentStorage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSystemContentStorageTest {

	/**
	 * JUnit injects a new empty folder for each test and removes it afterwards.
	 */
	@TempDir
	Path root;

	private static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(ContentObject content) throws IOException {
		try (InputStream in = content.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void storesAndReadsBack() throws IOException {
		// The subfolder does not exist yet, so this also checks that the constructor creates it.
		ContentStorage storage = new FileSystemContentStorage(root.resolve("store"));
		ContentObject stored = storage.createContentObject(stream("hello"), 5L);
		ContentObject fetched = storage.getContentObject(stored.getId());
		assertEquals("hello", read(fetched));
		// The length is 5 because "hello" is five UTF-8 bytes; getLength reads the size of the
		// stored file.
		assertEquals(5L, fetched.getLength());
	}

	/**
	 * Run in a JVM of its own by storesTemporarily: stores temporary content in the folder args[0].
	 */
	public static void main(String[] args) throws IOException {
		ContentStorage storage = new FileSystemContentStorage(Path.of(args[0]));
		ContentObject stored = storage.createContentObject(stream("scratch"), 7L, true);
		// Exit code 0 only if the temporary content reads back, so the parent test can tell a
		// failed store apart from a failed cleanup.
		System.exit("scratch".equals(read(storage.getContentObject(stored.getId()))) ? 0 : 1);
	}

	@Test
	void storesTemporarily() throws Exception {
		// Starts the running JVM's java binary with the same class path and passes root as
		// args[0]; inheritIO sends the child's output to the test log.
		Process jvm = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), getClass().getName(), root.toString()).inheritIO().start();
		assertEquals(0, jvm.waitFor());
		// The child stored its file directly in root, so once its exit hook has run the folder
		// must be empty.
		try (Stream<Path> left = Files.list(root)) {
			assertEquals(0, left.count());
		}
	}

	@Test
	void updatesStoredContent() throws IOException {
		ContentStorage storage = new FileSystemContentStorage(root);
		String id = storage.createContentObject(stream("first version"), 13L).getId();
		ContentObject updated = storage.updateContentObject(id, stream("second"), 6L);
		assertEquals(id, updated.getId());
		assertEquals("second", read(storage.getContentObject(id)));
		// The length is six, not thirteen, because the shorter content replaced the whole file
		// under the same id.
		assertEquals(6L, storage.getContentObject(id).getLength());
	}

	@Test
	void deletesStoredContent() {
		ContentStorage storage = new FileSystemContentStorage(root);
		String id = storage.createContentObject(stream("gone"), 4L).getId();
		storage.deleteContentObject(id);
		// Once the file is gone, find reports the id as unknown.
		assertThrows(IllegalArgumentException.class, () -> storage.getContentObject(id));
	}

	@Test
	void reportsAnUnknownId() {
		ContentStorage storage = new FileSystemContentStorage(root);
		for (Runnable call : new Runnable[] { () -> storage.getContentObject("missing"),
				() -> storage.updateContentObject("missing", stream("x"), 1L),
				() -> storage.deleteContentObject("missing") }) {
			// All three calls go through find, so each message must name the missing id.
			assertTrue(assertThrows(IllegalArgumentException.class, call::run).getMessage().contains("missing"));
		}
	}
}
