/*
 * Runs one transformation from the command line, with content kept on the file system. The source
 * file is stored, then read back from the store and passed to the transformation service with the
 * source and target MIME types. The result is stored as a second content object, and that stored
 * copy is written to the output file. Both content ids and the result length are printed.
 */
package com.welvaren.content.example;

import com.welvaren.content.storage.api.ContentObject;
import com.welvaren.content.storage.api.ContentStorage;
import com.welvaren.content.storage.fs.FileSystemContentStorage;
import com.welvaren.content.transform.aspose.TransformationResult;
import com.welvaren.content.transform.aspose.TransformationSource;
import com.welvaren.content.transform.aspose.impl.AsposeTransformationServiceImpl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Stores a file, transforms it, and stores and writes the result. The content is kept in the
 * folder content-store beside the output file.
 */
public class TransformExample {

  public static void main(String[] args) throws IOException {
    // Exits with code 2 on a wrong argument count, before any file is touched.
    if (args.length != 5) {
      System.err.println("Arguments: license-file source-file source-mime-type target-mime-type output-file");
      System.exit(2);
    }
    Path sourceFile = Path.of(args[1]);
    // Making the path absolute lets resolveSibling find the output's folder, even when a bare file
    // name is given.
    Path output = Path.of(args[4]).toAbsolutePath();
    ContentStorage storage = new FileSystemContentStorage(output.resolveSibling("content-store"));
    ContentObject source;
    try (InputStream in = Files.newInputStream(sourceFile)) {
      source = storage.createContentObject(in, Files.size(sourceFile));
    }

    AsposeTransformationServiceImpl service;
    try (InputStream license = Files.newInputStream(Path.of(args[0]))) {
      service = new AsposeTransformationServiceImpl(license).enableWordTransformation()
          .enablePdfTransformation().enableCellsTransformation().enableSlidesTransformation();
    }
    service.ensureLicenseLoaded();

    TransformationResult result;
    // The source is read through the store, not from sourceFile, so the transformation works on
    // the stored copy.
    try (InputStream in = storage.getContentObject(source.getId()).getInputStream()) {
      result = service.transformContent(new TransformationSource(in, args[2]), args[3]);
    }
    ContentObject stored;
    try (InputStream in = result.getInputStream()) {
      // The result's reported length is passed as the size and is printed at the end.
      stored = storage.createContentObject(in, result.getLength());
    }
    try (InputStream in = stored.getInputStream()) {
      // An existing output file is overwritten.
      Files.copy(in, output, StandardCopyOption.REPLACE_EXISTING);
    }
    System.out.println("source content " + source.getId() + ", result content " + stored.getId() + ", "
        + result.getLength() + " bytes written to " + output);
  }
}
