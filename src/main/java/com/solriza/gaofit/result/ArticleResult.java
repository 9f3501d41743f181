/*
 * Result type that extends BaseResult and carries a list of ArticleViewModel items in data; the
 * list reference is stored and returned as given.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.common.base.BaseResult;
import com.solriza.gaofit.model.ArticleViewModel;

import java.util.List;

public class ArticleResult extends BaseResult {

    private List<ArticleViewModel> data;

    public List<ArticleViewModel> getData() {
        return data;
    }

    public void setData(List<ArticleViewModel> data) {
        this.data = data;
    }
}
