/*
 * Shows a dialog whose grid view lists number strings through SeachNumAdapter. The constructor
 * applies the Dialog style, inflates the layout, finds the grid, fills the backing list, then
 * builds and attaches the adapter.
 */
package com.cyvano.qhdu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.SeachNumAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogCommen extends Dialog implements View.OnClickListener {
	private GridView gridView;
	private List<String> list = new ArrayList<String>();
	private SeachNumAdapter adapter;

	public DialogCommen(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_show_all_num);
		gridView = (GridView) findViewById(R.id.gv_gridview);
		// Adds fifty identical entries to the list before the adapter is created, so the grid
		// starts with fifty items.
		for (int i = 0; i < 50; i++) {
			list.add("1000001");
		}
		adapter = new SeachNumAdapter(context, list);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

}
