/* Stand-in for the VK Android SDK's wall post (not served by any registry here). */
package wallmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Post {
    @SerializedName("id") private int id;
    @SerializedName("text") private String text;
    @SerializedName("attachments") private List<Attachment> attachments;

    public int getId() { return id; }

    public String getText() { return text; }

    public List<Attachment> getAttachments() { return attachments; }
}
