/*
 * Click handler that passes the tapped button to disableViewBriefly, then starts Facebook login
 * through the dialog.
 */
package com.beldelin.platform.android;

import android.view.View;

final class DefaultFacebookClickListener implements View.OnClickListener {
    DefaultFacebookClickListener(BeldelinLoginAppDialog dialog){this.dialog=dialog;}
    private BeldelinLoginAppDialog dialog;
    @Override
    public final void onClick(View view) {
        dialog.disableViewBriefly(dialog, view);
        // Bundle.getBoolean gives false for a missing key, so app login is used unless metaData
        // sets Beldelin.facebookWebLogin to true.
        if (Beldelin.metaData.getBoolean("Beldelin.facebookWebLogin")) {
            dialog.loginWithThird("facebookWebLogin");
        } else {
            dialog.loginWithThird("facebookAppLogin");
        }
    }
}
