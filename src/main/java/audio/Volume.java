/*
 * Immutable value holding a current volume level plus maximum and minimum levels, compared field
 * by field.
 */
package audio;

public final class Volume {

    public final int currentVolume;
    public final int maxVolumeLevel;
    public final int minVolumeLevel;

    /**
     * Creates new {@code Volume} instance with {@code minVolumeLevel} set to 0
     */
    public Volume(int currentVolume, int maxVolumeLevel) {
        // Delegates to the three-argument constructor, so Volume(7, 15) equals Volume(7, 15, 0).
        this(currentVolume, maxVolumeLevel, 0);
    }

    public Volume(int currentVolume, int maxVolumeLevel, int minVolumeLevel) {
        this.currentVolume = currentVolume;
        this.maxVolumeLevel = maxVolumeLevel;
        this.minVolumeLevel = minVolumeLevel;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Because the class is final, instanceof admits only Volume itself; null fails the check
        // and yields false.
        if (!(o instanceof Volume)) return false;

        Volume that = (Volume) o;

        if (this.currentVolume != that.currentVolume) return false;
        if (this.maxVolumeLevel != that.maxVolumeLevel) return false;
        return that.minVolumeLevel == this.minVolumeLevel;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash over the three fields in declaration order, consistent with
        // equals; for (5, 15, 0): 5*31+15 = 170, then 170*31+0 = 5270.
        int result = currentVolume;
        result = 31 * result + maxVolumeLevel;
        result = 31 * result + minVolumeLevel;
        return result;
    }

    @Override
    public final String toString() {
        return "Volume(currentVolume=" + this.currentVolume + ", maxVolumeLevel=" +
                this.maxVolumeLevel + ", minVolumeLevel=" + this.minVolumeLevel + ")";
    }
}
