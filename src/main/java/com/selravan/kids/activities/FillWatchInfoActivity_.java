/*
 * Extends FillWatchInfoActivity to bind its layout views, wire click handlers and read the "imei"
 * extra, and offers a builder for the Intent that starts it. During onCreate it briefly installs
 * its own OnViewChangedNotifier, so that init_ registers this activity as the listener and copies
 * the extra before super.onCreate runs. setContentView then fires the notifier, which calls
 * onViewChanged to look up the views, attach listeners and finally call setupViews. The IMEI is
 * read again whenever setIntent replaces the intent. IntentBuilder_ stores the IMEI under the same
 * key that injectExtras_ reads, and it launches differently depending on whether it was built from
 * a fragment or a context.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.AppEditView;
import com.selravan.kids.view.NavigationTitleView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillWatchInfoActivity_ extends FillWatchInfoActivity implements HasViews, OnViewChangedListener {

    public static final String IMEI_EXTRA = "imei";
    /**
     * Notifier owned by this instance. onCreate makes it the current one so that listener
     * registration in init_ lands here, and each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this instance's notifier first, because registerOnViewChangedListener in init_
        // adds to whichever notifier is current; without this the activity would never receive
        // onViewChanged. The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so imei is already set when the superclass's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers notifyViewChanged, which binds the view fields and calls
        // setupViews; none of the fields are bound before this call.
        setContentView(R.layout.activity_fill_watch_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type, so a type mismatch only surfaces as a
        // ClassCastException where the caller uses the result.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies after the content is in place, so onViewChanged rebinds the
        // fields and reruns setupViews each time the content view is replaced.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FillWatchInfoActivity_.IntentBuilder_ intent(Context context) {
        return new FillWatchInfoActivity_.IntentBuilder_(context);
    }

    public static FillWatchInfoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FillWatchInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields receive whatever findViewById returns, so an id missing from the current layout
        // leaves its field null; only the click wiring below checks for that.
        set_name_ll = ((LinearLayout) hasViews.internalFindViewById(R.id.set_name_ll));
        set_relation_ll = ((LinearLayout) hasViews.internalFindViewById(R.id.set_relation_ll));
        setgender_girl_radio_btn = ((RadioButton) hasViews.internalFindViewById(R.id.setgender_girl_radio_btn));
        setgender_boy_radio_btn = ((RadioButton) hasViews.internalFindViewById(R.id.setgender_boy_radio_btn));
        watch_name_et_l = ((AppEditView) hasViews.internalFindViewById(R.id.watch_name_et_l));
        set_relation_desc_tv = ((TextView) hasViews.internalFindViewById(R.id.set_relation_desc_tv));
        set_relation_gv = ((GridView) hasViews.internalFindViewById(R.id.set_relation_gv));
        gender_rg = ((RadioGroup) hasViews.internalFindViewById(R.id.gender_rg));
        pet_type_header_ll = ((LinearLayout) hasViews.internalFindViewById(R.id.pet_type_header_ll));
        input_number_ll_2 = ((LinearLayout) hasViews.internalFindViewById(R.id.input_number_ll_2));
        select_sim_num_rl = ((RelativeLayout) hasViews.internalFindViewById(R.id.select_sim_num_rl));
        country_regin_tv_1 = ((TextView) hasViews.internalFindViewById(R.id.country_regin_tv_1));
        country_regin_tv_2 = ((TextView) hasViews.internalFindViewById(R.id.country_regin_tv_2));
        single_sim_num_tv = ((TextView) hasViews.internalFindViewById(R.id.single_sim_num_tv));
        two_sim_num_tv = ((TextView) hasViews.internalFindViewById(R.id.two_sim_num_tv));
        phone_number_et_1ayout = ((AppEditView) hasViews.internalFindViewById(R.id.phone_number_et_1ayout));
        phone_number_et_2_layout = ((AppEditView) hasViews.internalFindViewById(R.id.phone_number_et_2_layout));
        dog_iv = ((ImageView) hasViews.internalFindViewById(R.id.dog_iv));
        cat_iv = ((ImageView) hasViews.internalFindViewById(R.id.cat_iv));
        titleView = ((NavigationTitleView) hasViews.internalFindViewById(R.id.fill_watch_title));
        // These three views are needed only for attaching listeners, so they stay local.
        View fillWatch_next = hasViews.internalFindViewById(R.id.fill_watch_next);
        View fillWatch_over = hasViews.internalFindViewById(R.id.fill_watch_over);
        View pet_more_iv = hasViews.internalFindViewById(R.id.pet_more_iv);
        // fill_watch_next and fill_watch_over both route to the same clickRightBtn handler.
        if (fillWatch_next!= null) {
            fillWatch_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillWatchInfoActivity_.this.clickRightBtn();
                }

            }
            );
        }
        if (fillWatch_over!= null) {
            fillWatch_over.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillWatchInfoActivity_.this.clickRightBtn();
                }

            }
            );
        }
        // A listener is attached only when its view exists, so a layout lacking one of these ids
        // loses that action instead of throwing.
        if (country_regin_tv_1 != null) {
            country_regin_tv_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillWatchInfoActivity_.this.chooseCountryCodeOne();
                }

            }
            );
        }
        if (country_regin_tv_2 != null) {
            country_regin_tv_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillWatchInfoActivity_.this.chooseCountryCodeTwo();
                }

            }
            );
        }
        if (single_sim_num_tv != null) {
            single_sim_num_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillWatchInfoActivity_.this.selectSingleSimNum();
                }

            }
            );
        }
        if (two_sim_num_tv != null) {
            two_sim_num_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillWatchInfoActivity_.this.selectTwoSimNum();
                }

            }
            );
        }
        if (dog_iv!= null) {
            dog_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillWatchInfoActivity_.this.selectDog();
                }

            }
            );
        }
        if (cat_iv!= null) {
            cat_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillWatchInfoActivity_.this.selectCat();
                }

            }
            );
        }
        if (pet_more_iv!= null) {
            pet_more_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillWatchInfoActivity_.this.showAndSelectPetDialog();
                }

            }
            );
        }
        // Called last so that setupViews sees every field bound and every listener attached.
        setupViews();
    }

    private void injectExtras_() {
        // getExtras returns null when the intent carries no extras, hence the check.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // imei is overwritten only when the key is present; otherwise it keeps its earlier
            // value, for instance when setIntent delivers an intent without the key.
            if (extras_.containsKey(IMEI_EXTRA)) {
                imei = extras_.getString(IMEI_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so imei follows the new intent; view fields are not rebound here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<FillWatchInfoActivity_.IntentBuilder_> {

        /**
         * Set only by the fragment constructor; when it is present, startForResult sends the
         * result to the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FillWatchInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), FillWatchInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launching from a fragment makes onActivityResult arrive in the fragment. Otherwise
            // an Activity context receives it, with the builder's lastOptions. A plain Context
            // cannot receive results, so it starts the activity without the requestCode or the
            // options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public FillWatchInfoActivity_.IntentBuilder_ imei(String imei) {
            // Stored under IMEI_EXTRA, the key that injectExtras_ reads, so the value reaches the
            // imei field when the activity is created.
            return super.extra(IMEI_EXTRA, imei);
        }

    }

}
