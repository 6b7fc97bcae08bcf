/*
 * Tests of AsposeTransformationServiceImpl that push documents built in memory through
 * transformContent and check the output. Inputs come from Apache POI (Word, spreadsheet and slide
 * files) and PDFBox (PDFs); PDF output is checked by extracting its text, and PNG output by
 * looking for at least one non-white pixel. Further tests cover refused type pairs, wrapped
 * conversion failures, loading the license once into each handler, and removing the temporary file
 * when the result stream is closed. Every test builds a fresh service, so no state is shared
 * between tests.
 */
package com.welvaren.content.transform.aspose.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvaren.content.transform.aspose.TransformationResult;
import com.welvaren.content.transform.aspose.TransformationSource;
import com.welvaren.content.transform.exception.TransformationException;
import com.welvaren.content.transform.exception.UnsupportedTransformationException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ooxml.POIXMLDocument;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;

class AsposeTransformationServiceImplTest {

  /**
   * Enables all four handler families so that every source type the tests use has a handler;
   * handlerMapping and ensureLicenseLoaded are reached directly, which works because this test
   * sits in the same package.
   */
  private static AsposeTransformationServiceImpl service() {
    return new AsposeTransformationServiceImpl(new ByteArrayInputStream("license".getBytes()))
        .enableWordTransformation().enablePdfTransformation()
        .enableCellsTransformation().enableSlidesTransformation();
  }

  /**
   * Reads the whole result stream inside try-with-resources, so the stream is always closed, and
   * checks that the reported length matches the bytes actually read before returning them.
   */
  private static byte[] transform(byte[] input, TransformationMimeType source, TransformationMimeType target)
      throws IOException {
    TransformationResult result = service().transformContent(
        new TransformationSource(new ByteArrayInputStream(input), source.getMimeType()), target.getMimeType());
    try (InputStream in = result.getInputStream()) {
      byte[] output = in.readAllBytes();
      assertEquals(output.length, result.getLength());
      return output;
    }
  }

  private static PDDocument pdf(byte[] output) throws IOException {
    return Loader.loadPDF(output);
  }

  /**
   * Closes the document once its text has been extracted, so callers must run any other checks on
   * the document, such as counting pages, before calling this.
   */
  private static String text(PDDocument pdf) throws IOException {
    try (pdf) {
      return new PDFTextStripper().getText(pdf);
    }
  }

