/*
 * Maps status code 1 to "authorized" and 2 to "denied"; any other code throws
 * NullPointerException.
 */
package ad.device;

public final class AuthorizationStatus {

    public static String permissionStatusName(int permissionStatus) {
        return switch (permissionStatus) {
            case 1 -> "authorized";
            case 2 -> "denied";
            default -> throw null;
        };
    }
}
