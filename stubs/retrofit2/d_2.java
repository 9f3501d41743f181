package retrofit2;

/**
 * Stands in for retrofit2.Call under its obfuscated name d_2 (the code's own client calls it so).
 * Wraps a real Call; a(callback) is enqueue, handing the real callbacks on as f_2.a / f_2.b.
 */
public final class d_2<T> {
    private final Call<T> call;

    public d_2(Call<T> call) {
        this.call = call;
    }

    public void a(f_2<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> c, Throwable t) {
                callback.a(d_2.this, t);
            }

            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                callback.b(d_2.this, new f0_2<>(response));
            }
        });
    }
}
