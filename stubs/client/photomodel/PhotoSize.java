/* Stand-in for the VK Android SDK's photo size (not served by any registry here). */
package photomodel;

import com.google.gson.annotations.SerializedName;

public class PhotoSize {
    @SerializedName("url") private String url;

    public String getUrl() { return url; }
}
