/*
 * Shows a category list beside a paged, pull-to-refresh shop list, both fetched with Volley and
 * parsed with Gson. Loading starts in onActivityCreated with the categories. A successful category
 * response then requests page 1 of the shops for the category at mPosition. Category clicks,
 * pull-down, pull-up and a search text left in the application object before onResume all go
 * through getList, which replaces the list on page 1 and appends on later pages. Failed requests
 * are re-sent by hand up to ConstantData.RETRY_TIMES, with separate counters for categories and
 * shops.
 */
package com.ixvino.local.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvino.local.R;
import com.ixvino.local.adapter.CatetoryAdapter;
import com.ixvino.local.adapter.ShopAdapter;
import com.ixvino.local.app.BaseFragment;
import com.ixvino.local.data.ConstantData;
import com.ixvino.local.data.UrlData;
import com.ixvino.local.entity.CatetoryEntity;
import com.ixvino.local.entity.ShopEntity;
import com.ixvino.local.helper.LogHelper;
import com.ixvino.local.helper.UIHelper;
import com.ixvino.local.model.Catetory;
import com.ixvino.local.model.Shop;
import com.ixvino.local.ui.SearchShopActivity;
import com.ixvino.local.ui.ShopInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2{
    private ListView catetory_ListView;

    private ArrayList<Catetory> catetoryList;
    private CatetoryAdapter catetoryAdapter;
    private PullToRefreshListView shop_ListView;
    private ArrayList<Shop> shopList;
    private ShopAdapter shopAdapter;
    /**
     * Next page a pull-up will request: reset to 1 for page-1 requests and advanced in each
     * response while pages remain.
     */
    private int currentPage = 1;
    private String searchText;
    /**
     * Index of the selected category in catetoryList; it starts at 0, so the first category is
     * loaded first.
     */
    private int mPosition;
    /**
     * Failure counters for the two request kinds, reset to 0 on any success so a later failure
     * gets the full retry budget again.
     */
    private int catetoryRetry;
    private int listRetry;

    // Shop module ids that select the application module on click
    private final static int MKID_JJ = 51,
            MKID_TAO = 28,
            MKID_GT = 60,
            MKID_CJ = 20;


    /**
     * Only inflates the layout and keeps the two list views; listeners and loading wait for
     * onActivityCreated, when the activity exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        catetory_ListView = (ListView) view.findViewById(R.id.catetory_ListView);
        shop_ListView = (PullToRefreshListView) view.findViewById(R.id.shop_ListView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        catetory_ListView.setOnItemClickListener(this);
        setHasOptionsMenu(true);
        shop_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position counts the header row that the pull-to-refresh list adds, so i-1
                // indexes shopList; an mkid outside the four constants leaves the application
                // module unchanged.
                if (shopList.get(i-1).getMkid() == MKID_TAO) {
                    application.setModule(1);
                } else if (shopList.get(i-1).getMkid() == MKID_JJ) {
                    application.setModule(0);
                } else if (shopList.get(i-1).getMkid() == MKID_GT) {
                    application.setModule(2);
                } else if (shopList.get(i-1).getMkid() == MKID_CJ) {
                    application.setModule(3);
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShopInfoActivity.class);
                intent.putExtra("SHOPID",shopList.get(i-1).getId());
                startActivity(intent);
            }
        });
        shop_ListView.setOnRefreshListener(this);
        getCatetory();
    }

    /**
     * Requests categories with GET; on success it fills the category list and chains into the
     * first shop request.
     */
    private void getCatetory() {
        String url = UrlData.URL_CATETORY_SHOP;
        LogHelper.e(TAG, "url = " + url);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogHelper.e(TAG, s);
                catetoryRetry = 0;
                Gson gson = new Gson();
                CatetoryEntity catetoryEntity = gson.fromJson(s, CatetoryEntity.class);
                catetoryList = catetoryEntity.getBody();
                catetoryAdapter = new CatetoryAdapter(getActivity(), catetoryList);
                catetory_ListView.setAdapter(catetoryAdapter);
                // With no categories no shop request is made; mPosition keeps its value across
                // reloads, and the search text is always empty here.
                if(catetoryList.size() > 0){
                    getList(catetoryList.get(mPosition).getMkid(), catetoryList.get(mPosition).getFlid(), "", 1);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogHelper.e(TAG, volleyError.toString());
                // Pre-increment caps the total requests: if RETRY_TIMES were 3, failures one and
                // two re-send, and the third stops (3 < 3 is false).
                if (++catetoryRetry < ConstantData.RETRY_TIMES) {
                    getCatetory();
                }
            }
        };
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, listener, errorListener);
        // 10 s timeout with zero Volley retries and no backoff, so the only retries are the manual
        // ones in the error listener.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(10 * 1000,
                0, 0.0F);
        stringRequest.setRetryPolicy(defaultRetryPolicy);
        queue.add(stringRequest);
        queue.start();
    }

    /**
     * Posts one page of shops for a category; pageNo 1 replaces the shown list, any other page
     * appends to it.
     */
    private void getList(final int mkid, final int flid, final String searchText, final int pageNo) {
        // Page-1 requests restart paging so the response compares the page count against 1, not a
        // page left from an earlier category.
        if(pageNo == 1){
            currentPage = 1;
        }
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                UrlData.URL_LIST_SHOP, new Response.Listener<String>() {
            public void onResponse(String s) {
                LogHelper.e(TAG,s);
                shop_ListView.onRefreshComplete();
                listRetry = 0;
                Gson gson = new Gson();
                ShopEntity shopEntity = gson.fromJson(s, ShopEntity.class);
                // Example with pageCount 3: page 1 returns, 1 != 3 so mode BOTH and currentPage 2;
                // pull-up fetches 2, currentPage 3; pull-up fetches 3, 3 == 3 so only pull-down
                // remains.
                if(shopEntity.getPageCount() == currentPage){
                    shop_ListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    shop_ListView.setMode(PullToRefreshBase.Mode.BOTH);
                    currentPage ++;
                }
                // Later pages add to the same list object the adapter holds, so
                // notifyDataSetChanged is enough; page 1 needs a new adapter for the new list.
                if(pageNo == 1){
                    shopList = shopEntity.getBody();
                    shopAdapter = new ShopAdapter(getActivity(), shopList);
                    shop_ListView.setAdapter(shopAdapter);
                }else{
                    shopList.addAll(shopEntity.getBody());
                    shopAdapter.notifyDataSetChanged();
                }
                // dialog comes from the base class and may be null; it is closed on both success
                // and failure.
                if(dialog != null) {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                LogHelper.e(TAG, volleyError.toString());
                // The refresh indicator is stopped before any retry; the retry re-sends the same
                // captured arguments.
                shop_ListView.onRefreshComplete();
                if (++listRetry < ConstantData.RETRY_TIMES) {
                    getList(mkid, flid, searchText, pageNo);
                }
                if(dialog != null) {
                    dialog.dismiss();
                }
            }
        }
        ){
            // Form fields for the POST: searchText is left out when null or empty, and the fixed
            // page size of 10 is what the server's pageCount is based on.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("plm", "android");
                params.put("mkid", ""+mkid);
                params.put("flid",""+flid);
                if(!TextUtils.isEmpty(searchText)) {
                    params.put("searchText", searchText);
                }
                params.put("pageNo", pageNo+"");
                params.put("pageSize", "10");
                LogHelper.e(TAG, "params = "+params.toString());
                return params;
            }
        };

        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(10 * 1000,
                0, 0.0F);
        stringRequest.setRetryPolicy(defaultRetryPolicy);
        queue.add(stringRequest);
        queue.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch(item.getItemId()){
            case R.id.action_search:
                Intent intent = new Intent(getActivity(), SearchShopActivity.class);
                startActivity(intent);
                result = true;
                break;
        }
        // True only for the search item; any other item is passed to the superclass.
        return result ? result : super.onOptionsItemSelected(item);
    }

    /**
     * Takes a search text placed in the application object, clears it there so it is applied once,
     * and reloads page 1 of the current category with it; without categories it is only kept for
     * later pulls.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(application.getSearchText())){
            searchText = application.getSearchText();
            application.setSearchText("");
            if (catetoryList != null && !catetoryList.isEmpty()) {
                getList(catetoryList.get(mPosition).getMkid(), catetoryList.get(mPosition).getFlid(), searchText, 1);
            }
        }else{
            searchText = "";
        }

    }

    /**
     * Clicking the selected category does nothing; switching drops the search filter and loads
     * page 1 of the new one.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(i != mPosition) {
            UIHelper.showToast(getActivity(),catetoryList.get(i).getFln());
            mPosition = i;
            searchText = "";
            getList(catetoryList.get(mPosition).getMkid(), catetoryList.get(mPosition).getFlid(), searchText, 1);
        }
    }


    /**
     * When categories never loaded, a pull-down stops the indicator and retries the category
     * request instead of loading shops.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        if (catetoryList == null || catetoryList.isEmpty()) {
            shop_ListView.onRefreshComplete();
            getCatetory();
            return;
        }
        getList(catetoryList.get(mPosition).getMkid(), catetoryList.get(mPosition).getFlid(), searchText, 1);
    }

    /**
     * Pull-up is only offered in BOTH mode, and currentPage already holds the next unfetched page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        getList(catetoryList.get(mPosition).getMkid(), catetoryList.get(mPosition).getFlid(), searchText, currentPage);
    }
}
