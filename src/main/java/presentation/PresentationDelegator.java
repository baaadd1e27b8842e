package presentation;

import placement.Placement;

public interface PresentationDelegator {
    /**
     * Returns a Placement built for the given String.
     */
    Placement getPlacement(String str);
}
