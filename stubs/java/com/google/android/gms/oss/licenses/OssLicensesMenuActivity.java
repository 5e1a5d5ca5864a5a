// Stand-in for OssLicensesMenuActivity of Google Play services OSS licences (com.google.android.gms:play-services-oss-licenses),
// which Maven Central does not serve: a screen listing the app's dependencies and their licences.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static String activityTitle = "Open source licenses";

    /**
     * The Play services screen lists the licences its Gradle plugin gathers into resources, but
     * this list is fixed in code.
     */
    private static final String[] DEPENDENCIES = {
            "AndroidX (AppCompat, Core, Lifecycle, Navigation, Room, WorkManager) - Apache License 2.0",
            "Material Components for Android - Apache License 2.0",
            "Kotlin Standard Library - Apache License 2.0",
            "RxJava, RxAndroid - Apache License 2.0",
            "Retrofit, OkHttp - Apache License 2.0",
            "Gson - Apache License 2.0",
            "Glide - BSD, part MIT and Apache License 2.0",
            "Timber - Apache License 2.0",
            "Lottie - Apache License 2.0",
            "ExoPlayer - Apache License 2.0",
            "Nordic Android DFU Library - BSD 3-Clause",
            "ButterKnife - Apache License 2.0",
            "App Center SDK - MIT License",
            "Segment Analytics - MIT License",
            "Bugsnag Android - MIT License",
            "Anko - Apache License 2.0",
            "SpinnerDatePicker - Apache License 2.0",
    };

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(activityTitle);
        ListView list = new ListView(this);
        // Rows here do nothing when tapped, whereas the Play services screen opens each library's
        // licence text.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, DEPENDENCIES));
        setContentView(list);
    }
}
