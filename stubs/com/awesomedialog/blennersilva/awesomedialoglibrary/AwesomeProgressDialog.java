/* Stand-in for AwesomeDialog's progress dialog: an AlertDialog showing a spinning ProgressBar. */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.widget.ProgressBar;

public class AwesomeProgressDialog extends AwesomeDialogBuilder<AwesomeProgressDialog> {

    public AwesomeProgressDialog(Context context) {
        super(context);
        builder.setView(new ProgressBar(context));
    }
}
