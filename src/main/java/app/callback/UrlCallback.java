/*
 * Callback that receives one URL string, which its single method marks as non-null.
 */
package app.callback;

import androidx.annotation.NonNull;

public interface UrlCallback {

    void onUrl(@NonNull String url);

}
