/*
 * Immutable holder pairing a title with a subtitle; a nested builder carries the same two strings.
 */
package ad.ui;

import java.util.ArrayList;

public final class ItemOptions {
    public final String title;
    public final String subtitle;

    /**
     * Holds the same two fields as the outer class, each set once in its constructor.
     */
    public static final class Builder {
        public final String title;
        public final String subtitle;

        public Builder(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    public ItemOptions(String title, String subtitle, ArrayList list) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
