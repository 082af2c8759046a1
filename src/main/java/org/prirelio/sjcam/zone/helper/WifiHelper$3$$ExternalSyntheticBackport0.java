/*
 * An empty final class in the helper package that declares no fields, constructors or methods.
 */
package org.prirelio.sjcam.zone.helper;

public final class  WifiHelper$3$$ExternalSyntheticBackport0
{
}
