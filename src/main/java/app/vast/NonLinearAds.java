package app.vast;

import java.util.List;
import xml.Element;

public class NonLinearAds {

    @Element("NonLinear")
    private List<NonLinearCreative> nonLinears;

    public List<NonLinearCreative> getNonLinears() {
        return nonLinears;
    }
}
