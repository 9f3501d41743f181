/*
 * Exercises the orders page against the local server, with a signed-in user and one unpaid order
 * for dial 203 created before each test. pendingOrders launches the page through
 * DailOrderActivity.start with state 1, then waits for the fragment tagged "f1" and for its list
 * to show a row with a confirm button. The tests pay, cancel or pick a method from that first row,
 * then read the order's state back through the repository. laidOut forces measure and layout, so
 * the RecyclerView's children reflect adapter changes without a real frame.
 */
package com.solriza.gaofit.feature.dialorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.Phone.idleUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository;
import com.solriza.gaofit.core.model.DailOrder;
import com.solriza.gaofit.core.model.OrderState;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import network.NetworkUtils2;
import watch.Phone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D20: the orders page lists pending orders; paying through the stand-in SDKs leaves them unpaid; cancel moves them out. */
@RunWith(RobolectricTestRunner.class)
public class DailOrderActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server.LocalServer.start();
    }

    /** A signed-in user with one unpaid order for the "Spring Festival" dial (203). */
    @Before
    public void signInWithAnUnpaidOrder() throws Exception {
        NetworkUtils2.userLiveData.putValue(FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().execute().body().getData());
        // Inserted after sign-in, so the order belongs to the user just published.
        first(FirstGaoFitDataRepository.INSTANCE.insertAppPayRecord(203));
    }

    @Test
    public void alipayPaymentThatFailsLeavesTheOrderUnpaid() throws Exception {
        RecyclerView pending = pendingOrders();
        // Confirm on the first row opens the payment-method dialog, which only shows after the
        // looper is idled.
        pending.getChildAt(0).findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog methods = ShadowDialog.getLatestDialog();
        // Selects the row other than the preselected method before confirming.
        methods.findViewById(R.id.ll_alipay).performClick();
        methods.findViewById(R.id.btn_confirm).performClick();

        // The failure toast marks the end of the payment attempt. The order must still be pending
        // payment (isPayment) and not purchased.
        idleUntil(() -> app.getString(R.string.payment_fail).equals(ShadowToast.getTextOfLatestToast()));
        OrderState state = first(FirstGaoFitDataRepository.INSTANCE.repeatDashboardOrder(203));
        assertTrue(state.isPayment());
        assertFalse(state.isPurchased());
    }

    @Test
    public void cancelMovesTheOrderOutOfThePendingTab() throws Exception {
        RecyclerView pending = pendingOrders();
        pending.getChildAt(0).findViewById(R.id.btn_cancel).performClick();
        // time passes, so the removed row's animation ends too
        assertTrue(new Phone().await(() -> {
            laidOut(pending);
            for (int i = 0; i < pending.getChildCount(); i++) {
                if (pending.getChildAt(i).findViewById(R.id.btn_cancel) != null) return false;
            }
            return true;
        }));
        // After cancelling, the repository must report no payment pending for 203.
        assertFalse(first(FirstGaoFitDataRepository.INSTANCE.repeatDashboardOrder(203)).isPayment());
    }

    @Test
    public void wechatPaymentAsksTheServerForWechatAndLeavesTheOrderUnpaid() throws Exception {
        RecyclerView pending = pendingOrders();
        pending.getChildAt(0).findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();  // WeChat is preselected

        // Integer.valueOf(2).equals(...) is used instead of == so that a null pay method, before
        // the server has stored one, reads as false instead of failing on unboxing.
        idleUntil(() -> Integer.valueOf(2).equals(pendingOrder().getPayMethod()));
        OrderState state = first(FirstGaoFitDataRepository.INSTANCE.repeatDashboardOrder(203));
        assertTrue(state.isPayment());
        assertFalse(state.isPurchased());
    }

    /** The user's newest pending order as the server lists it. */
    private static DailOrder pendingOrder() {
        try {
            // Asks for state 10, page 1, one item per page, so get(0) is the single newest order
            // the server returns. The InterruptedException is wrapped so the method can run inside
            // idleUntil's lambda without a throws clause.
            return first(FirstGaoFitDataRepository.INSTANCE.getDashboardOrdersByState(10, 1, 1)).getData().get(0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the orders page on the pending tab, as the dial detail does, and waits for its list. */
    private RecyclerView pendingOrders() {
        // A plain Activity acts as the caller, so start builds the real intent, and the page is
        // built from that captured intent.
        Activity detail = Robolectric.setupActivity(Activity.class);
        DailOrderActivity.start(detail, 1);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        DailOrderActivity orders = Robolectric.buildActivity(DailOrderActivity.class, intent).setup().get();
        // The tab fragment exists only after the page has attached it, so the lookup by tag is
        // retried until it succeeds.
        idleUntil(() -> orders.getSupportFragmentManager().findFragmentByTag("f1") != null);
        Fragment tab = orders.getSupportFragmentManager().findFragmentByTag("f1");
        RecyclerView list = tab.requireView().findViewById(R.id.recycler_view);
        // Both conditions are needed: rows may appear before they are bound to an order showing a
        // confirm button.
        idleUntil(() -> laidOut(list).getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.btn_confirm) != null);
        return list;
    }

    /** Lays the list out as a frame would, so its children show the adapter's current items. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080×1920 specs give the list a fixed size, so layout creates children for the
        // visible items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static <T> T first(Flow<T> flow) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> FlowKt.first(flow, cont));
    }

}
