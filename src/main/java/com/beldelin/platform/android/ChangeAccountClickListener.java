/*
 * Click handler that resets the login dialog to its default view, rebuilt into the layout and at
 * the width captured when the listener was made.
 */
package com.beldelin.platform.android;

import android.view.View;
import android.widget.LinearLayout;

final class ChangeAccountClickListener implements View.OnClickListener {
    ChangeAccountClickListener(BeldelinLoginAppDialog dialog, LinearLayout linearLayout, int width){
        this.dialog=dialog;
        this.layout=linearLayout;
        this.width=width;
    }
    private final LinearLayout layout;
    private final int width;
    private BeldelinLoginAppDialog dialog;
    @Override
    public final void onClick(View view) {
        // The layout and width pass through to the dialog unchanged.
        dialog.buildDefaultView(this.layout, this.width);
    }
}
