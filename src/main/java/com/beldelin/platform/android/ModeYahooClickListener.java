/*
 * Click handler that passes the tapped button to disableViewBriefly, then starts yahooWebLogin, as
 * FormYahooClickListener does.
 */
package com.beldelin.platform.android;

import android.view.View;

final class ModeYahooClickListener implements View.OnClickListener {
    ModeYahooClickListener(BeldelinLoginAppDialog dialog){this.dialog=dialog;}
    private BeldelinLoginAppDialog dialog;
    @Override
    public final void onClick(View view) {
        dialog.disableViewBriefly(dialog, view);
        dialog.loginWithThird("yahooWebLogin");
    }
}
