/*
 * Callback receiving a raw list of selected items plus their count.
 */
package app.util;

import java.util.ArrayList;

public interface ItemSelectionCallback {
    void onItemsSelected(ArrayList items, int selectedItemsCount);
}
