// Shim for SmartRefreshLayout's RefreshLayout under its cut-short name refresh.RefreshLayout.
package refresh;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
