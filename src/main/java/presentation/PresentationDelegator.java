package presentation;

import placement.Placement;

public interface PresentationDelegator {
    /**
     * Returns the placement of that name.
     */
    Placement getPlacement(String placementName);
}
