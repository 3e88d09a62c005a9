/* Stand-in for the VK Android SDK's wall.get answer (not served by any registry here). */
package wallmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetResponse {
    @SerializedName("count") private int count;
    @SerializedName("items") private List<Post> items;

    public int getCount() { return count; }

    public List<Post> getItems() { return items; }
}
