/*
 * Has no fields or methods, so only its type tells it apart from other objects.
 */
package org.prirelio.sjcam.zone.entity;

public class RefreshMediaEvent {
}
