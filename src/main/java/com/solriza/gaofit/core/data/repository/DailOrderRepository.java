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
import okhttp3.w_2;

/**
 * Every method returns a Flow, so results reach callers only when they collect it.
 */
public interface DailOrderRepository {

    Flow<String> fetchAppVersion();

    Flow<User> fetchUser(w_2.c body);

    /**
     * page and pageSize select one slice of the list, and the slice arrives wrapped in
     * NetworkListResponse.
     */
    Flow<NetworkListResponse<List<DailOrder>>> fetchDailyOrders(int page, int pageSize, int orderType);

    Flow<String> uploadFile(String tag, w_2.c files);

    Flow<Pay> getPay(String orderNumber, int payEnum);

    Flow<String> fetchDetail(String orderId);

    Flow<NetworkListResponse<List<Dashboard>>> fetchDashboards(String orderId, int orderTypeId, String customName, int declaredValue);

    Flow<String> fetchNotice(String type);

    Flow<String> fetchConfig(String key);

    Flow<String> fetchAgreement(int type);

    Flow<Map<String, List<Dashboard>>> getDashboardsByDate(String date);

    /**
     * orderId is an int here, while fetchDetail and fetchDashboards take an order id as a String.
     */
    Flow<OrderState> getOrderState(int orderId);
}
