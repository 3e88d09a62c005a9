/* Stand-in for the VK Android SDK's user (not served by any registry here). */
package usermodel;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills each field from its annotated JSON key, else null.
 */
public class User {
    @SerializedName("first_name") private String firstName;
    @SerializedName("last_name") private String lastName;
    @SerializedName("photo_50") private String photo50;
    @SerializedName("photo_100") private String photo100;
    @SerializedName("photo_200") private String photo200;

    public String getFirstName() { return firstName; }

    public String getLastName() { return lastName; }

    public String getPhoto50() { return photo50; }

    public String getPhoto100() { return photo100; }

    public String getPhoto200() { return photo200; }
}
