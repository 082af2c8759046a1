/*
 * Server reply reduced to a success flag and a message.
 */
package org.prirelio.sjcam.zone.model;

public class SNetMessageModelNew {
    public boolean is_success;
    public String message;
}
