/*
 * Holds two toggle flags that Gson reads from the JSON keys "enabled" and
 * "is_notifications_blocked", with value equality and hashing over both fields.
 */
package video.live;

import com.google.gson.annotations.SerializedName;

import model.ToggleState;

public final class VideoLiveInfo {

    /**
     * Nothing in this class assigns these fields, so they are filled by Gson from the JSON keys.
     */
    @SerializedName("enabled") private ToggleState enabled;
    @SerializedName("is_notifications_blocked") private ToggleState isNotificationsBlocked;

    @Override
    public boolean equals(final Object o){
        if(this == o){ return true; }
        if(!(o instanceof VideoLiveInfo)){ return false; }
        final VideoLiveInfo other = (VideoLiveInfo) o;
        if(this.enabled != other.enabled){ return false; }
        if(this.isNotificationsBlocked != other.isNotificationsBlocked){ return false; }
        return true;
    }
    @Override
    public int hashCode(){
        // Computes enabled*31 + blocked, with a null field counting as 0; for example, hashes 2
        // and 5 give 67.
        return ((this.enabled == null ? 0 : this.enabled.hashCode())*31) + (this.isNotificationsBlocked == null ? 0 : this.isNotificationsBlocked.hashCode());
    }
    @Override
    public String toString(){
        return "VideoLiveInfo(enabled=" + enabled + ", isNotificationsBlocked=" + isNotificationsBlocked + ')';
    }
}
