package app.vast;

/**
 * The video clicks of an InLine or a Wrapper; the same elements as Linear's VideoClicks.
 */
public class InLineVideoClicks extends VideoClicks {
}
