/* Stand-in for the VK Android SDK's photo (not served by any registry here). */
package photomodel;

import com.google.gson.annotations.SerializedName;
import com.vk.dto.common.id.UserId;

import java.util.List;

public class Photo {
    @SerializedName("id") private int id;
    @SerializedName("owner_id") private UserId ownerId;
    @SerializedName("sizes") private List<PhotoSize> sizes;

    public int getId() { return id; }

    public UserId getOwnerId() { return ownerId; }

    /** Smallest first. */
    public List<PhotoSize> getSizes() { return sizes; }
}
