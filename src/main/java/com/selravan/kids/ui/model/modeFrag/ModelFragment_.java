/*
 * Fragment subclass that wires beans and view callbacks into the lifecycle. onCreate swaps in its
 * own OnViewChangedNotifier and then creates the delegate and model from getActivity(); the
 * delegate registers with that notifier. The fragment then registers itself and restores the
 * previous notifier. onViewCreated later fires the notifier, so the delegate's afterViews and the
 * fragment's afterViews run only once the view exists. The builder returns this subclass with its
 * arguments set.
 */
package com.selravan.kids.ui.model.modeFrag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModelFragment_ extends ModelFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap makes every registration inside init_ land on this fragment's notifier instead of
    // whichever notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This returns null before onCreateView and after onDestroyView, because contentView_ is null
    // then.
    return contentView_ == null? null: (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
  }

  private void init_(Bundle savedInstanceState) {
    viewDelegate = ModelFragmentViewDelegateImp_.getInstance_(getActivity());
    model = ModelFragmentModelImp_.getInstance_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This fires the listeners registered during onCreate, which runs the delegate's afterViews
    // and this fragment's afterViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    afterViews();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ModelFragment> {

    @Override
    public ModelFragment build() {
      ModelFragment_ fragment_ = new ModelFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
