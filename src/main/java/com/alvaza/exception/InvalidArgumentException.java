/*
 * Checked exception that only passes an optional message and cause up to Exception, so callers
 * must declare or catch it.
 */
package com.alvaza.exception;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException() {
        super();
    }

    public InvalidArgumentException(String message) {
        super(message);
    }

    public InvalidArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
