/*
 * Formats a Map for the log as its class name, then one "key -> value" line per entry in keySet
 * order, then "]".
 */
package org.prirelio.sjcam.zone.utils.log;

import java.util.Map;

public class MapParse implements Parser<Map> {

    @Override
    public Class<Map> parseClassType() {
        return Map.class;
    }

    @Override
    public String parseString(Map object) {
        String body = object.getClass().getName() + " [" + LINE_SEPARATOR;
        for (Object key : object.keySet()) {
            String value = "%s -> %s";
            Object valueItem = object.get(key);
            if (valueItem != null) {
                // Only values are quoted: a String value hello shows as "hello" and a Character x
                // as 'x', while keys and null values go to ObjectUtil.objectToString unchanged.
                if (valueItem instanceof String) {
                    valueItem = "\"" + valueItem + "\"";
                } else if (valueItem instanceof Character) {
                    valueItem = "'" + valueItem + "'";
                }
            }
            body += String.format(value, ObjectUtil.objectToString(key), ObjectUtil.objectToString(valueItem)) + LINE_SEPARATOR;
        }
        body += "]";
        return body;
    }
}
