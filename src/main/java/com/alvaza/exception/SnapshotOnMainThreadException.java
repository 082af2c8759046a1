/*
 * Unchecked, since it extends RuntimeException, so callers need not declare it; it adds nothing
 * beyond the message and cause constructors.
 */
package com.alvaza.exception;

public class SnapshotOnMainThreadException extends RuntimeException {
    public SnapshotOnMainThreadException() {
        super();
    }

    public SnapshotOnMainThreadException(String message) {
        super(message);
    }

    public SnapshotOnMainThreadException(String message, Throwable cause) {
        super(message, cause);
    }
}
