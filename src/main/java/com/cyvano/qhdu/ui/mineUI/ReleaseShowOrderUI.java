/*
 * Lets a user publish a post about a won item, with a title, body text and at least three images.
 * setTitleInfo reads the item details and ids from the launching intent and shows them. Images
 * arrive through onActivityResult as a picked list of paths, a file named by the last imageStr
 * entry, or cropped bitmap data. imageStr, fileStr, bitmaps and set are the same list and set
 * instances given to ShowOrderAddImageAdapter, so changes here appear after notifyDataSetChanged.
 * releaseShowOrder checks the input, turns imageStr into files through loadFilse, and posts them
 * with luckId and current_num.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.ShowOrderAddImageAdapter;
import com.cyvano.qhdu.tecent.Util;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.MyImageLoader;
import com.cyvano.qhdu.utlis.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品晒单
 */
public class ReleaseShowOrderUI extends BaseUI implements View.OnClickListener {
    private Context context = this;
    private EditText et_edittext, et_show, et_content;
    private GridView gridView;
    /**
     * Request code that onActivityResult matches for both the path-list result (code 2) and the
     * RESULT_OK single-file result.
     */
    public static final int REQUEST_CODE = 1;
    private File file;
    private View parent;
    private ShowOrderAddImageAdapter adapter;
    /**
     * Image entries: either full paths, or names relative to external storage that loadFilse
     * recognises by their "qhdb" prefix.
     */
    private ArrayList<String> imageStr = new ArrayList<String>();
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private Set<String> set = new HashSet<String>();
    /**
     * Any message only refreshes the grid. getBitmapForList sends one after queuing its bitmap
     * additions on this same handler, so the refresh runs after them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }

    };
    /**
     * 上次应该从那张图片开始写
     */
    private int lastCount = 0;
    /**
     * File objects added alongside imageStr entries in onActivityResult and getLocationImages, and
     * passed to the adapter.
     */
    private List<File> fileStr = new ArrayList<File>();
    private String photoName;
    private TextView tv_title, tv_participate, tv_lucklyNum, tv_announce_time;
    private String title, count, luck, time, current_num, luckId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_release_show_order_ui);
        findViewById(R.id.iv_back).setOnClickListener(this);
        et_edittext = (EditText) findViewById(R.id.et_edittext);
        findViewById(R.id.tv_save).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gv_gridview);
        et_show = (EditText) findViewById(R.id.et_show);
        et_content = (EditText) findViewById(R.id.et_content);

        parent = findViewById(R.id.rl_parent);
        // The adapter also gets parent and app alongside the shared lists.
        adapter = new ShowOrderAddImageAdapter(context, bitmaps, imageStr, set, parent, fileStr, app);
        gridView.setAdapter(adapter);
        setTitleInfo();
    }

    @Override
    protected void prepareData() throws FileNotFoundException {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                releaseShowOrder();
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result code of 2 carries a "list" extra of picked paths, which getLocationImages
        // consumes.
        if (requestCode == REQUEST_CODE && resultCode == 2) {

            getLocationImages(data);

        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Requires a non-empty imageStr, because the last entry is taken as a file name under
            // external storage.
            file = new File(Environment.getExternalStorageDirectory(), imageStr.get(imageStr.size() - 1));
            fileStr.add(file);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // The returned bitmap is copied before photo.recycle(), so the entry kept in bitmaps
            // stays usable.
            Bitmap photo = data.getParcelableExtra("data");
            bitmaps.add(photo.copy(photo.getConfig(), false));
            imageStr.add(photoName);
            adapter.notifyDataSetChanged();
            photo.recycle();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    protected void doCropPhoto(Bitmap data) {
        Intent intent = getCropImageIntent(data);
        startActivityForResult(intent, 3);
    }

    public Intent getCropImageIntent(Bitmap data) {

        // Asks for a square crop with 200 by 200 output and return-data set to true. The cropped
        // bitmap then comes back in the "data" extra that onActivityResult reads for request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoName)));
        intent.setType("image/*");
        intent.putExtra("data", data);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        return intent;
    }

    private void getLocationImages(Intent data) {
        if (data.getStringArrayListExtra("list") != null) {
            // Both ternary branches give imageStr.size(), recorded before the new paths are
            // appended. For example, with 2 existing entries and 3 picked, lastCount is 2 and the
            // new paths sit at indexes 2 to 4.
            lastCount = imageStr.size() == 0 ? 0 : imageStr.size();
            List<String> strLists = data.getStringArrayListExtra("list");
            imageStr.addAll(strLists);
            for (int i = 0; i < strLists.size(); i++) {
                File file = new File(strLists.get(i));
                fileStr.add(file);
            }
            // imageStr passes through deduplicationOfSet before getBitmapForList reads its tail
            // from lastCount; fileStr is not passed.
            Utils.getUtils().deduplicationOfSet(imageStr);
            getBitmapForList();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 文件转成Bitmap
     */
    private void getBitmapForList() {
        // Copies the tail so the worker thread reads its own list instead of a subList view of
        // imageStr while the main thread may change it.
        final List<String> paths = new ArrayList<String>(imageStr.subList(lastCount, imageStr.size()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    final Bitmap bitmap = MyImageLoader.getInstance(2, MyImageLoader.Type.LIFO).getBitmapFromLruCache(
                            paths.get(i));
                    // Each add is posted to the handler's thread so bitmaps is only changed there.
                    // The final sendEmptyMessage is queued after these posts.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            bitmaps.add(bitmap);
                        }
                    });
                }
                mHandler.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * 发布晒单
     */
    private void releaseShowOrder() {
        // Both the title and the body must be non-empty; after that, at least three image entries
        // are required.
        if (!et_content.getText().toString().equals("") && !et_show.getText().toString().equals("")) {
            if (imageStr.size() < 3) {
                makeText("至少添加三张图片");
            } else {
                RequestParams params = new RequestParams();
                params.put("token", getToken());
                params.put("luckId", luckId); // 中奖记录id
                params.put("current_num", current_num); // 第几期
                params.put("title", et_show.getText());
                params.put("content", et_content.getText());
                try {
                    // The "pics[]" key sends all files under one array field. A
                    // FileNotFoundException from put lands in the catch below, and then no request
                    // is sent.
                    params.put("pics" + "[]", loadFilse());
                    HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=share&act=add",
                            params, new JsonHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    Util.showProgressDialog(context, "正在上传", "图片上传中...");
                                }

                                @Override
                                public void onFinish() {
                                    Util.dismissDialog();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    try {
                                        String code = response.getString("code");
                                        String message = response.getString("message");
                                        if (code.equals("10000")) {
                                            makeText(message);
                                            // Only a code of "10000" shows the server's message
                                            // and closes the screen; other codes leave it open
                                            // with nothing shown.
                                            ReleaseShowOrderUI.this.back();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            makeText("标题或者内容为空");
        }

    }

    private File[] loadFilse() {
        File[] files = new File[imageStr.size()];

        for (int i = 0; i < files.length; i++) {
            // Entries starting with "qhdb" resolve under external storage, so "qhdb1.jpg" becomes
            // <external>/qhdb1.jpg; any other entry is used as a full path.
            if (imageStr.get(i).startsWith("qhdb")) {
                files[i] = new File(Environment.getExternalStorageDirectory(), imageStr.get(i));
            } else {
                files[i] = new File(imageStr.get(i));
            }

        }
        return files;
    }

    /**
     * 设置title头
     */
    private void setTitleInfo() {
        // Display fields fall back to "" when the extra is missing. current_num and luckId keep
        // null and are sent to the server as they are.
        title = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
        count = getIntent().getStringExtra("count") == null ? "" : getIntent().getStringExtra("count");
        luck = getIntent().getStringExtra("luck") == null ? "" : getIntent().getStringExtra("luck");
        time = getIntent().getStringExtra("time") == null ? "" : getIntent().getStringExtra("time");
        current_num = getIntent().getStringExtra("current_num");
        luckId = getIntent().getStringExtra("luckid");// 中奖记录id
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_participate = (TextView) findViewById(R.id.tv_participate);
        tv_lucklyNum = (TextView) findViewById(R.id.tv_lucklyNum);
        tv_announce_time = (TextView) findViewById(R.id.tv_announce_time);
        tv_title.setText("获取商品:" + title);
        tv_participate.setText("本期参与:" + count + "人次");
        tv_lucklyNum.setText("幸运号码:" + luck);
        tv_announce_time.setText("揭晓时间:" + time);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other orientation, or an
     * IOException while reading, gives 0.
     */
    private int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Rotates by the image's EXIF angle. If createBitmap throws or returns null, the input bitmap
     * is returned. The input is recycled only when a different bitmap came back, so a 0-degree
     * result that is the same object is never recycled.
     */
    private Bitmap rotateBitmapByDegree(Bitmap bm, String path) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(getBitmapDegree(path));
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (Exception e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {

            bm.recycle();

        }
        return returnBm;
    }
}
