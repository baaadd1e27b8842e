package audio;

/**
 * Receives a Volume snapshot describing a changed volume.
 */
public interface VolumeChangeListener {
    void onVolumeChanged(Volume volume);
}
