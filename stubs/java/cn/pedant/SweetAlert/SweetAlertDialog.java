/*
 * A plain dialog whose type only picks the title colour, instead of SweetAlert's animated type
 * icon. A button with no listener calls plain dismiss, where the library animates the dismissal.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the SweetAlert dialog library (not served by a registry): a plain dialog with a
 * title coloured by its type, a message and confirm/cancel buttons.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    private static final int[] TYPE_COLORS = { Color.DKGRAY, 0xFFC62828, 0xFF2E7D32, 0xFFEF6C00 };

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private final Button cancel;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = add(layout, new TextView(context), android.R.id.title);
        title.setTextColor(TYPE_COLORS[alertType]);
        content = add(layout, new TextView(context), android.R.id.message);
        confirm = add(layout, new Button(context), android.R.id.button1);
        cancel = add(layout, new Button(context), android.R.id.button2);
        confirm.setText(android.R.string.ok);
        cancel.setText(android.R.string.cancel);
        cancel.setVisibility(View.GONE);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        setContentView(layout);
    }

    private static <T extends TextView> T add(LinearLayout layout, T view, int id) {
        view.setId(id);
        layout.addView(view);
        return view;
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        OnSweetClickListener listener = view == confirm ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
