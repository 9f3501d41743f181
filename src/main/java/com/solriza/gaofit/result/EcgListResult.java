/*
 * Extends BaseResult with a list of EcgDetailsViewModel items; the accessors are named getDataLst
 * and setDataLst, while the field itself is named data.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.common.base.BaseResult;
import com.solriza.gaofit.model.EcgDetailsViewModel;

import java.util.List;

public class EcgListResult extends BaseResult {
    private List<EcgDetailsViewModel> data;

    public List<EcgDetailsViewModel> getDataLst() {
        return data;
    }

    public void setDataLst(List<EcgDetailsViewModel> dataLst) {
        this.data = dataLst;
    }
}
