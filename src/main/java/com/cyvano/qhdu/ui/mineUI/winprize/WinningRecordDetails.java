/*
 * Shows the detail of one won prize and walks the winner through choosing an address, confirming
 * the order and sharing it. initViews binds the views, reads the record id and calls loadData.
 * loadData's success handler parses the JSON into newBean, updates address_id, then calls
 * setShopStatus to light one of five progress icons and show the matching buttons, and
 * setWinnerDetailInfo to fill in the text. Picking an address opens AddressDetails for a result,
 * and onActivityResult stores the new address_id. confirmAddress and confirmOrder send newBean's
 * id with address_id, then reload on success, so the click handlers rely on a completed load.
 */
package com.cyvano.qhdu.ui.mineUI.winprize;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.WinnerDetailBean;
import com.cyvano.qhdu.beans.WinnerDetailNewBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.mineUI.ReleaseShowOrderUI;
import com.cyvano.qhdu.ui.mineUI.personaldata.AddressDetails;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖记录详情页
 */
public class WinningRecordDetails extends BaseUI implements View.OnClickListener {
    public static final String TAG = WinningRecordDetails.class.getSimpleName();
    /**
     * Links the startActivityForResult call in onClick with the check in onActivityResult, so only
     * results from AddressDetails are handled.
     */
    private static int REQUEST_CODE = 1;//请求码

    private Context context = this;
    private RelativeLayout rl_update_address;//更新地址
    private TextView tv_go_confirm_order;//确认订单
    private TextView tv_confrim;//确认地址
    private TextView tv_obtain_shop_time;//获得商品时间
    private TextView tv_confirm_address_time;//确认地址时间
    private TextView tv_shop_out_time;//商品发货时间
    private TextView tv_confirm_shop_time;//确认收货时间
    private TextView tv_logistics_company;//物流公司
    private TextView tv_logistics_number;//货运单号
    private TextView tv_receive_name;//收货人
    private TextView tv_receive_phone;//联系方式
    private TextView tv_receive_address;//收货地址
    private TextView tv_title;//商品标题
    private TextView tv_zongxu;//商品总需
    private TextView tv_canyuNum;//参与人数
    private TextView tv_time;//开奖时间
    private TextView tv_go_showOrder;//去晒单
    private ImageView iv_pic;//商品图片
    private ImageView iv_imge01;//获得商品图标
    private ImageView iv_imge02;//确认地址图标
    private ImageView iv_imge03;//商品发货图标
    private ImageView iv_imge04;//确认收货图标
    private ImageView iv_imge05;//晒单分享图标
    private TextView tv_gray_luckly;//幸运号码

    private AlertDialog dialog;//确认/取消订单dialog

    /**
     * -1 means no address is known, and confirmAddress refuses to submit while it holds -1. It is
     * set from the server's address id on each load, or from the id extra returned by
     * AddressDetails.
     */
    private int address_id = -1;//地址id

    private WinnerDetailBean bean;
    private String id;//id
    /**
     * Stays null until the first successful load; the show-order, confirm-address and
     * confirm-order paths read from it.
     */
    private WinnerDetailNewBean newBean;

    @Override
    protected void back() {
        // Bound to iv_back in onClick as well as overriding BaseUI's back action; it just closes
        // this screen.
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_winning_record_details);

        tv_obtain_shop_time = (TextView) findViewById(R.id.tv_obtain_shop_time);
        tv_confirm_address_time = (TextView) findViewById(R.id.tv_confirm_address_time);
        tv_shop_out_time = (TextView) findViewById(R.id.tv_shop_out_time);
        tv_confirm_shop_time = (TextView) findViewById(R.id.tv_confirm_shop_time);
        tv_logistics_company = (TextView) findViewById(R.id.tv_logistics_company);
        tv_logistics_number = (TextView) findViewById(R.id.tv_logistics_number);
        tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
        tv_receive_phone = (TextView) findViewById(R.id.tv_receive_phone);
        tv_receive_address = (TextView) findViewById(R.id.tv_receive_address);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_zongxu = (TextView) findViewById(R.id.tv_zongxu);
        tv_canyuNum = (TextView) findViewById(R.id.tv_canyuNum);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_go_showOrder = (TextView) findViewById(R.id.tv_go_showOrder);
        findViewById(R.id.tv_go_showOrder).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        rl_update_address = (RelativeLayout) findViewById(R.id.rl_update_address);
        tv_confrim = (TextView) findViewById(R.id.tv_confirm);
        tv_go_confirm_order = (TextView) findViewById(R.id.tv_go_confirm_order);
        tv_go_confirm_order.setOnClickListener(this);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_imge01 = (ImageView) findViewById(R.id.iv_img01);
        iv_imge02 = (ImageView) findViewById(R.id.iv_img02);
        iv_imge03 = (ImageView) findViewById(R.id.iv_img03);
        iv_imge04 = (ImageView) findViewById(R.id.iv_img04);
        iv_imge05 = (ImageView) findViewById(R.id.iv_img05);
        tv_gray_luckly = (TextView) findViewById(R.id.tv_gray_luckly);

