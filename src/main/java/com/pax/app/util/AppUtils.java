/*
 * Reads the app's version name from the package manager and checks strings against the platform
 * e-mail pattern; both helpers are static and keep no state.
 */
package com.pax.app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.Nullable;

import com.pax.app.BaseApplication;

import java.util.regex.Pattern;

public class AppUtils {

    @Nullable
    public static String getVersionName() {
        PackageInfo pInfo = null;
        try {
            BaseApplication context = BaseApplication.getInstance();
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup yields null, matching the Nullable contract callers must handle.
            return null;
        }

        return pInfo.versionName;
    }

    private static final Pattern PATTERN = Patterns.EMAIL_ADDRESS;

    /**
     * Checks the address against the platform's built-in e-mail pattern.
     */
    public static boolean isValidEmail(String testEmail) {
        final boolean isValid;
        // Null or empty input is rejected here, so the matcher is never handed null.
        if(TextUtils.isEmpty(testEmail)) {
            isValid = false;
        } else {
            // matches() requires the whole string to fit the pattern, not just a substring.
            isValid = PATTERN.matcher(testEmail).matches();
        }
        return isValid;
    }

}
