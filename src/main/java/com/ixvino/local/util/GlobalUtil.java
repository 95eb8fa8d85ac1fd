/*
 * Holds shared UI and network helpers that keep no state between them. One image display setting
 * shows the same placeholder while loading, for an empty URI and on failure, and caches in memory
 * and on disk. A sizing routine gives a ListView the height of all its rows so it can sit inside a
 * ScrollView. A teardown routine ends a Volley queue.
 */
package com.ixvino.local.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixvino.local.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GlobalUtil {

    /**
     * A single static instance, so every image load that passes it gets the same placeholders and
     * caching.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_load_default)
            .showImageForEmptyUri(R.drawable.ic_load_default)
            .showImageOnFail(R.drawable.ic_load_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * ScrollView中的ListView按所有子项设置高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no view to reuse, and measure(0, 0) passes the
            // UNSPECIFIED spec in both directions, so the row reports its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 40 px with a 2 px divider give
        // 120 + 2 × 2 = 124.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 取消队列中的所有请求并停止队列，页面销毁时调用
     */
    public static void stopQueue(RequestQueue queue) {
        // The filter accepts every request, so all queued and running requests are cancelled.
        // Cancelling before stop() means none of them delivers a response to a page that is gone.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        queue.stop();
    }
}
