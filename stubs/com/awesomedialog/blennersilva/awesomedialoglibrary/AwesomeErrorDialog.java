/* Stand-in for AwesomeDialog's error dialog: an AlertDialog with one button. */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeErrorDialog extends AwesomeDialogBuilder<AwesomeErrorDialog> {
    private String buttonText;
    private Closure errorButtonClick;

    public AwesomeErrorDialog(Context context) {
        super(context);
    }

    public AwesomeErrorDialog setButtonText(String text) {
        buttonText = text;
        return setButton();
    }

    /**
     * The colour is ignored in this stub, unlike the library, which tints the button's background
     * with it.
     */
    public AwesomeErrorDialog setButtonBackgroundColor(int color) {
        return this;
    }

    public AwesomeErrorDialog setErrorButtonClick(Closure click) {
        errorButtonClick = click;
        return setButton();
    }

    private AwesomeErrorDialog setButton() {
        builder.setPositiveButton(buttonText, (dialog, which) -> {
            if (errorButtonClick != null) {
                errorButtonClick.exec();
            }
        });
        return this;
    }
}
