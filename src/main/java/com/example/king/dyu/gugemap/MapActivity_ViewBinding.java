/*
 * Binds MapActivity's views from a root View into the target's fields and sends clicks on five of
 * them to target.onClick, using ButterKnife helpers. unbind undoes this. The constructor must run
 * on the UI thread, after the layout holding all twelve ids is in place. unbind may run only once,
 * because it nulls target and a second call throws. The five clickable views are kept in this
 * object's own fields so that unbind can detach their listeners after the target's fields are
 * cleared.
 */
package com.example.king.dyu.gugemap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.king.dyu.R;

public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener. The other four *View fields serve the same
   * role for their views.
   */
  private View backView;

  private View trackingInfoView;

  private View homeStartRideView;

  private View homeBtnPauseView;

  private View homeBtnStopView;

  @UiThread
  public MapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source and puts this description in its
    // message, so a layout missing any of these ids fails here at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending,
    // then forwards to the activity's single onClick, which must tell the buttons apart by the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tracking_info, "field 'trackingInfo' and method 'onClick'");
    target.trackingInfo = Utils.castView(view, R.id.tracking_info, "field 'trackingInfo'", ImageView.class);
    trackingInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_start_ride, "field 'homeStartRide' and method 'onClick'");
    target.homeStartRide = Utils.castView(view, R.id.home_start_ride, "field 'homeStartRide'", TextView.class);
    homeStartRideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_btn_pause, "field 'homeBtnPause' and method 'onClick'");
    target.homeBtnPause = Utils.castView(view, R.id.home_btn_pause, "field 'homeBtnPause'", Button.class);
    homeBtnPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_btn_stop, "field 'homeBtnStop' and method 'onClick'");
    target.homeBtnStop = Utils.castView(view, R.id.home_btn_stop, "field 'homeBtnStop'", Button.class);
    homeBtnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These seven views get no listener, so no field here holds them and unbind only nulls them on
    // the target.
    target.mainBottomLin = Utils.findRequiredViewAsType(source, R.id.main_bottom_lin, "field 'mainBottomLin'", LinearLayout.class);
    target.mainSuduTv = Utils.findRequiredViewAsType(source, R.id.main_sudu_tv, "field 'mainSuduTv'", TextView.class);
    target.homeMiles = Utils.findRequiredViewAsType(source, R.id.home_miles, "field 'homeMiles'", TextView.class);
    target.homeCurrentTime = Utils.findRequiredViewAsType(source, R.id.home_current_time, "field 'homeCurrentTime'", TextView.class);
    target.mainDianliangTv = Utils.findRequiredViewAsType(source, R.id.main_dianliang_tv, "field 'mainDianliangTv'", TextView.class);
    target.homeLinDate = Utils.findRequiredViewAsType(source, R.id.home_lin_date, "field 'homeLinDate'", LinearLayout.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. The check comes first so that nothing is cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.trackingInfo = null;
    target.homeStartRide = null;
    target.homeBtnPause = null;
    target.homeBtnStop = null;
    target.mainBottomLin = null;
    target.mainSuduTv = null;
    target.homeMiles = null;
    target.homeCurrentTime = null;
    target.mainDianliangTv = null;
    target.homeLinDate = null;
    target.activityMain = null;

    // The anonymous listeners capture target, so removing them keeps the activity from staying
    // reachable through these views.
    backView.setOnClickListener(null);
    backView = null;
    trackingInfoView.setOnClickListener(null);
    trackingInfoView = null;
    homeStartRideView.setOnClickListener(null);
    homeStartRideView = null;
    homeBtnPauseView.setOnClickListener(null);
    homeBtnPauseView = null;
    homeBtnStopView.setOnClickListener(null);
    homeBtnStopView = null;

    this.target = null;
  }
}
