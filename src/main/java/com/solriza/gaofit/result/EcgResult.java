/*
 * Extends BaseResult with one EcgDetailsViewModel payload held in data, read and written through
 * plain accessors.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.common.base.BaseResult;
import com.solriza.gaofit.model.EcgDetailsViewModel;

public class EcgResult extends BaseResult {
    private EcgDetailsViewModel data;

    public EcgDetailsViewModel getData() {
        return data;
    }

    public void setData(EcgDetailsViewModel data) {
        this.data = data;
    }
}
