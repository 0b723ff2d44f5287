/*
 * Shows a watch's bill messages from a local table, filtered by the current user and watch, newest
 * row first. On open it shows what is already stored, then asks the server for messages; each one
 * received is stored as JSON and the list is reloaded. Two parallel lists, row ids and display
 * text, are rebuilt together by load, so a list position maps to the row to delete. Single deletes
 * and clear-all both end in the same callback, which deletes and then reloads.
 */
package com.selravan.kids.activities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.component.MySqlitOpenHelper;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.QueryBillSmsParams;
import com.selravan.kids.network.socket.response.QueryBillSmsResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.dialog.DeleteBillMessageCallBack;
import com.selravan.kids.view.dialog.DeleteBillMessageDialog;

import java.util.ArrayList;
import java.util.List;

import common.utils.PromptUtil;

/**
 * The watch's bill messages: new ones are fetched from the server and kept in the billsms table
 * as JSON; a long press deletes one, the title's right button clears them all.
 */
public class CheckBillActivity extends BaseActivity implements View.OnClickListener, DeleteBillMessageCallBack {
    /**
     * ids.get(i) is the _id of the row shown at messages.get(i); load keeps both lists the same
     * length and order.
     */
    private final List<Long> ids = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String userid;
    private TerminallistResult.Terminal terminal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bill);
        ((TextView) findViewById(R.id.title_bar_title_tv)).setText(R.string.check_bill);
        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        findViewById(R.id.title_bar_right_tv).setOnClickListener(this);
        terminal = getTerminal();
        userid = new AppDefault().getUserid();
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty_tv));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the dialog for the tapped row, passing false for a single delete.
                new DeleteBillMessageDialog(CheckBillActivity.this, false, position, CheckBillActivity.this).show();
                return true;
            }
        });
        // Stored messages show at once, before the server replies.
        load();
        new NetworkModel().loadDataFromServer(new SocketRequest(new QueryBillSmsParams(new AppDefault().getUserkey(), terminal.terminalid),
                new NetworkListener<QueryBillSmsResult>() {
                    @Override
                    public void onSuccess(QueryBillSmsResult result) {
                        // A non-zero code leaves the table and the list as they are.
                        if (result.code == 0) {
                            for (QueryBillSmsResult.Sms sms : result.result) {
                                ContentValues values = new ContentValues();
                                values.put("userid", userid);
                                values.put("terminalid", terminal.terminalid);
                                // Each message is kept as JSON text, which load parses back to
                                // show its time and content.
                                values.put("smsjson", new Gson().toJson(sms));
                                db().insert("billsms", null, values);
                            }
                            // Reloads from the table instead of adding rows directly, so order and
                            // ids stay in step with what is stored.
                            load();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A failed request only shows a toast, and the stored messages stay on
                        // screen.
                        PromptUtil.toast(getApplicationContext(), R.string.app_no_connection);
                    }
                }));
    }

    private SQLiteDatabase db() {
        return MySqlitOpenHelper.getInstance(this).getWritableDatabase();
    }

    private void load() {
        // Both lists are cleared first so that a reload never duplicates rows.
        ids.clear();
        messages.clear();
        // _id DESC puts the latest stored message first; userid and terminalid are bound as
        // arguments, not spliced into the SQL.
        Cursor cursor = db().rawQuery("SELECT _id, smsjson FROM billsms WHERE userid=? AND terminalid=? ORDER BY _id DESC",
                new String[]{userid, terminal.terminalid});
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
            QueryBillSmsResult.Sms sms = new Gson().fromJson(cursor.getString(1), QueryBillSmsResult.Sms.class);
            // Example: time "10:05" and content "Balance 5" show as two lines in one row.
            messages.add(sms.time + "\n" + sms.content);
        }
        cursor.close();
        // The adapter was built on the messages list itself, so this redraws it with the refilled
        // contents.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_iv) {
            finish();
        } else if (!messages.isEmpty()) {
            // true asks to clear all; -1 stands in for a position that clear-all does not use.
            new DeleteBillMessageDialog(this, true, -1, this).show();
        }
    }

    @Override
    public void deleteBillMessage(boolean isToCleanAll, int position) {
        if (isToCleanAll) {
            db().delete("billsms", "userid=? AND terminalid=?", new String[]{userid, terminal.terminalid});
        } else {
            // Deletes by the row id kept in the parallel list, so only that row goes even if two
            // rows have the same text.
            db().delete("billsms", "_id=?", new String[]{String.valueOf(ids.get(position))});
        }
        load();
    }
}
