/* Stand-in for the VK Android SDK's wall.post answer (not served by any registry here). */
package wallmodel;

import com.google.gson.annotations.SerializedName;

public class PostResponse {
    @SerializedName("post_id") private int postId;
}
