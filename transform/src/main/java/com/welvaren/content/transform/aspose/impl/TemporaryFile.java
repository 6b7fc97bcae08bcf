/*
 * Holds one temporary file through a write phase and then a read phase, with cleanup that runs
 * once. The constructor creates the file and opens its output stream. getInputStream ends the
 * write phase for good, and closing the returned stream deletes the file. The writable and
 * readable flags are shared with the inner stream classes, which enforce that order: writing after
 * reading has begun throws IllegalStateException.
 */
package com.welvaren.content.transform.aspose.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Simple tempfile mapper, allow access output and inputstream and cleanup later
 *
 */
public class TemporaryFile
{

    private static final String TEMP_FILE_PREFIX = "activiti_transformation";
    private static final String TEMP_FILE_SUFFIX = ".activiti";

    /**
     * Non-static, so every write and flush checks the owning TemporaryFile's writable flag; once
     * getInputStream has run, each of them throws IllegalStateException.
     */
    private class TemporaryFileOutputStream extends FileOutputStream {
        public TemporaryFileOutputStream(File file) throws FileNotFoundException
        {
          super(file);          
        }
        
        @Override
        public void write(byte[] b) throws IOException
        {
            if (!writable)
            {
                throw new IllegalStateException("Read already started");
            }
            super.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException
        {
            if (!writable)
            {
                throw new IllegalStateException("Read already started");
            }
            super.write(b, off, len);
        }

        @Override
        public void write(int b) throws IOException
        {
            if (!writable)
            {
                throw new IllegalStateException("Read already started");
            }
            super.write(b);
        }

        @Override
        public void flush() throws IOException
        {
            if (!writable)
            {
                throw new IllegalStateException("Read already started");
            }

            super.flush();
        }
    }
    
    /**
     * Closing this stream cleans up the whole TemporaryFile; super.close comes first so the read
     * handle is released before closeAndRemove deletes the file.
     */
    private class TemporaryFileInputStream extends FileInputStream {
       
      public TemporaryFileInputStream(File file) throws FileNotFoundException
      {
        super(file);
      }
      
      @Override
      public void close() throws IOException
      {
          super.close();
          
          closeAndRemove();
      }
    }
    
    private File tempFile;   
    private TemporaryFileOutputStream outputStream;
    private TemporaryFileInputStream inputStream;    
    /**
     * Starts true. getInputStream sets writable to false and readable to true, and closeAndRemove
     * clears both, so the pair moves from writing, to reading, to removed.
     */
    private boolean writable;
    private boolean readable;

    public TemporaryFile()
    {
        try
        {
            // Created in the default temporary directory with the fixed prefix and suffix, and
            // opened for writing at once; an IOException surfaces as an unchecked
            // RuntimeException.
            tempFile = File.createTempFile(TEMP_FILE_PREFIX, TEMP_FILE_SUFFIX);
            outputStream = new TemporaryFileOutputStream(tempFile);
            writable = true;
            readable = false;
        }
        catch (IOException ioe)
        {            
            throw new RuntimeException("Unable to create temporary file", ioe);
        }
    }

    public void closeAndRemove()
    {
        // Also cleans up when reading never started (e.g. after a failed transformation)
        if (readable || writable)
        {
            try
            {
                // Closes the output stream, which is still open when reading has begun, and
                // ignores a failed close because the file is deleted anyway.
                outputStream.close();
            }
            catch (IOException e)
            {
                // Nothing more to do, the file is removed anyway
            }
            writable = false;
            readable = false;
            tempFile.delete();
        }
    }

    public OutputStream getOutputStream()
    {
        if (!writable)
        {
            throw new IllegalStateException("Read already started");
        }

        return outputStream;
    }

    public InputStream getInputStream()
    {

        // The first call opens the input stream and ends writing; later calls return that same
        // stream.
        if (inputStream == null)
        {
            writable = false;
            try
            {
                inputStream = new TemporaryFileInputStream(tempFile);
                readable = true;
            }
            catch (FileNotFoundException e)
            {
                throw new RuntimeException("Error while reading from temp file", e);
            }
        }
        // After closeAndRemove, inputStream is still set but readable is false, so asking again
        // throws instead of returning a closed stream.
        if (!readable)
        {
            throw new IllegalStateException("Input stream already closed");
        }

        return inputStream;
    }
    
    public Long getLength() {
        if(tempFile.exists()) {
            return tempFile.length();        
        } else {
            // -1 once the file has been deleted, for example after closeAndRemove.
            return -1L;
        }
    }

}
