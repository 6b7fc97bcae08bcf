package com.welvaren.content.transform.aspose;

import com.welvaren.content.transform.exception.TransformationException;

/**
 * Interface for transforming content from one mime type to another.
 *
 */
public interface TransformationService
{

    /**
     * Transforms the source content to the provided target type if supported 
     */
    TransformationResult transformContent(TransformationSource source, String targetType) throws TransformationException;
    
    /**
     * Ensures that the license is correctly loaded for all supported transformations
     */
    void ensureLicenseLoaded();
    
}
