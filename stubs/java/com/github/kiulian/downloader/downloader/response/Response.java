/* Stand-in for the kiulian YouTube downloader: see YoutubeDownloader. */
package com.github.kiulian.downloader.downloader.response;

public class Response<T> {
    private final T data;
    private final Throwable error;

    private Response(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public static <T> Response<T> from(T data) {
        return new Response<>(data, null);
    }

    public static <T> Response<T> error(Throwable error) {
        return new Response<>(null, error);
    }

    public boolean ok() {
        return error == null;
    }

    /**
     * Returns the stored value at once. Nothing here waits, unlike the library's data() on an
     * async response.
     */
    public T data() {
        return data;
    }

    public Throwable error() {
        return error;
    }
}
