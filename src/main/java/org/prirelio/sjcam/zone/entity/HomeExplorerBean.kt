/*
 * Four string fields default to empty; Serializable lets it travel in Intent extras.
 */
package org.prirelio.sjcam.zone.entity

import java.io.Serializable

data class HomeExplorerBean(
    val cover: String = "",
    val video_url: String = "",
    val camera_type: String = "",
    val detail_image: String = ""
) : Serializable {
}
