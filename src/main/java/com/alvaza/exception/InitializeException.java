/*
 * Checked exception with no fields of its own, built empty, with a message, or with a message and
 * a cause.
 */
package com.alvaza.exception;

public class InitializeException extends Exception {
    public InitializeException() {
        super();
    }

    public InitializeException(String message) {
        super(message);
    }

    public InitializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
