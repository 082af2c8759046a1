/*
 * Formats any Collection for the log as its class name and size, then one line per element
 * numbered from 0 with a comma after all but the last, then "]"; an empty collection gives only
 * the header and the bracket.
 */
package org.prirelio.sjcam.zone.utils.log;

import java.util.Collection;

public class CollectionParse implements Parser<Collection> {

    @Override
    public Class<Collection> parseClassType() {
        return Collection.class;
    }

    @Override
    public String parseString(Collection object) {
        String body = String.format("%s size = %d [" + LINE_SEPARATOR, object.getClass().getName(), object.size());
        if (!object.isEmpty()) {
            int flag = 0;
            for (Object value : object) {
                body +=
                        String.format("[%d]:%s%s", flag, ObjectUtil.objectToString(value),
                                (flag++ < object.size() - 1) ? "," + LINE_SEPARATOR : LINE_SEPARATOR);
            }
        }
        body += "]";
        return body;
    }
}
