/*
 * Handles the reply to the unbind-and-delete-track request. It logs the raw body and parses it as
 * a BaseResponse. On a transport error or an unsuccessful response it shows a message through
 * NetworkErrorHandler with the application context.
 */
package app.device;

import com.blankj.utilcode.util.GsonUtils;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.core.common.base.BaseResponse;
import com.solriza.gaofit.utils.NetworkErrorHandler;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class UnbindCallback implements Callback.CommonCallback<String>
{
    @Override
    public void onError(Throwable ex, boolean isOnCallback)
    {
        LogUtil.e(ex.getMessage());
        NetworkErrorHandler.showNetworkError(ex, WatchApplication.instance);
    }
    
    @Override
    public void onCancelled(Callback.CancelledException cex)
    {
    
    }
    
    @Override
    public void onFinished()
    {
    
    }
    
    @Override
    public void onSuccess(String result)
    {
        LogUtil.d(result);
        BaseResponse baseResponse = GsonUtils.fromJson(result, BaseResponse.class);
        // A parsed reply that reports failure is shown by its code. The local unbind in
        // DeviceStorage is scheduled separately and does not wait for this.
        if (!baseResponse.isSuccess())
        {
            NetworkErrorHandler.showErrorCode(WatchApplication.instance, baseResponse.getCode());
        }
    }
}
