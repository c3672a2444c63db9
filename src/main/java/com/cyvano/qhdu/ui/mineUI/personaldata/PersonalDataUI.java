/*
 * Shows the signed-in user's profile and lets them change the avatar, nickname, phone number,
 * withdrawal account and real name. initViews binds the views and fills them from the shared
 * PersonalInfoBean. Row taps open editing screens for a result, and onActivityResult writes the
 * returned values back into the bean and the views. An avatar change is a chain of activity
 * results: a camera or gallery pick, then a system crop, then saving the cropped bitmap to
 * external storage and uploading that file with the user token, after which the avatar view shows
 * the bitmap.
 */
package com.cyvano.qhdu.ui.mineUI.personaldata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人数据
 */

public class PersonalDataUI extends BaseUI implements View.OnClickListener {
    /**
     * The activity itself, used as the Context for intents, inflation, progress dialogs and HTTP
     * calls.
     */
    private Context context = this;
    /**
     * Created on the first avatar tap and reused after that; openPhoto and the camera upload
     * callback dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Camera capture request code. It shares the value 0 with REQUEST_BIND_ZFB_INFO, so
     * onActivityResult tells them apart by result code: RESULT_OK goes to the switch, while the
     * bind branches match result codes 0 and 1.
     */
    private static final int REQUEST_C_CODE = 0;
    private static final int REQUEST_CAIJIAN_CODE = 1;
    private static final int REQUEST_ALBUM_CODE = 3;
    /**
     * Request code for cropping a gallery image, whose bitmap is stored under photoName rather
     * than camerName.
     */
    private static final int RESULT_PHOTO_CUT_CODE = 4;
    /**
     * Fixed when the activity is created, so the camera writes this external-storage file, the
     * crop result overwrites it and the upload reads it.
     */
    private String camerName = System.currentTimeMillis() + ".jpg";
    /**
     * Whole seconds times 2000; for example, 12,345 ms gives 12, then 24000, so the name is
     * 24000.jpg. Used only for gallery crops.
     */
    private String photoName = (System.currentTimeMillis() / 1000) * 2000 + ".jpg";
    private static final int REQUESET_UPDATA_NICKNAME = 5;
    private static final int REQUEST_UPDATE_MOBILE = 6;

    private ImageView iv_pic;
    private TextView tv_id;
    private TextView tv_zhanghao;
    private TextView tv_nickname;
    private TextView tv_phoneNum;
    private TextView tv_bind_zfb;
    private TextView tv_bind_real_name;

    private RelativeLayout rl_parent;
    private PersonalInfoBean bean;

