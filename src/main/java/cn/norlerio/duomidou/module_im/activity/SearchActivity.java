/*
 * Filters friend cards by name as the user types: each text change trims the input and reruns a
 * LIKE query on custom001, then rebuilds the list of maps that the SimpleAdapter reads, showing
 * the name on the first line and the company on the second. Tapping a result opens
 * FriendCardDetailActivity with that card's id as a String extra. The empty-state text appears
 * only when a non-empty key finds nothing.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_business_card.activity.FriendCardDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索：按姓名查找好友名片（custom001，seller_id 609；reserve2 姓名，reserve5 公司），点击打开名片详情
 */
public class SearchActivity extends Activity {
    private EditText searchEt;
    private ListView resultLv;
    private TextView emptyTv;
    private ZimiDao zimiDao;
    /**
     * The adapter reads this same list, and search clears and refills it in place, so the
     * positions the click listener receives always match the rows shown.
     */
    private List<Map<String, String>> results = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        zimiDao = new ZimiDao(this);
        searchEt = (EditText) findViewById(R.id.search_input);
        resultLv = (ListView) findViewById(R.id.search_list);
        emptyTv = (TextView) findViewById(R.id.search_empty);
        adapter = new SimpleAdapter(this, results, android.R.layout.simple_list_item_2,
                new String[]{"name", "company"}, new int[]{android.R.id.text1, android.R.id.text2});
        resultLv.setAdapter(adapter);
        resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, FriendCardDetailActivity.class);
                // The id is the first column of the query, passed on as a String under the extra
                // name "id".
                intent.putExtra("id", results.get(position).get("id"));
                startActivity(intent);
            }
        });
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a full query on the UI thread, and trimming means a key of
                // spaces only clears the list without querying.
                search(s.toString().trim());
            }
        });
    }

    private void search(String key) {
        results.clear();
        if (key.length() > 0) {
            // The key is wrapped in % on both ends and bound as an argument, so it matches
            // anywhere in reserve2; a % or _ typed by the user still acts as a wildcard, so "a_"
            // matches any name with an "a" followed by one more character.
            Cursor c = zimiDao.query("select id, reserve2, reserve5 from custom001 where seller_id=? and reserve2 like ?",
                    new String[]{"609", "%" + key + "%"});
            while (c.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", c.getString(0));
                map.put("name", c.getString(1));
                map.put("company", c.getString(2));
                results.add(map);
            }
            c.close();
        }
        // An empty key clears the list without showing the message, while a non-empty key with no
        // hits shows it.
        emptyTv.setVisibility(key.length() > 0 && results.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
