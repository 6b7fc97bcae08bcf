/*
 * Converts presentation formats into a PDF of the whole presentation or a PNG thumbnail of the
 * first slide. Unlike the spreadsheet handler, it tells the library the source format, using the
 * index stored on the source's TransformationMimeType. Output goes to a TemporaryFile whose read
 * stream and length are returned. On any failure the file is removed and the error is wrapped in a
 * TransformationException naming both types.
 */
package com.welvaren.content.transform.aspose.impl;

import com.welvaren.content.transform.aspose.TransformationResult;
import com.welvaren.content.transform.exception.TransformationException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for transforming content into either PDF or PNG
 * 
 */
public class SlidesTransformationHandler implements TransformationHandler
{


    private static final Logger logger = LoggerFactory.getLogger(SlidesTransformationHandler.class);

    protected byte[] licenseBytes;
    /**
     * Null until setLicense first runs; it is assigned before loading, so a failed load is logged
     * once and later calls do not retry it.
     */
    protected com.aspose.slides.License license;

    public SlidesTransformationHandler(byte[] licenseBytes)
    {
        this.licenseBytes = licenseBytes;
    }
    
    private static final List<TransformationMimeType> SUPPORTED_TYPES = Arrays.asList(
        TransformationMimeType.PPT,
        TransformationMimeType.PPSM,
        TransformationMimeType.PPTX,
        TransformationMimeType.PPSX,
        TransformationMimeType.ODP);

    @Override
    public List<TransformationMimeType> getSupportedSourceTypes()
    {
        return SUPPORTED_TYPES;
    }

    @Override
    public boolean isTransformationSupported(TransformationMimeType source, TransformationMimeType target)
    {
        
        // PDF or PNG targets only, for the five presentation types: PPTX to PDF passes, ODP to GIF
        // does not.
        return (target == TransformationMimeType.PDF || target == TransformationMimeType.PNG) && SUPPORTED_TYPES.contains(source);
    }

    @Override
    public TransformationResult transform(TransformationMimeType sourceType, InputStream source, TransformationMimeType targetType) throws TransformationException
    {
        TemporaryFile tempFile = null;
        try 
        {
            setLicense();
            
            com.aspose.slides.LoadOptions options = new com.aspose.slides.LoadOptions();
            // For a PPTX source this passes 3, the index stored on the PPTX constant; a type
            // carrying -1 never gets here, since none is listed as supported.
            options.setLoadFormat(sourceType.getAsposeFormat());
            
            tempFile = new TemporaryFile();
            if(targetType == TransformationMimeType.PDF)
            {
                //create simple conversion
                com.aspose.slides.Presentation pres = new com.aspose.slides.Presentation(source, options);
                // The presentation is saved with a fixed format code, not with a value taken from
                // TransformationMimeType.
                pres.save(tempFile.getOutputStream(), 1);
            }
            else
            {
                //Get the first page as a png
                com.aspose.slides.Presentation pres = new com.aspose.slides.Presentation(source, options);
                com.aspose.slides.ISlideCollection slides = pres.getSlides();
                com.aspose.slides.ISlide slide = slides.get_Item(0);
                // A null first slide is reported as a presentation without any slides.
                if(slide != null) 
                {
                    // Scale factors of 1.0 on both axes, so the thumbnail is rendered at the
                    // slide's own size.
                    BufferedImage image = slide.getThumbnail(1.0F, 1.0F);
                    try {
                        ImageIO.write(image, "png", tempFile.getOutputStream());
                    } catch (IOException ioe) {
                        // This exception is caught by the outer handler and wrapped again, so the
                        // IOException ends up two causes deep.
                        throw new TransformationException("Error while creating thumbnail image", ioe);                
                    }
                }
                else
                {
                    throw new TransformationException("Cannot create thumbnail for presentation without any slides");
                }
            }
            TransformationResult result = new TransformationResult();
            result.setInputStream(tempFile.getInputStream());
            result.setLength(tempFile.getLength());
            return result;
        } catch (Exception e) {
            //Cleanup/close the temp file in case of errors
            if(tempFile != null) 
            {
                tempFile.closeAndRemove();    
            }
            
            // Every failure reaches the caller as a TransformationException that names the source
            // and target mime types.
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
            license = new com.aspose.slides.License();        
            try {
                license.setLicense(new ByteArrayInputStream(licenseBytes));
            } catch (Exception e) {
                logger.error("Error loading aspose license", e); 
            }        
        }
    }
}
