/* Stand-in for the VK Android SDK's wall post attachment (not served by any registry here). */
package wallmodel;

import com.google.gson.annotations.SerializedName;

import photomodel.Photo;

public class Attachment {
    @SerializedName("photo") private Photo photo;

    public Photo getPhoto() { return photo; }
}
