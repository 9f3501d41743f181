package app.presenter;

public interface HealthPresenter {
    void showLoading();

    void hideLoading();

    void refresh();
}
