package com.beldelin.platform.android;

import android.view.View;

final class BeldelinLoginAppDialog$23 implements View.OnClickListener {
    BeldelinLoginAppDialog$23(BeldelinLoginAppDialog dialog){this.dialog=dialog;}
    private BeldelinLoginAppDialog dialog;
    @Override
    public final void onClick(View view) {
        dialog.disableViewBriefly(dialog, view);
        if (Beldelin.metaData.getBoolean("Beldelin.facebookWebLogin")) {
            dialog.loginWithThird("facebookWebLogin");
        } else {
            dialog.loginWithThird("facebookAppLogin");
        }
    }
}
