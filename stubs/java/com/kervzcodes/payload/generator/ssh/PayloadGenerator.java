/*
 * Shows a text field in an alert dialog. setGenerateListener adds the positive button, which
 * passes the typed text to the listener.
 */
package com.kervzcodes.payload.generator.ssh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/** Stand-in for the payload generator library (not served by a registry): a dialog to type a payload. */
public class PayloadGenerator implements DialogInterface.OnClickListener {

    public interface OnGenerateListener {
        void onGenerate(String payload);
    }

    private final AlertDialog.Builder builder;
    private final EditText edit;
    private OnGenerateListener listener;

    public PayloadGenerator(Context context) {
        edit = new EditText(context);
        builder = new AlertDialog.Builder(context).setView(edit);
    }

    public void setDialogTitle(String title) {
        builder.setTitle(title);
    }

    public void setGenerateListener(String buttonText, OnGenerateListener listener) {
        this.listener = listener;
        builder.setPositiveButton(buttonText, this);
    }

    public void show() {
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onGenerate(edit.getText().toString());
    }
}
