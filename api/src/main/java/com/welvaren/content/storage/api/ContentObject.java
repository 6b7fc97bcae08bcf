package com.welvaren.content.storage.api;

import java.io.InputStream;

/**
 * Content kept by a {@link ContentStorage}, retrieved by its id.
 */
public interface ContentObject {

	/**
	 * @return the id under which the content is stored.
	 */
	String getId();

	/**
	 * @return a new stream over the stored content; the caller closes it.
	 */
	InputStream getInputStream();

	/**
	 * @return the byte size of the stored content.
	 */
	Long getLength();

}
