/*
 * Shows a grid of HomeGridViewBean items that come in as the parcelable "list" argument, and keeps
 * the grid in step with EventBus events. initViews builds the adapter and grid, and prepareData
 * then hands the argument list to the adapter, so initViews must run first. The fragment registers
 * on the default bus in onCreate and unregisters in onDestroy. Between those points three
 * main-thread subscribers either just redraw the grid or, for SortData, rewrite totalLists in
 * place. Tapping a cell opens PrizeDetailsUI for that item.
 */
package com.cyvano.qhdu.ui.snatchUI;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.HomeGridViewAdapter;
import com.cyvano.qhdu.beans.HomeGridViewBean;
import com.cyvano.qhdu.eventbus.LoadDataBean;
import com.cyvano.qhdu.eventbus.RefreshHomeDate;
import com.cyvano.qhdu.eventbus.SortData;
import com.cyvano.qhdu.ui.BaseFragment;
import com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUI;
import com.cyvano.qhdu.views.AllGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页的fragment
 *
 */
public class HomeListFragment extends BaseFragment {
    private AllGridView gridView;
    private HomeGridViewAdapter gv_adapter;
    /**
     * Set from the arguments in prepareData and read by the click handler and sortDate; null until
     * then.
     */
    List<HomeGridViewBean> totalLists;


    private List<HomeGridViewBean> showLists = new ArrayList<HomeGridViewBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragement_home_list, container, false);
    }

    @Override
    protected void initViews() {
        initGridView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDate(RefreshHomeDate bean) {
        // Ignores the event when it arrives before initGridView has created the adapter.
        if (gv_adapter != null) {
            gridView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            gridView.setFocusable(true);
            gridView.setFocusableInTouchMode(true);
            gv_adapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMoreData(LoadDataBean bean) {
        gv_adapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sortDate(SortData bean) {
        // Acts only when the adapter exists and isVisible is set.
        if (gv_adapter != null && isVisible) {
            int length = 0;
            if (totalLists == null) {
                length = 0;
            } else {
                length = totalLists.size();
                totalLists.clear();
            }
            // The list size stays the same: with 4 items held and a 10-item event list, totalLists
            // is cleared and refilled with the event's first 4 entries. The event list must hold
            // at least as many entries as totalLists did.
            for (int i = 0; i < length; i++) {
                totalLists.add(bean.getList().get(i));
            }
            gv_adapter.notifyDataSetChanged();
            gridView.setFocusable(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void prepareData() {
        // The "list" argument must be present, and this same reference is what the adapter
        // receives.
        totalLists = getArguments().getParcelableArrayList("list");
        gv_adapter.setList(totalLists);
    }


    @Override
    protected void loadData() {
        super.loadData();
    }

    private void initGridView() {
        gv_adapter = new HomeGridViewAdapter(getActivity(), app);
        gridView = (AllGridView) findViewById(R.id.gv_gridView);
        gridView.setAdapter(gv_adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PrizeDetailsUI.class);
                intent.putExtra("flag", "home");
                // id and current_number are strings that must parse as decimal integers, or
                // parseInt throws NumberFormatException before the screen opens.
                intent.putExtra("id", Integer.parseInt(totalLists.get(position).getId()));
                intent.putExtra("qishu", Integer.parseInt(totalLists.get(position).getCurrent_number()));
                startActivity(intent);
            }
        });
        gridView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(true);
    }

}
