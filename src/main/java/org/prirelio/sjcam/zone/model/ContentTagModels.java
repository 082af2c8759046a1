/*
 * Wraps a list of ContentTagModel entries in a public data field.
 */
package org.prirelio.sjcam.zone.model;

import java.util.List;

public class ContentTagModels {

    public List<ContentTagModel> data;

}
