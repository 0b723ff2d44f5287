/*
 * Loads, annotates and sends group chat messages for one terminal. Database and resource work runs
 * on Schedulers.single, and results arrive on the main thread. getData queries stored messages,
 * then process annotates each one with its side, display name, icon and a date label, and starts a
 * reload or send for every message whose status is not 2. queryAll starts true, is cleared after
 * getData emits, and is set again by deleteAll. bindData must run before getData or sendOrLoad,
 * because process and sendOrLoad use the bound activity and delegate.
 */
package com.selravan.kids.ui.groupChat;

import android.net.Uri;
import android.text.TextUtils;

import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.logic.DbManager;
import com.selravan.kids.logic.LoadChatResource;
import com.selravan.kids.logic.SendChatResource;
import com.selravan.kids.manager.Controller;
import com.selravan.kids.mvp.wifi.SimpleModel;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.networknew.response.QueryGroupInfoResult;
import com.selravan.kids.util.AppUtil;
import com.selravan.kids.view.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class GroupChatModelImp extends SimpleModel implements GroupChatModel {
    /**
     * The first format produces the display label. The second produces a year-month-day string
     * that is split on "-" for day comparison.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
    PublishSubject<Object> subject = PublishSubject.create();
    private final String userid;
    private final String userkey;
    private boolean queryAll = true;
    private GroupChatActivity context;
    private GroupChatViewDelegate groupChatViewDelegate = null;
    private String tempTime;

    /**
     * The user id and key are read once, when the model is constructed, and reused by every send
     * and load.
     */
    public GroupChatModelImp() {
        AppDefault appDefault = new AppDefault();
        userid = appDefault.getUserid();
        userkey = appDefault.getUserkey();
        queryAll = true;
    }

    @Override
    public void bindData(GroupChatActivity groupChatActivity, GroupChatViewDelegate viewDelegate) {
        context = groupChatActivity;
        groupChatViewDelegate = viewDelegate;
    }

    @Override
    public Observable<GroupChatMessage> reload(final TerminallistResult.Terminal terminal,final GroupChatMessage message) {
        return Observable.create(new ObservableOnSubscribe<GroupChatMessage>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<GroupChatMessage> em) throws Exception {

                // A message whose status is not 2 has its resources loaded and its status set to 0
                // before it is emitted. A status-2 message is emitted unchanged.
                if (message.getStatus() != 2)
                {
                    LoadChatResource.loadGroupResource(message, userkey, userid);
                    message.setStatus(0);
                }

                // Skips emitting when the subscriber has already been disposed.
                if (!em.isDisposed()) {
                    em.onNext(message);
                    em.onComplete();
                }
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public void send(GroupChatMessage message) {
        SendChatResource.sendMessage(message, userkey, userid);
    }

    @Override
    public Observable<List<GroupChatMessage>> getData(final TerminallistResult.Terminal terminal) {
        return Observable.create(new ObservableOnSubscribe<List<GroupChatMessage>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<GroupChatMessage>> em) throws Exception {
                // queryAll is true on the first call and after deleteAll. The DbManager query
                // receives it to decide what to return.
                List<GroupChatMessage> data = DbManager.queryGroupMessage(GroupChatModelImp.this.userid, terminal.terminalid, queryAll);
                process(terminal, data);

                if (!em.isDisposed()) {
                    // Cleared only when the result is actually emitted. If the subscriber was
                    // disposed first, the next call queries with true again.
                    queryAll = false;
                    em.onNext(data);
                    em.onComplete();
                }
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<Boolean> deleteAll(final String userid, final String terminalid) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> em) throws Exception {
                DbManager.deleteGroupMessage(userid, terminalid);
                // Reset so the next getData after a deletion runs a full query with date labels.
                queryAll = true;

                if (!em.isDisposed()) {
                    em.onNext(true);
                    em.onComplete();
                }
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public void sendOrLoad(TerminallistResult.Terminal terminal,GroupChatMessage data) {
        // Messages shown on the left are reloaded, and the view is then told about the update.
        // Messages from this user are sent instead. The subscription is tracked by the bound
        // activity.
        if (data.isLeft) {
            context.addDisposable(reload(terminal, data).subscribe(new Consumer<GroupChatMessage>() {
                @Override
                public void accept(GroupChatMessage message) throws Exception {
                    groupChatViewDelegate.onMessageUpdated(message);
                }
            }));

        } else {
            send(data);
        }
    }

    private void process(TerminallistResult.Terminal terminal, List<GroupChatMessage> data) {
        // Reset on each call, so the first message of every batch always keeps its date label.
        tempTime = null;
        UserTerminalDefault ud = new UserTerminalDefault(terminal.userterminalid);
        QueryUserTerminalInfoResult.Data terminalInfo = ud.getInfo();
        // The terminal's info and header are looked up once per batch, not once per message.
        Uri terminalHeader = ImageUtils.getHeader(context, new TerminalDefault(terminal.terminalid).getTerminalid(), ud.getUserterminalid(), terminalInfo.gender);

        AppDefault appDefault = new AppDefault();
        UserDefault userDefault = new UserDefault(appDefault.getUserid());
        for (GroupChatMessage message : data) {
            // Both formats use the same timestamp. When the previous message's year, month and day
            // parts all equal this message's parts, the label is cleared. As a result, only the
            // first message of each day in a batch shows a date.
            String time = dateFormat.format(new Date(message.getTime()));
            String logicTime = dateFormat1.format(new Date(message.getTime()));
            // only the first message of each day shows its date
            if (!TextUtils.isEmpty(tempTime)) {
                String[] ss1 = tempTime.split("-");
                String[] ss2 = logicTime.split("-");
                if (ss1[0].equals(ss2[0]) && ss1[1].equals(ss2[1]) && ss1[2].equals(ss2[2])) {
                    time = "";
                }
            }
            // A null sender marks a message from the terminal itself. It goes on the left and uses
            // the terminal's name and header.
            if (message.getSender() == null) {
                message.isLeft = true;
                message.name = terminalInfo.name;
                message.icon = terminalHeader;
            } else {
                // The sender is matched against the terminal's group members. A message from the
                // current user goes on the right with the user's icon, and any other member's
                // message goes on the left with that member's icon.
                QueryGroupInfoResult.Data member = Controller.findByOpenId(terminal.groupInfos, message.getSender());
                if (member.openuserid.equals(userid)) {//自己发的
                    message.isLeft = false;
                    message.icon = AppUtil.getUserIcon(appDefault, userDefault, terminal);
                } else {
                    message.isLeft = true;
                    message.icon = Controller.getUserIcon(member);
                }

                // For member messages, the display name is the member's relation field.
                message.name = member.relation;
            }

            // A reload or send starts during processing, on the background thread, for each
            // message whose status is not 2.
            if (message.getStatus() != 2)
            {
                sendOrLoad(terminal,message);
            }

            // Only a batch from a full query gets date labels and has isCurrentData set to false.
            // Later batches are marked current and get no label.
            if (queryAll) {
                message.simpleDateTime = time;
                message.isCurrentData = false;
            } else {
                message.isCurrentData = true;
            }

            // Remembered so the next message can be compared against this message's day.
            tempTime = logicTime;
        }
    }

}
