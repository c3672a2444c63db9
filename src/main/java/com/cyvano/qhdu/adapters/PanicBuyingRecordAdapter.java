/*
 * Lists the user's purchase records and lets them confirm receipt of shipped items. The list
 * starts unset and is supplied through setList, which also refreshes the view. getView sets the
 * status text and confirm button from paystatus and delivery. The confirm button opens popDialog,
 * which on acceptance calls confirm. confirm posts the record id and stored token. Only on a
 * success code does it mark the bean as received and rebind. Record ids are also available to
 * callers through getId.
 */
package com.cyvano.qhdu.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.SnatchRecordBean;
import com.cyvano.qhdu.utlis.HttpUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PanicBuyingRecordAdapter extends BaseAdapter {
    /**
     * Null until setList is called. While null, getCount reports 0 and no row is bound.
     */
    private List<SnatchRecordBean> totalList;
    private Context context;
    private App app;

    public PanicBuyingRecordAdapter(Context context, App app) {
        this.context = context;
        this.app = app;
    }

    @Override
    public int getCount() {

        return totalList == null ? 0 : totalList.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the boxed value -1 instead of a record.
        return totalList == null ? -1 : totalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return totalList == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // getView only runs when getCount is above 0, so by now setList has supplied a non-empty
        // list.
        SnatchRecordBean bean = totalList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.panic_buying_record_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
            mHolder.tv_AllPrice = (TextView) convertView.findViewById(R.id.tv_shopAll_price);
            mHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopNname);
            mHolder.tv_shopPrice = (TextView) convertView.findViewById(R.id.tv_shopPrice);
            mHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            mHolder.iv_shopPic = (ImageView) convertView.findViewById(R.id.iv_shopPic);
            mHolder.tv_shop_guige = (TextView) convertView.findViewById(R.id.tv_shop_guige);
            mHolder.tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.tv_orderNum.setText(bean.getOrderNum());
        mHolder.tv_AllPrice.setText("￥" + bean.getAllPrice());
        // The picture path is always prefixed with the site base address, with no check for an
        // absolute path.
        ImageLoader.getInstance().displayImage("http://www.shop.example" + bean.getPic(), mHolder.iv_shopPic, app.getOptions());
        mHolder.tv_shopName.setText(bean.getCg_name());
        //物流
        if (bean.getLogistics_num() == null) {
            bean.setLogistics_num("暂无数据");
        }
        if (bean.getLogistics() == null) {
            bean.setLogistics("暂无数据");
        }
        mHolder.tv_shopPrice.setText("物流公司：" + bean.getLogistics() + "\n物流单号：" + bean.getLogistics_num());
        // TextUtils.equals accepts null, so a record with no paystatus is shown as unpaid.
        if (TextUtils.equals(bean.getPaystatus(), "1") /*1表示已付款*/) {
            if (bean.getDelivery().equals("1")) { //1表示未发货 2表示确认收货 3已收货
                mHolder.tv_state.setText("未发货");
                mHolder.tv_confirm.setVisibility(View.GONE);//确认收货不显示 状态显示
                mHolder.tv_state.setVisibility(View.VISIBLE);
            } else if (bean.getDelivery().equals("2")) {
                mHolder.tv_state.setText("确认收货");
                mHolder.tv_confirm.setVisibility(View.VISIBLE);//确认收货显示 状态不显示
                mHolder.tv_state.setVisibility(View.GONE);
            } else {
                // This branch and the unpaid branch show the state and hide the confirm button,
                // which a recycled row may still show.
                mHolder.tv_state.setText("已收货");
                mHolder.tv_confirm.setVisibility(View.GONE);
                mHolder.tv_state.setVisibility(View.VISIBLE);
            }
        } else {
            mHolder.tv_state.setText("未支付");
            mHolder.tv_confirm.setVisibility(View.GONE);
            mHolder.tv_state.setVisibility(View.VISIBLE);
        }
        // Set on every bind, so the dialog receives the current row's position and holder.
        mHolder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog(position, mHolder);
            }
        });

        return convertView;
    }

    /**
     * Replaces the list by reference and rebinds all visible rows.
     */
    public void setList(List<SnatchRecordBean> list) {
        this.totalList = list;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_orderNum;
        TextView tv_AllPrice;
        TextView tv_shopName;
        TextView tv_shopPrice;
        TextView tv_state;
        ImageView iv_shopPic;
        TextView tv_shop_guige;
        TextView tv_confirm;
    }

    /**
     * Gives callers the server id of the record at a position. The list must already be set.
     */
    public String getId(int position) {
        return totalList.get(position).getId();
    }

    //确认收货
    private void confirm(final int position, final ViewHolder mHolder) {
        // Sends the record id and the stored login token. The token is an empty string when none
        // is saved.
        RequestParams params = new RequestParams();
        params.put("id", totalList.get(position).getId());
        params.put("token", app.getSP().getString("token", ""));
        HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=editcgoods_delivery", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only code "10000" counts as success. Other codes and failed requests leave
                    // the bean and the row unchanged and show nothing.
                    if (response.getString("code").equals("10000")) {
                        Toast.makeText(context, "确认收货成功", Toast.LENGTH_SHORT).show();
                        // The bean is updated too, so the rebind triggered below shows the
                        // received state instead of the confirm button.
                        totalList.get(position).setDelivery("3");//3表示已收货
                        mHolder.tv_confirm.setVisibility(View.GONE);
                        mHolder.tv_state.setVisibility(View.VISIBLE);
                        mHolder.tv_state.setText("已收货");
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //弹出框
    private void popDialog(final int position, final ViewHolder holder) {
        // Inflated without a parent because the dialog supplies the window the view goes into.
        View view = LayoutInflater.from(context).inflate(R.layout.diglog_clean_mereoy, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("确认收货？");
        builder.setCancelable(true);
        // show() returns the dialog, which the two button listeners need in order to dismiss it.
        final AlertDialog dialog = builder.setView(view).show();
        TextView tv_Dquxiao = (TextView) view.findViewById(R.id.tv_Dquxiao);
        TextView tv_Dqueren = (TextView) view.findViewById(R.id.tv_Dqueding);
        tv_Dquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确认
        tv_Dqueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent and the dialog closes at once. The result is handled later
                // in onSuccess.
                confirm(position, holder);
                dialog.dismiss();
            }
        });
    }
}
