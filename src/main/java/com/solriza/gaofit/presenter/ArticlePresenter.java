/*
 * Contract for refreshing or paging a list of articles of one type.
 */
package com.solriza.gaofit.presenter;

public interface ArticlePresenter {

    void refreshArticles(int type);

    void loadMoreArticles(int type);

}
