/* Stand-in for the VK Android SDK's user fields (not served by any registry here): sent as photo_50 ... */
package usermodel;

import java.util.Locale;

public enum UserField {
    PHOTO_50, PHOTO_100, PHOTO_200;

    @Override
    public String toString() { return name().toLowerCase(Locale.ROOT); }
}
