/*
 * Stand-in for AwesomeDialog (com.awesomedialog.blennersilva), which Maven Central does not
 * serve: the builder methods this app calls, over android.app.AlertDialog. The coloured circle
 * and colours are the library's decoration and are not drawn.
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;

public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {
    protected final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public AwesomeDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setTitle(int title) {
        builder.setTitle(title);
        return self();
    }

    public T setMessage(int message) {
        builder.setMessage(message);
        return self();
    }

    public T setColoredCircle(int color) {
        return self();
    }

    public T setDialogIconAndColor(int icon, int color) {
        builder.setIcon(icon);
        return self();
    }

    public T setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return self();
    }

    public AlertDialog show() {
        dialog = builder.show();
        return dialog;
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
