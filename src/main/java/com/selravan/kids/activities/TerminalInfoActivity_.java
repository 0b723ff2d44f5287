/*
 * Binds the terminal-info screen's views and click handlers into the TerminalInfoActivity fields
 * and methods, and offers builders for intents that open this screen. onCreate registers the
 * activity with its own OnViewChangedNotifier, runs the superclass onCreate, then inflates
 * activity_terminal_info2. The setContentView override fires the notifier, which calls
 * onViewChanged to look up each view, attach listeners and finally call setupViews. IntentBuilder_
 * starts the screen from a Context or a support Fragment and routes any result back to whichever
 * of them started it.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.AppInfo;
import com.selravan.kids.view.NavigationTitleView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TerminalInfoActivity_
  extends TerminalInfoActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier owned by this activity; every setContentView overload fires it, so onViewChanged
   * rebinds the fields after any content change, including a second call.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // Makes this notifier the current one so the static registration inside init_ attaches this
    // activity to it; the previous notifier is put back after super.onCreate so objects
    // registering later do not land here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflated only after super.onCreate, so the bound fields are still null while the superclass
    // onCreate runs; this call is what triggers onViewChanged.
    setContentView(R.layout.activity_terminal_info2);
  }

  /**
   * Lookup used by onViewChanged through HasViews; returns null when the id is absent from the
   * current content view.
   */
  public <T extends View> T internalFindViewById(int id)
  {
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

  public static TerminalInfoActivity_.IntentBuilder_ intent(Context context)
  {
    return new TerminalInfoActivity_.IntentBuilder_(context);
  }

  public static TerminalInfoActivity_.IntentBuilder_ intent(Fragment fragment)
  {
    return new TerminalInfoActivity_.IntentBuilder_(fragment);
  }

  /**
   * Runs once per content change: fills the fields from the current layout, then wires clicks to
   * the superclass actions. Each listener is attached only when its view was found, so a layout
   * lacking a view silently skips that action.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.phone_number_tv = ((TextView)hasViews.internalFindViewById(R.id.phone_number_tv));
    this.phone_number_tv_2 = ((TextView)hasViews.internalFindViewById(R.id.phone_number_tv_2));
    // The nickname field is filled from the show_nick_name view rather than from a view of its own
    // name.
    this.setting_center_name_tv = ((TextView)hasViews.internalFindViewById(R.id.show_nick_name));
    this.title = ((NavigationTitleView)hasViews.internalFindViewById(R.id.terminal_info_act_title));
    this.headLayout = ((AppInfo)hasViews.internalFindViewById(R.id.head_layout));
    this.relation_info_rl = ((AppInfo)hasViews.internalFindViewById(R.id.relation_info_rl));
    this.gender_info_rl = ((AppInfo)hasViews.internalFindViewById(R.id.gender_info_rl));
    this.birthday_info_rl = ((AppInfo)hasViews.internalFindViewById(R.id.birthday_info_rl));
    this.height_info_rl = ((AppInfo)hasViews.internalFindViewById(R.id.height_info_rl));
    this.weight_info_rl = ((AppInfo)hasViews.internalFindViewById(R.id.weight_info_rl));
    // These three views are needed only for their click actions, so they stay local instead of
    // becoming fields.
    View view = hasViews.internalFindViewById(R.id.show_nick_name_edit_icon);
    View view2 = hasViews.internalFindViewById(R.id.phone_info_rl);
    View view3 = hasViews.internalFindViewById(R.id.qrcode_info_rl);
    if (this.headLayout != null) {
      this.headLayout.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalInfoActivity_.this.setTerminalHead();
        }
      });
    }
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalInfoActivity_.this.setTerminalName();
        }
      });
    }
    if (view2 != null) {
      view2.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalInfoActivity_.this.setPhoneNumber();
        }
      });
    }
    if (view3 != null) {
      view3.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalInfoActivity_.this.showQRCode();
        }
      });
    }
    if (this.relation_info_rl != null) {
      this.relation_info_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalInfoActivity_.this.setRelation();
        }
      });
    }
    if (this.birthday_info_rl != null) {
      this.birthday_info_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalInfoActivity_.this.setBirthday();
        }
      });
    }
    if (this.gender_info_rl != null) {
      this.gender_info_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalInfoActivity_.this.setGender();
        }
      });
    }
    if (this.height_info_rl != null) {
      this.height_info_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalInfoActivity_.this.setHeight();
        }
      });
    }
    if (this.weight_info_rl != null) {
      this.weight_info_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TerminalInfoActivity_.this.setWeight();
        }
      });
    }
    // Called last so setupViews sees every field and listener already in place.
    setupViews();
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<TerminalInfoActivity_.IntentBuilder_>
  {
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, TerminalInfoActivity_.class);
    }

    /**
     * The fragment must be attached, since its activity becomes the builder's context; the
     * fragment is kept so results return to it.
     */
    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), TerminalInfoActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    /**
     * Picks the starter by what is available: the fragment first, so its onActivityResult receives
     * the result; otherwise an Activity context with the stored options; otherwise a plain start
     * where requestCode is ignored and no result comes back.
     */
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null)
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      else if ((this.context instanceof Activity))
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      else
        this.context.startActivity(this.intent);
      return new PostActivityStarter(this.context);
    }
  }
}
