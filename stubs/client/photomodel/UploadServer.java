/* Stand-in for the VK Android SDK's photo upload server answer (not served by any registry here). */
package photomodel;

import com.google.gson.annotations.SerializedName;

public class UploadServer {
    @SerializedName("upload_url") private String uploadUrl;

    public String getUploadUrl() { return uploadUrl; }
}
