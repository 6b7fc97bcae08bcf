/*
 * Pairs an input stream with the mime type string that names its format; the service resolves that
 * string to a TransformationMimeType to pick a handler, and hands the stream on without reading
 * it.
 */
package com.welvaren.content.transform.aspose;

import java.io.InputStream;

/**
 * Represents a source input stream with its type
 *
 */
public class TransformationSource
{

    private InputStream inputStream;
    private String mimeType;

    public TransformationSource(InputStream inputStream, String mimeType)
    {
        this.inputStream = inputStream;
        this.mimeType = mimeType;
    }
    
    public InputStream getStream()
    {
        return inputStream;
    }
    
    public String getMimeType()
    {
        return mimeType;
    }

}
