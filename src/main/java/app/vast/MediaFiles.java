package app.vast;

import java.util.List;
import xml.Element;

public class MediaFiles {

    @Element("MediaFile")
    private List<MediaFile> mediaFiles;

    @Element
    private ClosedCaptionFiles closedCaptionFiles;

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public ClosedCaptionFiles getClosedCaptionFiles() {
        return closedCaptionFiles;
    }
}