    /**
     * Request code for editing the withdrawal account; the child screen must also return this same
     * number as its result code.
     */
    private final int REQUEST_BIND_ZFB_INFO = 0 ;//支付宝账号请求
    private final int REQUEST_BIND_REAL_NAME = 1;
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_personal_data_ui);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_zhanghao = (TextView) findViewById(R.id.tv_zhanghao);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);

        findViewById(R.id.rl_go02).setOnClickListener(this);
        findViewById(R.id.rl_go03).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_go04).setOnClickListener(this);
        findViewById(R.id.rl_pic).setOnClickListener(this);
        findViewById(R.id.rl_go05).setOnClickListener(this);
        findViewById(R.id.rl_go06).setOnClickListener(this);
        tv_bind_zfb = (TextView) findViewById(R.id.tv_bind_zfb);
        tv_bind_real_name = (TextView) findViewById(R.id.tv_bind_real_name);
        // Runs only after every view is bound, because setMyInfo writes into tv_bind_zfb and
        // tv_bind_real_name.
        setMyInfo();
    }

    /**
     * Fills the views from the shared PersonalInfoBean and treats the literal string "null" like a
     * missing value. Any NullPointerException, such as one from a missing bean, is swallowed, and
     * the screen keeps its layout text.
     */
    private void setMyInfo() {
        try {
            bean = PersonalInfoBean.getPersonalInfoBean();
            tv_id.setText(bean.getId());
            tv_zhanghao.setText("null".equals(bean.getUsername()) ? "" : bean.getUsername());
            tv_nickname.setText(bean.getNickname());
            tv_phoneNum.setText("null".equals(bean.getMobile()) ? "" : bean.getMobile());
            // The avatar loads only when a token is present. A relative path such as /img/a.jpg
            // gets the shop site's base address put in front, while a path starting with http is
            // used unchanged.
            if (!getToken().equals("") && bean.getPic() != null) {
                String s = bean.getPic().indexOf("http") == 0 ? bean.getPic() : "http://www.shop.example" + bean.getPic();
                ImageLoader.getInstance().displayImage(s, iv_pic, app.getOptions());
            }

            // A null or "null" account leaves the layout text in place; an empty one shows the
            // prompt to add an account.
            if (bean.getAliccount() != null && !TextUtils.equals(bean.getAliccount(),"null")) {
                if (bean.getAliccount().equals("")){
                    tv_bind_zfb.setText("请添加支付宝账号");
                }else {
                    tv_bind_zfb.setText(bean.getAliccount());
                }
            }
            // Same three-way rule as the account: null or "null" keeps the layout text, and empty
            // shows the prompt.
            if (bean.getRealname() != null && !TextUtils.equals(bean.getRealname(),"null")){
                if (bean.getRealname().equals("")){
                    tv_bind_real_name.setText("请添加真实姓名");
                }else {
                    tv_bind_real_name.setText(bean.getRealname());
                }
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    protected void prepareData() throws FileNotFoundException {

    }

    @Override
    public void onClick(View v) {
        // Each row opens an editor for a result, except the address row, which needs no result.
        switch (v.getId()) {
            case R.id.rl_pic:
                initPopupWindow();
                break;
            case R.id.rl_go02:
                Intent intent = new Intent(context, AlterNickNameUI.class);
                // Passes the current nickname so the editor can show it.
                intent.putExtra("nickname", bean.getNickname());
                startActivityForResult(intent, REQUESET_UPDATA_NICKNAME);
                break;
            case R.id.rl_go03:
                Intent intent1 = new Intent(context, AlterPhoneNumUI.class);
                startActivityForResult(intent1, REQUEST_UPDATE_MOBILE);
                break;
            case R.id.rl_go05:
                Intent zhifubaoIntent = new Intent(context,AlterWithDrawInfoUI.class);
                zhifubaoIntent.putExtra("flag",AlterWithDrawInfoUI.UPDATE_ZFB_INFO);
                // The current label, which may still be the add prompt, goes to the shared editor
                // as the former value; the flag picks which field that editor changes.
                zhifubaoIntent.putExtra("former",tv_bind_zfb.getText());
                startActivityForResult(zhifubaoIntent,REQUEST_BIND_ZFB_INFO);
                break;
            case R.id.rl_go06:
                Intent realIntent = new Intent(context ,AlterWithDrawInfoUI.class);
                realIntent.putExtra("flag",AlterWithDrawInfoUI.UPDATE_REAL_NAME);
                realIntent.putExtra("former",tv_bind_real_name.getText());
                startActivityForResult(realIntent,REQUEST_BIND_REAL_NAME);
                break;
            case R.id.rl_go04:
                Intent intent2 = new Intent(context, AddressDetails.class);
                startActivity(intent2);
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Withdrawal-account result: it matches on a result code equal to the request code rather
        // than RESULT_OK, and the returned "result" extra updates both the bean and the label.
        if (requestCode == REQUEST_BIND_ZFB_INFO && resultCode == REQUEST_BIND_ZFB_INFO && data!=null && data.hasExtra("result")){
            String zfb_info = data.getStringExtra("result");
            bean.setAliccount(zfb_info);
            tv_bind_zfb.setText(zfb_info);
        }
        // The real-name result follows the same rule; a missing "result" extra leaves the label
        // unchanged.
        if (requestCode == REQUEST_BIND_REAL_NAME && resultCode == REQUEST_BIND_REAL_NAME){
            final String realName = data.getStringExtra("result");
            if (realName != null){
                bean.setRealname(realName);
                tv_bind_real_name.setText(realName);
            }
        }
        // Only RESULT_OK reaches the photo chain and the nickname and mobile refreshes, and super
        // is called only on this path.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_C_CODE:
                    // Second step of the camera path: the capture written to camerName is handed
                    // to the crop screen.
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), camerName));
                    Intent intent = getCropImageIntent(uri);
                    startActivityForResult(intent, REQUEST_CAIJIAN_CODE);
                    break;
                case RESULT_PHOTO_CUT_CODE:
                    // Gallery crop: the returned bitmap is saved as photoName, and that file is
                    // uploaded.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    Utils.getUtils().savePhotoBitmap(bitmap, photoName);
                    updatePhotoPic(bitmap);
                    break;
                case REQUEST_CAIJIAN_CODE:
                    // Camera crop: the small cropped bitmap overwrites the original capture file,
                    // which updatePicInfo then uploads.
                    Bitmap photo = data.getParcelableExtra("data");
                    Utils.getUtils().savePhotoBitmap(photo, camerName);
                    updatePicInfo(camerName, photo);
                    break;
                case REQUESET_UPDATA_NICKNAME:
                    // Shows what the bean holds and ignores the returned intent, so the label
                    // changes only if the editor stored the new name in the bean.
                    tv_nickname.setText(bean.getNickname());
                    break;
                case REQUEST_UPDATE_MOBILE:
                    tv_phoneNum.setText(data.getStringExtra("mobile"));
                    break;
                case REQUEST_ALBUM_CODE:
                    Uri uri2 = data.getData();
                    // A pick with no uri returns at once, which skips both the crop and the super
                    // call.
                    if (uri2 == null) {
                        return;
                    }
                    Intent intent1 = getCropImageIntent(uri2);
                    startActivityForResult(intent1, RESULT_PHOTO_CUT_CODE);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Builds a 1:1 crop request scaled to 200 by 200 pixels. return-data makes the crop screen
     * send the bitmap back in the "data" extra, which both crop branches read.
     */
    private Intent getCropImageIntent(Uri uri2) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri2, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);//输出图像尺寸
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Shows the choice sheet over the whole screen, anchored at the bottom of rl_parent. Setting a
     * background drawable lets the focusable window close on an outside touch or the back key.
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.choice_pic_pop, null);
        view.findViewById(R.id.tv_quxiao).setOnClickListener(this);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        popupWindow.showAtLocation(rl_parent, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both camera and gallery need mounted external storage, because the cropped image
                // is written there before it is uploaded.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否挂载
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write its image to the camerName file, which
                    // the REQUEST_C_CODE branch then hands to the crop screen.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), camerName)));
                    startActivityForResult(intent, REQUEST_C_CODE);
                } else {
                    makeText("SD卡不可用");
                }
            }
        });
        view.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_xiangce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    openPhoto();
                } else {
                    makeText("SD卡不可用");
                }
            }
        });
    }
    //相册
    private void openPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM_CODE);
        popupWindow.dismiss();
    }

    /**
     * Uploads the named external-storage file together with the token, with the progress dialog
     * shown from start to finish. If the code field equals the string 10000 and the bitmap is not
     * null, the avatar is updated and the sheet is closed.
     */
    private void updatePicInfo(String fileName, final Bitmap bitmap) {
        try {
            RequestParams params = new RequestParams();
            params.put("token", getToken());
            params.put("pic", new File(Environment.getExternalStorageDirectory(), fileName));
            HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=member&act=update", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    Utils.getUtils().showProgressDialog(context);
                }

                @Override
                public void onFinish() {
                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if (response.getString("code").equals("10000") && bitmap != null) {
                            Drawable drawable = new BitmapDrawable(null, bitmap);
                            iv_pic.setImageDrawable(drawable);
                            popupWindow.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same upload for gallery crops, using photoName. On a matching code only the avatar changes,
     * since openPhoto has already closed the sheet.
     */
    private void updatePhotoPic(final Bitmap bitmap) {
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        try {
            params.put("pic", new File(Environment.getExternalStorageDirectory(), photoName));
            HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=member&act=update", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    Utils.getUtils().showProgressDialog(context);
                }
                @Override
                public void onFinish() {
                    Utils.getUtils().dismissDialog();
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if("10000".equals(response.getString("code"))){
                            iv_pic.setImageBitmap(bitmap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
    }
}
