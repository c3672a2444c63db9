/*
 * Shows another user's snatch records with the shared other_center_item layout, one row per
 * OtherGrabRecordBean. Row views are reused through a ViewHolder in the view tag. Picture, title,
 * needed and joined counts come from the bean itself. The luck code and draw time come from a
 * nested bean from getBean(), guarded so a missing nested value clears those two fields.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.OtherGrabRecordBean;

import java.util.List;

//他人中心夺宝记录
public class OtherPersonalCenterGrabAdapter extends BaseAdapter {
    private Context context;
    private List<OtherGrabRecordBean> list;

    public OtherPersonalCenterGrabAdapter(Context context, List<OtherGrabRecordBean> list) {
        this.context = context;
        this.list = list;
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

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        // Read before the view is prepared, so both new and recycled rows are refilled from this
        // item.
        OtherGrabRecordBean bean = list.get(position);

        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.other_center_item, parent, false);
            mHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_zongxu = (TextView) convertView.findViewById(R.id.tv_zongxu);
            mHolder.tv_lucklyNum = (TextView) convertView.findViewById(R.id.tv_lucklyNum);
            mHolder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyuNum);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        String url;
        // The null check runs before startsWith, so a null path falls to the else branch instead
        // of throwing.
        if (bean.getPic() != null && bean.getPic().startsWith("http")) {
            url = bean.getPic();
        }
        else {
            url = "http://www.shop.example" + bean.getPic();
        }
        ImageLoader.getInstance().displayImage(url, mHolder.iv_pic);
        // The period number comes before the goods name. For example, 7 and "Watch" give
        // "(第7期)Watch".
        mHolder.tv_title.setText("(第" + bean.getThen_number() + "期)" + bean.getGoods_name());
        mHolder.tv_zongxu.setText("总需： " + bean.getTotal_count() + "人次");
        mHolder.tv_canyu.setText("本期参与 : " + bean.getCount() + "人次");
        // If getBean() or its luck code is null, the rest of this block is skipped, the luck code
        // and time are cleared and the row is still returned.
        try {
            // An empty luck code shows the not-yet-announced text. Any other code is shown as is.
            mHolder.tv_lucklyNum.setText(bean.getBean().getLuck_code().equals("") ? "暂未揭晓" : bean.getBean().getLuck_code());
            mHolder.tv_time.setText("揭晓时间 :" + bean.getBean().getLuck_time());
        } catch (NullPointerException e) {
            e.getMessage();
            mHolder.tv_lucklyNum.setText("");
            mHolder.tv_time.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_zongxu;
        TextView tv_lucklyNum;
        TextView tv_canyu;
        TextView tv_time;
    }

}
