/*
 * Turns messages on the given looper into the sign-in dialog's screen changes and its ending,
 * chosen by each message's what; a rebuild reads the dialog's mContent and mWidth when the message
 * is handled, not when it is sent.
 */
package com.beldelin.platform.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BeldelinLoginAppDialogHandler extends Handler {
    BeldelinLoginAppDialogHandler(BeldelinLoginAppDialog dialog,Looper looper){
        super(looper);
        this.dialog=dialog;
    }

    private BeldelinLoginAppDialog dialog;

    @Override
    public final void handleMessage(Message msg) {
        // A what outside -1 to 5 does nothing.
        switch(msg.what) {
            case -1:
                dialog.showErrorView(dialog);
                break;
            // On success, resources are released and the dialog is dismissed before the login
            // listener hears code 0 with currentUser, so the listener runs after the dialog is
            // gone.
            case 0:
                dialog.releaseResources(dialog);
                dialog.dismiss();
                dialog.mLoginListener.onComplete(0, dialog.lang.signedIn(), dialog.currentUser);
                break;
            // Returns to the screen of appLoginMode: 1 to 4 each pick their own view, and any
            // other value gives the default view.
            case 1:
                if (dialog.appLoginMode == 1) {
                    dialog.buildLoginView(dialog.mContent, dialog.mWidth);
                } else if (dialog.appLoginMode == 2) {
                    dialog.buildRegisterView(dialog.mContent, dialog.mWidth);
                } else if (dialog.appLoginMode == 3) {
                    dialog.buildChangePasswordView(dialog.mContent, dialog.mWidth);
                } else if (dialog.appLoginMode == 4) {
                    dialog.buildThirdPartyView(dialog.mContent, dialog.mWidth);
                } else {
                    dialog.buildDefaultView(dialog.mContent, dialog.mWidth);
                }
                break;
            case 2:
                dialog.buildAccountView(dialog.mContent, dialog.mWidth);
                break;
            case 3:
                dialog.buildPasswordView(dialog.mContent, dialog.mWidth);
                break;
            case 4:
                dialog.buildBindView(dialog.mContent, dialog.mWidth);
                break;
            case 5:
                dialog.buildAgreementView(dialog.mContent, dialog.mWidth);
                break;
        }
    }
}
