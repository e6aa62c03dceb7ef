// Stand-in for the ig-json-parser runtime (not served by any registry): marks a field a *__JsonHelper reads and writes.
package com.instagram.common.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface JsonField {
    /** The JSON key of the field. */
    String fieldName();
}
