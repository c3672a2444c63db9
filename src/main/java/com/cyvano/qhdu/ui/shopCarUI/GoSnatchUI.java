/*
 * A screen with three actions, each of which closes it. Back just finishes it. Continue opens
 * MainUI with MainUI.toHome set to 1. Record opens IndianaRecord. Both launches start the next
 * activity before this one finishes.
 */
package com.cyvano.qhdu.ui.shopCarUI;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.panicbuying.IndianaRecord;

import java.io.FileNotFoundException;

public class GoSnatchUI extends BaseUI implements View.OnClickListener {

    /**
     * The activity itself, kept as the Context for the Intents built in onClick.
     */
    private Context context = this;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_go_snatch_ui);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_continue_rob).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
    }

    @Override
    protected void prepareData() throws FileNotFoundException {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.tv_continue_rob:
                // The static flag is assigned before startActivity, so it already holds 1 when
                // MainUI is launched.
                MainUI.toHome = 1;
                Intent intent = new Intent(context, MainUI.class);
                startActivity(intent);
                back();
                break;
            case R.id.tv_record:
                intent = new Intent(context, IndianaRecord.class);
                startActivity(intent);
                back();
                break;
        }
    }
}
