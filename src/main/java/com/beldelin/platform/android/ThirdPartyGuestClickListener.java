/*
 * Click handler that passes the tapped button to disableViewBriefly, then has the dialog run
 * autoRegister.
 */
package com.beldelin.platform.android;

import android.view.View;

final class ThirdPartyGuestClickListener implements View.OnClickListener {
    ThirdPartyGuestClickListener(BeldelinLoginAppDialog dialog){this.dialog=dialog;}
    private BeldelinLoginAppDialog dialog;
    @Override
    public final void onClick(View view) {
        dialog.disableViewBriefly(dialog, view);
        dialog.autoRegister();
    }
}
