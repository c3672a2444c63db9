/*
 * Shows a prompt screen with a button that starts MainUI and a back button that closes it.
 */
package com.cyvano.qhdu.ui.mineUI.moreparticipation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.MainUI;

import java.io.FileNotFoundException;

public class MoreParticipation extends BaseUI implements View.OnClickListener {

	private Context context = this;

	@Override
	protected void back() {
		// The static MainUI.toHome flag is reset to 0 on every back path before the screen
		// finishes; tv_go_now starts MainUI without touching it.
		MainUI.toHome = 0;
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_moreparticipation);
		findViewById(R.id.tv_go_now).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	protected void prepareData() throws FileNotFoundException {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_go_now:
			Intent it = new Intent(context, MainUI.class);
			startActivity(it);
			break;
		case R.id.iv_back:
			back();
			break;
		}
	}
}
