package org.prirelio.sjcam.zone.protocol;

/**
 * The network watcher as the web screens (agreement, FAQ pages) name it; it behaves as
 * {@link SNetWorkConnHelper}.
 */
public class SNetWorkConnHelperV2 extends SNetWorkConnHelper {
}
