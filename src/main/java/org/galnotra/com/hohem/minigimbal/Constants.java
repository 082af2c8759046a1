/*
 * Declares an empty interface in the gimbal package, with no constants and no methods.
 */
package org.galnotra.com.hohem.minigimbal;

public interface Constants {
}
