package app.vast;

/**
 * A custom click of VideoClicks: an id and a URL, as a click tracking has.
 */
public class CustomClick extends ClickTracking {
}
