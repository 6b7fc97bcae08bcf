package com.welvaren.content.storage.api;

import java.io.InputStream;

/**
 * The main API to interact with the content storage.
 */
public interface ContentStorage { 

	/**
	 * Used for uploading content and storing it.
	 * @param contentStream input stream to read.
	 * @param contentSize the size of the input stream.
	 * @return a content object, allowing retrieval of the stored content later.
	 */
	ContentObject createContentObject(InputStream contentStream, Long contentSize);
	
    /**
     * Used for uploading content and storing it.
     * @param contentStream input stream to read.
     * @param contentSize the size of the input stream.
     * @param temp if <code>true</code> then the content should be stored temporarily.
     * @return a content object, allowing retrieval of the stored content later.
     */
    ContentObject createContentObject(InputStream contentStream, Long contentSize, boolean temp);
	
	/**
	 * Updates existing content and returns the updated content object.
	 * @param contentId the id of the content
	 * @param contentStream inputStream of the content
	 * @param contentSize the size of the input stream
	 * @return the updated content
	 */
	ContentObject updateContentObject(String contentId, InputStream contentStream, Long contentSize);
	
	/**
	 * Returns a ContentObject matching the given contentId.
	 * @param contentId
	 * @return the content object for the contentId.
	 */
	ContentObject getContentObject(String contentId);
	
	/**
	 * Deletes content at given id.
	 * @param contentId
	 */
	void deleteContentObject(String contentId);
	
}