  /**
   * Masking with 0xFFFFFF drops the alpha byte, so opaque white 0xFFFFFFFF counts as blank while
   * opaque black 0xFF000000 masks to 0 and counts as drawn. Both loops stop at the first drawn
   * pixel.
   */
  private static void assertDrawn(byte[] png) throws IOException {
    BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
    assertNotNull(image);
    boolean drawn = false;
    for (int x = 0; x < image.getWidth() && !drawn; x++) {
      for (int y = 0; y < image.getHeight() && !drawn; y++) {
        drawn = (image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF;
      }
    }
    assertTrue(drawn, "the image is blank");
  }

  /**
   * Try-with-resources closes both the POI document and the buffer after writing, so each builder
   * below hands over its document and must not use it again.
   */
  private static byte[] bytes(POIXMLDocument doc) throws IOException {
    try (doc; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
      doc.write(out);
      return out.toByteArray();
    }
  }

  private static byte[] docx() throws IOException {
    XWPFDocument doc = new XWPFDocument();
    doc.createParagraph().createRun().setText("Quarterly report");
    // The tab is expected to come out of the PDF text extraction as a single space, as the
    // assertion on "Revenue grew by 4%" requires.
    doc.createParagraph().createRun().setText("Revenue grew\tby 4%");
    return bytes(doc);
  }

  /**
   * Writes one Letter-size page for each string, with the text in 12-point Helvetica one inch from
   * the left. With no arguments it writes a valid PDF with zero pages, which the failure test
   * relies on.
   */
  private static byte[] pdfWithText(String... pages) throws IOException {
    try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
      for (String text : pages) {
        PDPage page = new PDPage();
        doc.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
          content.beginText();
          content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
          content.newLineAtOffset(72, 700);
          content.showText(text);
          content.endText();
        }
      }
      doc.save(out);
      return out.toByteArray();
    }
  }

  /**
   * Builds two sheets, so the PDF test can only pass if content from the second sheet, "Pears", is
   * also rendered.
   */
  private static byte[] xlsx() throws IOException {
    XSSFWorkbook workbook = new XSSFWorkbook();
    Sheet prices = workbook.createSheet("Prices");
    prices.createRow(0).createCell(0).setCellValue("Apples");
    prices.getRow(0).createCell(1).setCellValue(42);
    workbook.createSheet("Stock").createRow(0).createCell(0).setCellValue("Pears");
    return bytes(workbook);
  }

  /**
   * With no arguments this yields a presentation without slides, which the failure test relies on.
   */
  private static byte[] pptx(String... slides) throws IOException {
    XMLSlideShow show = new XMLSlideShow();
    for (String slide : slides) {
      show.createSlide().createTextBox().setText(slide);
    }
    return bytes(show);
  }

  @Test
  void wordProcessingToPdfHoldsTheText() throws IOException {
    String text = text(pdf(transform(docx(), TransformationMimeType.DOCX, TransformationMimeType.PDF)));
    assertTrue(text.contains("Quarterly report"), text);
    assertTrue(text.contains("Revenue grew by 4%"), text);
  }

  @Test
  void wordProcessingToPng() throws IOException {
    assertDrawn(transform(docx(), TransformationMimeType.DOCX, TransformationMimeType.PNG));
  }

  @Test
  void pdfToPdfKeepsThePages() throws IOException {
    // The page count is checked before text(pdf), because text closes the document.
    PDDocument pdf = pdf(transform(pdfWithText("First page", "Second page"), TransformationMimeType.PDF,
        TransformationMimeType.PDF));
    assertEquals(2, pdf.getNumberOfPages());
    assertTrue(text(pdf).contains("Second page"));
  }

  @Test
  void pdfToPng() throws IOException {
    assertDrawn(transform(pdfWithText("First page"), TransformationMimeType.PDF, TransformationMimeType.PNG));
  }

  @Test
  void spreadsheetToPdfHoldsEverySheet() throws IOException {
    String text = text(pdf(transform(xlsx(), TransformationMimeType.XLSX, TransformationMimeType.PDF)));
    assertTrue(text.contains("Apples") && text.contains("42") && text.contains("Pears"), text);
  }

  @Test
  void spreadsheetToPng() throws IOException {
    assertDrawn(transform(xlsx(), TransformationMimeType.XLSX, TransformationMimeType.PNG));
  }

  @Test
  void presentationToPdfHasAPagePerSlide() throws IOException {
    PDDocument pdf = pdf(transform(pptx("Opening slide", "Closing slide"),
        TransformationMimeType.PPTX, TransformationMimeType.PDF));
    assertEquals(2, pdf.getNumberOfPages());
    String text = text(pdf);
    // Checks slide order: the opening slide's text must appear before the closing slide's.
    assertTrue(text.indexOf("Opening slide") < text.indexOf("Closing slide"), text);
  }

  @Test
  void presentationToPng() throws IOException {
    assertDrawn(transform(pptx("Opening slide"), TransformationMimeType.PPTX, TransformationMimeType.PNG));
  }

  @Test
  void refusesWhatItCannotTransform() throws IOException {
    // Built once outside the lambdas, because docx() throws the checked IOException, which the
    // lambdas could not otherwise throw.
    byte[] docx = docx();
    assertThrows(UnsupportedTransformationException.class, () -> service().transformContent(
        new TransformationSource(new ByteArrayInputStream(docx), "application/x-unknown"), "application/pdf"));
    assertThrows(UnsupportedTransformationException.class, () -> service().transformContent(
        new TransformationSource(new ByteArrayInputStream(docx), TransformationMimeType.DOCX.getMimeType()),
        "application/x-unknown"));
    // DOCX and JPG are both known types, so this covers a pair that is refused even though each
    // type is recognised on its own.
    assertThrows(UnsupportedTransformationException.class,
        () -> transform(docx, TransformationMimeType.DOCX, TransformationMimeType.JPG));
    // A null license stream is rejected with TransformationException when the service is built.
    assertThrows(TransformationException.class, () -> new AsposeTransformationServiceImpl(null));
  }

  @Test
  void failedConversionsAreWrapped() throws IOException {
    TransformationException corrupt = assertThrows(TransformationException.class, () -> transform(
        "not a pdf".getBytes(StandardCharsets.UTF_8), TransformationMimeType.PDF, TransformationMimeType.PNG));
    // Corrupt input must not be reported as unsupported; the message must name the source and
    // target MIME types, as in "application/pdf to image/png".
    assertFalse(corrupt instanceof UnsupportedTransformationException);
    assertTrue(corrupt.getMessage().contains("application/pdf to image/png"), corrupt.getMessage());

    TransformationException noPages = assertThrows(TransformationException.class,
        () -> transform(pdfWithText(), TransformationMimeType.PDF, TransformationMimeType.PNG));
    // For empty inputs the specific reason sits in the cause's message, not the wrapper's: zero
    // pages here, no worksheets for plain text sent as XLS, and no slides for an empty
    // presentation.
    assertTrue(noPages.getCause().getMessage().contains("without any pages"));

    TransformationException noSheets = assertThrows(TransformationException.class, () -> transform(
        "no table here".getBytes(StandardCharsets.UTF_8), TransformationMimeType.XLS, TransformationMimeType.PNG));
    assertTrue(noSheets.getCause().getMessage().contains("no worksheets"));

    TransformationException noSlides = assertThrows(TransformationException.class,
        () -> transform(pptx(), TransformationMimeType.PPTX, TransformationMimeType.PNG));
    assertTrue(noSlides.getCause().getMessage().contains("without any slides"));
  }

  @Test
  void ensureLicenseLoadedReachesEveryHandlerOnce() {
    AsposeTransformationServiceImpl service = service();
    WordsTransformationHandler words =
        (WordsTransformationHandler) service.handlerMapping.get(TransformationMimeType.DOCX);
    // Before ensureLicenseLoaded runs, the handler holds no license, which shows the license is
    // not loaded when the service is built.
    assertNull(words.license);
    service.ensureLicenseLoaded();
    com.aspose.words.License license = words.license;
    assertNotNull(license);
    assertNotNull(((PdfTransformationHandler) service.handlerMapping.get(TransformationMimeType.PDF)).license);
    assertNotNull(((CellsTransformationHandler) service.handlerMapping.get(TransformationMimeType.ODS)).license);
    assertNotNull(((SlidesTransformationHandler) service.handlerMapping.get(TransformationMimeType.ODP)).license);
    // A second call must keep the same License instance, so the license is loaded at most once per
    // handler.
    service.ensureLicenseLoaded();
    assertSame(license, words.license);
  }

  @Test
  void closingTheResultRemovesItsTemporaryFile() throws IOException {
    File tempDir = new File(System.getProperty("java.io.tmpdir"));
    // Counts the files whose names start with activiti_transformation before the transform, so
    // that files left by earlier runs do not affect the comparison.
    int before = Objects.requireNonNull(tempDir.list((dir, name) -> name.startsWith("activiti_transformation"))).length;
    TransformationResult result = service().transformContent(new TransformationSource(
        new ByteArrayInputStream(pdfWithText("Page")), TransformationMimeType.PDF.getMimeType()), "application/pdf");
    // While the result is open its output sits in exactly one new temporary file, and closing the
    // stream must delete that file.
    assertEquals(before + 1, tempDir.list((dir, name) -> name.startsWith("activiti_transformation")).length);
    result.getInputStream().close();
    assertEquals(before, tempDir.list((dir, name) -> name.startsWith("activiti_transformation")).length);
  }
}
