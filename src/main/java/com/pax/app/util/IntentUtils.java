package com.pax.app.util;

import android.content.Intent;

/**
 * Provides some helper utilities to make life easier working with the {@link Intent} class.
 */
public class IntentUtils {
    /**
     * Replaces the flags of the provided intent with Intent.FLAG_ACTIVITY_NEW_TASK
     * and Intent.FLAG_ACTIVITY_CLEAR_TASK.
     *
     * @param intent The intent to apply the flags to.
     */
    public static void applyNewTaskFlags(Intent intent) {
        // setFlags replaces every flag already on the intent, so add any other flags after this
        // call. CLEAR_TASK only takes effect together with NEW_TASK.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
