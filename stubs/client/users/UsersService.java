/*
 * Stand-in for the VK Android SDK's users service (not served by any registry here): users.get with
 * VK's parameter names.
 */
package users;

import com.google.gson.reflect.TypeToken;
import com.vk.dto.common.id.UserId;

import java.util.List;

import app.request.JsonRequest;
import usermodel.NameCase;
import usermodel.User;
import usermodel.UserField;

public class UsersService {
    public JsonRequest<List<User>> get(List<UserId> userIds, List<UserField> fields, NameCase nameCase) {
        return new JsonRequest<>("users.get", new TypeToken<List<User>>() { }.getType(),
                "user_ids", userIds, "fields", fields, "name_case", nameCase);
    }
}
