/*
 * Starts a Facebook login from a tap, after briefly disabling the tapped view so that a repeat tap
 * cannot start a second login.
 */
package com.beldelin.platform.android;

import android.view.View;

final class ThirdPartyFacebookClickListener implements View.OnClickListener {
    ThirdPartyFacebookClickListener(BeldelinLoginAppDialog dialog){this.dialog=dialog;}
    private BeldelinLoginAppDialog dialog;
    @Override
    public final void onClick(View view) {
        dialog.disableViewBriefly(dialog, view);
        // When this flag is false, the app login key is used.
        if (Beldelin.metaData.getBoolean("Beldelin.facebookWebLogin")) {
            dialog.loginWithThird("facebookWebLogin");
        } else {
            dialog.loginWithThird("facebookAppLogin");
        }
    }
}
