/*
 * Shows past draw results as list rows, one per OldAnnounceRecordBean, from a list passed in at
 * construction. getView reuses row views through a ViewHolder stored in the view tag. It loads the
 * item picture with App's rounded display options. It then builds three SpannableStringBuilder
 * texts where only the value after each label is coloured. The list is kept by reference, so a
 * caller that changes it must refresh the adapter itself.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.OldAnnounceRecordBean;

import java.util.List;

/** 往期揭晓 */
public class OldAnnouncrAdapter extends BaseAdapter {
    /**
     * Kept as given. A null list makes getCount return 0, so no row is bound.
     */
    private List<OldAnnounceRecordBean> list;
    private Context context;
    private App app;

    public OldAnnouncrAdapter(Context context, List<OldAnnounceRecordBean> list, App app) {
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

        // The row position serves as its id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // The bean is read before the view is set up, so both new and recycled rows are refilled
        // from the current item.
        OldAnnounceRecordBean bean = list.get(position);

        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflated against the parent for layout params but not attached, because the list
            // view adds the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.old_announce_item, parent, false);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            mHolder.tv_luckNum = (TextView) convertView.findViewById(R.id.tv_luckNum);
            mHolder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
            mHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        //==================添加圆角
        String picUrl;
        // A path that starts with "http" is used as is. Any other path is treated as relative and
        // prefixed with the site base address.
        if (bean.getPic().indexOf("http") == 0) {
            picUrl = bean.getPic();
        } else {
            picUrl = "http://www.shop.example" + bean.getPic();
        }
        ImageLoader.getInstance().displayImage(picUrl, mHolder.iv_pic, app.getRoundOpintions());
        mHolder.tv_title.setText("期号:" + bean.getCurrent_num() + "(揭晓时间:" + bean.getEndtime() + ")");

        String luck_num = "幸运号码:" + bean.getLuck_code();
        SpannableStringBuilder ssb_lucknum = new SpannableStringBuilder(luck_num);
        // The span starts after the 5-character label and covers the luck code. For example, a
        // code "10000023" (8 chars) colours characters 5 to 13, which is the end of the string.
        ssb_lucknum.setSpan(new ForegroundColorSpan(Color.parseColor("#dd2727")), 5, bean.getLuck_code().length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mHolder.tv_luckNum.setText(ssb_lucknum);

        String luck_name = "获奖者:" + bean.getNickname();
        SpannableStringBuilder ssb_lucnname = new SpannableStringBuilder(luck_name);
        // This label is 4 characters long, so a nickname "abc" is coloured from position 4 to 7.
        ssb_lucnname.setSpan(new ForegroundColorSpan(Color.parseColor("#349eff")), 4, bean.getNickname().length() + 4,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mHolder.tv_nickname.setText(ssb_lucnname);

        String canyu = "本期参与:" + bean.getBuy_count() + "人次";
        SpannableStringBuilder ssb_canyu = new SpannableStringBuilder(canyu);
        // Only the count is coloured and the trailing unit stays plain. For example, a count "12"
        // colours positions 5 to 7.
        ssb_canyu.setSpan(new ForegroundColorSpan(Color.parseColor("#dd2727")), 5, bean.getBuy_count().length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mHolder.tv_canyu.setText(ssb_canyu);

        return convertView;
    }

    /**
     * Caches the five views looked up once per inflated row, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tv_title;
        TextView tv_nickname;
        TextView tv_luckNum;
        TextView tv_canyu;
        ImageView iv_pic;
    }

}
