/*
 * Shows newly announced draws in a paged grid with pull-to-refresh and load-more. loadData fetches
 * one page. Page 1 replaces the list and later pages append to it, while a failure rolls pageNum
 * back so the same page is tried again. Entries flagged "2" get their luckinfo attached separately
 * by setKJBean. Showing the fragment again reloads the first page, sized to cover what was already
 * loaded, and package-level accessors share this state with AnnounceResponseHandler.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.AnnounceGVAdapter;
import com.cyvano.qhdu.beans.NewAnnounceBean;
import com.cyvano.qhdu.beans.NewAnnounceKJBean;
import com.cyvano.qhdu.interfaces.RefreshNewData;
import com.cyvano.qhdu.ui.BaseFragment;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;
import com.cyvano.qhdu.views.PullToRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAnnounceF extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
		RefreshNewData {
	private static final String TAG = "NewAnnounceF";
	private Context context;
	private GridView gridView;
	private PullToRefreshLayout srl_refresh;
	// 每页显示的条数
	private int commonPageSize = 10;
	// 页码，第pageNum页
	private int pageNum = 1;

	// 存储gridview中的所有数据的javabean对象
	private List<NewAnnounceBean> totalList = new ArrayList<NewAnnounceBean>();

	private AnnounceGVAdapter adapter;
	/**
	 * Cleared when a request starts and set again when it finishes.
	 */
	private boolean canLoadMore = true;
	private FrameLayout fl_empty;
	private boolean isBottom = false;

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.announce_fragment, container, false);
	}

	@Override
	protected void initViews() {
		context = getActivity();
		srl_refresh = (PullToRefreshLayout) findViewById(R.id.srl_refresh);
		srl_refresh.setOnRefreshListener(this);
		initGridView();
	}

	@Override
	protected void prepareData() {
		// Fetches only while nothing is loaded, so a repeated prepareData keeps the loaded items.
		if (totalList.size() <= 0) {
			loadData(commonPageSize, pageNum);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Becoming visible again reloads from page 1.
		if (!hidden) {
			refreshData();
		}
	}

	private void initGridView() {
		fl_empty = (FrameLayout) findViewById(R.id.fl_empty);
		gridView = (GridView) findViewById(R.id.gv_announce);
		adapter = new AnnounceGVAdapter(context, app, totalList, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, PrizeDetailsUI.class);
				intent.putExtra("flag", "newAnnounce");
				// viebuy_id and current_num must hold integers, or Integer.parseInt throws.
				intent.putExtra("id", Integer.parseInt(totalList.get(position)
						.getViebuy_id()));
				intent.putExtra("qishu", Integer.parseInt(totalList
						.get(position).getCurrent_num()));
				startActivity(intent);
			}
		});
	}

	/**
	 * pagenumber is read inside the callbacks to tell a refresh (1) from a load-more.
	 */
	private void loadData(int pagesize, int pagenumber) {
		String token = getToken();
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("pageSize", pagesize);
		params.put("pageNumber", pagenumber);
		HttpUtils.get(context,
				"https://www.prize-service.example/service/index.php?mod=new", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						canLoadMore = false;
						Utils.getUtils().showProgressDialog(context);
					}

					@Override
					public void onFinish() {
						Utils.getUtils().dismissDialog();
						canLoadMore = true;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The two onFailure overloads cover error bodies that are plain text and
						// ones that are JSON.
						loadFailed(pagenumber);
						makeText("网络异常，请稍候再试");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						loadFailed(pagenumber);
						makeText("网络异常，请稍候再试");
					}

					// 调用GSONUtils解析json
					// 获取数据结合，添加到totalList中，刷新gridview
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");
							// The value is unused, but a missing "message" throws and sends the
							// reply to the catch as a failure.
							response.getString("message");
							String resultCode = response
									.getString("resultCode");
							if (code.equals("10000")) {
								Type type = new TypeToken<List<NewAnnounceBean>>() {
								}.getType();
								List<NewAnnounceBean> list = GSONUtils
										.parseJson(type, resultCode);

								// A first-page result replaces everything loaded. The 0 passed to
								// the layout marks success; loadFailed passes 1 for failure.
								if (pagenumber == 1) {
									totalList.clear();
									srl_refresh.refreshFinish(0);
								} else {
									srl_refresh.loadmoreFinish(0);
								}

								// Runs before addAll, while list still lines up index for index
								// with the JSON array it came from.
								setKJBean(resultCode, list);// 单独解析luckinfo并设置到对应条目
								if (list != null)
									totalList.addAll(list);
								// The empty view is attached only after a successful load, so it
								// does not appear during the first fetch.
								gridView.setEmptyView(fl_empty);
								adapter.notifyDataSetChanged();
							} else {
								loadFailed(pagenumber);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loadFailed(pagenumber);
						}
					}
				});
	}

	/**
	 * 加载失败：收起刷新或加载更多，加载更多的页码退回，下次再取这一页
	 */
	private void loadFailed(int pagenumber) {
		// Example: load-more moved pageNum from 2 to 3. If page 3 fails, pageNum returns to 2 and
		// the next load-more asks for 3 again.
		if (pagenumber == 1) {
			srl_refresh.refreshFinish(1);
		} else {
			pageNum--;
			srl_refresh.loadmoreFinish(1);
		}
	}

	/**
	 * 设置扩展NewAnnounceKJBean Json内容
	 */
	private void setKJBean(String result, List<NewAnnounceBean> list) {
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object_item = array.getJSONObject(i);
				// A missing flag key throws and ends the loop, leaving beans already set on
				// earlier items.
				if (object_item.getString("flag").equals("2")) {
					NewAnnounceKJBean bean = new NewAnnounceKJBean();
					JSONObject object_luckinfo = object_item
							.getJSONObject("luckinfo");
					bean.setId(object_luckinfo.optString("id"));
					bean.setLuck_code(object_luckinfo.optString("luck_code"));
					bean.setLuck_time(object_luckinfo.optString("luck_time"));
					bean.setNickname(object_luckinfo.optString("nickname"));
					// Relies on list index i matching array position i.
					list.get(i).setBean(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断网络连接是否可用
	 */
	private boolean isNetWorkConnection() {
		boolean isConnection = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Needs an active network that is both available and connected; no active network gives
		// false.
		if (info != null && info.isAvailable() && info.isConnected()) {
			isConnection = true;
		}
		return isConnection;
	}

	/**
	 * 按当前已加载的条数（至少一页）重新加载第一页
	 */
	@Override
	public void refreshData() {
		int size = totalList.size();
		totalList.clear();
		adapter.notifyDataSetChanged();
		// Example: with 25 items loaded the request asks for page 1 of size 25; with 4 loaded it
		// asks for 10.
		loadData(Math.max(size, commonPageSize), 1);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down restarts paging from the first page.
		pageNum = 1;
		loadData(commonPageSize, pageNum);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page is advanced before the request, and loadFailed steps it back on failure.
		pageNum++;
		loadData(commonPageSize, pageNum);
	}

	// 供同包的AnnounceResponseHandler访问内部状态
	Context announceContext() {
		return context;
	}

	List<NewAnnounceBean> announceList() {
		return totalList;
	}

	/**
	 * Runs setKJBean against the whole totalList, so array position i is applied to totalList
	 * entry i.
	 */
	void applyKJBean(String result) {
		setKJBean(result, totalList);
	}

	GridView announceGrid() {
		return gridView;
	}

	FrameLayout announceEmptyView() {
		return fl_empty;
	}

	PullToRefreshLayout announceRefreshLayout() {
		return srl_refresh;
	}

	AnnounceGVAdapter announceAdapter() {
		return adapter;
	}

	void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
}
