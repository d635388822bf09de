/*
 * Text watcher that ties a layout's visibility to whether the watched field is empty.
 */
package com.beldelin.platform.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the layout only while the field has text.
 */
final class ClearButtonWatcher implements TextWatcher {
    ClearButtonWatcher(LinearLayout linearLayout){this.layout=linearLayout;}
    private final LinearLayout layout;
    @Override
    public final void afterTextChanged(Editable s) {
        // Runs after every change, including text set from code; GONE, unlike INVISIBLE, frees the
        // layout's space.
        if (s.toString().length() > 0) {
            this.layout.setVisibility(View.VISIBLE);
        } else {
            this.layout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the final text matters, so this callback and the next do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
