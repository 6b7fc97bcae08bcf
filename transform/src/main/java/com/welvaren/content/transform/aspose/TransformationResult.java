/*
 * Carries a transformation's output: the stream to read the converted content from, and its length
 * in bytes as the handlers take it from their temporary file, or -1 once that file is gone.
 */
package com.welvaren.content.transform.aspose;

import java.io.InputStream;

/**
 * Result of a transformation
 *
 */
public class TransformationResult
{

    private InputStream inputStream;
    private Long length;
    
    /*
     * Getters and Setters
     */
    public InputStream getInputStream()
    {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream)
    {
        this.inputStream = inputStream;
    }

    public Long getLength()
    {
        return length;
    }

    public void setLength(Long length)
    {
        this.length = length;
    }
}
