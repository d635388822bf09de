/*
 * Back handler that rebuilds the dialog's account view inside the captured layout at the captured
 * width.
 */
package com.beldelin.platform.android;

import android.view.View;
import android.widget.LinearLayout;

final class PasswordBackClickListener implements View.OnClickListener {
    PasswordBackClickListener(BeldelinLoginAppDialog dialog, LinearLayout linearLayout, int width){
        this.dialog=dialog;
        this.layout=linearLayout;
        this.width=width;
    }
    private final LinearLayout layout;
    private final int width;

    private BeldelinLoginAppDialog dialog;
    @Override
    public final void onClick(View view) {
        // This is the same call that CancelToAccountClickListener makes.
        dialog.buildAccountView(this.layout, this.width);
    }
}
