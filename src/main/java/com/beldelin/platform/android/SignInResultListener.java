/*
 * Login result handler for the dialog that acts only while the dialog's kpd is showing.
 */
package com.beldelin.platform.android;

final class SignInResultListener implements Beldelin.LoginListener {
    SignInResultListener(BeldelinLoginAppDialog dialog){
        this.dialog=dialog;
    }
    private BeldelinLoginAppDialog dialog;
    @Override
    public final void onComplete(int code, String msg, BeldelinEntity user) {
        // Otherwise the result is dropped; code 0 keeps the user and posts message 3.
        if (dialog.kpd != null && dialog.kpd.isShowing()) {
            dialog.kpd.dismiss();
            if (code == 0) {
                dialog.currentUser = user;
                dialog.handler.sendEmptyMessage(3);
            } else if (code == 5) {
                BeldelinLoginAppDialog.saveCredentials(dialog.mContext, "", "");
            }
        }
    }
}
