/*
 * Inflates the temperature details layout directly into a parent and binds its two image buttons
 * and three text views against that parent, keeping only the temperature and unit text views. bind
 * throws a NullPointerException naming the first view it cannot find.
 */
package com.pax.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pax.app.R;

public final class TemperatureDetailsBinding {
    @NonNull
    public final TextView temperature;

    @NonNull
    public final TextView unit;

    /**
     * rootView is the parent passed to inflate, or whatever view was given to bind. It is neither
     * stored nor cast.
     */
    private TemperatureDetailsBinding(@NonNull View rootView, @NonNull ImageButton decBtn,
                                      @NonNull ImageButton incBtn, @NonNull TextView temperature,
                                      @NonNull TextView unit, @NonNull TextView valuePlaceholderTv) {
        this.temperature = temperature;
        this.unit = unit;
    }

    @NonNull
    public static TemperatureDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        // parent is required because the two-argument inflate attaches the layout into it and bind
        // then searches it. A null parent fails here with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_drawer_temperature_details, parent);
        return bind(parent);
    }

    @NonNull
    public static TemperatureDetailsBinding bind(@NonNull View rootView) {
        // Each lookup first records the view's name so that a missing view can be reported.
        String missingId;
        // Lookups search the whole parent, so if it already holds a view with one of these IDs
        // that the search reaches first, that view is bound instead of the new one.
        missingId: {
            missingId = "temperatureDetailsDecBtn";
            ImageButton decBtn = rootView.findViewById(R.id.temperature_details_dec_btn);
            if (decBtn == null) {
                break missingId;
            }

            missingId = "temperatureDetailsIncBtn";
            ImageButton incBtn = rootView.findViewById(R.id.temperature_details_inc_btn);
            if (incBtn == null) {
                break missingId;
            }

            missingId = "temperatureDetailsTemperatureTv";
            TextView temperature = rootView.findViewById(R.id.temperature_details_temperature_tv);
            if (temperature == null) {
                break missingId;
            }

            missingId = "temperatureDetailsUnitTv";
            TextView unit = rootView.findViewById(R.id.temperature_details_unit_tv);
            if (unit == null) {
                break missingId;
            }

            missingId = "temperatureDetailsValuePlaceholderTv";
            TextView valuePlaceholderTv = rootView.findViewById(R.id.temperature_details_value_placeholder_tv);
            if (valuePlaceholderTv == null) {
                break missingId;
            }

            return new TemperatureDetailsBinding(rootView, decBtn, incBtn, temperature, unit,
                    valuePlaceholderTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
