/* Stand-in for the VK Android SDK's 0/1 flag (not served by any registry here). */
package model;

import com.google.gson.annotations.SerializedName;

public enum ToggleState {
    @SerializedName("0") NO,
    @SerializedName("1") YES
}
