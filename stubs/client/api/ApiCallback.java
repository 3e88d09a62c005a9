/*
 * Stand-in for the VK Android SDK's request callback (not served by any registry here): the answer of
 * ApiClient.execute, always delivered on the main thread.
 */
package api;

public interface ApiCallback<T> {
    void success(T result);

    void fail(Exception e);
}
