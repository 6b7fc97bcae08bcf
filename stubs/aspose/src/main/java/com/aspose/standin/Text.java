/*
 * Stand-in for the Aspose libraries, which can't be had here. What the four stand-in packages
 * share: Apache Tika reads a document's text, Apache PDFBox writes it as PDF pages and Java2D
 * draws it. The text is plain: no fonts, styles or images are carried over.
 */
package com.aspose.standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.tika.exception.TikaException;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.mime.MediaType;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.ParseContext;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The text of a document as Tika reports it: the whole body, and the blocks (elements with a given
 * tag and class) within it. Lines end at block-level elements; table cells end with a tab.
 */
public class Text extends DefaultHandler {

  public static final int LINE_CHARS = 85;
  public static final int PAGE_LINES = 60;
  public static final float FONT_SIZE = 10;
  public static final float LEADING = 12;
  public static final float MARGIN = 36;

  private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, (int) FONT_SIZE);
  private static final AutoDetectParser PARSER = new AutoDetectParser();

  public final StringBuilder body = new StringBuilder();
  public final List<StringBuilder> blocks = new ArrayList<>();
  /** The media type that Tika detected. */
  public String type;

  private final String tag;
  private final String cls;
  private int depth;
  private int blockDepth = -1;
  private boolean inBody;
  private boolean inCell;

  private Text(String tag, String cls) {
    this.tag = tag;
    this.cls = cls;
  }

  /**
   * Reads the stream with Tika. A block is an element named tag whose class is cls (any class when
   * cls is null); blocks do not nest.
   */
  public static Text read(InputStream in, String tag, String cls) throws IOException {
    Text text = new Text(tag, cls);
    Metadata metadata = new Metadata();
    try {
      PARSER.parse(in, text, metadata, new ParseContext());
    } catch (SAXException | TikaException e) {
      throw new IOException("Cannot read the document: " + e.getMessage(), e);
    }
    text.type = metadata.get(Metadata.CONTENT_TYPE);
    if (MediaType.OCTET_STREAM.toString().equals(text.type)) {
      throw new IOException("Unknown file format");
    }
    return text;
  }

  @Override
  public void startElement(String uri, String name, String qName, Attributes atts) {
    depth++;
    inBody |= name.equals("body");
    inCell |= name.matches("td|th");
    if (blockDepth < 0 && name.equals(tag) && (cls == null || cls.equals(atts.getValue("class")))) {
      blockDepth = depth;
      blocks.add(new StringBuilder());
    }
  }

  @Override
  public void endElement(String uri, String name, String qName) {
    if (name.matches("td|th")) {
      inCell = false;
      append("\t");
    } else if (!inCell && name.matches("p|tr|div|li|br|h[1-6]")) {
      append("\n");
    }
    if (depth-- == blockDepth) {
      blockDepth = -1;
    }
    inBody &= !name.equals("body");
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    append(new String(ch, start, length));
  }

  private void append(String s) {
    if (inBody) {
      body.append(s);
    }
    if (blockDepth >= 0) {
      blocks.get(blocks.size() - 1).append(s);
    }
  }

  /**
   * The text's lines, wrapped at LINE_CHARS, with tabs as spaces.
   */
  public static List<String> lines(CharSequence text) {
    List<String> lines = new ArrayList<>();
    for (String line : text.toString().strip().replace('\t', ' ').split("\r?\n")) {
      while (line.length() > LINE_CHARS) {
        int cut = line.lastIndexOf(' ', LINE_CHARS);
        cut = cut > 0 ? cut : LINE_CHARS;
        lines.add(line.substring(0, cut));
        line = line.substring(cut).stripLeading();
      }
      lines.add(line);
    }
    return lines;
  }

  /**
   * The lines in pages of PAGE_LINES lines; there is always at least one page.
   */
  public static List<List<String>> pages(List<String> lines) {
    List<List<String>> pages = new ArrayList<>();
    for (int i = 0; i == 0 || i < lines.size(); i += PAGE_LINES) {
      pages.add(lines.subList(i, Math.min(i + PAGE_LINES, lines.size())));
    }
    return pages;
  }

  /**
   * Writes a PDF with a page of the given size for each list of lines, in a monospaced font. A
   * character that the font cannot show is written as '?'.
   */
  public static void pdf(List<List<String>> pages, PDRectangle size, OutputStream out) throws IOException {
    try (PDDocument doc = new PDDocument()) {
      PDFont font = new PDType1Font(Standard14Fonts.FontName.COURIER);
      for (List<String> lines : pages) {
        PDPage page = new PDPage(size);
        doc.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
          content.beginText();
          content.setFont(font, FONT_SIZE);
          content.setLeading(LEADING);
          content.newLineAtOffset(MARGIN, size.getHeight() - MARGIN);
          for (String line : lines) {
            content.showText(line.codePoints().mapToObj(Character::toString)
                .map(c -> canShow(font, c) ? c : "?").collect(Collectors.joining()));
            content.newLine();
          }
          content.endText();
        }
      }
      doc.save(out);
    }
  }

  private static boolean canShow(PDFont font, String c) {
    try {
      font.encode(c);
      return true;
    } catch (IOException | IllegalArgumentException e) {
      return false;
    }
  }

  /**
   * The width in points that the widest line takes when drawn, margins included.
   */
  public static float drawnWidth(List<String> lines) {
    Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    FontMetrics metrics = g.getFontMetrics(FONT);
    g.dispose();
    return 2 * MARGIN + lines.stream().mapToInt(metrics::stringWidth).max().orElse(0);
  }

  /**
   * A white image of width x height points scaled by sx, sy, with the lines drawn in black.
   */
  public static BufferedImage image(List<String> lines, float width, float height, float sx, float sy) {
    BufferedImage image = new BufferedImage(Math.max(1, Math.round(width * sx)),
        Math.max(1, Math.round(height * sy)), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    g.scale(sx, sy);
    g.setColor(Color.BLACK);
    g.setFont(FONT);
    for (int i = 0; i < lines.size(); i++) {
      if (!lines.get(i).isEmpty()) {
        g.drawString(lines.get(i), MARGIN, MARGIN + (i + 1) * LEADING);
      }
    }
    g.dispose();
    return image;
  }
}
