/*
 * Listener for weight records: the loaded list, and success signals for target update, add and
 * delete.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.WeightViewModel;

import java.util.List;

public interface WeightCallback {

    void loadWeightSuccess(List<WeightViewModel> datas);

    void updateTargetWeightSuccess();

    void addWeightSuccess();

    void deleteWeightSuccess();

}
