/*
 * Shows the top-level product categories fetched from the server as a vertical list of rows, each
 * of which opens TenUI for its category. initViews inflates the layout, wires the back controls
 * and calls loadData at once. loadData sends the stored token and, on success, parses the category
 * array and appends one inflated row per entry to ll_classification. The parsed entries stay in
 * list, which the row click handlers read by index. A progress dialog is shown for as long as the
 * request runs.
 */
package com.cyvano.qhdu.ui.snatchUI.classification;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.TotalClassificationBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.snatchUI.tens.TenUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级分类
 *
 */
public class Classification extends BaseUI implements View.OnClickListener {
    /**
     * Serves as the context for inflation, HTTP and intents, including inside the anonymous
     * callbacks.
     */
    private Context context = this;
    private LinearLayout linearLayout;
    private List<TotalClassificationBean> list = new ArrayList<>();
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_classification);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Both this row and the back arrow close the screen through back().
        findViewById(R.id.rl_allshop).setOnClickListener(this);
        linearLayout = (LinearLayout) findViewById(R.id.ll_classification);
        loadData();
    }

    @Override
    protected void prepareData() throws FileNotFoundException {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_allshop :
                back();
                break;

            case R.id.iv_back :
                back();
                break;


        }

    }
    private void loadData(){

        // A missing token is sent as an empty string rather than left out.
        String token = app.getSP().getString("token", "");
        RequestParams params  = new RequestParams();
        params.put("token", token);
        HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=category", params, new JsonHttpResponseHandler(){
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
                    String code = response.getString("code");
                    response.getString("message");
                    String resultCode = response.getString("resultCode");
                    // Rows are built only for code "10000"; any other code leaves the layout empty
                    // and shows no message.
                    if (code.equals("10000")){
                        Type type = new TypeToken<List<TotalClassificationBean>>(){}.getType();
                        // resultCode holds the category array as JSON text, so GSON parses it into
                        // a typed list that replaces the empty initial one.
                        list = GSONUtils.parseJson(type,resultCode);
                        for (int i = 0; i <list.size() ; i++) {
                            final View  view = LayoutInflater.from(context).inflate(R.layout.classification_item,null);
                            final TextView textView = (TextView) view.findViewById(R.id.tv_title);
                            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
                            textView.setText(list.get(i).getName());
                            // Icon paths are relative, so the site host is put in front before
                            // loading, using the shared display options from app.
                            ImageLoader.getInstance().displayImage("http://www.shop.example" + list.get(i).getIcon(), imageView, app.getOptions());

                            // Copies the loop index into a final local so each row's click handler
                            // reads its own entry.
                            final int index = i ;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, TenUI.class);
                                    intent.putExtra("titlename",list.get(index).getName());
                                    intent.putExtra("categoryId",list.get(index).getId());
                                    startActivity(intent);
                                }
                            });
                            linearLayout.addView(view);

                        }
                    }
                } catch (JSONException e) {
                    // A missing key in the response throws JSONException, which is only printed;
                    // any rows already added stay in place.
                    e.printStackTrace();
                }
            }
        });
    }
}
