/*
 * Stand-in for the VK Android SDK's wall service (not served by any registry here): wall.get and
 * wall.post requests with VK's parameter names.
 */
package wall;

import com.vk.dto.common.id.UserId;

import java.util.List;

import app.request.JsonRequest;
import wallmodel.GetResponse;
import wallmodel.PostResponse;

/**
 * Each method builds, without sending, a JsonRequest for its VK method; null arguments are left
 * out, Booleans go as 1/0, lists comma-joined, and answers parse with Gson.
 */
public class WallService {
    public JsonRequest<GetResponse> get(UserId ownerId, String domain, Integer offset, Integer count, String filter,
                                        List<String> fields) {
        return new JsonRequest<>("wall.get", GetResponse.class, "owner_id", ownerId, "domain", domain,
                "offset", offset, "count", count, "filter", filter, "fields", fields);
    }

    public JsonRequest<PostResponse> post(UserId ownerId, Boolean friendsOnly, Boolean fromGroup, String message,
                                          List<String> attachments, String services, Boolean signed,
                                          Integer publishDate, Float lat, Float lon, Integer placeId, Integer postId,
                                          String guid, Boolean markAsAds, Boolean closeComments,
                                          Integer donutPaidDuration, Boolean muteNotifications, String copyright,
                                          Integer topicId) {
        return new JsonRequest<>("wall.post", PostResponse.class, "owner_id", ownerId, "friends_only", friendsOnly,
                "from_group", fromGroup, "message", message, "attachments", attachments, "services", services,
                "signed", signed, "publish_date", publishDate, "lat", lat, "long", lon, "place_id", placeId,
                "post_id", postId, "guid", guid, "mark_as_ads", markAsAds, "close_comments", closeComments,
                "donut_paid_duration", donutPaidDuration, "mute_notifications", muteNotifications,
                "copyright", copyright, "topic_id", topicId);
    }
}
