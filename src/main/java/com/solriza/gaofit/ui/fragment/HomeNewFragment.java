/*
 * Shows one home-screen tab as a web page inside a WebView. newInstance stores a numeric index and
 * a title as arguments; onViewCreated reads them, and setWebView maps the index to a page address,
 * configures the WebView and loads the page. Which index opens which page depends on the static
 * MainActivity.isCloseReCommend flag at the moment the view is created. The inner client
 * intercepts every link the page tries to open and starts a new activity instead. Links carrying
 * the video marker go to VideoActivity with the text after the marker; all other links go to
 * WebNewsActivity. Both receive this tab's title.
 */
package com.solriza.gaofit.ui.fragment;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.ui.activity.MainActivity;
import com.solriza.gaofit.ui.activity.VideoActivity;
import com.solriza.gaofit.ui.activity.WebNewsActivity;
import com.solriza.gaofit.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *@Description: 首页
 */


@ContentView(R.layout.fragment_home_new)
public class HomeNewFragment extends BaseFragment{
    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.fl_video)
    FrameLayout mLayout;
    private List<String> titleList = new ArrayList<>();
    private String[] news;
    /**
     * Tab title from the arguments; it is sent as the "title" extra to every activity this page
     * starts.
     */
    String type;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance; without arguments this line throws a NullPointerException.
        int index = getArguments().getInt("index", 0);
        LogUtil.d("新闻类型index:"+index);
        type = getArguments().getString("type");
        // titleList starts with the first two entries of R.array.news, so the array must hold at
        // least two items. Without the CLOSE_RECOMMEND flag the list has size 2, and the loop
        // copies entries 2 to length-1, so it mirrors the array in order.
        news = getResources().getStringArray(R.array.news);
        titleList.add(news[0]);
        titleList.add(news[1]);
        if (SPUtil.getBoolean(WatchApplication.sApp,"CLOSE_RECOMMEND",false)){
            titleList.remove(0);
        }
        for(int i = titleList.size();i<=news.length-1;i++){
            titleList.add(news[i]);
        }
        setWebView(index);


    }

    /**
     * Picks the page address from the tab index and then loads it, so the WebView settings below
     * are applied before the first load.
     */
    private void setWebView(int index) {
        String url = "";
        // With recommendations closed, index 0 opens the video page and -1 the book list. Any
        // other index opens the news list filtered by that number; for example, index 5 produces
        // newstype=5.
        if (MainActivity.isCloseReCommend) {
            switch (index){
                case 0:
                    url = "http://files.example/newsWeb/ReadBook/videoview.html?sys=android";
                    break;
                case -1:
                    //书籍
                    url = "http://files.example/newsWeb/ReadBook/booklist.html";
                    break;
                default:
                    //其他类型的新闻
                    url = "http://files.example/newsWeb/ReadBook/newslist.html?newstype=" + index;
                    break;

            }
        }else {
            // With recommendations on, 0 is the general news list, -1 the video page and -2 the
            // book list. TabHomeFragment creates its video tab with -1, which matches this branch.
            switch (index){
                case 0:
                    //新闻
                    url = "http://files.example/newsWeb/ReadBook/newslist.html?sys=android";
                    break;
                case -1:
                    //视频
                    url = "http://files.example/newsWeb/ReadBook/videoview.html?sys=android";
                    break;
                case -2:
                    //书籍
                    url = "http://files.example/newsWeb/ReadBook/booklist.html";
                    break;
                default:
                    //其他类型的新闻
                    url = "http://files.example/newsWeb/ReadBook/newslist.html?newstype=" + index;
                    break;
            }
        }

        // Scripts and DOM/database storage are enabled because the loaded list pages rely on
        // JavaScript and local web storage to render and keep state.
        WebSettings settings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setDrawingCacheEnabled(true);
        //支持js
        settings.setJavaScriptEnabled(true);
        // 自适应屏幕  设置布局 调节
        settings.setUseWideViewPort(true);//将图片调整到适合wevbiew的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // 是否允许webview显示本地文件
        settings.setAllowFileAccess(true);
        // 设置本地存储 支持本地存储
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setMixedContentMode exists only from API 21, hence the guard. MIXED_CONTENT_ALWAYS_ALLOW
        // lets an https page load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Installing the client is what routes link taps to activities instead of navigating
        // inside this WebView.
        webView.setWebViewClient(new MyX5WebViewClient());

        LogUtil.d("网页链接："+ url);
        webView.loadUrl(url);

    }

    class MyX5WebViewClient extends WebViewClient {


        /**
         * Both overloads return true for every request, so the WebView never leaves the list page;
         * each tap opens a separate activity.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request.getUrl().toString().contains("video@$*")){
                //是视频链接
                LogUtil.d("视频链接："+request.getUrl().toString());
                // The marker contains the regex metacharacters $ and *, so it is escaped for
                // split. For example, a URL ending in video@$*clip.mp4 gives clip.mp4 at index 1.
                // If nothing follows the marker, split drops the trailing empty string and index 1
                // throws.
                String[] splits = request.getUrl().toString().split("video@\\$\\*");
                LogUtil.d("截取视频链接："+splits[1]);
                intentVideo(splits[1],type);
            }else{
                startWeb(request.getUrl().toString(),type);
            }
            return true;
        }

        /**
         * String overload used by system WebViews older than API 24, which do not call the
         * WebResourceRequest version; it follows the same routing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("video@$*")){
                //是视频链接
                LogUtil.d("视频链接："+url);
                String[] splits = url.split("video@\\$\\*");
                intentVideo(splits[1],type);
            }else{
                startWeb(url,type);
            }

            return true;

        }

        /**
         * Cancelling aborts the load on any certificate error, so the page is not shown when its
         * certificate fails.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * Defines a page-side function that pauses every video element through jQuery's $, then calls
     * it. It only works if the loaded page provides jQuery.
     */
    private void videoPause(WebView webView){
        webView.loadUrl("javascript:function videoPause() { " +
                "console.log('hideTitle');" +
                "$('video').trigger('pause');" +
                "}");
        webView.loadUrl("javascript:videoPause();");
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void startWeb(String url, String title) {
        Intent intent = new Intent(getActivity(), WebNewsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }
    private void intentVideo(String url,String title){
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * ViewPager adapters call this when a page becomes or stops being the current one, so the log
     * records tab switches.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        LogUtil.d("是否显示："+menuVisible);
    }

    /**
     * The int parameter is saved under "index" and the title under "type", the keys onViewCreated
     * reads back.
     */
    public static HomeNewFragment newInstance(int type, String title) {
        HomeNewFragment homeNewFragment = new HomeNewFragment();
        Bundle args = new Bundle();
        args.putInt("index", type);
        args.putString("type", title);
        homeNewFragment.setArguments(args);
        return homeNewFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
