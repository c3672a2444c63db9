/*
 * Lists show-order posts by other users, one row per OtherShowOrderBean. Each row gets text
 * fields, a main picture and up to three thumbnails taken from getImg_detali(). Views are reused
 * through a ViewHolder kept in the row tag. Thumbnails use App's display options, while the main
 * picture uses the loader defaults. Tapping the nickname starts OtherPersonCenterUI for that
 * post's user.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.OtherShowOrderBean;
import com.cyvano.qhdu.ui.newAnnounceUI.OtherPersonCenterUI;

import java.util.List;

/** 他人揭晓晒单 */
public class OtherCenterShowOrderAdapter extends BaseAdapter {
    private Context context;
    private List<OtherShowOrderBean> list;
    private App app;

    public OtherCenterShowOrderAdapter(Context context, List<OtherShowOrderBean> list, App app) {
        this.context = context;
        this.list = list;
        this.app = app;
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

        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.show_order_item, parent, false);
            mHolder.iv_showorder_pic = (ImageView) convertView.findViewById(R.id.iv_showorder_pic);
            mHolder.iv_showOrder_image01 = (ImageView) convertView.findViewById(R.id.iv_showOrder_image01);
            mHolder.iv_showOrder_image02 = (ImageView) convertView.findViewById(R.id.iv_showOrder_image02);
            mHolder.iv_showOrder_image03 = (ImageView) convertView.findViewById(R.id.iv_showOrder_image03);
            mHolder.tv_showorder_nickname = (TextView) convertView.findViewById(R.id.tv_showorder_nickname);
            mHolder.tv_showorder_TiMu = (TextView) convertView.findViewById(R.id.tv_showorder_TiMu);
            mHolder.tv_showorder_title = (TextView) convertView.findViewById(R.id.tv_showorder_title);
            mHolder.tv_showorder_content = (TextView) convertView.findViewById(R.id.tv_showorder_content);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.tv_time.setText(list.get(position).getAddtime());
        mHolder.tv_showorder_TiMu.setText(list.get(position).getTitle());
        mHolder.tv_showorder_content.setText(list.get(position).getContent());
        mHolder.tv_showorder_nickname.setText(list.get(position).getNickname());
        // Goods name, four spaces, then the period number. For example, "Phone" and 12 give "Phone
        // 第12期".
        mHolder.tv_showorder_title.setText(list.get(position).getGoods_name() + "    第" + list.get(position).getCurrent_num() + "期");
        String imgs [] = list.get(position).getImg_detali();
        // Thumbnails are loaded only when there are at least three image paths, and paths after
        // the third are ignored. With fewer paths the three image views are cleared, so a recycled
        // row shows no pictures of another order. getImg_detali() must not return null.
        if (imgs.length >= 3) {
            ImageLoader.getInstance().displayImage("http://www.shop.example" + imgs[ 0 ], mHolder.iv_showOrder_image01, app.getOptions());
            ImageLoader.getInstance().displayImage("http://www.shop.example" + imgs[ 1 ], mHolder.iv_showOrder_image02, app.getOptions());
            ImageLoader.getInstance().displayImage("http://www.shop.example" + imgs[ 2 ], mHolder.iv_showOrder_image03, app.getOptions());
        } else {
            for (ImageView iv : new ImageView[]{mHolder.iv_showOrder_image01, mHolder.iv_showOrder_image02, mHolder.iv_showOrder_image03}) {
                // Pending loads are cancelled before clearing, so a request started for the row's
                // previous item cannot set its picture after the clear.
                ImageLoader.getInstance().cancelDisplayTask(iv);
                iv.setImageDrawable(null);
            }
        }
        String picUrl;
        // A path starting with "http" is used as is. Otherwise it is prefixed with the site base
        // address.
        if (list.get(position).getPic().indexOf("http") == 0) {
            picUrl = list.get(position).getPic();
        }
        else {
            picUrl = "http://www.shop.example" + list.get(position).getPic();
        }
        // No options are passed, so the image loader's default display options apply to this
        // picture.
        ImageLoader.getInstance().displayImage(picUrl, mHolder.iv_showorder_pic);
        // The listener is replaced on every bind, so a recycled row opens the profile of its
        // current item's user.
        mHolder.tv_showorder_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherPersonCenterUI.class);
                // The user id travels under the extra key "id".
                intent.putExtra("id", list.get(position).getUser_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_showorder_nickname;
        TextView tv_showorder_TiMu;
        TextView tv_showorder_title;
        TextView tv_showorder_content;
        TextView tv_time;
        ImageView iv_showOrder_image01;
        ImageView iv_showOrder_image02;
        ImageView iv_showOrder_image03;
        ImageView iv_showorder_pic;
    }

}
