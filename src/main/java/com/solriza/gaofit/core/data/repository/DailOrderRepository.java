/*
 * Declares the data operations for account, avatar, dashboard orders, payment, app pay records and
 * watch images, each returning a kotlinx Flow that the caller collects to receive the result or
 * its error.
 */
package com.solriza.gaofit.core.data.repository;

import com.solriza.gaofit.core.model.DailOrder;
import com.solriza.gaofit.core.model.Dashboard;
import com.solriza.gaofit.core.model.NetworkListResponse;
import com.solriza.gaofit.core.model.OrderState;
import com.solriza.gaofit.core.model.Pay;
import com.solriza.gaofit.model.User;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.Flow;
import okhttp3.MultipartBody;

public interface DailOrderRepository {

    Flow<String> deregisterAccount();

    Flow<User> updateAvatar(MultipartBody.Part body);

    /**
     * Paged queries wrap their list in NetworkListResponse, so callers read the items from that
     * wrapper rather than getting a bare list.
     */
    Flow<NetworkListResponse<List<DailOrder>>> getDashboardOrdersByState(int page, int pageSize, int orderType);

    Flow<String> updateWatchBgImage(String tag, MultipartBody.Part files);

    Flow<Pay> paymentOrder(String orderNumber, int payEnum);

    Flow<String> cancelDashboardOrder(String orderId);

    Flow<NetworkListResponse<List<Dashboard>>> getDashboardGroupTypeByDevicePage(String orderId, int orderTypeId, String customName, int declaredValue);

    Flow<String> deleteDashboardOrder(String type);

    Flow<String> getDeviceImgByModelName(String key);

    Flow<String> insertAppPayRecord(int type);

    Flow<Map<String, List<Dashboard>>> getDashboardGroupTypeNameByDevice(String date);

    Flow<OrderState> repeatDashboardOrder(int orderId);
}
