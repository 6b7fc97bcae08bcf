/*
 * Lists the formats the transformation code knows. Each constant holds a mime type string, a file
 * extension and a format index that a handler can hand to the Aspose libraries. getType turns a
 * mime string from a TransformationSource into a constant by linear search. The handlers keep
 * their own lists of which constants they accept as sources.
 */
package com.welvaren.content.transform.aspose.impl;

/**
 * Enum class for mapping mime types to the right format index and extension
 * 
 */
public enum TransformationMimeType
{

    DOC("application/msword", "doc", 10),
    DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx", 20),
    DOCM("application/vnd.ms-word.document.macroenabled.12", "docm", 21),
    DOTM("application/vnd.ms-word.template.macroenabled.12", "dotm", 23),
    ODT("application/vnd.oasis.opendocument.text", "odt", 60),
    OTT("application/vnd.oasis.opendocument.text-template", "ott", 61),
    RTF("text/rtf", "rtf", 30),
    /**
     * CSV shares index 1 with PPT; each index is only read by the handler that owns the type, so
     * such repeats do not collide.
     */
    CSV("text/csv", "csv", 1),

    /**
     * TEXT, XML and JSON all carry 62.
     */
    TEXT("text/plain", "txt", 62),
    HTML("text/html", "html", 50),
    XML("text/xml", "xml", 62),
    JSON("application/json", "json", 62),

    XLS("application/vnd.ms-excel", "xls", 5),
    XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx", 6),
    /**
     * XLSM carries the same index as XLSX, 6.
     */
    XLSM("application/vnd.ms-excel.sheet.macroenabled.12", "xlsm", 6),
    XLSB("application/vnd.ms-excel.sheet.binary.macroenabled.12", "xlsb", 16),
    XLTX("application/vnd.openxmlformats-officedocument.spreadsheetml.template", "xltx", 15),
    ODS("application/vnd.oasis.opendocument.spreadsheet", "ods", 14),

    PPT("application/vnd.ms-powerpoint", "ppt", 1),
    PPTX("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx", 3),
    PPSM("application/vnd.ms-powerpoint.slideshow.macroenabled.12", "ppsm", 2),
    PPSX("application/vnd.openxmlformats-officedocument.presentationml.slideshow", "ppsx", 4),
    ODP("application/vnd.oasis.opendocument.presentation", "odp", 5),

    /**
     * The PDF and image types carry -1; the slides handler, the only place that reads the index,
     * does so only for presentation types.
     */
    PDF("application/pdf", "pdf", -1),
    PNG("image/png", "png", -1),
    JPG("image/jpeg", "jpg", -1),
    /**
     * Shares "image/jpeg" with JPG, which is declared first, so getType always returns JPG for
     * that string and never JPEG; TIF and TIFF pair up the same way.
     */
    JPEG("image/jpeg", "jpeg", -1),
    GIF("image/gif", "gif", -1),
    TIF("image/tiff", "tif", -1),
    TIFF("image/tiff", "tiff", -1),
    BMP("image/bmp", "bmp", -1);

    private String mimeType;
    private String extension;
    private int asposeFormat;

    private TransformationMimeType(String mimeType, String extension, int asposeFormat)
    {
        this.mimeType = mimeType;
        this.extension = extension;
        this.asposeFormat = asposeFormat;
    }

    /**
     * Returns the extension used by this mime type/aspose conversion
     */
    public String getExtension()
    {
        return extension;
    }

    /**
     * Returns the mime type for the format
     */
    public String getMimeType()
    {
        return mimeType;
    }

    /**
     * Returns the format index used by aspose
     */
    public int getAsposeFormat()
    {
        return asposeFormat;
    }

    /**
     * Resolves the TransformationMimeType based on the mime type string
     */
    public static TransformationMimeType getType(String mimeType)
    {
        // A null string returns null without scanning.
        if (mimeType != null)
        {
            for (TransformationMimeType type : TransformationMimeType.values())
            {
                // The match is exact and case sensitive, so "application/pdf" gives PDF while
                // "Application/PDF" gives null, and the caller reports it as unsupported.
                if (type.getMimeType().equals(mimeType))
                {
                    return type;
                }
            }
        }
        return null;
    }
}
