/*
 * Shows a full-screen bottom popup where the user picks how many of an item to buy, with its
 * image, price, stock and a FoodTasteAdapter grid. The constructor inflates and wires every view
 * and takes the hosting activity as the OnConfirmListener. showAsDropDown darkens the status bar
 * and shows the pop, and the add, cut and confirm buttons drive the count held in tv_shopCount.
 * Confirm hands the count to the activity and closes the pop, and every close path ends in
 * makeStatusBarToStandard, which puts the red status bar back.
 */
package com.cyvano.qhdu.pops;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.FoodTasteAdapter;
import com.cyvano.qhdu.ui.flashSaleUI.OnConfirmListener;

/**
 * 商铺详情购物选择数量弹窗
 */
public class ShopDetailsCountPop implements View.OnClickListener {
    private TextView tv_shopCount;

    private PopupWindow popupWindow;

    private Context context;
    private Activity activity;
    private String imageUri;
    private ImageView iv_pic;
    private int stock = 0;    //库存
    private int maxChoice = 1;  //限购数量

    private OnConfirmListener mConfirmListener;

    private FoodTasteAdapter adapter;
    private GridView gridView;
    private View parent;
    private App app;

    /**
     * Starts at 1; the click handlers re-read it from tv_shopCount, so the text view and this
     * field must stay in step.
     */
    int count = 1;  //商品的购买数量

    /**
     * The first of the three upper bounds tested when adding.
     */
    private int reduice = 0;  //剩余可购买数量
    /**
     * 构造函数
     */
    public ShopDetailsCountPop(View parent, Context context, Activity activity, String imageUri,App app, String nowPrice, String stock, int maxChoice,int reduice) {
        // The activity must implement OnConfirmListener, or this cast throws ClassCastException
        // before the pop is built.
        this.mConfirmListener = (OnConfirmListener) activity;

        this.activity=activity;
        this.imageUri = imageUri;
        this.context = context;
        this.parent = parent;
        this.app = app;
        this.maxChoice = maxChoice;
        // A null stock keeps the default; a non-numeric one throws NumberFormatException here.
        if (stock != null) {
            this.stock = Integer.parseInt(stock);
        }
        this.reduice = reduice;

        View convertView = LayoutInflater.from(context).inflate(R.layout.shop_details_standard_pop, null);
        tv_shopCount = (TextView) convertView.findViewById(R.id.tv_shopCount);
        tv_shopCount.setText("" + count);
        convertView.findViewById(R.id.iv_cut).setOnClickListener(this);
        convertView.findViewById(R.id.iv_pop_dismiss).setOnClickListener(this);
        convertView.findViewById(R.id.iv_add).setOnClickListener(this);
        convertView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_nowPrice);
        TextView tv_stock = (TextView) convertView.findViewById(R.id.tv_kucun);

        //如果传回来的价格和库存为空，就引用之前的默认价格和库存数量
        if(nowPrice != null && stock != null){
            tv_price.setText("￥" + nowPrice);
            tv_stock.setText("库存" + stock + "件");
        }

        // imageUri is appended to a fixed host prefix, so it is expected to be a path; the display
        // options come from App.
        ImageLoader.getInstance().displayImage("http://www.shop.example" + imageUri, iv_pic, app.getRoundOpintions());

        initGridView(convertView);

        // The pop fills the window and is focusable, so it takes touches and the back key until it
        // closes.
        this.popupWindow = new PopupWindow(convertView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The back key closes the pop without dismiss(), so the status bar is restored here too.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeStatusBarToStandard();
            }
        });
    }

    /**
     * Tints the status bar with a translucent dark colour to match the covered screen, then shows
     * the pop at the bottom of parent's window.
     */
    public void showAsDropDown() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.parseColor("#66000000"));
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0 , 0);
    }

    /**
     * 初始化gridView
     */
    private void initGridView(View view) {
        gridView = (GridView) view.findViewById(R.id.gv_pop_gridview);

        adapter = new FoodTasteAdapter(context);
        gridView.setAdapter(adapter);
    }

    /**
     * Restores the status bar before closing; the dismiss listener then runs the restore a second
     * time, which only repeats the same tint.
     */
    public void dismiss() {
        makeStatusBarToStandard();
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the count as last accepted by the add and cut buttons, then closes the pop.
            case R.id.tv_confirm:
                //回调接口，由弹窗所在的类实现此接口，
                //通过此接口来完成不同的任务，例如加入购物车或者生成订单
                mConfirmListener.sendCount(count);

                //隐藏弹窗
                dismiss();

                break;
            case R.id.iv_pop_dismiss:
                dismiss();
                break;
            case R.id.iv_cut:
                // Reads the count back from the label so the change starts from what the user
                // sees; a non-numeric label would throw NumberFormatException.
                count = Integer.parseInt(tv_shopCount.getText().toString());
                // One is the floor: the label is left unchanged and the toast explains why.
                if (count == 1) {
                    Toast.makeText(context, "最少选择一个商品", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    count--;
                    tv_shopCount.setText("" + count);
                }
                break;
            case R.id.iv_add:
                count = Integer.parseInt(tv_shopCount.getText().toString());
                // Increments tentatively, then tests reduice, maxChoice and stock in that order;
                // the first bound exceeded shows its toast and undoes the step. For example, count
                // 3 with reduice 5, maxChoice 3 and stock 10 becomes 4, passes reduice and fails
                // maxChoice, so the toast names 3 and count returns to 3.
                count++;
                if(count > reduice){
                    //最多只能选择剩余可购买数量的商品
                    Toast.makeText(context, "最多只能选择" + reduice + "个商品", Toast.LENGTH_SHORT).show();
                    count--;
                }else if(count > maxChoice){
                    //最多只能选择限购数量的商品
                    Toast.makeText(context, "最多只能选择" + maxChoice + "个商品", Toast.LENGTH_SHORT).show();
                    count--;
                }else if (count > stock){
                    //最多只能选择剩余库存数量的商品
                    Toast.makeText(context, "最多只能选择" + stock + "个商品", Toast.LENGTH_SHORT).show();
                    count--;
                }else{
                    // Only when all three bounds hold does the label show the new count.
                    tv_shopCount.setText("" + count);
                }
                break;
        }
    }
    /**
     * 重置状态栏颜色
     */
    private void makeStatusBarToStandard() {
        // Reached from dismiss and from the dismiss listener, so both the close button and the
        // back key leave the status bar in the same red tint the base activities set in onCreate.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.parseColor("#dd2727"));
    }
}
