package com.alvaza.tts.constant;

/**
 * Why a text-to-speech request failed.
 */
public enum Error {
    /** The service could not be reached or the connection broke. */
    net,
    /** The request could not be sent. */
    send,
    /** Another request of the same service is still running. */
    waiting,
    /** The audio file could not be written (or no audio came back). */
    createFile
}
