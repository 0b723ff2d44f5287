/*
 * Handles removing a watch from the user's account. It caches the watcher list of each terminal
 * the user owns, keyed by terminal id, and uses that list to choose the delete path. If the user
 * owns the terminal and it has more than one watcher, the user confirms, picks another watcher
 * from a list dialog, confirms the admin transfer, and the change-owner request is then followed
 * by the delete request. Otherwise the delete request goes out right after one confirmation.
 * Fields set in doDelete (terminal, imei, watcherList), and ownerIndex set when the list is built,
 * carry state into the dialog callbacks that run later.
 */
package com.selravan.kids.mvp.delterminal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.ChangeTerminalOwnerParams;
import com.selravan.kids.network.socket.request.DeleteTerminalParams;
import com.selravan.kids.network.socket.request.QueryWatcherListParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.DeleteTerminalResult;
import com.selravan.kids.network.socket.response.QueryWatcherListResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.DialogUtil;
import com.selravan.kids.view.dialog.CommitDialogCallBack;

import common.utils.ContactUtil;
import common.utils.DensityUtil;
import common.utils.PlatformUtil;
import common.utils.PromptUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DeleteTerminalDelegateImpl implements DeleteTerminalDelegate {

    /**
     * Every request goes through this model, and onStop forwards to it.
     */
    NetworkModel networkModel = new NetworkModel();

    /**
     * Maps a terminal id to the watcher list from its last query that returned code 0. It stays
     * null until getAllWatchers runs or a getWatchers query succeeds, and doDelete does nothing
     * while it is null.
     */
    SimpleArrayMap<String, List<QueryWatcherListResult.Data>> watcherMap;

    /**
     * Must be set, normally through setTerminals, before getAllWatchers is called.
     */
    List<TerminallistResult.Terminal> terminals;

    /**
     * Used both as the Context for resources and dialogs and for the showDetermine, showProgress
     * and hideProgress helpers.
     */
    BaseActivity context;

    public DeleteTerminalDelegateImpl(BaseActivity context) {
        this.context = context;
    }

    @Override
    public void setTerminals(List<TerminallistResult.Terminal> terminals) {
        // Stores the list and then starts the watcher queries for it straight away.
        this.terminals = terminals;
        getAllWatchers();
    }

    @Override
    public void onStop() {
        networkModel.onStop();
    }

    @Override
    public void getAllWatchers() {
        // Replaces the map so entries from an earlier terminal list are dropped. Responses that
        // arrive afterwards are put into the new map.
        watcherMap = new SimpleArrayMap<>();
        // Sends one watcher query for each terminal with isowner 1. Terminals the user does not
        // own are never queried, because doDelete deletes them without a watcher list.
        Observable.from(terminals)
                .filter(new Func1<TerminallistResult.Terminal, Boolean>() {
                    @Override
                    public Boolean call(TerminallistResult.Terminal terminal) {
                        return terminal.isowner==1;
                    }
                })
                .map(new Func1<TerminallistResult.Terminal, String>() {
                    @Override
                    public String call(TerminallistResult.Terminal terminal) {
                        return terminal.terminalid;

                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String terminalid) {
                        getWatchers(terminalid);
                    }
                });
    }

    @Override
    public void getWatchers(final String terminalid) {
        AppDefault ad = new AppDefault();
        String userkey = ad.getUserkey();
        SocketRequest srq = new SocketRequest(new QueryWatcherListParams(userkey, terminalid),
                new NetworkListener<QueryWatcherListResult>() {
                    @Override
                    public void onSuccess(QueryWatcherListResult result) {
                        // Only a code 0 reply is stored. A failed or errored query leaves any
                        // earlier entry, or none, in place.
                        if (result.code == 0) {
                            // Creates the map lazily when getWatchers runs before getAllWatchers
                            // has set one.
                            if (watcherMap == null) {
                                watcherMap = new SimpleArrayMap<>();
                            }
                            // Replaces any earlier list for the same terminal id.
                            watcherMap.put(terminalid, result.result);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
        networkModel.loadDataFromServer(srq);
    }

    /**
     * These fields hold the arguments of the latest doDelete call for the dialog callbacks to
     * read, and each call overwrites them.
     */
    private TerminallistResult.Terminal terminal;
    private String terminalName;
    private String imei;
    private List<QueryWatcherListResult.Data> watcherList;

    @Override
    public void doDelete(TerminallistResult.Terminal terminal, String terminalName, String imei) {
        if (watcherMap == null) {
            return;
        }
        this.terminal = terminal;
        this.terminalName = terminalName;
        this.imei = imei;
        if (terminal.isowner == 1) { // owner
            // A list with more than one entry leads to the admin-transfer flow first, for example
            // three watchers. With one or zero entries the terminal is deleted directly.
            watcherList = watcherMap.get(terminal.terminalid);
            if (watcherList != null) {
                if (watcherList.size() > 1) {
                    showDeleteTerminalDialogfirst(terminalName, terminal.terminalid);
                } else {
                    showDeleteTerminalDialog(terminalName, terminal.terminalid);
                }
            } else {
                // No list is cached for this terminal yet, so the user is told to retry and a
                // fresh query is sent. The next doDelete can then pick the right path.
                PromptUtil.toast(context, context.getString(R.string.try_again_later));
                getWatchers(terminal.terminalid);
            }

        } else {
            // For a terminal the user does not own, the watcher list is never consulted.
            showDeleteTerminalDialog(terminalName, terminal.terminalid);
        }
    }

    /**
     * The OK button opens the transfer list. It reads the watcherList, terminal and imei fields
     * stored by doDelete.
     */
    private void showDeleteTerminalDialogfirst(String terminalName, final String terminalid) {
        context.showDetermine(context.getString(R.string.delete_watch),
                context.getString(R.string.confirm_delete_watch) + terminalName + "?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showListDialog(watcherList, terminal.terminalid, imei);
                    }
                });
    }

    /**
     * Progress is shown before the request. It is hidden on a network error, on a non-zero code,
     * or on ownerstatus 2. When the delete fully succeeds it stays up, and only the EventBus
     * message is posted.
     */
    private void showDeleteTerminalDialog(String terminalName, final String terminalid) {
        context.showDetermine(context.getString(R.string.delete_watch),
                context.getString(R.string.confirm_delete_watch) + terminalName + "?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.showProgress();
                        delete(terminalid);
                    }
                });
    }

    private void delete(final String terminalid) {
        AppDefault ad = new AppDefault();
        String userid = ad.getUserid();
        String userkey = ad.getUserkey();
        // The request carries the current user's key and id, read fresh from AppDefault.
        SocketRequest srq = new SocketRequest(new DeleteTerminalParams(userkey, userid, terminalid),
                new NetworkListener<DeleteTerminalResult>() {
                    @Override
                    public void onError(VolleyError error) {
                        context.hideProgress();
                        PromptUtil.toast(context, R.string.app_no_connection);
                    }

                    @Override
                    public void onSuccess(DeleteTerminalResult result) {
                        if (result.code == 0) {
                            // ownerstatus 2 makes the user transfer admin first. The watcher list
                            // is reloaded so the next attempt sees current watchers.
                            if (result.ownerstatus == 2) {
                                context.hideProgress();
                                PromptUtil.toast(context, context.getString(R.string.transfer_admin_before));
                                getWatchers(terminalid);
                            } else {
                                // Signals a completed delete to subscribers on the default
                                // EventBus as a StringMessage with text "1".
                                EventBus.getDefault().post(new StringMessage("1"));
                            }
                        } else {
                            context.hideProgress();
                        }
                    }
                });
        networkModel.loadDataFromServer(srq);
    }

    /**
     * Index in the full watcher list of the entry with isowner 1, recorded while showListDialog
     * builds the display list.
     */
    private int ownerIndex;

    private void showListDialog(final List<QueryWatcherListResult.Data> watcherList, final String terminalid,final String imei) {

        // Builds one display name per non-owner watcher. The contact name for the phone number is
        // used, or the number itself when the lookup returns an empty name.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < watcherList.size(); i++) {
            QueryWatcherListResult.Data data = watcherList.get(i);
            if (data.isowner != 1) {
                String name = ContactUtil.getContactName(context, data.phone.phonenumber);
                if(TextUtils.isEmpty(name)){
                    name= data.phone.phonenumber;
                }
                list.add(name);
            } else {
                ownerIndex = i;
            }
        }

        final Dialog dialog = new Dialog(context, R.style.list_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The dialog takes the screen width minus 30dp, converted to pixels.
        attributes.width = PlatformUtil.windowWidth(context) - DensityUtil.dip2px(context, 30);
        dialog.getWindow().setAttributes(attributes);
        // ColorDrawable(0) makes the window background fully transparent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ListView listView = (ListView) view.findViewById(R.id.dialog_listview);

        listView.setAdapter(new MyUserListAdapter(list, context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // the owner is left out of the shown list, so map back to the watcher list index
                if (position >= ownerIndex) {
                    // Worked example: with watchers [A, Owner, B], ownerIndex is 1 and the shown
                    // list is [A, B]. Tapping B at position 1 gives 2, which is B. Tapping A at
                    // position 0 stays 0.
                    position++;
                }
                // The chosen watcher's username, phone number, careuserid and careuserkey become
                // the new admin's details in the change-owner request.
                changeOwner(watcherList.get(position).username, terminalid,imei, watcherList.get(position).phone.phonenumber,
                        watcherList.get(position).careuserid, watcherList.get(position).careuserkey);
            }
        });
        view.findViewById(R.id.dialog_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.dialog_title)).setText(context.getString(R.string.transfer_admin));
        dialog.show();
    }

    /**
     * Asks the user to confirm the transfer, showing the target's phone number. On commit it sends
     * ChangeTerminalOwnerParams with the current user's key and id plus the chosen watcher's
     * details. Only a code 0 reply goes on to delete the same terminal, so the user is removed
     * only after the handover succeeds. Any other code just hides the progress.
     */
    private void changeOwner(final String username, final String terminalid, final String imei, String phonenumber,
                             final String careuserid, final String careuserkey) {
        DialogUtil.MyCommitDialog(context, context.getString(R.string.transfer_admin),
                context.getString(R.string.confirm_transfer_admin) + phonenumber + " ?",
                new CommitDialogCallBack() {
                    @Override
                    public void onCommit() {
                        context.showProgress();
                        AppDefault ad = new AppDefault();
                        ChangeTerminalOwnerParams params = new ChangeTerminalOwnerParams(
                                ad.getUserkey(), ad.getUserid(), terminalid, imei, username, careuserid, careuserkey);
                        SocketRequest srq = new SocketRequest(params, new NetworkListener<BasicResult>() {
                            @Override
                            public void onError(VolleyError error) {
                                context.hideProgress();
                                PromptUtil.toast(context, R.string.app_no_connection);
                            }

                            @Override
                            public void onSuccess(BasicResult result) {
                                if (result.code == 0) {
                                    // Progress stays visible here, because delete's own callbacks
                                    // hide it or post the completion event.
                                    delete(terminalid);
                                } else {
                                    context.hideProgress();
                                }
                            }
                        });
                        networkModel.loadDataFromServer(srq);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Adapter over plain display strings for the transfer list. Positions match the filtered list,
     * not the full watcher list, which is why the click handler remaps them.
     */
    static class MyUserListAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;

        public MyUserListAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is not used; clicks are resolved by position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A new row is inflated only when there is no view to reuse. Its TextView is stored as
            // the tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.change_owner_list_item, null);
                textView = (TextView) convertView.findViewById(R.id.dialog_listview_textview);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            textView.setText(list.get(position));
            return convertView;
        }
    }
}
