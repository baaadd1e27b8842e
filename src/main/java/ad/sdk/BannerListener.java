/*
 * Callbacks for a shown banner: dismissal, resize in width and height, and clicks.
 */
package ad.sdk;

public interface BannerListener {
    void onDismiss();
    void onResize(int width, int height);
    void onClick();
}
