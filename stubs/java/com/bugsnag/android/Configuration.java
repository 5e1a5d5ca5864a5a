// Stand-in for the Bugsnag Android library (com.bugsnag:bugsnag-android), which no registry this build can use serves.
package com.bugsnag.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class Configuration {
    final List<OnErrorCallback> onErrorCallbacks = new ArrayList<>();
    Set<BreadcrumbType> enabledBreadcrumbTypes = EnumSet.allOf(BreadcrumbType.class);
    String releaseStage = "production";

    public Configuration(String apiKey) {
    }

    /**
     * Unlike Bugsnag, which reads the API key and other settings from the manifest's meta-data,
     * this ignores the context and returns defaults.
     */
    public static Configuration load(Context context) {
        return new Configuration(null);
    }

    public void addOnError(OnErrorCallback onError) {
        onErrorCallbacks.add(onError);
    }

    public void setEnabledBreadcrumbTypes(Set<BreadcrumbType> types) {
        enabledBreadcrumbTypes = types;
    }

    public void setReleaseStage(String releaseStage) {
        this.releaseStage = releaseStage;
    }
}
