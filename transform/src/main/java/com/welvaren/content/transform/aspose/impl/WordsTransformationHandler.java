/*
 * Converts word-processing, text and markup documents to PDF or to a PNG image through
 * Aspose.Words. Callers check isTransformationSupported, then transform loads the stream with the
 * source type's Aspose load format, saves the output into a temporary file and returns a result
 * that reads from that file. The license is applied lazily from the stored bytes, either by the
 * first transform or by ensureLicenseLoaded.
 */
package com.welvaren.content.transform.aspose.impl;

import com.welvaren.content.transform.aspose.TransformationResult;
import com.welvaren.content.transform.exception.TransformationException;
import com.aspose.words.Document;
import com.aspose.words.ImageSaveOptions;
import com.aspose.words.License;
import com.aspose.words.LoadOptions;
import com.aspose.words.PageRange;
import com.aspose.words.PageSet;
import com.aspose.words.SaveFormat;
import com.aspose.words.SaveOptions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WordsTransformationHandler implements TransformationHandler {

  private static final Logger logger = LoggerFactory.getLogger(WordsTransformationHandler.class);
  
  protected byte[] licenseBytes;
  protected License license;
  
  public WordsTransformationHandler(byte[] licenseBytes) {
    this.licenseBytes = licenseBytes;
  }

  private static final List<TransformationMimeType> SUPPORTED_TYPES = Arrays.asList(
      TransformationMimeType.DOC, TransformationMimeType.DOCX,
      TransformationMimeType.DOTM, TransformationMimeType.DOCM,
      TransformationMimeType.ODT, TransformationMimeType.OTT, 
      TransformationMimeType.RTF,
      TransformationMimeType.CSV,
      TransformationMimeType.HTML, TransformationMimeType.XML, TransformationMimeType.JSON,
      TransformationMimeType.TEXT);

  @Override
  public List<TransformationMimeType> getSupportedSourceTypes() {
    return SUPPORTED_TYPES;
  }

  @Override
  public boolean isTransformationSupported(TransformationMimeType source, TransformationMimeType target) {
    // Only PDF and PNG targets pass; for example DOCX to PNG is accepted, while DOCX to HTML is
    // rejected even though DOCX is a listed source.
    return (target == TransformationMimeType.PDF || target == TransformationMimeType.PNG)
        && SUPPORTED_TYPES.contains(source);
  }

  @Override
  public TransformationResult transform(TransformationMimeType sourceType, InputStream source,
      TransformationMimeType targetType) throws TransformationException {

    TemporaryFile tempFile = null;

    try {
      setLicense();

      LoadOptions options = new LoadOptions();
      options.setLoadFormat(sourceType.getAsposeFormat());

      SaveOptions saveOptions = null;
      // transform does not call isTransformationSupported itself, so any target other than PDF
      // takes the PNG branch.
      if (targetType == TransformationMimeType.PDF) {
        saveOptions = SaveOptions.createSaveOptions(SaveFormat.PDF);
      } else {

        // TODO: if multipage, we should generate a collage?
        ImageSaveOptions imageSaveOptions = new ImageSaveOptions(SaveFormat.PNG);
        // A single PNG stream is written, so the page set is limited to one range that starts at
        // page index 0.
        imageSaveOptions.setPageSet(new PageSet(new PageRange[] { new PageRange(0, 1) }));
        saveOptions = imageSaveOptions;
      }

      Document doc = new Document(source, options);
      tempFile = new TemporaryFile();
      doc.save(tempFile.getOutputStream(), saveOptions);

      TransformationResult result = new TransformationResult();
      result.setInputStream(tempFile.getInputStream());
      result.setLength(tempFile.getLength());
      return result;

    } catch (Exception e) {

      // tempFile is still null if the license, options or document load failed, so only a file
      // that was already created is removed; on success the file stays open because the result
      // reads from it.
      if (tempFile != null) {
        tempFile.closeAndRemove();
      }

      throw new TransformationException("Error while converting " + sourceType.getMimeType()
          + " to " + targetType.getMimeType(), e);
    }
  }
  
  @Override
  public void ensureLicenseLoaded() {
    setLicense();
  }
  
  protected void setLicense() {
    // The License object is kept after the first attempt even if setLicense threw and the error
    // was only logged, so a failed license is never retried.
    if (this.license == null) {
      this.license = new License();
      try {
        license.setLicense(new ByteArrayInputStream(licenseBytes));
      } catch (Exception e) {
        logger.error("Error loading aspose license", e);
      }
    }
  }

}
