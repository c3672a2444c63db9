/*
 * Lists local images in a grid for picking and returns the chosen ones to the caller. initViews
 * scans external storage into four parallel lists before it builds ShowImageAdapter over them, so
 * the grid starts with every image found. Confirm collects the adapter's selected entries into the
 * "list" extra with result code 2.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.ShowImageAdapter;
import com.cyvano.qhdu.ui.BaseUI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本机图片：选中的图片路径以 list 返回（resultCode 2）
 */
public class ShowAllImageUI extends BaseUI implements View.OnClickListener {
    /**
     * names, dirs, checks and files are parallel: index i in each describes the same image, so
     * they must always grow together.
     */
    private List<String> names = new ArrayList<>();
    private List<String> dirs = new ArrayList<>();
    private ArrayList<Boolean> checks = new ArrayList<>();
    private List<File> files = new ArrayList<>();
    private ShowImageAdapter adapter;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_show_all_image);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Depth 3 reaches the storage root and three levels below it. For example,
        // root/DCIM/Camera/x.jpg and root/a/b/c/x.jpg are found, but root/a/b/c/d/x.jpg is not.
        findImages(Environment.getExternalStorageDirectory(), 3);
        adapter = new ShowImageAdapter(this, names, dirs, checks, files, app);
        ((GridView) findViewById(R.id.gv_gridview)).setAdapter(adapter);
    }

    /** 在SD卡上找图片，深度有限 */
    private void findImages(File dir, int depth) {
        File[] list = dir.listFiles();
        // listFiles gives null for unreadable or non-directory paths, and those are skipped.
        if (list == null) return;
        for (File f : list) {
            // Lower-casing makes the extension test case-insensitive, while the original name is
            // stored for display.
            String name = f.getName().toLowerCase();
            if (f.isDirectory() && depth > 0) {
                findImages(f, depth - 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                names.add(f.getName());
                dirs.add(dir.getAbsolutePath());
                checks.add(false);
                files.add(f);
            }
        }
    }

    @Override
    protected void prepareData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.tv_confirm:
                Intent data = new Intent();
                data.putStringArrayListExtra("list", new ArrayList<>(adapter.getHashMap().values()));
                setResult(2, data);
                finish();
                break;
        }
    }
}
