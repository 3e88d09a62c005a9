/* Stand-in for the VK Android SDK's name case (not served by any registry here): sent as VK's "nom". */
package usermodel;

public enum NameCase {
    NOMINATIVE;

    @Override
    public String toString() { return "nom"; }
}
