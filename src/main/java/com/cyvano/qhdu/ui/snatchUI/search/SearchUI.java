/*
 * Offers a search box with a history of earlier terms, kept in SharedPreferences under "search" as
 * one comma-joined string. Pressing the search icon first appends the typed term to that string
 * and reloads the history, then opens SearchDetailUI with the term. Tapping a history entry copies
 * it into the box and opens the same screen. prepareData loads the stored history into list, which
 * backs the SearchAdapter.
 */
package com.cyvano.qhdu.ui.snatchUI.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.SearchAdapter;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class SearchUI extends BaseUI implements View.OnClickListener {

    private Context context = this ;
    private EditText searchEditText;
    private ListView listView ;
    private SearchAdapter searchAdapter ;
    /**
     * Holds the history entries; searchAdapter is built over this same instance.
     */
    private List<String> list =new ArrayList<>();
    private LinearLayout ll_empty ;
    private static final String TAG = "SearchUI";
    @Override
    protected void back() {
        finish();

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_ui);
        searchEditText = (EditText) findViewById(R.id.iv_search_editText);
        findViewById(R.id.iv_search_searchImag).setOnClickListener(this);
        findViewById(R.id.tv_search_back).setOnClickListener(this);
        findViewById(R.id.tv_search_back).setOnClickListener(this);
        initListView();
        ll_empty = (LinearLayout)findViewById(R.id.ll_empty);
    }

    @Override
    protected void prepareData() throws FileNotFoundException {
        initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_search_searchImag:
                // Records the term before navigating, so the history already holds it when the
                // user comes back.
                setSearchImgListener();
                if (!searchEditText.getText().toString().equals("")){
                    Intent intent = new Intent(context,SearchDetailUI.class);
                    intent.putExtra("name",searchEditText.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.tv_search_back:
                back();
                break;
        }
    }
    private void initListView(){

        listView = (ListView)findViewById(R.id.iv_search_listview);
        searchAdapter = new SearchAdapter(context,list);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                searchEditText.setText(list.get(position));

                Intent intent = new Intent(context,SearchDetailUI.class);
                intent.putExtra("name",list.get(position));
                startActivity(intent);

            }
        });
        listView.setEmptyView(ll_empty);


    }

    private void initData(){
        String data =app.getSP().getString("search","");
        if (!data.equals("")){
            // A stored value "a,b" yields the entries a and b. They are appended without clearing
            // earlier entries, and then the list is passed to deduplicationOfSet.
            String[]  s = data.split(",");
            for (String t : s){
                list.add(t);
            }
            //去重
            Utils.getUtils().deduplicationOfSet(list);

            // initListView set the empty view before ll_empty was assigned, so it is applied again
            // here.
            listView.setEmptyView(ll_empty);
            if (searchAdapter != null)searchAdapter.notifyDataSetChanged();
        }
    }

    private void setSearchImgListener(){
        String s = searchEditText.getText().toString();

        // Blank input is neither stored nor searched.
        if (s.equals(""))return;
        SharedPreferences.Editor editor = app.getEditor();
        String temp = app.getSP().getString("search", "");
        // With "a" stored and the new term b, the value becomes "a,b"; the first term is written
        // without a leading comma.
        if (temp.equals("")){

            editor.putString("search",s);
        }else{

            editor.putString("search", temp+","+s);
        }
        // commit is synchronous, so the initData call that follows reads the new value.
        editor.commit();
        initData();

    }

}
