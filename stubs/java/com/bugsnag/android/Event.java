// Stand-in for the Bugsnag Android library (com.bugsnag:bugsnag-android), which no registry this build can use serves.
package com.bugsnag.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    private final Throwable originalError;
    final Map<String, Map<String, Object>> metadata = new LinkedHashMap<>();

    Event(Throwable originalError) {
        this.originalError = originalError;
    }

    public Throwable getOriginalError() {
        return originalError;
    }

    public void addMetadata(String section, Map<String, ?> value) {
        Map<String, Object> tab = metadata.get(section);
        if (tab == null) metadata.put(section, tab = new LinkedHashMap<>());
        tab.putAll(value);
    }

    /**
     * A null value is stored here as a null entry, whereas Bugsnag treats a null value as clearing
     * that key from the section.
     */
    public void addMetadata(String section, String key, Object value) {
        Map<String, Object> one = new LinkedHashMap<>();
        one.put(key, value);
        addMetadata(section, one);
    }

    @Override
    public String toString() {
        return originalError + " " + metadata;
    }
}
