/*
 * Maps a required-information type name to an integer code.
 */
package ad.ui;

public final class RequiredInfoTypes {
    /**
     * Matches exactly and case-sensitively: "Date" gives 1, "SingleSelectSet" gives 2 and
     * "NaturalNumber" gives 3. A null name throws NullPointerException, and any other name throws
     * IllegalArgumentException.
     */
    public static int parseType(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("Date")) {
            return 1;
        } else {
            if (name.equals("SingleSelectSet")) {
                return 2;
            }
            if (name.equals("NaturalNumber")) {
                return 3;
            }
            throw new IllegalArgumentException("No enum constant com.hyprmx.android.sdk.api.data.RequiredInformation.Type.".concat(name));
        }
    }
}
