/*
 * Subclass of TransformationException whose four constructors pass the message and cause unchanged
 * to the parent, so any catch block for TransformationException also receives it.
 */
package com.welvaren.content.transform.exception;

public class UnsupportedTransformationException extends TransformationException {

  private static final long serialVersionUID = 1L;

  public UnsupportedTransformationException() {
  }

  public UnsupportedTransformationException(String message,
      Throwable cause) {
    super(message, cause);
  }

  public UnsupportedTransformationException(String message) {
    super(message);
  }

  public UnsupportedTransformationException(Throwable cause) {
    super(cause);
  }
  
}
