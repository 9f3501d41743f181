/*
 * Loads paged article lists of a given type for a page callback. refreshArticles resets the shared
 * page counter to 1 and loadMoreArticles advances it. Both then call loadArticles, which sends the
 * page, a fixed limit of 20, the type and the locale. On success it reports the data together with
 * the page number it asked for.
 */
package com.solriza.gaofit.presenter;

import android.content.Context;

import com.solriza.gaofit.callback.ArticleCallback;
import com.solriza.gaofit.result.ArticleResult;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;

import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticlePresenterImpl extends BasePresenterImpl<ArticleCallback> implements ArticlePresenter {

    /**
     * Page counter shared by refresh and load-more; it is 0 before any call, so a first
     * loadMoreArticles also asks for page 1.
     */
    private int page;

    public ArticlePresenterImpl(Context context, ArticleCallback pageCallback) {
        super(context, pageCallback);
    }

    @Override
    public void refreshArticles(int type) {
        page = 1;
        loadArticles(type);
    }

    @Override
    public void loadMoreArticles(int type) {
        page++;
        loadArticles(type);
    }

    private void loadArticles(int type) {
        // Captures the page this request is for, so the callback still knows it after later calls
        // change the shared counter.
        final int requestPage = page;
        RequestParams params = new RequestParams("http://watch.example/api/v1/article/getArticles");
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(20));
        params.addBodyParameter("type", String.valueOf(type));
        Locale locale = Locale.getDefault();
        params.addBodyParameter("lang", locale.getLanguage() + "_" + locale.getCountry());
        NetUtil.addBaseParams(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                ArticleResult articleResult = gson.fromJson(result, ArticleResult.class);
                if (articleResult.isSuccess()) {
                    pageView.loadArticlesSuccess(articleResult.getData(), requestPage);
                } else {
                    // On failure the counter steps back so the next load-more asks for the same
                    // page again, e.g. page 3 fails and page returns to 2. It is left alone if a
                    // newer call has already moved it or if the failed page was 1.
                    if (page == requestPage && requestPage > 1) page--;
                    RequestErrorUtil.showToast(context, articleResult.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                if (page == requestPage && requestPage > 1) page--;
                RequestErrorUtil.showNetRequestError(ex, context);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                pageView.loadArticleFinish();
            }
        });
    }

}
