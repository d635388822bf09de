/*
 * Click handler that only posts message 1 to the dialog's handler; the handler then acts on it
 * later, on its own looper.
 */
package com.beldelin.platform.android;

import android.view.View;

final class LoginModeViewClickListener implements View.OnClickListener {
    LoginModeViewClickListener(BeldelinLoginAppDialog dialog){this.dialog=dialog;}
    private BeldelinLoginAppDialog dialog;
    @Override
    public final void onClick(View view) {
        dialog.handler.sendEmptyMessage(1);
    }
}
