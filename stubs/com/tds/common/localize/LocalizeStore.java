// Stand-in for the common library's localization: the strings of one module, by key.
package com.tds.common.localize;

import java.util.Properties;

public class LocalizeStore {

    private final Properties strings;

    LocalizeStore(Properties strings) {
        this.strings = strings;
    }

    public String getStringValue(String key) {
        return strings.getProperty(key);
    }
}
