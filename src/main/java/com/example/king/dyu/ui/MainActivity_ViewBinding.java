/*
 * Connects MainActivity's fields to views found under a root view, and routes their taps to its
 * click method; unbind undoes all of it. The constructor looks up each id, casts the view to the
 * field's declared type and stores it on the target. For clickable views it also keeps the view
 * locally and installs a debouncing listener that calls target.click with the tapped view. unbind
 * nulls every target field, detaches each listener through the kept views, and drops the target so
 * that a second call throws.
 */
package com.example.king.dyu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.king.dyu.R;
import com.example.king.dyu.customeview.RoundProgressBar;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The target is non-null from construction until unbind, which uses null here to detect a
   * repeated call.
   */
  protected T target;

  /**
   * These are kept only so unbind can remove the click listener from the same view objects the
   * constructor set it on.
   */
  private View personCenterView;
  private View sheZhiView;
  private View daoHangView;
  private View fanDaoView;
  private View lanYaView;
  private View arrowXiaView;
  private View ban1View;
    private View ban2View;
    private View returnArrowView;

  /**
   * Every id is searched for under source. A missing id, or a view of the wrong class, throws at
   * once, and the quoted description names the field and method in the error message.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.person_center, "field 'personCenter' and method 'click'");
    target.personCenter = Utils.castView(view, R.id.person_center, "field 'personCenter'", ImageView.class);
    personCenterView = view;
    // DebouncingOnClickListener ignores further taps until the re-enable it posts to the main
    // thread has run, so a quick double tap reaches click once. Every clickable view here calls
    // the same click, so that method must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.she_zhi, "field 'sheZhi' and method 'click'");
    target.sheZhi = Utils.castView(view, R.id.she_zhi, "field 'sheZhi'", ImageView.class);
    sheZhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dao_hang, "field 'daoHang' and method 'click'");
    target.daoHang = Utils.castView(view, R.id.dao_hang, "field 'daoHang'", ImageView.class);
    daoHangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fan_dao, "field 'fanDao' and method 'click'");
    target.fanDao = Utils.castView(view, R.id.fan_dao, "field 'fanDao'", ImageView.class);
    fanDaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lan_ya, "field 'lanYa' and method 'click'");
    // lanYa is cast to ImageButton, unlike the ImageView buttons around it, so its view in the
    // layout must be of that class.
    target.lanYa = Utils.castView(view, R.id.lan_ya, "field 'lanYa'", ImageButton.class);
    lanYaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_xia, "field 'arrowXia' and method 'click'");
    target.arrowXia = Utils.castView(view, R.id.arrow_xia, "field 'arrowXia'", ImageView.class);
    arrowXiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ban_1, "field 'ban1' and method 'click'");
    // ban1 binds a RelativeLayout, so the whole container is the tap target, while ban2 below is a
    // single ImageView.
    target.ban1 = Utils.castView(view, R.id.ban_1, "field 'ban1'", RelativeLayout.class);
    ban1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ban_2, "field 'ban2' and method 'click'");
    target.ban2 = Utils.castView(view, R.id.ban_2, "field 'ban2'", ImageView.class);
    ban2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The views from here get fields but no listeners, so no reference to them is kept for unbind.
    target.dianLiang = Utils.findRequiredViewAsType(source, R.id.dian_liang, "field 'dianLiang'", ImageView.class);
    target.wenDu = Utils.findRequiredViewAsType(source, R.id.wen_du, "field 'wenDu'", ImageView.class);
    // Field and id names cross over here: speed_num holds the view with id speed, speed_zhi holds
    // the one with id speed_num, and ben_trip holds id trip.
    target.speed_num = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed_num'", TextView.class);
    target.speed_zhi = Utils.findRequiredViewAsType(source, R.id.speed_num, "field 'speed_zhi'", TextView.class);
    target.ben_trip = Utils.findRequiredViewAsType(source, R.id.trip, "field 'ben_trip'", TextView.class);
    target.zong_trip = Utils.findRequiredViewAsType(source, R.id.zong_trip, "field 'zong_trip'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.lanyaname = Utils.findRequiredViewAsType(source, R.id.lan_ya_name, "field 'lanyaname'", TextView.class);
    target.dian_liang_text = Utils.findRequiredViewAsType(source, R.id.dian_liang_text, "field 'dian_liang_text'", TextView.class);
    // RoundProgressBar is the app's own view class, and the cast fails if the layout uses any
    // other class for this id.
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgressBar.class);
    target.ban = Utils.findRequiredViewAsType(source, R.id.ban, "field 'ban'", FrameLayout.class);
    target.wendu_dianliang = Utils.findRequiredViewAsType(source, R.id.wendu_dianliang, "field 'wendu_dianliang'", LinearLayout.class);
    target.arrow_hua_xia = Utils.findRequiredViewAsType(source, R.id.arrow_hua_xia, "field 'arrow_hua_xia'", LinearLayout.class);
    // return_arrow is bound after the plain fields but is clickable too, so its view is kept and
    // given the same kind of listener as those above.
    view = Utils.findRequiredView(source, R.id.return_arrow, "field 'return_arrow' and method 'click'");
    target.return_arrow = Utils.castView(view, R.id.return_arrow, "field 'return_arrow'", ImageView.class);
    returnArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.activity_main = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activity_main'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops MainActivity's references to the views, so any use of them after
    // unbind fails with a NullPointerException.
    target.personCenter = null;
    target.sheZhi = null;
    target.daoHang = null;
    target.fanDao = null;
    target.lanYa = null;
    target.arrowXia = null;
    target.ban1 = null;
    target.ban2 = null;
    target.dianLiang = null;
    target.wenDu = null;
    target.speed_num = null;
    target.speed_zhi = null;
    target.ben_trip = null;
    target.zong_trip = null;
    target.time = null;
    target.lanyaname = null;
    target.dian_liang_text = null;
    target.roundProgressBar = null;
    target.ban = null;
    target.wendu_dianliang = null;
    target.arrow_hua_xia = null;
    target.return_arrow = null;
    target.activity_main = null;

    // Removing each listener cuts the path from the view back to the target through the anonymous
    // listener, which holds the final target.
    personCenterView.setOnClickListener(null);
    personCenterView = null;
    sheZhiView.setOnClickListener(null);
    sheZhiView = null;
    daoHangView.setOnClickListener(null);
    daoHangView = null;
    fanDaoView.setOnClickListener(null);
    fanDaoView = null;
    lanYaView.setOnClickListener(null);
    lanYaView = null;
    arrowXiaView.setOnClickListener(null);
    arrowXiaView = null;
    ban1View.setOnClickListener(null);
    ban1View = null;
      ban2View.setOnClickListener(null);
      ban2View = null;
      returnArrowView.setOnClickListener(null);
      returnArrowView = null;

    // Clearing target last is what makes the check at the top reject any later call.
    this.target = null;
  }
}
