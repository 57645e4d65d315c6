// Stand-in for android-cjj's MaterialRefreshListener: told when the user pulls a MaterialRefreshLayout
// down to refresh or up at the end of its list to load more.
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public abstract void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
