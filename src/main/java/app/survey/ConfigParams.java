/*
 * Immutable value of seven display and mode settings, with equals, hashCode and toString over
 * every field. Two instances are equal when every boolean and the padding match and position and
 * platform are the same references.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.options.Platform;
import app.options.Position;

public final class ConfigParams {
    public final boolean releaseMode;
    public final boolean rewardMode;
    public final boolean offerwall;
    @NotNull
    public final Position position;
    public final int padding;
    public final boolean container;
    @NotNull
    public final Platform platform;

    /**
     * Nothing is checked here, so a null position or platform passes the constructor but makes
     * hashCode throw NullPointerException.
     */
    public ConfigParams(boolean releaseMode, boolean rewardMode, boolean offerwall, @NotNull Position position, int padding, boolean container, @NotNull Platform platform) {
        this.releaseMode = releaseMode;
        this.rewardMode = rewardMode;
        this.offerwall = offerwall;
        this.position = position;
        this.padding = padding;
        this.container = container;
        this.platform = platform;
    }

    public final boolean isReleaseMode() {
        return this.releaseMode;
    }

    public final boolean isRewardMode() {
        return this.rewardMode;
    }

    public final boolean isOfferwall() {
        return this.offerwall;
    }

    @NotNull
    public final Position getPosition() {
        return this.position;
    }

    public final int getPadding() {
        return this.padding;
    }

    public final boolean isContainer() {
        return this.container;
    }

    @NotNull
    public final Platform getPlatform() {
        return this.platform;
    }

    /**
     * Builds the hash as a chain: each boolean adds 1 or 0 and the running value is multiplied by
     * 31 after each field, with Hashing.combine given the padding, the running value and 31.
     * Example: releaseMode true, rewardMode false and offerwall true give ((1·31 + 0)·31 + 1)·31 =
     * 29822 before position's hash is added.
     */
    @Override
    public final int hashCode() {
        int hashCode;
        int i2 = this.releaseMode ? 1 : 0;
        if (i2 != 0) {
            i2 = 1;
        }
        hashCode = i2 * 31;
        i2 = this.rewardMode ? 1 : 0;
        if (i2 != 0) {
            i2 = 1;
        }
        hashCode = (i2 + hashCode) * 31;
        i2 = this.offerwall ? 1 : 0;
        if (i2 != 0) {
            i2 = 1;
        }
        hashCode = (hashCode + i2) * 31;
        hashCode = (this.position.hashCode() + hashCode) * 31;
        hashCode = Hashing.combine(this.padding, hashCode, 31);
        i2 = this.container ? 1 : 0;
        if (i2 != 0) {
            i2 = 1;
        }
        hashCode = (hashCode + i2) * 31;
        // The platform hash is added last, with no further multiply.
        return this.platform.hashCode() + hashCode;
    }

    @Override
    @NotNull
    public final String toString() {
        // The text starts with "Params(" rather than the class name, e.g. Params(releaseMode=true,
        // rewardMode=false, offerwall=true, position=…, padding=8, container=false, platform=…).
        StringBuilder newBuilder = StringBuilders.newBuilder("Params(releaseMode=");
        newBuilder.append(this.releaseMode);
        newBuilder.append(", rewardMode=");
        newBuilder.append(this.rewardMode);
        newBuilder.append(", offerwall=");
        newBuilder.append(this.offerwall);
        newBuilder.append(", position=");
        newBuilder.append(this.position);
        newBuilder.append(", padding=");
        newBuilder.append(this.padding);
        newBuilder.append(", container=");
        newBuilder.append(this.container);
        newBuilder.append(", platform=");
        newBuilder.append(this.platform);
        newBuilder.append(')');
        return newBuilder.toString();
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigParams)) {
            return false;
        }
        ConfigParams configParams = (ConfigParams) obj;
        if (this.releaseMode != configParams.releaseMode) {
            return false;
        }
        if (this.rewardMode != configParams.rewardMode) {
            return false;
        }
        if (this.offerwall != configParams.offerwall) {
            return false;
        }
        // Position and platform are compared with ==, so equality needs the very same instances,
        // while hashCode calls their hashCode methods.
        if (this.position != configParams.position) {
            return false;
        }
        if (this.padding != configParams.padding) {
            return false;
        }
        if (this.container != configParams.container) {
            return false;
        }
        return this.platform == configParams.platform;
    }
}
