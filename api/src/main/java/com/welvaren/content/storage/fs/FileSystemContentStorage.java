/*
 * Keeps each piece of content as one file in a root folder. The file is named by a random UUID,
 * which becomes the content's id. Every public method works through FileContentObject, which
 * resolves the id against root. The find method adds a check that the file already exists, so get,
 * update and delete fail for unknown ids, while create never checks. Length and stream are read
 * from disk on each call, so they follow the latest write.
 */
package com.welvaren.content.storage.fs;

import com.welvaren.content.storage.api.ContentObject;
import com.welvaren.content.storage.api.ContentStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * Keeps content as files in a root folder, one file per content id.
 */
public class FileSystemContentStorage implements ContentStorage {

	private final Path root;

	/**
	 * @param root the folder that holds the content; created if missing.
	 */
	public FileSystemContentStorage(Path root) {
		this.root = root;
		try {
			Files.createDirectories(root);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot create content folder " + root, e);
		}
	}

	@Override
	public ContentObject createContentObject(InputStream contentStream, Long contentSize) {
		return createContentObject(contentStream, contentSize, false);
	}

	/**
	 * Temporary content is stored the same way, and its file is removed when the JVM exits.
	 */
	@Override
	public ContentObject createContentObject(InputStream contentStream, Long contentSize, boolean temp) {
		// The id is a fresh random UUID, so callers never choose the file name.
		FileContentObject content = new FileContentObject(UUID.randomUUID().toString());
		content.write(contentStream);
		if (temp) {
			// The file is marked only after write has created it; the JVM removes it on normal
			// termination, which the storesTemporarily test checks from a separate JVM.
			content.file.toFile().deleteOnExit();
		}
		return content;
	}

	@Override
	public ContentObject updateContentObject(String contentId, InputStream contentStream, Long contentSize) {
		FileContentObject content = find(contentId);
		content.write(contentStream);
		return content;
	}

	@Override
	public ContentObject getContentObject(String contentId) {
		return find(contentId);
	}

	@Override
	public void deleteContentObject(String contentId) {
		try {
			Files.delete(find(contentId).file);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot delete content " + contentId, e);
		}
	}

	/**
	 * Throws IllegalArgumentException naming the id when no regular file exists, which is how get,
	 * update and delete all report an unknown id; a folder with that name counts as missing.
	 */
	private FileContentObject find(String contentId) {
		FileContentObject content = new FileContentObject(contentId);
		if (!Files.isRegularFile(content.file)) {
			throw new IllegalArgumentException("No content stored under id " + contentId);
		}
		return content;
	}

	/**
	 * Content stored as the file named by its id.
	 */
	private class FileContentObject implements ContentObject {

		private final String id;
		private final Path file;

		FileContentObject(String id) {
			this.id = id;
			// This is an inner class so it can resolve against the storage's root; an id "abc"
			// maps to the file root/abc.
			this.file = root.resolve(id);
		}

		void write(InputStream contentStream) {
			try {
				// REPLACE_EXISTING lets update replace the whole file: writing "second" over
				// "first version" leaves 6 bytes, not 13.
				Files.copy(contentStream, file, StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new UncheckedIOException("Cannot store content " + id, e);
			}
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public InputStream getInputStream() {
			try {
				return Files.newInputStream(file);
			} catch (IOException e) {
				throw new UncheckedIOException("Cannot read content " + id, e);
			}
		}

		@Override
		public Long getLength() {
			try {
				return Files.size(file);
			} catch (IOException e) {
				throw new UncheckedIOException("Cannot read content " + id, e);
			}
		}
	}

}
