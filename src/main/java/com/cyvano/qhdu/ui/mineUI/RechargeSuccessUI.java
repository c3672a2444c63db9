/*
 * Shows the recharge-success layout with no data to load; both its bt_back button and the back()
 * hook just finish the activity.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.view.View;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.BaseUI;

import java.io.FileNotFoundException;

/**
 * 充值成功
 */
public class RechargeSuccessUI extends BaseUI {

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_recharge_success);
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		
	}

}
