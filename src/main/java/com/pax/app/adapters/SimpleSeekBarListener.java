package com.pax.app.adapters;

import android.widget.SeekBar;

/**
 * Provides a class implementing {@link SeekBar.OnSeekBarChangeListener} with empty
 * implementations of all callbacks, so subclasses override only what they need.
 */
public abstract class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * All callbacks do nothing, so a subclass may override any subset of them.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
