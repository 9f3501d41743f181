package retrofit2;

/**
 * Stands in for retrofit2.Response under its obfuscated name f0_2: wraps a real Response; a() = body().
 */
public final class f0_2<T> {
    private final Response<T> response;

    public f0_2(Response<T> response) {
        this.response = response;
    }

    public T a() {
        return response.body();
    }
}
