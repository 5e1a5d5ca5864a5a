package com.pax.app.util;

import androidx.annotation.StringRes;

import com.pax.app.BaseApplication;

/**
 * Provides some helper methods to make life easier getting resources.
 */
public class ResourceUtils {

    /**
     * Resolves through the application instance, so it needs no activity context.
     */
    @Deprecated
    public static String getString2(@StringRes int id) {
        return BaseApplication.getInstance().getResources().getString(id);
    }
}
