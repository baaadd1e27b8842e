/*
 * Serializable contract exposing an ad item's type, id, orientation and name.
 */
package ad.ui;

import java.io.Serializable;

public interface AdContent extends Serializable {
    String getType();

    String getId();

    Orientation getOrientation();

    String getName();
}
