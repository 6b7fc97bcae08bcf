package com.welvaren.content.transform.aspose.impl;

import com.welvaren.content.transform.aspose.TransformationResult;
import com.welvaren.content.transform.exception.TransformationException;

import java.io.InputStream;
import java.util.List;

/**
 * Interface for handlers implementing different transformations
 *
 */
public interface TransformationHandler
{
    /**
     * Returns all the supported source types for this handler 
     */
    List<TransformationMimeType> getSupportedSourceTypes();
    
    /**
     * Returns if the transformation between source and target is supported.
     */
    boolean isTransformationSupported(TransformationMimeType source, TransformationMimeType target);
    
    /**
     * Transforms the source stream from one type to target type
     * @param sourceType type of the input stream
     */
    TransformationResult transform(TransformationMimeType sourceType, InputStream source, TransformationMimeType targetType) throws TransformationException;
    
    /**
     * Ensures that the aspose class license has been processed
     */
    void ensureLicenseLoaded();

}
