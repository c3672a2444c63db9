/*
 * A fixed screen that only inflates its layout and closes when the back icon is tapped.
 */
package com.cyvano.qhdu.ui.shopCarUI;

import android.content.Context;
import android.view.View;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.BaseUI;

import java.io.FileNotFoundException;

public class QBNumberUI extends BaseUI {
	private Context context = this;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_qbnumber_ui);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
	}

	/**
	 * Left empty, because this screen has no data to load.
	 */
	@Override
	protected void prepareData() throws FileNotFoundException {

	}
}
