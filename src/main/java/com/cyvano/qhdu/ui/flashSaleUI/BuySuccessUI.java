/*
 * Shows the purchase-success screen with three actions: back closes it, continue opens MainUI
 * after setting its static toHome to 3, and the record action opens SantchRecordUI.
 */
package com.cyvano.qhdu.ui.flashSaleUI;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.panicbuying.SantchRecordUI;

import java.io.FileNotFoundException;

/**
 * 抢购成功界面
 */
public class BuySuccessUI extends BaseUI implements View.OnClickListener{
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

	/**
	 * Both forward actions finish this screen after starting the next one, so back from there
	 * skips it.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_back:
				back();
				break;
			case R.id.tv_continue_rob:
				MainUI.toHome = 3;
				Intent intent = new Intent(context, MainUI.class);
				startActivity(intent);
				back();
				break;
			case R.id.tv_record:
				Intent recordIntent = new Intent(context, SantchRecordUI.class);
				startActivity(recordIntent);
				back();
				break;
		}
	}
}
