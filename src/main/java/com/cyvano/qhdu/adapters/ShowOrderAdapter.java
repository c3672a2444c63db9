/*
 * Lists posted order showcases. Each row shows the poster's nickname, a heading and text, the post
 * time, the goods name with its period number, a main picture and up to three detail pictures. The
 * list starts empty and is supplied later through setList, which redraws the view. Tapping a
 * nickname opens the other-person screen for that row's user id.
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
import com.cyvano.qhdu.beans.ShowOrderBean;
import com.cyvano.qhdu.ui.newAnnounceUI.OtherPersonCenterUI;

import java.util.List;

public class ShowOrderAdapter extends BaseAdapter {

    /**
     * Null until setList is called; getCount reports zero meanwhile.
     */
    private List<ShowOrderBean> list;
    private Context context;
    private App app;

    public ShowOrderAdapter(Context context, App app) {
        this.context = context;
        this.app = app;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder;
        // Inflates the row and finds its views only for new views; recycled views reuse the holder
        // in their tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.show_order_item, viewGroup, false);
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
        // Goods name, four spaces, then the period number between 第 and 期, so period 12 shows 第12期
        // after the name.
        mHolder.tv_showorder_title.setText(list.get(position).getGoods_name() + "    第" + list.get(position).getCurrent_num() + "期");
        // Detail pictures are shown only when the post has at least three; any beyond the third
        // are not shown.
        String[] imgs = list.get(position).getImg_detail();
        if (imgs.length >= 3) {
            ImageLoader.getInstance().displayImage("http://www.shop.example" + imgs[0], mHolder.iv_showOrder_image01, app.getOptions());
            ImageLoader.getInstance().displayImage("http://www.shop.example" + imgs[1], mHolder.iv_showOrder_image02, app.getOptions());
            ImageLoader.getInstance().displayImage("http://www.shop.example" + imgs[2], mHolder.iv_showOrder_image03, app.getOptions());
        } else {
            // a recycled row shows no pictures of another order
            for (ImageView iv : new ImageView[]{mHolder.iv_showOrder_image01, mHolder.iv_showOrder_image02, mHolder.iv_showOrder_image03}) {
                ImageLoader.getInstance().cancelDisplayTask(iv);
                iv.setImageDrawable(null);
            }
        }
        // absolute URLs are used as they are, relative paths get the server prefix
        String imgUrl = list.get(position).getPic().indexOf("http") == 0 ? list.get(position).getPic() : "http://www.shop.example" + list.get(position).getPic();
        // The main picture is loaded without the app's display options, unlike the detail
        // pictures.
        ImageLoader.getInstance().displayImage(imgUrl, mHolder.iv_showorder_pic);
        // The listener reads list when clicked, so it uses whichever list setList last supplied.
        mHolder.tv_showorder_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherPersonCenterUI.class);
                // The user id is passed to the next screen under the extra key "id".
                intent.putExtra("id", list.get(position).getUser_id());
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_showorder_pic, iv_showOrder_image01, iv_showOrder_image02, iv_showOrder_image03;
        TextView tv_showorder_nickname, tv_showorder_title, tv_showorder_TiMu, tv_showorder_content, tv_time;
    }

    /**
     * Replaces the rows and redraws; passing null empties the view.
     */
    public void setList(List<ShowOrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
