/*
 * Click handler that empties an edit field and puts the focus back on it, so typing resumes there.
 */
package com.beldelin.platform.android;

import android.view.View;
import android.widget.EditText;

final class ClearFieldClickListener implements View.OnClickListener {
    ClearFieldClickListener(EditText editText){this.text=editText;}
    private final EditText text;
    @Override
    public final void onClick(View view) {
        this.text.setText("");
        this.text.requestFocus();
    }
}
