/*
 * Stand-in for the author's allen.frame library (not served by any registry): the callbacks of
 * MaterialRefreshLayout; load-more is optional for the screens that never page.
 */
package allen.frame.widget;

public abstract class MaterialRefreshListener {
	public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

	public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
	}
}
