/*
 * Handles the JSON reply of an announcement list request for NewAnnounceF, reaching the fragment's
 * state only through its package-level accessors. A progress dialog shows on start. On finish the
 * dialog is dismissed, the pull-to-refresh spinner stops and load-more is re-enabled. A reply with
 * code "10000" is parsed into beans, appended to the fragment's list, given luck info and shown.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.cyvano.qhdu.beans.NewAnnounceBean;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AnnounceResponseHandler extends JsonHttpResponseHandler {
    final NewAnnounceF fragment;

    AnnounceResponseHandler(NewAnnounceF newAnnounceF) {
        fragment = newAnnounceF;
    }

    public void onStart()
    {
        Utils.getUtils().showProgressDialog(fragment.announceContext());
    }

    public void onFinish()
    {
        Utils.getUtils().dismissDialog();
        fragment.announceRefreshLayout().setRefreshing(false);
        fragment.setCanLoadMore(true);
    }

    public void onSuccess(int statusCode, Header headers[], JSONObject response)
    {
        try
        {
            String code = response.getString("code");
            // The value is unused, but getString throws when "message" is absent, so such a reply
            // goes to the catch and nothing is added.
            response.getString("message");
            String resultCode = response.getString("resultCode");
            if(code.equals("10000"))
            {
                Type type = new AnnounceTypeToken().getType();
                List<NewAnnounceBean> list = GSONUtils.parseJson(type, resultCode);
                fragment.announceList().addAll(list);
                fragment.applyKJBean(resultCode);
                fragment.announceGrid().setEmptyView(fragment.announceEmptyView());
                fragment.announceAdapter().notifyDataSetChanged();
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
}
