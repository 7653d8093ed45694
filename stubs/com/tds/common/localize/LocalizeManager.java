// Stand-in for the common library's localization: a module's strings come from the data file
// localize/<module>.properties (UTF-8) shipped on the class path with the main code.
package com.tds.common.localize;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LocalizeManager {

    private static final Map<String, LocalizeStore> stores = new HashMap<>();

    public static synchronized LocalizeStore getLocalizeStore(String module) {
        LocalizeStore store = stores.get(module);
        if (store == null) {
            Properties strings = new Properties();
            try (InputStream in = LocalizeManager.class.getClassLoader().getResourceAsStream("localize/" + module + ".properties")) {
                if (in != null) {
                    strings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read strings of " + module, e);
            }
            store = new LocalizeStore(strings);
            stores.put(module, store);
        }
        return store;
    }
}
