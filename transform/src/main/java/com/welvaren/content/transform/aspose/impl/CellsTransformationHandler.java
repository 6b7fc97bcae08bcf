/*
 * Converts spreadsheet formats into a PDF of the whole workbook or a PNG of the first worksheet,
 * writing the output to a TemporaryFile whose read stream is returned. transform loads the license
 * lazily and then branches on the target type. Any failure removes the temporary file and is
 * rethrown as a TransformationException naming both types. The service checks
 * isTransformationSupported first, because transform itself treats every non-PDF target as PNG.
 */
package com.welvaren.content.transform.aspose.impl;

import com.welvaren.content.transform.aspose.TransformationResult;
import com.welvaren.content.transform.exception.TransformationException;
import com.aspose.cells.ImageFormat;
import com.aspose.cells.ImageOrPrintOptions;
import com.aspose.cells.SheetRender;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for transforming content into either PDF or PNG (the first page of the spreadsheet)
 */
public class CellsTransformationHandler implements TransformationHandler {

  private static final Logger logger = LoggerFactory.getLogger(CellsTransformationHandler.class);

  protected byte[] licenseBytes;
  /**
   * Null until setLicense first runs; it is assigned before the load is attempted, so a failed
   * load is logged once and later calls do not retry it.
   */
  protected com.aspose.cells.License license;

  public CellsTransformationHandler(byte[] licenseBytes) {
    this.licenseBytes = licenseBytes;
  }

  private static final List<TransformationMimeType> SUPPORTED_TYPES = Arrays.asList(
          TransformationMimeType.XLS,
          TransformationMimeType.XLSX,
          TransformationMimeType.XLSB,
          TransformationMimeType.XLTX,
          TransformationMimeType.XLSM,
          TransformationMimeType.ODS);

  @Override
  public List<TransformationMimeType> getSupportedSourceTypes() {
    return SUPPORTED_TYPES;
  }

  @Override
  public boolean isTransformationSupported(TransformationMimeType source, TransformationMimeType target) {

    // Only PDF and PNG are accepted as targets, and only for the six listed spreadsheet types:
    // XLSX to PNG passes, XLSX to JPG does not.
    return (target == TransformationMimeType.PDF || target == TransformationMimeType.PNG) && SUPPORTED_TYPES.contains(source);
  }

  @Override
  public TransformationResult transform(TransformationMimeType sourceType, InputStream source, TransformationMimeType targetType)
          throws TransformationException {
    TemporaryFile tempFile = null;
    try {
      setLicense();

      // Default load options; unlike the slides handler, the source type's format index is not
      // passed to the library here.
      com.aspose.cells.LoadOptions options = new com.aspose.cells.LoadOptions();

      tempFile = new TemporaryFile();
      if (targetType == TransformationMimeType.PDF) {
        // create simple conversion
        com.aspose.cells.Workbook workbook = new com.aspose.cells.Workbook(source, options);
        // The workbook is saved with a fixed format code, not with a value taken from
        // TransformationMimeType.
        workbook.save(tempFile.getOutputStream(), 13);
      } else {
        // Try to convert the first sheet as a bitmap
        com.aspose.cells.Workbook workbook = new com.aspose.cells.Workbook(source, options);
        com.aspose.cells.WorksheetCollection worksheets = workbook.getWorksheets();
        // A workbook without sheets has nothing to render; this exception is caught below and
        // becomes the cause of the wrapped one.
        if (worksheets.getCount() == 0) {
          throw new TransformationException("Cannot convert spreadsheet with no worksheets");
        }

        com.aspose.cells.Worksheet worksheet = worksheets.get(0);

        ImageOrPrintOptions imageOptions = new ImageOrPrintOptions();
        imageOptions.setImageFormat(ImageFormat.getPng());
        imageOptions.setVerticalResolution(200);
        imageOptions.setHorizontalResolution(200);
        // 200 dpi in both directions, and one page per sheet so the whole first worksheet goes
        // into a single image, which toImage then writes as page index 0.
        imageOptions.setOnePagePerSheet(true);

        // Create the Sheet render and render the first sheet to the temporary file
        SheetRender sr = new SheetRender(worksheet, imageOptions);
        sr.toImage(0, tempFile.getOutputStream());

      }
      TransformationResult result = new TransformationResult();
      // Reading the stream ends writing to the temporary file, and on success the caller owns that
      // file: closing the returned stream deletes it.
      result.setInputStream(tempFile.getInputStream());
      result.setLength(tempFile.getLength());
      return result;
    } catch (Exception e) {
      // Cleanup/close the temp file in case of errors
      if (tempFile != null) {
        tempFile.closeAndRemove();
      }

      throw new TransformationException("Error while converting " + sourceType.getMimeType() + " to " + targetType.getMimeType(), e);
    }
  }

  @Override
  public void ensureLicenseLoaded() {
    setLicense();
  }

  protected void setLicense() {
    if (license == null) {
      license = new com.aspose.cells.License();
      try {
        license.setLicense(new ByteArrayInputStream(licenseBytes));
      } catch (Exception e) {
        logger.error("Error loading aspose license", e);
      }
    }
  }
}
