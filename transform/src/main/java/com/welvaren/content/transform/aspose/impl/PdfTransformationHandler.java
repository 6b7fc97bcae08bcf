/*
 * Converts a PDF either into a re-saved PDF or into a PNG of its first page. It follows the same
 * pattern as the other handlers: license first, output written to a TemporaryFile, that file's
 * read stream and length returned, and the file removed on any failure. PDF is the only source
 * type it lists, so the service routes only application/pdf content here.
 */
package com.welvaren.content.transform.aspose.impl;

import com.welvaren.content.transform.aspose.TransformationResult;
import com.welvaren.content.transform.exception.TransformationException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for transforming content into either PDF or PNG
 * 
 */
public class PdfTransformationHandler implements TransformationHandler
{


    private static final Logger logger = LoggerFactory.getLogger(PdfTransformationHandler.class);

    protected byte[] licenseBytes;
    /**
     * Null until setLicense first runs; it is assigned before loading, so a failed load is logged
     * once and is not retried on later calls.
     */
    protected com.aspose.pdf.License license;

    public PdfTransformationHandler(byte[] licenseBytes)
    {
        this.licenseBytes = licenseBytes;
    }
    
    private static final List<TransformationMimeType> SUPPORTED_TYPES = Arrays.asList(
        TransformationMimeType.PDF);

    @Override
    public List<TransformationMimeType> getSupportedSourceTypes()
    {
        return SUPPORTED_TYPES;
    }

    @Override
    public boolean isTransformationSupported(TransformationMimeType source, TransformationMimeType target)
    {
        
        // With PDF as the only source type, the accepted pairs are PDF to PDF and PDF to PNG.
        return (target == TransformationMimeType.PDF || target == TransformationMimeType.PNG) && SUPPORTED_TYPES.contains(source);
    }

    @Override
    public TransformationResult transform(TransformationMimeType sourceType, InputStream source, TransformationMimeType targetType) throws TransformationException
    {
        TemporaryFile tempFile = null;
        try 
        {
            setLicense();
            
            tempFile = new TemporaryFile();
            if(targetType == TransformationMimeType.PDF)
            {
                //Re-save the document as PDF
                com.aspose.pdf.SaveOptions saveOptions = new com.aspose.pdf.PdfSaveOptions();
                // Written back out with PdfSaveOptions at their default settings.
                com.aspose.pdf.Document doc = new com.aspose.pdf.Document(source);
                doc.save(tempFile.getOutputStream(), saveOptions);
            }
            else
            {
                //Get the first page as a png
                com.aspose.pdf.Document doc = new com.aspose.pdf.Document(source);
                com.aspose.pdf.facades.PdfConverter converter = new com.aspose.pdf.facades.PdfConverter(doc);
                try
                {
                    // doConvert prepares the page images; hasNextImage is false for a document
                    // without pages, and the exception thrown then becomes the cause of the
                    // wrapped one below.
                    converter.doConvert();
                    if(converter.hasNextImage()) 
                    {
                        //This will not close the stream passed to the method, all images will be printed to the same stream
                        //we only print the first
                        converter.getNextImage(tempFile.getOutputStream(), com.aspose.pdf.ImageType.getPng());                    
                    }
                    else
                    {
                        throw new TransformationException("Cannot create thumbnail for PDF without any pages");
                    }                
                }
                finally
                {
                    // Closed in finally so the converter is released whether the image was written
                    // or an exception left the block.
                    converter.close();
                }
            }
            TransformationResult result = new TransformationResult();
            // Calling getInputStream ends writing, so any later write to the output stream throws
            // IllegalStateException; closing the returned stream deletes the file.
            result.setInputStream(tempFile.getInputStream());
            result.setLength(tempFile.getLength());
            return result;
        } catch (Exception e) {
            //Cleanup/close the temp file in case of errors
            if(tempFile != null) 
            {
                // Closes the output stream and deletes the file; if the file was already removed,
                // the call does nothing.
                tempFile.closeAndRemove();    
            }
            
            // This also wraps the handler's own "without any pages" exception, so that message
            // ends up as the cause.
            throw new TransformationException("Error while converting " + sourceType.getMimeType() + " to " + targetType.getMimeType(), e);
        } 
    }
    
    @Override
    public void ensureLicenseLoaded() 
    {
        setLicense();    
    }
    
    protected void setLicense()
    {
        if(license == null)
        {
            license = new com.aspose.pdf.License();        
            try {
                license.setLicense(new ByteArrayInputStream(licenseBytes));
            } catch (Exception e) {
                logger.error("Error loading aspose license", e); 
            }        
        }
    }
}