        findViewById(R.id.iv_back).setOnClickListener(this);

        findViewById(R.id.rl_update_address).setOnClickListener(this);
        // This id is sent as luckid by loadData, so it must be read before loadData runs.
        id = getIntent().getStringExtra("id");
        loadData();
    }

    @Override
    protected void prepareData() throws FileNotFoundException {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_showOrder:
                Intent intent = new Intent(context, ReleaseShowOrderUI.class);
                // The title is the issue number in brackets followed by the goods name, e.g.
                // current_num "12" and goods_name "Phone" give "第(12)期Phone".
                intent.putExtra("title", "第(" + newBean.getCurrent_num() + ")期" + newBean.getGoods_name());
                intent.putExtra("count", newBean.getBuy_count());
                intent.putExtra("luck", newBean.getLuck_code());
                intent.putExtra("time", newBean.getLuck_time());
                intent.putExtra("luckid", newBean.getId());
                intent.putExtra("current_num", newBean.getCurrent_num());
                startActivity(intent);
                break;
            case R.id.tv_confirm:
                confirmAddress();
                break;
            case R.id.tv_go_confirm_order:
                popDialog();
                break;
            case R.id.rl_update_address:
                Intent i = new Intent(context, AddressDetails.class);
                i.putExtra("flag", "WinningRecordDetails");
                // The chosen address comes back through onActivityResult, and only a RESULT_OK
                // result changes what is shown.
                startActivityForResult(i, REQUEST_CODE);
                break;
            case R.id.iv_back:
                back();
                break;

        }
    }

    /**
     * 请求网络数据
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        // The token from BaseUI identifies the user, and luckid selects the prize record.
        params.put("token", getToken());
        params.put("luckid", id);
        HttpUtils.get(context, "https://www.prize-shop.example/service/index.php?mod=luck&act=detail", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // The progress dialog shown here is closed in onFinish, which the handler calls
                // after either success or failure.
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
                    // resultCode is read before code is checked, so a response without it throws
                    // JSONException, is caught below and leaves the screen unchanged.
                    JSONObject resultCode = response.getJSONObject("resultCode");

                    if (code.equals("10000")) {
                        // Assigned to the field before parsing, because setShopStatus reads ship
                        // and receiving times through the field rather than a parameter.
                        newBean = new WinnerDetailNewBean();
                        parseNewBean(newBean, resultCode);
                        if (newBean.getUserAddress() != null) {
                            // The server sends the text "null" for a missing id; it is mapped to
                            // -1 so the no-address sentinel stays intact.
                            address_id = Integer.parseInt(newBean.getUserAddress().getId().equals("null") ? "-1" : newBean.getUserAddress().getId());
                        }
                        setShopStatus(newBean.getLuckflag());
                        setWinnerDetailInfo(newBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置商品状态
     *
     * @param flog
     */
    private void setShopStatus(String flog) {

        // All five step icons are reset to gray first, so a reload after a state change never
        // leaves the previous step highlighted.
        iv_imge01.setImageResource(R.drawable.rect_gray_bg_90);
        iv_imge02.setImageResource(R.drawable.rect_gray_bg_90);
        iv_imge03.setImageResource(R.drawable.rect_gray_bg_90);
        iv_imge04.setImageResource(R.drawable.rect_gray_bg_90);
        iv_imge05.setImageResource(R.drawable.rect_gray_bg_90);

        // Flag "-1" highlights the address step, shows the address row and confirm button, and
        // hides the order and share buttons so the address must be settled first.
        if (TextUtils.equals(flog, "-1")) {
            iv_imge02.setImageResource(R.drawable.rect_read_bg90_large);
            tv_go_confirm_order.setVisibility(View.GONE);
            tv_go_showOrder.setVisibility(View.GONE);
            rl_update_address.setVisibility(View.VISIBLE);
            tv_confrim.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(flog, "1")) {//商品已发货
            // The confirm-order button is shown only when ship_time holds a real value rather than
            // the text "null"; otherwise its visibility is left as it was.
            iv_imge03.setImageResource(R.drawable.rect_read_bg90_large);
            if (!newBean.getShip_time().equals("null")) {
                tv_go_confirm_order.setVisibility(View.VISIBLE);
            }

            tv_confrim.setVisibility(View.GONE);
            tv_go_showOrder.setVisibility(View.GONE);
        } else if (TextUtils.equals(flog, "2")) {
            // Flag "2" highlights the receipt step; the share button appears only once
            // receiving_time is no longer the text "null".
            iv_imge04.setImageResource(R.drawable.rect_read_bg90_large);
            tv_go_confirm_order.setVisibility(View.VISIBLE);
            if (newBean.getReceiving_time().equals("null"))
                tv_go_showOrder.setVisibility(View.GONE);
            else
                tv_go_showOrder.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(flog, "3")) {
            // Flag "3" highlights the share step. Any flag other than the four handled here leaves
            // all icons gray and does not touch button visibility.
            iv_imge05.setImageResource(R.drawable.rect_read_bg90_large);
            tv_go_confirm_order.setVisibility(View.GONE);
            tv_go_showOrder.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 设置详情描述
     *
     * @param bean
     */
    private void setWinnerDetailInfo(WinnerDetailNewBean bean) {
        // Filled only when parseNewBean found a userAddress; otherwise these labels keep whatever
        // text they had before.
        if (bean.getUserAddress() != null) {
            tv_receive_name.setText("收货人：" + bean.getUserAddress().getName());
            tv_receive_phone.setText("联系方式：" + bean.getUserAddress().getPhone());
            // The parts are joined with no separator, e.g. province, city, district and street run
            // together as one string.
            tv_receive_address.setText("收货地址：" + bean.getUserAddress().getProvince() + bean.getUserAddress().getCity() + bean.getUserAddress().getDistrict() + bean.getUserAddress().getAddress());
        }

        tv_obtain_shop_time.setText(bean.getLuck_time());
        // The server uses the literal string "null" for times not yet reached, and those are shown
        // as empty text.
        tv_confirm_address_time.setText(bean.getAddress_time().equals("null") ? "" : bean.getAddress_time());
        tv_shop_out_time.setText(bean.getShip_time().equals("null") ? "" : bean.getShip_time());
        tv_confirm_shop_time.setText(bean.getReceiving_time().equals("null") ? "" : bean.getReceiving_time());
        // When the company or number is the text "null", only the label prefix is shown.
        if (bean.getLogistics().equals("null"))
            tv_logistics_company.setText("物流公司：");
        else
            tv_logistics_company.setText("物流公司：" + bean.getLogistics());
        if (bean.getLogistics_num().equals("null"))
            tv_logistics_number.setText("货运单号：");
        else
            tv_logistics_number.setText("货运单号：" + (bean.getLogistics_num().equals("null") ? " " : bean.getLogistics_num()));
        // pic holds a path that is appended to the site host to form the image address.
        ImageLoader.getInstance().displayImage("http://www.prize-shop.example" + bean.getPic(), iv_pic);
        tv_title.setText(bean.getGoods_name());
        tv_canyuNum.setText("本期参与：" + bean.getBuy_count() + "人次");
        tv_time.setText("揭晓时间：" + bean.getLuck_time());
        tv_gray_luckly.setText("幸运号码：" + bean.getLuck_code());
    }

    /**
     * 确认订单对话框
     */
    private void popDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Kept in a field so the button listeners and confirmOrder's callback can dismiss it. Each
        // call builds a new dialog and replaces the field.
        dialog = builder.create();
        dialog.setView(view);
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmOrder only starts an asynchronous request, so the dialog closes at once
                // while the request is still running.
                confirmOrder();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 确认订单
     */
    private void confirmOrder() {
        RequestParams params = new RequestParams();
        // Sends the record id and the current address_id; no -1 check is made here, unlike in
        // confirmAddress.
        params.put("luckid", newBean.getId());
        params.put("addid", address_id);
        HttpUtils.get(context, "https://www.prize-shop.example/service/index.php?mod=luck&act=save", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String code = response.getString("code");
                    // On success the detail is reloaded so the icons and buttons reflect the new
                    // status; any other code is ignored without a message.
                    if (code.equals("10000")) {
                        dialog.dismiss();
                        //重新请求网络数据
                        loadData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed: backing out of AddressDetails returns a non-OK result, and the
        // shown address and address_id stay unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setAddressInfo(data);
        }
    }

    /**
     * 编辑地址
     *
     * @param intent
     */
    private void setAddressInfo(Intent intent) {
        // The pca extra is followed directly by the details extra, with no separator.
        tv_receive_address.setText("收货地址：" + intent.getStringExtra("pca") + intent.getStringExtra("details"));
        tv_receive_phone.setText("联系方式：" + intent.getStringExtra("phone"));
        // The next step replaces address_id with the returned id extra, or -1 if it is absent,
        // which keeps confirmAddress blocked.
        tv_receive_name.setText("收货人：" + intent.getStringExtra("name"));
        //设置地址id
        address_id = intent.getIntExtra("id", -1);
    }

    /**
     * 确认地址
     */
    private void confirmAddress() {
        // Blocks submission until an address id exists, either from the server or from
        // AddressDetails.
        if (address_id == -1) {
            makeText("请先确认地址");
        } else {
            RequestParams params = new RequestParams();
            params.put("luckid", newBean.getId());
            params.put("addid", address_id);

            // Sent as a POST; on a non-success code the server's message is shown to the user
            // instead.
            HttpUtils.post(context, "https://www.prize-shop.example/service/index.php?mod=address&act=save", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        String code = response.getString("code");
                        String message = response.getString("message");
                        if (code.equals("10000")) {
                            makeText("确认地址成功");
                            // The address row is hidden at once; loadData then refreshes the
                            // status, and setShopStatus does not hide this row again.
                            rl_update_address.setVisibility(View.GONE);
                            //重新请求一下数据
                            loadData();
                        } else {
                            makeText(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Nothing is reloaded on resume; fresh data comes only from the loadData calls after a
        // successful action.
        super.onResume();
    }

    //把详情数据解析到bean中
    private void parseNewBean(WinnerDetailNewBean bean, JSONObject resultCode) {
        // Every getString throws if its key is missing, and one catch covers the whole block. A
        // missing key stops parsing there, keeping earlier fields and leaving later ones unset,
        // yet loadData still renders the bean.
        try {
            bean.setLogistics_num(resultCode.getString("logistics_num"));
            bean.setStatus(resultCode.getString("status"));
            bean.setReceiving_time(resultCode.getString("receiving_time"));
            bean.setLuck_number(resultCode.getString("luck_number"));
            bean.setGoods_name(resultCode.getString("goods_name"));
            bean.setPic(resultCode.getString("pic"));
            bean.setAddress_time(resultCode.getString("address_time"));

            bean.setLuckflag(resultCode.getString("luckflag"));
            bean.setId(resultCode.getString("id"));
            bean.setCode_sum(resultCode.getString("code_sum"));
            bean.setCurrent_num(resultCode.getString("current_num"));
            bean.setLuck_user_id(resultCode.getString("luck_user_id"));
            bean.setBuy_count(resultCode.getString("buy_count"));
            bean.setLuck_code(resultCode.getString("luck_code"));
            bean.setViebuy_id(resultCode.getString("viebuy_id"));
            bean.setLuck_qishu(resultCode.getString("luck_qishu"));
            bean.setLogistics(resultCode.getString("logistics"));
            bean.setLuck_time(resultCode.getString("luck_time"));
            bean.setShip_time(resultCode.getString("ship_time"));
            // getString returns the text of whatever value is stored, so an empty string means no
            // address; any other value is parsed as an object.
            if (!TextUtils.equals(resultCode.getString("userAddress"), "")) {
                JSONObject userAddress = resultCode.getJSONObject("userAddress");
                WinnerDetailNewBean.UserAddressEntity addressEntity = new WinnerDetailNewBean.UserAddressEntity();
                // The entity is attached before its fields are filled, so a missing key below
                // leaves the bean holding a partly filled address.
                bean.setUserAddress(addressEntity);
                addressEntity.setName(userAddress.getString("name"));
                addressEntity.setId(userAddress.getString("id"));
                addressEntity.setProvinceId(userAddress.getString("provinceId"));
                addressEntity.setPhone(userAddress.getString("phone"));
                addressEntity.setFlag(userAddress.getString("flag"));
                addressEntity.setAddress(userAddress.getString("address"));
                addressEntity.setCityId(userAddress.getString("cityId"));
                addressEntity.setProvince(userAddress.getString("province"));
                addressEntity.setUser_id(userAddress.getString("user_id"));
                addressEntity.setDistrict(userAddress.getString("district"));
                addressEntity.setDistrictid(userAddress.getString("districtid"));
                addressEntity.setCity(userAddress.getString("city"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
