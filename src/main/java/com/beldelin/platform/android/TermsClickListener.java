/*
 * Click handler that opens the configured terms URL with showWeb.
 */
package com.beldelin.platform.android;

import android.view.View;

final class  TermsClickListener implements View.OnClickListener {
    TermsClickListener(BeldelinLoginAppDialog dialog){this.dialog=dialog;}
    private BeldelinLoginAppDialog dialog;
    @Override
    public final void onClick(View view) {
        // Unlike the find-password link, this passes no parameter names to buildUrl and calls
        // showWeb instead of showDialog.
        new BeldeLinLoginDialog(dialog.mContext, BeldelinConf.getConf().getTermsUrl().buildUrl()).showWeb(new Beldelin.DialogListener() {
            @Override
            public final void onComplete(int code, String msg) {
                // Only -10 triggers the network-error toast.
                if (code == -10) {
                    BeldelinToastUtil.showMessage(dialog.mContext, dialog.lang.networkError());
                }
            }
        });
    }
}
