/*
 * Listener receiving a page of ArticleViewModel items with its page index, plus a separate finish
 * signal.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.ArticleViewModel;

import java.util.List;

public interface ArticleCallback {

    void loadArticleFinish();

    void loadArticlesSuccess(List<ArticleViewModel> list, int pageIndex);

}
