package com.solriza.gaofit.presenter;

/**<pre>
 *     desc   : 查询单个运动Presenter接口
 * </pre>
 */

public interface SportOutdoorItemPresenter {
    //刷新
    void refreshSportItem(String month);
    //加载更多
    void loadMoreSportItem(String month);
    //获取条数
    int getLimit();
}
