/*
 * Task that sets a view clickable again when it runs; whoever posts it chooses when.
 */
package com.beldelin.platform.android;

import android.view.View;

final class ClickableAgainRunnable implements Runnable {
    ClickableAgainRunnable(View view){this.view=view;}
    private final View view;
    @Override
    public final void run() {
        this.view.setClickable(true);
    }
}
