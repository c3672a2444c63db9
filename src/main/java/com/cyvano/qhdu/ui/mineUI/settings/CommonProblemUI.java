/*
 * Shows a list of CommonProblemBean entries fetched from the server. initViews binds the ListView
 * to an adapter that starts with no data. prepareData then calls loadDate, which sends the stored
 * token in a GET request. When the reply's code is 10000, the resultCode field is parsed with Gson
 * and handed to the adapter. A progress dialog covers the request and is dismissed on success,
 * failure and finish.
 */
package com.cyvano.qhdu.ui.mineUI.settings;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.CommonProblemAdapter;
import com.cyvano.qhdu.beans.CommonProblemBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题
 *
 */
public class CommonProblemUI extends BaseUI implements View.OnClickListener {
    private Context context = this;
    /**
     * Created empty in initViews; loadDate fills it through setList once a reply is parsed.
     */
    private CommonProblemAdapter adapter;
    private ListView listView;// listView

    /**
     * Stays null until the first reply with code 10000 is parsed, then holds the list passed to
     * the adapter.
     */
    private List<CommonProblemBean> totalList;
    private TextView tv_empty;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_common_problem_ui);
        findViewById(R.id.iv_back).setOnClickListener(this);

        tv_empty = (TextView) findViewById(R.id.tv_empty);

        listView = (ListView) findViewById(R.id.lv_listview);
        adapter = new CommonProblemAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void prepareData() throws FileNotFoundException {
        loadDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
        }

    }

    private void loadDate() {
        // The empty-string fallback means the request is still sent, with an empty token, when
        // nothing is stored.
        String token = app.getSP().getString("token", "");
        RequestParams params = new RequestParams();
        params.put("token", token);

        HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=question", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Utils.getUtils().showProgressDialog(context);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Dismissed here, in onFailure and again in onFinish, so every ending of the
                // request closes the dialog.
                Utils.getUtils().dismissDialog();
                try {
                    String code = response.getString("code");
                    // The value is discarded, but getString throws JSONException if the key is
                    // absent, which skips the list update below.
                    response.getString("message");
                    // resultCode holds the JSON array text that Gson parses into the list.
                    String resultCode = response.getString("resultCode");

                    if (code.equals("10000")) {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds CommonProblemBean objects rather than maps.
                        Type type = new TypeToken<List<CommonProblemBean>>(){}.getType();
                        totalList = GSONUtils.parseJson(type, resultCode);
                        adapter.setList(totalList);

                        // The ListView only starts swapping in tv_empty for an empty list from
                        // this point, after the first successful load.
                        listView.setEmptyView(tv_empty);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the adapter keeps whatever list it had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Utils.getUtils().dismissDialog();
            }

            @Override
            public void onFinish() {
                Utils.getUtils().dismissDialog();
            }
        });
    }
}
