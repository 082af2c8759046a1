/*
 * Checked exception adding no state; its three constructors forward to Exception's matching ones.
 */
package com.alvaza.exception;

public class InvalidStateException extends Exception {
    public InvalidStateException() {
        super();
    }

    public InvalidStateException(String message) {
        super(message);
    }

    public InvalidStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
