/*
 * Clears the wrapped listener of a DialogClickForwarder when the dialog window detaches, so clicks
 * forwarded through it afterwards do nothing.
 */
package app.util;

import android.view.ViewTreeObserver;

public final class DialogWindowListener implements ViewTreeObserver.OnWindowAttachListener {
    public final DialogClickForwarder owner;

    public DialogWindowListener(DialogClickForwarder owner) {
        this.owner = owner;
    }

    @Override
    public final void onWindowAttached() {

    }

    @Override
    public final void onWindowDetached() {
        owner.listener = null;
    }
}
