/*
 * Receives notice when a view is shown or hidden.
 */
package app.survey;

public interface ViewController {
    void onHide();

    void onShow();
}
