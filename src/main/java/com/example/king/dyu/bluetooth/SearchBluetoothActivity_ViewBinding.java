/*
 * Binds SearchBluetoothActivity's views to its fields through Butterknife and sends clicks on four
 * of them to the target's onClick. The constructor looks up each view by id inside the given
 * source view, and fails if a required one is missing. It also keeps the clickable views in its
 * own fields so that unbind can detach their listeners later. unbind must run once, after binding:
 * it nulls the target's view fields, removes the listeners and drops the target, and a second call
 * throws.
 */
package com.example.king.dyu.bluetooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.king.dyu.R;

public class SearchBluetoothActivity_ViewBinding<T extends SearchBluetoothActivity> implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * The four clickable views are kept here only so that unbind can clear their listeners after the
   * target's fields have been nulled.
   */
  private View topActionBackView;

  private View searchView;

  private View personCenterView;

  private View lanYaReView;

  @UiThread
  public SearchBluetoothActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'topActionBack' and method 'onClick'");
    target.topActionBack = Utils.castView(view, R.id.back, "field 'topActionBack'", ImageView.class);
    topActionBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // reaches onClick once. All four listeners pass the clicked view itself, so onClick must tell
    // them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step and are not stored here,
    // because there is no listener to remove later.
    target.topActionSearch = Utils.findRequiredViewAsType(source, R.id.text_loading, "field 'topActionSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", RelativeLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.person_center, "field 'person_center' and method 'onClick'");
    target.person_center = Utils.castView(view, R.id.person_center, "field 'person_center'", ImageView.class);
    personCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lan_ya_re, "field 'lan_ya_re' and method 'onClick'");
    target.lan_ya_re = Utils.castView(view, R.id.lan_ya_re, "field 'lan_ya_re'", ImageView.class);
    lanYaReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.search_bluetooth_ListView = Utils.findRequiredViewAsType(source, R.id.search_bluetooth_ListView, "field 'search_bluetooth_ListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, which would otherwise run on view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActionBack = null;
    target.topActionSearch = null;
    target.search = null;
    target.loading = null;
    target.person_center = null;
    target.lan_ya_re = null;
    target.search_bluetooth_ListView = null;

    // Removing each listener breaks the reference its anonymous class holds to the target, so the
    // views no longer keep the activity reachable.
    topActionBackView.setOnClickListener(null);
    topActionBackView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    personCenterView.setOnClickListener(null);
    personCenterView = null;
    lanYaReView.setOnClickListener(null);
    lanYaReView = null;

    this.target = null;
  }
}
