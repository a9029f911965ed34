/*
 * Lists the user's push messages in a pull-to-refresh list whose rows are the raw JSONObjects from
 * the server. Three requests share one set of login parameters through params(), and their answers
 * go through the Answer callback. netMessages reloads the list, openMessage fetches one message
 * and shows it in a dialog, and that dialog's delete button calls deleteMessage. After a delete
 * the list is fetched again. Paging works by fetching page 1 with a growing pageSize and replacing
 * the whole list.
 */
package com.dalnetix.Ui_mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * My messages (Mine's "消息"): the push messages (queryPushMsg; pull down reloads, pull up asks for
 * 10 more); a tap opens one (queryPushMsgById) in a dialog whose "删除" deletes it
 * (doDeletePushMsg).
 */
public class MyMessageActivity extends BaseActivity {
    private PullToRefreshListView message_list;
    private View message_none;
    /**
     * Replaced by a new list on each load; MessageAdapter reads this field on every call, so it
     * sees the new list.
     */
    private List<JSONObject> messages = new ArrayList<>();
    private MessageAdapter adapter = new MessageAdapter();
    /**
     * Total number of rows asked for; it starts at 10 and grows by 10 on each pull up.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        setTitle("我的消息");
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        message_none = findViewById(R.id.message_none);
        message_list = (PullToRefreshListView) findViewById(R.id.message_list);
        message_list.setMode(PullToRefreshBase.Mode.BOTH);
        message_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageSize = 10;
                netMessages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refetches from the start with 10 more rows, so 10 becomes 20, then 30.
                pageSize += 10;
                netMessages();
            }
        });
        message_list.setAdapter(adapter);
        message_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position includes the list's header rows, so the item is looked up through
                // parent and not through messages directly. The instanceof check skips rows that
                // are not messages.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof JSONObject) {
                    openMessage(((JSONObject) item).optString("id"));
                }
            }
        });
        netMessages();
    }

    /**
     * Builds a request to url carrying the login token and the user id under both userId and uuId;
     * every request here starts from it.
     */
    private RequestParams params(String url) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        return params;
    }

    void netMessages() {
        RequestParams params = params(serverResources.getQuerypushmsg());
        params.addBodyParameter("currentPage", "1");
        params.addBodyParameter("pageSize", "" + pageSize);
        x.http().post(params, new Answer() {
            @Override
            void onAnswer(JSONObject json) throws Exception {
                JSONArray objList = json.getJSONArray("objList");
                // A new list replaces the old one, so rows from a longer earlier fetch don't
                // linger after a pull down.
                messages = new ArrayList<>();
                for (int i = 0; i < objList.length(); i++) {
                    messages.add(objList.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
                message_none.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinished() {
                message_list.onRefreshComplete();
            }
        });
    }

    void openMessage(final String id) {
        RequestParams params = params(serverResources.getQueryPushMsgById());
        params.addBodyParameter("id", id);
        x.http().post(params, new Answer() {
            @Override
            void onAnswer(JSONObject json) throws Exception {
                // The dialog shows obj's title and content. optString gives an empty string for a
                // missing key instead of throwing.
                JSONObject msg = json.getJSONObject("obj");
                new AlertDialog.Builder(MyMessageActivity.this).setTitle(msg.optString("title"))
                        .setMessage(msg.optString("content"))
                        .setPositiveButton("关闭", null)
                        .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // id is the one captured when the message was opened, so delete
                                // acts on the message shown in the dialog.
                                deleteMessage(id);
                            }
                        }).show();
            }
        });
    }

    void deleteMessage(String id) {
        RequestParams params = params(serverResources.getDoDeletePushMsg());
        params.addBodyParameter("id", id);
        x.http().post(params, new Answer() {
            @Override
            void onAnswer(JSONObject json) throws Exception {
                // result 0 shows the success text, and any other value shows the server's info
                // string. If result is missing, getInt throws, Answer logs it, and the list is not
                // reloaded.
                showToast(json.getInt("result") == 0 ? "删除成功" : json.optString("info"));
                // Reloads after a failed delete too, keeping the current pageSize.
                netMessages();
            }
        });
    }

    /** Parses each answer and hands it on; a network error shows a toast. */
    private abstract class Answer implements Callback.CommonCallback<String> {
        abstract void onAnswer(JSONObject json) throws Exception;

        @Override
        public void onSuccess(String s) {
            try {
                onAnswer(new JSONObject(s));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            showToast(getResourcesString(R.string.network_status));
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id because the rows have no numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as it is; its three text views are set again below for
                // the new message.
                convertView = View.inflate(MyMessageActivity.this, R.layout.item_my_message, null);
            }
            JSONObject msg = messages.get(position);
            ((TextView) convertView.findViewById(R.id.message_title)).setText(msg.optString("title"));
            ((TextView) convertView.findViewById(R.id.message_content)).setText(msg.optString("content"));
            ((TextView) convertView.findViewById(R.id.message_time)).setText(DateUtil.getDateToString2(msg.optLong("createdOn") * 1000));
            return convertView;
        }
    }
}
