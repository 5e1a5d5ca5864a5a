/*
 * Startup base for the app that, once created, records itself as the static instance and starts
 * crash and analytics reporting. It then builds the A/B test manager and the preference store,
 * wires the known-device repository and pod provider, and applies the stored night mode. The
 * preference store carries launch state between runs: the run count decides a first launch and the
 * stored version name decides an upgrade. Subclasses hook in through initExtras, and broadcasts
 * stay inside the app.
 */
package com.pax.app;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.microsoft.appcenter.AppCenter;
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
import com.pax.app.util.FirestoreRx;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class BaseApplication extends Application {

    /**
     * Handed to the known-device repository built in onCreate.
     */
    private CompositeDisposable eventBus = new CompositeDisposable();
    private PreferenceStore settings;

    /**
     * Set at the start of onCreate and null before it.
     */
    private static BaseApplication instance;

    private ABTestManager session;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Returns the same object as getAbTestManager.
     */
    public ABTestManager getSession() {
        return session;
    }

    public ABTestManager getAbTestManager() {
        return session;
    }

    /**
     * Returns the same object as getPreferences.
     */
    public PreferenceStore getSettings() {
        return settings;
    }

    public PreferenceStore getPreferences() {
        return settings;
    }

    private FirestoreRx firestoreRX;

    /**
     * Built on the first call and reused after that.
     */
    public FirestoreRx getFirestoreRX() {
        if (firestoreRX == null) firestoreRX = new FirestoreRx();
        return firestoreRX;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the rest of startup so getInstance returns this object from then on.
        instance = this;

        Distribute.disableAutomaticCheckForUpdate();
        AppCenter.start(this, "YOUR_APP_CENTER_SECRET", Analytics.class, Crashes.class);
        BugsnagHolder.Companion.init(this);

        session = new ABTestManager();
        settings = new SharedPrefsSettingsStore(this);

        DeviceListener deviceListener = AnalyticsTracker.Companion.getTracker(this);
        // Neither object is kept here, so only their constructors act on the databases and
        // tracker.
        new KnownDeviceRepository(this, eventBus, KnownDeviceDatabase.Companion.getDatabase(this).getKnownDeviceDao());
        new PodProviderImpl(PodsDatabase.Companion.getDatabase(this), AnalyticsTracker.Companion.getTracker(this));
	    // Must follow the settings assignment, which supplies the stored mode.
	    AppCompatDelegate.setDefaultNightMode(settings.getDarkMode());
        // Runs after the core wiring and before the launch events, and does nothing by default.
        initExtras();

        // A run count of zero marks a first launch.
        if (settings.getNumberOfRuns() == 0) {
            deviceListener.onEventReceived(AnalyticEvent.firstLaunch());
        }

        // No stored version sends no upgrade event, and neither does the version now running.
        String lastVersion = settings.getVersionNameLaunched();
        if(lastVersion!=null && !lastVersion.equals(AppUtils.getVersionName())){
            deviceListener.onEventReceived(AnalyticEvent.upgrade(lastVersion, AppUtils.getVersionName()));
        }
        // Written only after the comparison, so the next launch compares against this version;
        // with "1.2" stored and "1.3" running, upgrade("1.2", "1.3") fires and "1.3" is then
        // stored.
        settings.setVersionNameLaunched(AppUtils.getVersionName());
        deviceListener.onEventReceived(AnalyticEvent.launch());
	    // Incremented last, so the zero check above is true only until the first launch finishes.
	    settings.incrementNumberOfRuns();
    }

    public void initExtras() {
    }

    // Broadcasts are dispatched within the app rather than system-wide.
    @Override
    public void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
