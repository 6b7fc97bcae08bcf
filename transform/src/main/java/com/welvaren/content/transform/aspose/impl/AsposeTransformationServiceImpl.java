/*
 * Routes each transformation request to a handler chosen by its source type. The license stream is
 * read into a byte array once, at construction. Each enable method builds one handler from those
 * bytes, registers it under every source type it lists, and returns the service so calls can be
 * chained. transformContent resolves the source and target mime strings, checks the pair with the
 * handler, then lets the handler convert. The enable calls must come first, since a service with
 * no handlers rejects every source type.
 */
package com.welvaren.content.transform.aspose.impl;

import com.welvaren.content.transform.aspose.TransformationResult;
import com.welvaren.content.transform.aspose.TransformationService;
import com.welvaren.content.transform.aspose.TransformationSource;
import com.welvaren.content.transform.exception.TransformationException;
import com.welvaren.content.transform.exception.UnsupportedTransformationException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main entry point for transformations using Aspose, maps the mime types to the right aspose api
 * classes supporting the input mime types and tries the conversion
 *
 */
public class AsposeTransformationServiceImpl implements TransformationService {

  private static final Logger log = LoggerFactory.getLogger(AsposeTransformationServiceImpl.class);

  /**
   * Kept as bytes rather than a stream because each handler opens its own ByteArrayInputStream
   * over it, and a stream can be read through only once.
   */
  protected byte[] license;
  /**
   * Keyed by source type; several keys can point to one handler instance, as the six spreadsheet
   * types all point to the same CellsTransformationHandler.
   */
  protected Map<TransformationMimeType, TransformationHandler> handlerMapping;

  public AsposeTransformationServiceImpl(InputStream licenseStream) {
    this.license = readLicenseStream(licenseStream);
    this.handlerMapping = new HashMap<TransformationMimeType, TransformationHandler>();
  }

  public void addHandler(TransformationHandler handler) {
    List<TransformationMimeType> types = handler.getSupportedSourceTypes();
    for (TransformationMimeType type : types) {
      // If two handlers list the same type, the one added last replaces the earlier one for that
      // type.
      handlerMapping.put(type, handler);
    }
  }

  @Override
  public TransformationResult transformContent(TransformationSource source, String targetMimeType) {
    TransformationMimeType sourceType = TransformationMimeType.getType(source.getMimeType());
    TransformationHandler handler = handlerMapping.get(sourceType);
    // An unknown mime string yields a null type and no handler, so both cases end in the "Source
    // type is not supported" exception below.
    if (sourceType != null && handler != null) {
      TransformationMimeType targetType = TransformationMimeType.getType(targetMimeType);
      if(targetType == null) {
        throw new UnsupportedTransformationException("Target type is not supported: " + targetMimeType);
      }
      //This could be done within the handler itself
      if (!handler.isTransformationSupported(sourceType, targetType)) {
        throw new UnsupportedTransformationException("Source type '" + source.getMimeType()
            + "' cannot be transformed to: '" + targetMimeType + "'");
      }
      
      try {
        return handler.transform(sourceType, source.getStream(), targetType);
      } catch (TransformationException te) {
        // TransformationException is unchecked (readLicenseStream throws it without declaring it),
        // and it is rethrown as is so a handler's own message is not wrapped twice; any other
        // Throwable, Errors included, is wrapped with both mime strings.
        throw te;
      } catch (Throwable t) {
        throw new TransformationException("Error while transforming content '" 
                + source.getMimeType() + "' cannot be transformed to: '" + targetMimeType + "'", t);
      }
    } else {
      throw new UnsupportedTransformationException("Source type is not supported: " + source.getMimeType());
    }
  }

  public AsposeTransformationServiceImpl enableWordTransformation() {
    addHandler(new WordsTransformationHandler(license));
    return this;
  }

  public AsposeTransformationServiceImpl enablePdfTransformation() {
    addHandler(new PdfTransformationHandler(license));
    return this;
  }

  public AsposeTransformationServiceImpl enableSlidesTransformation() {
    addHandler(new SlidesTransformationHandler(license));
    return this;
  }

  public AsposeTransformationServiceImpl enableCellsTransformation() {
    addHandler(new CellsTransformationHandler(license));
    return this;
  }

  protected byte[] readLicenseStream(InputStream licenseStream) {
    // A null stream is refused, so no service is built without license bytes; IOUtils reads the
    // stream to its end but leaves closing it to the caller.
    if (licenseStream != null) {
      try {
        return IOUtils.toByteArray(licenseStream);
      } catch (Exception e) {
        throw new TransformationException("Error reading license stream", e);
      }
    } else {
      throw new TransformationException("Empty license stream provided");
    }
  }

  @Override
  public void ensureLicenseLoaded() {
    // A handler registered under several types is visited once per type, which does no harm
    // because each handler's setLicense does work only while its license field is null.
    for(TransformationHandler transformationHandler : handlerMapping.values()) {
      transformationHandler.ensureLicenseLoaded();
    }
  }
}
