/*
 * Shows the shopping-cart rows in a swipe-menu list and lets the user change each item's quantity,
 * either one step at a time with the add and cut buttons or by typing a number in a dialog. Every
 * change is sent to the cart service as a form POST carrying the stored token. Only when the JSON
 * reply has code "10000" are the bean's count and the row's text updated. Items whose category id
 * is "1" move in steps of 10 and all others in steps of 1. After a step change the listener is
 * told to refresh, while a dialog change sums all counts itself and writes the result into the
 * total TextView passed to the constructor.
 */
package com.cyvano.qhdu.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.ShopCarBean;
import com.cyvano.qhdu.beans.ShopCarChoiceBean;
import com.cyvano.qhdu.interfaces.OnUpdateShopCarPriceListener;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.views.swipemenulistview.BaseSwipListAdapter;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarAdapter extends BaseSwipListAdapter {

    /**
     * Backing rows, which may be null; getCount then reports zero. Counts in these beans are
     * overwritten in place after successful server calls.
     */
    private List<ShopCarBean> list;
    private Context context;
    private App app;
    /**
     * Receives update(true) after each successful add or cut step so the caller can recompute
     * totals.
     */
    private OnUpdateShopCarPriceListener mListener;
    /**
     * Total label owned by the caller; updataShopNum writes the sum of all counts into it,
     * followed by a currency suffix.
     */
    private TextView tv_total_prize;
    private List<ShopCarChoiceBean> choiceList;

    /**
     * Keeps the list by reference, so count changes made here land in the caller's own bean
     * objects.
     */
    public ShopCarAdapter(Context context, OnUpdateShopCarPriceListener listener, App app,
                          TextView tv_titleprize, List<ShopCarBean> list, List<ShopCarChoiceBean> choiceList) {
        this.context = context;
        this.mListener = listener;
        this.list = list;
        this.app = app;
        this.tv_total_prize = tv_titleprize;
        this.choiceList = choiceList;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The bean and position are final so the click listeners created below act on this row's
        // item.
        final ShopCarBean bean = list.get(position);
        final String goodsName = bean.getGoods_name();
        final ViewHolder mHolder;

        // Inflates the row and looks up its child views only once per new view; recycled views get
        // their holder back from the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.shop_car_item, null);
            mHolder.iv_cut = (RelativeLayout) convertView.findViewById(R.id.iv_shaocar_cut);
            mHolder.iv_add = (RelativeLayout) convertView.findViewById(R.id.iv_shaocar_add);
            mHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_shopcar_pic);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_shopcar_title);
            mHolder.tv_totle = (TextView) convertView.findViewById(R.id.tv_shopcar_total);
            mHolder.tv_residue = (TextView) convertView.findViewById(R.id.tv_shopcar_residue);
            mHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_shopcar_num);
            mHolder.tv_needs = (TextView) convertView.findViewById(R.id.tv_needs);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Picture paths from the server are relative, so the site prefix is put in front.
        ImageLoader.getInstance().displayImage("http://www.shop.example" + bean.getPic(), mHolder.iv_pic, app.getOptions());
        mHolder.tv_num.setText(bean.getCount());
        mHolder.tv_title.setText(goodsName);
        mHolder.tv_totle.setText("总需" + bean.getTotal_count() + "/" + "剩余");
        // Remaining stock is total minus current, so total "100" and current "37" shows 63. A
        // non-numeric count skips the update and leaves the label as it was.
        try {
            int residue = Integer.parseInt(bean.getTotal_count()) - Integer.parseInt(bean.getCurrent_count());
            mHolder.tv_residue.setText(residue + "");
        } catch (NumberFormatException e) {
        }

        // The tv_needs marker is shown only for category "1", the ten-step goods.
        if (bean.getCategory_id().equals("1")) {
            mHolder.tv_needs.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_needs.setVisibility(View.GONE);
        }

        mHolder.iv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // category "1" goods are sold in steps of 10; the count never goes below one step
                String baseNum = bean.getCategory_id().equals("1") ? "10" : "1";
                if (!baseNum.equals(mHolder.tv_num.getText())) {
                    subCar(position, mHolder);
                }
            }
        });

        // The check against remaining stock is done inside addCar, not here.
        mHolder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCar(position, mHolder);
            }
        });

        // Tapping the number opens the quantity dialog for this bean.
        mHolder.tv_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(bean);
            }
        });

        return convertView;
    }

    /**
     * Swaps in a new backing list and redraws; later getView calls and request callbacks read from
     * the new list.
     */
    public void setList(List<ShopCarBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Sends one add step to the server and, on success, raises the shown count by that step and
     * notifies the listener.
     */
    private void addCar(final int position, final ViewHolder mHolder) {
        // Returns early when the shown count already equals the remaining stock (total minus
        // current). If any of these strings is not a number, the check is skipped and the request
        // is still sent.
        try {
            if (Integer.parseInt(mHolder.tv_num.getText().toString()) == (Integer.parseInt(list.get(position).getTotal_count()) - Integer.parseInt(list.get(position).getCurrent_count()))) {
                return;
            }
        } catch (Exception e) {
        }
        String token = app.getSP().getString("token", "");
        String name = "";
        // An empty goods name is replaced with a fixed fallback name before posting.
        if (list.get(position).getGoods_name().equals("")) {
            name = "测试商品";
        } else {
            name = list.get(position).getGoods_name();
        }
        RequestParams params = new RequestParams();
        params.put("token", token);
        // The viebuy_id and category_id are parsed to ints here, so a non-numeric value throws
        // NumberFormatException during the click.
        params.put("viebuy_id", Integer.parseInt(list.get(position).getViebuy_id()));
        params.put("then_number", list.get(position).getThen_number());
        // num is the step size: 10 for category 1, otherwise 1.
        params.put("num", Integer.parseInt(list.get(position).getCategory_id()) == 1 ? 10 : 1);
        params.put("name", name);
        HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=cart&act=add", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                try {
                    String code = jsonObject.getString("code");
                    jsonObject.getString("message");
                    // Any code other than "10000" leaves the row unchanged. A reply missing code
                    // or message throws JSONException, which is only printed.
                    if (code.equals("10000")) {
                        // The new count is the shown number plus one step, so 20 becomes 30 for
                        // category 1. It is written to both the bean and the label so that a later
                        // redraw keeps it.
                        String str = mHolder.tv_num.getText().toString();
                        int num = Integer.parseInt(str);
                        if (list.get(position).getCategory_id().equals("1")) {
                            num += 10;
                        } else {
                            num++;
                        }
                        list.get(position).setCount(num + "");
                        mHolder.tv_num.setText(num + "");
                        mListener.update(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends one cut step to the server and, on success, lowers the shown count by that step
     * without going below one step.
     */
    private void subCar(final int position, final ViewHolder mHolder) {
        String token = app.getSP().getString("token", "");
        // baseNum is both the step sent as num and the smallest count a row keeps.
        String baseNum = list.get(position).getCategory_id().equals("1") ? "10" : "1";
        if (!baseNum.equals(mHolder.tv_num.getText())) {
            RequestParams params = new RequestParams();
            params.put("token", token);
            params.put("viebuy_id", list.get(position).getViebuy_id());
            params.put("num", baseNum);
            HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=cart&act=sub", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                    try {
                        String code = jsonObject.getString("code");
                        jsonObject.getString("message");
                        // On success, a shown count of 0 removes the row. Otherwise one step is
                        // subtracted, and a result of 0 is set back to one step, so 10 minus 10 in
                        // category 1 shows 10 again.
                        if (code.equals("10000")) {
                            String str = mHolder.tv_num.getText().toString();
                            int num = Integer.parseInt(str);
                            if (num == 0) {
                                // Removing by position shifts the later rows, so the list is
                                // redrawn right away.
                                list.remove(position);
                                notifyDataSetChanged();
                            } else {
                                if (list.get(position).getCategory_id().equals("1")) {
                                    num -= 10;
                                } else {
                                    num -= 1;
                                }
                                if (num == 0) {
                                    if (list.get(position).getCategory_id().equals("1")) {
                                        num = 10;
                                    } else {
                                        num = 1;
                                    }
                                }
                                // Label and bean get the same value before the listener recomputes
                                // totals.
                                mHolder.tv_num.setText(num + "");
                                list.get(position).setCount("" + num);
                                mListener.update(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sets an item's count to an absolute number on the server and, on success, stores it in the
     * bean and rewrites the total label.
     */
    private void updataShopNum(final ShopCarBean bean, final int num) {
        String token = app.getSP().getString("token", "");
        // When no token is stored, no request is made and nothing changes.
        if (!token.equals("")) {
            RequestParams params = new RequestParams();
            params.put("token", token);
            params.put("viebuy_id", bean.getViebuy_id());
            params.put("num", num);
            params.put("then_number", bean.getThen_number());
            HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=cart&act=new", params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }

                @Override
                public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                    Log.i(this.getClass().getSimpleName(), "===" + jsonObject);

                    try {
                        String code = jsonObject.getString("code");
                        if (code.equals("10000")) {
                            bean.setCount(num + "");
                            // The total is the plain sum of every row's count: counts 10, 3 and 2
                            // give 15 followed by the suffix.
                            int totalNum = 0;
                            for (int j = 0; j < list.size(); j++) {
                                totalNum += Integer.parseInt(list.get(j).getCount());
                            }
                            // Redraws the list so the edited row shows its new count from the
                            // bean.
                            notifyDataSetChanged();
                            tv_total_prize.setText(totalNum + "金币");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Opens a dialog for picking a quantity for the bean, kept between one step and the remaining
     * stock, and hands the confirmed value to updataShopNum.
     */
    private void showDialog(final ShopCarBean bean) {
        int base = bean.getCategory_id().equals("1") ? 10 : 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        View v = LayoutInflater.from(context).inflate(R.layout.shop_car_choice_num, null);
        final AlertDialog dialog = builder.setView(v).show();
        RelativeLayout rl_add = (RelativeLayout) v.findViewById(R.id.iv_popAdd_RenCi_add);
        RelativeLayout rl_cut = (RelativeLayout) v.findViewById(R.id.iv_popAdd_RenCi_cut);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
        EditText et_num = (EditText) v.findViewById(R.id.et_num);
        // The field starts at the bean's current count.
        et_num.setText(bean.getCount());
        // If the total or current count is not a number, residueNum cannot be computed and none of
        // the dialog's buttons, cancel included, get listeners.
        try {
            final int residueNum = Integer.parseInt(bean.getTotal_count()) - Integer.parseInt(bean.getCurrent_count());
            rl_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // an emptied field counts as 0
                    int num = et_num.getText().length() == 0 ? 0 : Integer.parseInt(et_num.getText().toString());
                    // At or above residueNum the field is set to residueNum; below it, one step is
                    // added. With residue 50 and step 10, 40 goes to 50 and stays there.
                    if (num >= residueNum) {
                        et_num.setText(residueNum + "");

                    } else {
                        et_num.setText((num + base) + "");
                    }

                }
            });

            rl_cut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int num = et_num.getText().length() == 0 ? 0 : Integer.parseInt(et_num.getText().toString());
                    // Cut never goes below one step: any value at or under base becomes base.
                    if (num <= base) {
                        et_num.setText(base + "");

                    } else {
                        et_num.setText((num - base) + "");
                    }
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty field shows a toast and keeps the dialog open.
                    if (et_num.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                    } else {
                        // round down to a whole number of steps, then clamp to [base, residueNum]
                        int num = Integer.parseInt(et_num.getText().toString()) / base * base;
                        et_num.setText(num + "");
                        // With step 10 and residueNum 35, an entry of 47 rounds down to 40, is
                        // above 35 and becomes 30. An entry of 7 rounds down to 0 and is raised to
                        // 10.
                        if (Integer.parseInt(et_num.getText().toString()) < base) {
                            et_num.setText(base + "");
                        }
                        if (Integer.parseInt(et_num.getText().toString()) > residueNum) {
                            et_num.setText((residueNum / base) * base + "");
                        }
                        // The value sent is what the field holds after clamping. The dialog closes
                        // before the server replies, and the row only changes if that reply
                        // succeeds.
                        updataShopNum(bean, Integer.parseInt(et_num.getText().toString()));
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        RelativeLayout iv_cut, iv_add;
        ImageView iv_pic;
        TextView tv_title, tv_totle, tv_residue, tv_num, tv_needs;
    }
}
