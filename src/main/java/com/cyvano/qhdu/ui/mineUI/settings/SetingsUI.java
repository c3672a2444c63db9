/*
 * Settings screen holding two pages in one layout: the main settings list and the about details.
 * The pages are switched by visibility and tracked by pageCount. From here the user can open
 * CommonProblemUI and see the version name. The cache size is shown and can be cleared through a
 * confirmation dialog. A logout entry opens ExitDengLuPop, which calls back through ExitDengLu
 * into back().
 */
package com.cyvano.qhdu.ui.mineUI.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.interfaces.OnExitDengLuPop;
import com.cyvano.qhdu.pops.ExitDengLuPop;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.ClearMemoryUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;

public class SetingsUI extends BaseUI implements View.OnClickListener, OnExitDengLuPop {

    private Context context = this;
    private RelativeLayout rl_guanyu;
    private RelativeLayout rl_guanyu_details;
    private RelativeLayout rl_settings;
    private RelativeLayout rl_parent;

    // 关于我们
    private TextView tv_version;
    private TextView tv_version_02;
    private TextView tv_title;

    // 清理内存
    private TextView tv_memory;
    private TextView tv_exit;
    /**
     * 1 while the main list shows, 2 while the about page shows. The about click increments it and
     * back decrements it.
     */
    private int pageCount = 1;
    private ExitDengLuPop exitDengLuPop;


    @Override
    protected void back() {
        // Example: tap about (1 → 2), back restores the main list (2 → 1), and back again finishes
        // the screen (1 → 0).
        if (pageCount == 2) {
            tv_title.setText("设置");
            rl_settings.setVisibility(View.VISIBLE);
            rl_guanyu_details.setVisibility(View.GONE);
        } else if (pageCount == 1) {
            finish();
        }
        // The decrement runs on every path, including right after finish.
        pageCount--;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setings_ui);
        findViewById(R.id.rl_clear).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
        findViewById(R.id.rl_problem).setOnClickListener(this);

        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        rl_guanyu_details = (RelativeLayout) findViewById(R.id.rl_guanyu_details);

        tv_version_02 = (TextView) findViewById(R.id.tv_setting_version);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.rl_guanyu).setOnClickListener(this);
        rl_guanyu = (RelativeLayout) findViewById(R.id.rl_guanyu);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // Both version labels get the same "V" plus the version name, one on each page.
        tv_version.setText("V" + Utils.getUtils().getVersionName(context));
        tv_version_02.setText("V" + Utils.getUtils().getVersionName(context));

        tv_memory = (TextView) findViewById(R.id.tv_memory);
        rl_settings = (RelativeLayout) findViewById(R.id.rl_settings);
        // The details start hidden so the screen opens on page 1, matching the initial pageCount.
        rl_guanyu_details.setVisibility(View.GONE);

        tv_exit = (TextView) findViewById(R.id.tv_exit);
        // The logout entry is hidden when getToken returns an empty string.
        if (getToken().equals("")) {
            tv_exit.setVisibility(View.GONE);
        }

        // 获取总的缓存大小
        try {
            // getTotalCacheSize declares a checked exception; on failure the label keeps its
            // layout text.
            tv_memory.setText(ClearMemoryUtils.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareData() throws FileNotFoundException {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_problem:
                Intent intent = new Intent(context, CommonProblemUI.class);
                startActivity(intent);
                break;
            case R.id.rl_guanyu:
                tv_title.setText("关于我们");
                pageCount++;
                rl_settings.setVisibility(View.GONE);
                rl_guanyu_details.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_clear:
                cleanMemory();
                break;
            case R.id.tv_exit:
                if (TextUtils.equals(getToken(), "")) {
                    makeText("您还未登录");
                } else {
                    // Built once on first use, anchored to rl_parent, and reused for later clicks.
                    if (exitDengLuPop == null) {
                        exitDengLuPop = new ExitDengLuPop(context, rl_parent, app);
                    }
                    exitDengLuPop.showAsDropDown();
                }
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    /**
     * 清理内存
     */
    private void cleanMemory() {
        // Inflated with no parent because the dialog becomes its host through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.diglog_clean_mereoy, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        // show() returns the dialog, kept final so both button listeners can dismiss it.
        final AlertDialog dialog = builder.setView(view).show();

        TextView tv_Dquxiao = (TextView) view.findViewById(R.id.tv_Dquxiao);
        TextView tv_Dqueren = (TextView) view.findViewById(R.id.tv_Dqueding);

        tv_Dquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_Dqueren.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is re-read after clearing, so the label shows what remains rather than
                // assuming zero.
                ClearMemoryUtils.clearAllCache(context);
                makeText("清除成功");

                try {
                    tv_memory.setText(ClearMemoryUtils.getTotalCacheSize(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void ExitDengLu() {
        back();
    }
}
