package com.pax.app;

/**
 * All startup work is inherited; this only adds the static accessor callers use.
 */
public class App extends BaseApplication {

    /** The running application; null until onCreate has run. */
    public static BaseApplication get() {
        return getInstance();
    }


    @Override
    public void onCreate() {
        // Skipping this call would skip all of the BaseApplication startup work.
        super.onCreate();
    }
}
