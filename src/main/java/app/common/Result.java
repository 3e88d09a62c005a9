package app.common;

/**
 * A named, versioned result, as ResultCreator reads it from a safe parcel.
 */
public final class Result {
    final String name;
    final int version;
    final long longVersion;

    Result(String name, int version, long longVersion) {
        this.name = name;
        this.version = version;
        this.longVersion = longVersion;
    }
}
