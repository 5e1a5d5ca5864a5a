package com.pax.app;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.f_2;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.distribute.Distribute;
import com.pax.app.analytics.AnalyticEvent;
import com.pax.app.analytics.AnalyticsTracker;
import com.pax.app.analytics.DeviceListener;
import com.pax.app.data.api.PodProviderImpl;
import com.pax.app.data.database.KnownDeviceDatabase;
import com.pax.app.data.database.PodsDatabase;
import com.pax.app.devicelog.KnownDeviceRepository;
import com.pax.app.dialog.PreferenceStore;
import com.pax.app.dialog.SharedPrefsSettingsStore;
import com.pax.app.util.ABTestManager;
import com.pax.app.util.AppUtils;
import com.pax.app.util.BugsnagHolder;

public abstract class BaseApplication extends Application {

    private i.a.a.c.b eventBus = new i.a.a.c.b();
    private PreferenceStore settings;

    private static BaseApplication instance;

    private ABTestManager session;

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public ABTestManager getSession() {
        return session;
    }

    public PreferenceStore getSettings() {
        return settings;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance is non-null for the rest of startup.
        instance = this;

        Distribute.o();
        g.f.a.b.b(this, "YOUR_APP_CENTER_SECRET", Analytics.class, Crashes.class);
        BugsnagHolder.Companion.init(this);

        session = new ABTestManager();
        // Settings must exist before the reads below, because the launch events depend on stored
        // values.
        settings = new SharedPrefsSettingsStore(this);

        DeviceListener deviceListener = AnalyticsTracker.Companion.getTracker(this);
        new KnownDeviceRepository(this, eventBus, KnownDeviceDatabase.Companion.getDatabase(this).getKnownDeviceDao());
        new PodProviderImpl(PodsDatabase.Companion.getDatabase(this), AnalyticsTracker.Companion.getTracker(this));
	    f_2.e(settings.getRetryCount());
        initExtras();

        // A sync count of zero marks a first launch.
        if (settings.getSyncCount() == 0) {
            deviceListener.onEventReceived(AnalyticEvent.firstLaunch());
        }

        // A null token sends no upgrade event, and neither does a token equal to "4.7.4".
        if(settings.getToken()!=null && !settings.getToken().equals("4.7.4")){
            deviceListener.onEventReceived(AnalyticEvent.upgrade(settings.getToken(), "4.7.4"));
        }
        settings.setDeviceId(AppUtils.getVersionName());
        deviceListener.onEventReceived(AnalyticEvent.launch());
	    settings.clear();
    }

    /**
     * Empty hook for subclasses, called after the repositories are built and before any launch
     * event.
     */
    public void initExtras() {
    }

    // Broadcasts are dispatched within the app rather than system-wide.
    @Override
    public void sendBroadcast(Intent intent) {
        f.m.a.a.a(this).a(intent);
    }
}
