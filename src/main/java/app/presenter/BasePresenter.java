package app.presenter;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Shared state of the request presenters: the context they work in, the page they report to and
 * one Gson for parsing answers.
 */
public abstract class BasePresenter<V> {
    protected Context context;
    protected V view;
    protected Gson gson;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
        this.gson = new Gson();
    }
}
