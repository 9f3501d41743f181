package retrofit2;

/**
 * Stands in for retrofit2.Callback under its obfuscated name f_2: a = onFailure, b = onResponse.
 */
public interface f_2<T> {
    void a(d_2<T> call, Throwable t);

    void b(d_2<T> call, f0_2<T> response);
}
