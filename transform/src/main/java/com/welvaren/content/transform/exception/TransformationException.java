package com.welvaren.content.transform.exception;

/**
 * Unchecked, so it can be thrown from methods that declare no throws clause.
 */
public class TransformationException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public TransformationException() {
  }

  public TransformationException(String message,
      Throwable cause) {
    super(message, cause);
  }

  public TransformationException(String message) {
    super(message);
  }

  public TransformationException(Throwable cause) {
    super(cause);
  }

}
