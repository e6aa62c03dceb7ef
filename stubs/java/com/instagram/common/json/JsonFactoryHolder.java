// Stand-in for the ig-json-parser runtime (not served by any registry): only the members this app calls.
package com.instagram.common.json;

import com.fasterxml.jackson.core.JsonFactory;

/** The one jackson-core factory that the generated *__JsonHelper classes parse and write with. */
public class JsonFactoryHolder {
    public static final JsonFactory APP_FACTORY = new JsonFactory();
}
