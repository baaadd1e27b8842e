/*
 * One verification entry: a vendor attribute, JavaScript and executable resource lists, tracking
 * events and verification parameters. Both resource lists can be present together, and nothing
 * here chooses between them. Each getter returns its field unchanged, null included, so a caller
 * loading resources checks each list before iterating.
 */
package app.vast;

import java.util.List;
import xml.Attribute;
import xml.Element;

public class Verification {

    @Attribute
    private String vendor;

    @Element("JavaScriptResource")
    private List<JavaScriptResource> javaScriptResources;

    @Element("ExecutableResource")
    private List<ExecutableResource> executableResources;

    @Element
    private TrackingEvents trackingEvents;

    @Element
    private VerificationParameters verificationParameters;

    public List<ExecutableResource> getExecutableResources() {
        return executableResources;
    }

    public List<JavaScriptResource> getJavaScriptResources() {
        return javaScriptResources;
    }

    public TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

    public String getVendor() {
        return vendor;
    }

    public VerificationParameters getVerificationParameters() {
        return verificationParameters;
    }
}
