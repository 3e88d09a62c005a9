/*
 * Holds immutable live-stream settings for rewind, endless mode and maximum duration, which Gson
 * maps from the JSON keys on the fields, and any of these may be null. The five-argument
 * constructor replaces arguments with null according to a bitmask. The no-argument constructor
 * calls it with all three bits set, so every field starts null.
 */
package video.live;

import com.google.gson.annotations.SerializedName;

import model.ToggleState;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoLiveSettings {

    @SerializedName("can_rewind") private final ToggleState canRewind;
    @SerializedName("is_endless") private final ToggleState isEndless;
    /**
     * Boxed so that an absent duration can stay null instead of becoming 0.
     */
    @SerializedName("max_duration") private final Integer maxDuration;

    public VideoLiveSettings(final ToggleState canRewind, final ToggleState isEndless, final Integer maxDuration){
        this.canRewind = canRewind;
        this.isEndless = isEndless;
        this.maxDuration = maxDuration;
    }
    // Each set bit of mask replaces the matching argument with its null default.
    public VideoLiveSettings(final ToggleState canRewind, final ToggleState isEndless, final Integer maxDuration, final int mask, final DefaultConstructorMarker marker){
        // Example: mask = 0b100 keeps canRewind and isEndless but passes null for maxDuration.
        this((mask & 0b001) == 0 ? canRewind : null, (mask & 0b010) == 0 ? isEndless : null, (mask & 0b100) == 0 ? maxDuration : null);
    }
    public VideoLiveSettings(){
        this(null, null, null, 0b111, null);
    }

    @Override
    public boolean equals(final Object o){
        if(this == o){ return true; }
        if(!(o instanceof VideoLiveSettings)){ return false; }
        final VideoLiveSettings other = (VideoLiveSettings) o;
        if(this.canRewind != other.canRewind){ return false; }
        if(this.isEndless != other.isEndless){ return false; }
        // Unlike the toggles, the Integer goes through Intrinsics.areEqual, a null-safe equals, so
        // equal durations held in distinct boxes still match.
        if(!Intrinsics.areEqual(this.maxDuration, other.maxDuration)){ return false; }
        return true;
    }
    @Override
    public int hashCode(){
        // Folds the fields in order as (canRewind*31 + isEndless)*31 + maxDuration, with nulls as
        // 0; for example, hashes 1, 2 and 300 give 33*31+300 = 1323.
        return ((((this.canRewind == null ? 0 : this.canRewind.hashCode())*31) + (this.isEndless == null ? 0 : this.isEndless.hashCode()))*31) + (this.maxDuration == null ? 0 : this.maxDuration.hashCode());
    }
    @Override
    public String toString(){
        return "VideoLiveSettings(canRewind=" + canRewind + ", isEndless=" + isEndless + ", maxDuration=" + maxDuration + ')';
    }
}
