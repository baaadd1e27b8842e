package app.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Wraps a click listener that can be cleared later, so the dialog stops holding a reference to it.
 */
public final class DialogClickForwarder implements DialogInterface.OnClickListener {
    public DialogInterface.OnClickListener listener;

    public DialogClickForwarder(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the wrapped listener once the dialog's window is detached.
     * @param dialog - The dialog on which this listener should be attached
     */
    public final void attachToDialog(AlertDialog dialog) {
        // getWindow must not return null here, so call this after the dialog's window exists.
        dialog.getWindow().getDecorView()
                .getViewTreeObserver().addOnWindowAttachListener(new DialogWindowListener(this));
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Read into a local once, so a detach in between cannot null the field between the check
        // and the call.
        DialogInterface.OnClickListener listener = this.listener;
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
