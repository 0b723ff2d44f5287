/*
 * Binds the terminal-settings screen: looks up its rows and labels into TerminalSettingActivity
 * fields, wires each clickable row to a superclass action, and moves updateTitle onto the UI
 * thread. onCreate registers the activity with its own OnViewChangedNotifier, runs the superclass
 * onCreate, then inflates activity_terminal_setting2. The setContentView override fires the
 * notifier, which calls onViewChanged and finally setupViews. IntentBuilder_ builds intents that
 * open the screen from a Context or a support Fragment.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.AppInfo;
import com.selravan.kids.view.NavigationTitleView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TerminalSettingActivity_
  extends TerminalSettingActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier belonging to this activity; each setContentView overload fires it, so replacing the
   * content reruns onViewChanged and rebinds every field and listener.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // Temporarily installs this notifier as the current one so that init_ registers the activity
    // on it; restoring the previous notifier afterwards keeps later registrations off this
    // activity.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after super.onCreate, so the fields are null during the superclass onCreate; this call
    // is what fills them via onViewChanged.
    setContentView(R.layout.activity_terminal_setting2);
  }

  public <T extends View> T internalFindViewById(int id)
  {
    // Resolves ids for onViewChanged; an id missing from the layout gives null, which the null
    // checks there tolerate.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static TerminalSettingActivity_.IntentBuilder_ intent(Context context)
  {
    return new TerminalSettingActivity_.IntentBuilder_(context);
  }

  public static TerminalSettingActivity_.IntentBuilder_ intent(Fragment fragment)
  {
    return new TerminalSettingActivity_.IntentBuilder_(fragment);
  }

  /**
   * Fills the fields first and attaches listeners afterwards, each guarded by a null check so a
   * missing view simply has no action. The icon, name, number, alarm name and title views are
   * bound for display only and get no listener.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.silence_btn = ((AppInfo)hasViews.internalFindViewById(R.id.silence_btn));
    // No explicit cast here: the generic internalFindViewById takes its type from the field's
    // declared type.
    this.location_mode_rl = hasViews.internalFindViewById(R.id.location_mode_rl);
    this.volume_rl = hasViews.internalFindViewById(R.id.volume_rl);
    this.wifi_rl = hasViews.internalFindViewById(R.id.wifi_rl);
    this.alarm_rl = hasViews.internalFindViewById(R.id.alarm_rl);
    this.search_rl = hasViews.internalFindViewById(R.id.search_rl);
    this.fencing_btn = ((AppInfo)hasViews.internalFindViewById(R.id.fencing_btn));
    this.icon_iv = ((ImageView)hasViews.internalFindViewById(R.id.icon_iv));
    this.name_tv = ((TextView)hasViews.internalFindViewById(R.id.name_tv));
    this.number_tv = ((TextView)hasViews.internalFindViewById(R.id.number_tv));
    this.alarm_name_tv = ((TextView)hasViews.internalFindViewById(R.id.alarm_name_tv));
    this.power_reset_rl = hasViews.internalFindViewById(R.id.power_reset_rl);
    this.check_bill_rl = hasViews.internalFindViewById(R.id.check_bill_rl);
    this.detach_rl = hasViews.internalFindViewById(R.id.detach_rl);
    this.tool_act_bar_title = ((NavigationTitleView)hasViews.internalFindViewById(R.id.tool_act_bar_title));
    // These five views are used only to attach click actions, so they are kept in locals rather
    // than fields.
    View popEndcallRl = hasViews.internalFindViewById(R.id.pop_endcall_rl);
    View popResetRl = hasViews.internalFindViewById(R.id.pop_reset_rl);
    View terminalInfoRl = hasViews.internalFindViewById(R.id.terminal_info_rl);
    View shutdownRl = hasViews.internalFindViewById(R.id.shutdown_rl);
    View deleteWatch = hasViews.internalFindViewById(R.id.delete_watch);
    // Each handler delegates straight to one superclass method; every view gets its own listener,
    // so the order of wiring does not change which method a click runs.
    if (popEndcallRl != null) {
      popEndcallRl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.dismissWindowAndEndCall();
        }
      });
    }
    if (popResetRl != null) {
      popResetRl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.dismissWindowAndReset();
        }
      });
    }
    if (terminalInfoRl != null) {
      terminalInfoRl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.setTerminalInfo();
        }
      });
    }
    if (this.detach_rl != null) {
      this.detach_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.setDetachFunction();
        }
      });
    }
    if (this.fencing_btn != null) {
      this.fencing_btn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.fencing();
        }
      });
    }
    if (shutdownRl != null) {
      shutdownRl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.shutdown();
        }
      });
    }
    if (this.power_reset_rl != null) {
      this.power_reset_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.resetWatch();
        }
      });
    }
    if (this.search_rl != null) {
      this.search_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.search();
        }
      });
    }
    if (this.check_bill_rl != null) {
      this.check_bill_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.checkbill();
        }
      });
    }
    if (this.silence_btn != null) {
      this.silence_btn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.silence();
        }
      });
    }
    if (this.location_mode_rl != null) {
      this.location_mode_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.locationMode();
        }
      });
    }
    if (this.alarm_rl != null) {
      this.alarm_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.watchAlarm();
        }
      });
    }
    if (this.volume_rl != null) {
      this.volume_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.watchVolume();
        }
      });
    }
    if (this.wifi_rl != null) {
      this.wifi_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.watchWifiSetting();
        }
      });
    }
    if (deleteWatch != null) {
      deleteWatch.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalSettingActivity_.this.clickDeleteWatch();
        }
      });
    }
    // Runs after all lookups and listeners, so setupViews can rely on the bound fields.
    setupViews();
  }

  /**
   * Overrides updateTitle so the superclass version is handed to the UI thread through
   * UiThreadExecutor with zero delay, letting callers on background threads request a title
   * change.
   */
  void updateTitle()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        TerminalSettingActivity_.super.updateTitle();
      }
    }
    , 0L);
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<TerminalSettingActivity_.IntentBuilder_>
  {
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, TerminalSettingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      // Uses the fragment's activity as context, so the fragment must be attached when the builder
      // is created; the fragment itself is remembered for routing the result.
      super(fragment.getActivity(), TerminalSettingActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    /**
     * Chooses how to start: through the fragment so its onActivityResult gets the result, else
     * through an Activity context with the last options, else a plain startActivity where
     * requestCode is dropped and no result returns.
     */
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null)
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      else if ((this.context instanceof Activity))
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      else
        this.context.startActivity(this.intent);
      // Returned on every branch, including the plain start, so callers can chain follow-up steps
      // the same way whichever path ran.
      return new PostActivityStarter(this.context);
    }
  }
}
