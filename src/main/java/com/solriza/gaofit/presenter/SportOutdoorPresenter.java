package com.solriza.gaofit.presenter;

/**<pre>
 *     desc   : 户外数据Presenter接口
 * </pre>
 */

public interface SportOutdoorPresenter {
    //加载户外月度汇总数据
    void loadSport(String month);


}
