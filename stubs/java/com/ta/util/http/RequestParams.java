/*
 * Stand-in for the unserved com.ta.util.http client library: request parameters, text fields
 * and files, as Params fills them.
 */
package com.ta.util.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null)
            fields.put(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists())
            throw new FileNotFoundException(String.valueOf(file));
        files.put(key, file);
    }
}
