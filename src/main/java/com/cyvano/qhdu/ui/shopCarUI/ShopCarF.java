/*
 * Shows the user's cart. It fetches the items with the stored token, lists them in a
 * swipe-to-delete list, sums the item counts into a coin total, and opens payment or login from
 * the order button. The host activity must implement both OnGoHomeListener and
 * OnShopCarCountListener, because loadViewLayout casts it to each of them. The cart is reloaded in
 * prepareData, whenever the fragment is un-hidden, and on every onResume. Before loading,
 * prepareData and onHiddenChanged first send a user with no token to LoginUI. Every cart change
 * ends in updateShowInfo, which refreshes the labels, prize and the host's cart count.
 */
package com.cyvano.qhdu.ui.shopCarUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.ShopCarAdapter;
import com.cyvano.qhdu.beans.ShopCarBean;
import com.cyvano.qhdu.beans.ShopCarChoiceBean;
import com.cyvano.qhdu.interfaces.OnUpdateShopCarPriceListener;
import com.cyvano.qhdu.ui.BaseFragment;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;
import com.cyvano.qhdu.ui.shopCarUI.playUI.OnShopCarCountListener;
import com.cyvano.qhdu.ui.shopCarUI.playUI.TotalPay;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;
import com.cyvano.qhdu.views.swipemenulistview.SwipeMenu;
import com.cyvano.qhdu.views.swipemenulistview.SwipeMenuCreator;
import com.cyvano.qhdu.views.swipemenulistview.SwipeMenuItem;
import com.cyvano.qhdu.views.swipemenulistview.SwipeMenuListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarF extends BaseFragment implements View.OnClickListener, OnUpdateShopCarPriceListener{

    public static int goLog =0;

    /**
     * Set to false by noLogGoLogin each time a user without a token is sent to the login screen.
     */
    public static boolean canGoLogin = true;

	private Context context;

	private SwipeMenuListView listView;

	/**
	 * This same list instance is handed to ShopCarAdapter, so loads clear and refill it in place
	 * and then call notifyDataSetChanged, rather than assigning a new list.
	 */
	private List<ShopCarBean> shopCar_list = new ArrayList<ShopCarBean>();

	private List<ShopCarChoiceBean> choiceBeanList = new ArrayList<ShopCarChoiceBean>();

	private RelativeLayout view_pmpty;

	private TextView tv_shopCar_num;

	private TextView tv_total_prize;

	private ShopCarAdapter adapter;

	private OnGoHomeListener mGoHomeListener;

	private OnShopCarCountListener mShopCarCountListener;

	/**
	 * The sum of item counts from updateShowInfo, sent to TotalPay as the "price" extra.
	 */
	private int prize = 0;

    private  TextView textView;

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.shopcar_fragment, container, false);
		context = getActivity();
		// These casts throw ClassCastException while the layout loads if the host activity lacks
		// either interface.
		mGoHomeListener = (OnGoHomeListener) getActivity();
        mShopCarCountListener = (OnShopCarCountListener) getActivity();

	}

	@Override
	protected void initViews() {
		// 为 去首页按钮添加 点击监听
		findViewById(R.id.tv_shopCar_goHome).setOnClickListener(this);
		// 获取 商品数目展示控件
		tv_shopCar_num = (TextView) findViewById(R.id.tv_shopcar_num);
		// 获取 总金币数目展示控件
		tv_total_prize = (TextView) findViewById(R.id.tv_shopcar_totalPrize);
		// 获取空 layout
		view_pmpty = (RelativeLayout) findViewById(R.id.rl_shopcar_empty);
        // Hidden at start; it becomes the list's empty view only after a load or delete leaves the
        // cart empty.
        view_pmpty.setVisibility(View.GONE);
		findViewById(R.id.tv_shopcar_commit).setOnClickListener(this);

		// 初始化listview
		initListView();
	}

	@Override
	protected void prepareData() {
        // The cart request is asynchronous, so shopCarCount here runs before the response arrives.
        // updateShowInfo calls it again once the data is in.
        noLogGoLogin();
		//加载数据
		LoadCarData();
        mShopCarCountListener.shopCarCount();
	}
	/**
	 * A fragment that the host shows or hides gets no onResume, so the cart is refetched here each
	 * time it becomes visible again.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
            noLogGoLogin();
			LoadCarData();
            mShopCarCountListener.shopCarCount();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shopCar_goHome:// 去首页按钮监听
			mGoHomeListener.goHome(true);
			break;
		case R.id.tv_shopcar_commit: // 下单
			Intent intent;
			// With a token, the current prize is passed as a string, for example prize 35 gives
			// "35". Without one, a toast asks the user to log in and LoginUI opens instead.
			if (!getToken().equals("")) {
				intent = new Intent(context, TotalPay.class);
				intent.putExtra("price",  "" + prize);
			} else {
				makeText("请先登录");
				intent = new Intent(context, LoginUI.class);
			}

			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		// 获取 listview
		listView = (SwipeMenuListView) findViewById(R.id.lv_shopCar_listview);

		// 初始化 适配器
		adapter = new ShopCarAdapter(context, this, app, tv_total_prize,
                shopCar_list,choiceBeanList);
		// 绑定适配器
		listView.setAdapter(adapter);
		adapter.setList(shopCar_list);
		// step 1. create a MenuCreator

		// 菜单创建类
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				ListViewMenuCreate(menu);
			}
		};
		// set creator
		listView.setMenuCreator(creator);

		// step 2. listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				menu.getMenuItem(index).getTitle().toString();
				// Index 0 is the only item ListViewMenuCreate adds, the red delete button, so any
				// tap on it deletes that row.
				switch (index) {
				case 0:
					delectGoods(position);
					break;
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    for (int i = 0; i < choiceBeanList.size(); i++) {
                    }
                }
            }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * 菜单创建构造器
	 */
	private void ListViewMenuCreate(SwipeMenu menu) {
		// create "delete" item
		SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
		// set item background
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
		// set item width
		deleteItem.setWidth(150);
		// set item title
		deleteItem.setTitle("删除");
		// set item title fontsize
		deleteItem.setTitleSize(18);
		// set item title font color
		deleteItem.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(deleteItem);
	}

	private void LoadCarData() {
        final String token = getToken();

		// With no token, nothing is requested: the list and both labels are cleared and the method
		// returns.
		if (token.equals("")) {

            shopCar_list.clear();
            adapter.notifyDataSetChanged();
            tv_shopCar_num.setText( "");
            tv_total_prize.setText("");

            if (canGoLogin){
            }

            return;
		} else {
			RequestParams params = new RequestParams();
			params.put("token", token);
			HttpUtils.get(context, "https://www.cart-service.example/service/index.php?mod=cart", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onStart() {
							// onFinish runs after either success or failure, so the progress
							// dialog is always dismissed.
							Utils.getUtils().showProgressDialog(context);
						}

						@Override
						public void onFinish() {
							Utils.getUtils().dismissDialog();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							try {
								String code = response.getString("code");
								String message = response.getString("message");
								String resultCode = response.getString("resultCode");
								// Any other code, or a JSONException from a missing field, leaves
								// the current list untouched.
								if (TextUtils.equals(code, "10000")) {
									Type type = new TypeToken<List<ShopCarBean>>() {
									}.getType();
									// resultCode is read as a string holding JSON text, which Gson
									// turns into the ShopCarBean list.
									List<ShopCarBean> list = GSONUtils.parseJson(type, resultCode);
									Log.i(getClass().getSimpleName(), "===" + list.toString());
									shopCar_list.clear();
									shopCar_list.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    // An empty cart attaches the empty view and hides the order
                                    // button so nothing can be ordered.
                                    if (shopCar_list.size()==0){
                                        tv_shopCar_num.setText("暂无商品,总计：");
                                        tv_total_prize.setText( 0 + "金币");
                                        listView.setEmptyView(view_pmpty);
                                        findViewById(R.id.tv_shopcar_commit).setVisibility(View.GONE);
                                    } else {
                                        // The button is shown again here because an earlier empty
                                        // load may have hidden it.
                                        findViewById(R.id.tv_shopcar_commit).setVisibility(View.VISIBLE);
                                    }
                                    updateShowInfo();
								}
							} catch (JSONException e) {
                                e.printStackTrace();
                            }
						}
					});
		}
	}

	private void subGoods() {

	}

	/**
	 * The position comes from the swiped row, and its viebuy_id identifies the item to the server.
	 * The local row is removed only after the server answers with code "10000". A failed request
	 * is ignored and the row stays.
	 */
	private void delectGoods(final int position) {
		RequestParams params = new RequestParams();
		params.put("token", getToken());
		params.put("viebuy_id", shopCar_list.get(position).getViebuy_id());
		HttpUtils.post(context, "https://www.cart-service.example/service/index.php?mod=cart&act=del", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							String code = response.getString("code");
							String message = response.getString("message");
							if (TextUtils.equals(code, "10000")) {
								makeText("删除成功");
								shopCar_list.remove(position);
								// After removing the row, a new adapter over the same list is
								// built and set, instead of notifying the old one.
								adapter = new ShopCarAdapter(context, ShopCarF.this, app, tv_total_prize,
										shopCar_list, choiceBeanList);
								listView.setAdapter(adapter);
								adapter.setList(shopCar_list);
                                if (shopCar_list.size()==0){
                                    tv_shopCar_num.setText("暂无商品,总计：");
                                    tv_total_prize.setText( 0 + "金币");
                                    listView.setEmptyView(view_pmpty);
                                    findViewById(R.id.tv_shopcar_commit).setVisibility(View.GONE);
                                }
                                // updateShowInfo below calls shopCarCount again, so the host is
                                // notified twice after a delete.
                                mShopCarCountListener.shopCarCount();
                                updateShowInfo();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					}
				});
	}

	/**
	 * 更新显示信息
	 */
	private void updateShowInfo() {
		// Each item's count is a string parsed with Integer.parseInt, so a non-numeric count
		// throws NumberFormatException. For example, counts "2" and "3" show 2 items and 5 coins
		// and set prize to 5.
		if (shopCar_list.size() == 0) {
			tv_shopCar_num.setText("暂无商品,总计：");
			tv_total_prize.setText( 0 + "金币");
		} else {
			int num = 0;
			for (int i = 0; i < shopCar_list.size(); i++) {
				num += Integer.parseInt(shopCar_list.get(i).getCount());
			}
			tv_shopCar_num.setText("共计 " + shopCar_list.size() + " 件商品，总计：");
			tv_total_prize.setText( num + "金币");
			prize = num;
		}
        // Runs on both branches, so the host's cart badge follows every label refresh.
        mShopCarCountListener.shopCarCount();

	}

	/**
	 * Reached through OnUpdateShopCarPriceListener, since the fragment passes itself to
	 * ShopCarAdapter as that listener. A false value skips the refresh.
	 */
	@Override
	public void update(boolean needUpdate) {
		if (needUpdate) {
			updateShowInfo();
		}
	}

	@Override
	public void onResume() {
		// Every resume refetches the cart, so it also reflects changes made on the payment or
		// login screens.
		LoadCarData();
        mShopCarCountListener.shopCarCount();
		super.onResume();

	}


    /**
     * Whenever the token is empty, this clears canGoLogin and opens LoginUI. It is called from
     * prepareData and onHiddenChanged, so each of those opens the login screen again while no
     * token is stored.
     */
    private void noLogGoLogin(){
        if (getToken().equals("")){
            canGoLogin =false;

            startActivity(new Intent(context,LoginUI.class));
        }
    }


	private void updataShopNum(final ShopCarChoiceBean bean) {

		String token = app.getSP().getString("token", "");

		if (token.equals("")) {
			return;
		} else {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("viebuy_id", bean.getViebuy_id());
			params.put("num", bean.getNum());
			params.put("then_number", bean.getThen_number());
			HttpUtils.post(context, "https://www.cart-service.example/service/index.php?mod=cart&act=new", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							try {
								String code = response.getString("code");
								if (code.equals("10000")) {

									shopCar_list.get(bean.getPosition()).setCount(bean.getNum());
									int totalNum = 0;
									for (int i = 0; i < shopCar_list.size(); i++) {
										totalNum += Integer.parseInt(shopCar_list.get(i).getCount());
									}
									tv_total_prize.setText( totalNum + "金币");
									adapter.notifyDataSetChanged();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						}
					});
		}
	}

}
