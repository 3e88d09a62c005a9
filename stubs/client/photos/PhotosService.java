/*
 * Stand-in for the VK Android SDK's photos service (not served by any registry here):
 * photos.getWallUploadServer and photos.saveWallPhoto requests with VK's parameter names.
 */
package photos;

import com.google.gson.reflect.TypeToken;
import com.vk.dto.common.id.UserId;

import java.util.List;

import app.request.JsonRequest;
import photomodel.Photo;
import photomodel.UploadServer;

public class PhotosService {
    public JsonRequest<UploadServer> getWallUploadServer(UserId groupId) {
        return new JsonRequest<>("photos.getWallUploadServer", UploadServer.class, "group_id", groupId);
    }

    public JsonRequest<List<Photo>> saveWallPhoto(String photo, String userId, UserId groupId, Integer server,
                                                  String hash, Float latitude, Float longitude, String caption) {
        return new JsonRequest<>("photos.saveWallPhoto", new TypeToken<List<Photo>>() { }.getType(),
                "photo", photo, "user_id", userId, "group_id", groupId, "server", server, "hash", hash,
                "latitude", latitude, "longitude", longitude, "caption", caption);
    }
}
