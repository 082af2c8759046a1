package org.prirelio.sjcam.zone.utils.log;

import java.util.Collection;
import java.util.Map;

/**
 * Turns any object into the text the log prints: arrays, collections and maps through their
 * parsers, everything else through toString.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    @SuppressWarnings("unchecked")
    public static String objectToString(Object object) {
        if (object == null) {
            return "Object[object is null]";
        }
        if (ArrayUtil.isArray(object)) {
            return ArrayUtil.parseArray(object);
        }
        if (object instanceof Collection) {
            return new CollectionParse().parseString((Collection) object);
        }
        if (object instanceof Map) {
            return new MapParse().parseString((Map) object);
        }
        return object.toString();
    }
}
