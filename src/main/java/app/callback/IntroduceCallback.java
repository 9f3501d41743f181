package app.callback;

/**
 * The two choices of a two-option dialog.
 */
public interface IntroduceCallback {
    void onFirstOption();

    void onSecondOption();
}
