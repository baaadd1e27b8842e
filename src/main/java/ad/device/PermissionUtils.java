/*
 * Maps permission codes 1 to 3 to the camera, calendar-write and audio-record permission names;
 * any other code throws NullPointerException.
 */
package ad.device;

public final class PermissionUtils {

    public static String permissionName(int permission) {
        return switch (permission) {
            case 1 -> "android.permission.CAMERA";
            case 2 -> "android.permission.WRITE_CALENDAR";
            case 3 -> "android.permission.RECORD_AUDIO";
            default -> throw null;
        };
    }

    /**
     * Uses the same codes as permissionName, so both methods resolve one code to the same
     * permission.
     */
    public static String permissionPreferenceKey(int permission) {
        return switch (permission) {
            case 1 -> "camera_permission";
            case 2 -> "calendar_permission";
            case 3 -> "microphone_permission";
            default -> throw null;
        };
    }
}
