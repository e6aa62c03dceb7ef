// Stand-in for the ig-json-parser runtime (not served by any registry): marks a class that has a *__JsonHelper.
package com.instagram.common.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface JsonType {
}
