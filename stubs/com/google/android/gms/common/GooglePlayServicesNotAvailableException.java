// Stand-in for the play-services exception that says the services are not available on the device.
package com.google.android.gms.common;

/**
 * Unlike Play services, this stub has no errorCode field or constructor argument.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
}
