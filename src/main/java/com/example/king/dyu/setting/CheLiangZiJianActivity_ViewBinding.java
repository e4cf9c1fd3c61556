/*
 * Connects a CheLiangZiJianActivity instance to its inflated layout. The constructor looks up each
 * required view by id under the given root, stores it in the matching field of the target, and
 * wires the back button so a tap calls target.onClick(). unbind() undoes this once, clearing the
 * fields and the listener so the views can be released. The constructor must run before unbind,
 * and unbind may run only once.
 */
package com.example.king.dyu.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.king.dyu.R;
import com.example.king.dyu.customeview.RoundProgressBarCir;

public class CheLiangZiJianActivity_ViewBinding<T extends CheLiangZiJianActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.goBack so that unbind() can still detach the click listener after the
   * target's field has been cleared.
   */
  private View goBackView;

  @UiThread
  public CheLiangZiJianActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent under source. A layout
    // missing any of these ids therefore fails at bind time, not later through a null field.
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onClick'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    // The debouncing listener drops taps that arrive before its posted re-enable runs, so a quick
    // double tap on back gives one onClick() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.roundProgressBarCir = Utils.findRequiredViewAsType(source, R.id.roundProgressBarCir, "field 'roundProgressBarCir'", RoundProgressBarCir.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", RadioButton.class);
    target.pause = Utils.findRequiredViewAsType(source, R.id.pause, "field 'pause'", RadioButton.class);
    target.shaBa = Utils.findRequiredViewAsType(source, R.id.sha_ba, "field 'shaBa'", TextView.class);
    target.zhuanBa = Utils.findRequiredViewAsType(source, R.id.zhuan_ba, "field 'zhuanBa'", TextView.class);
    target.dianChi = Utils.findRequiredViewAsType(source, R.id.dian_chi, "field 'dianChi'", TextView.class);
    target.kongZhiQi = Utils.findRequiredViewAsType(source, R.id.kong_zhi_qi, "field 'kongZhiQi'", TextView.class);
    target.xiangXian = Utils.findRequiredViewAsType(source, R.id.xiang_xian, "field 'xiangXian'", TextView.class);
    target.huoEr = Utils.findRequiredViewAsType(source, R.id.huo_er, "field 'huoEr'", TextView.class);
    target.tongXun = Utils.findRequiredViewAsType(source, R.id.tong_xun, "field 'tongXun'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call lands here, because the first call nulls this.target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goBack = null;
    target.title = null;
    target.roundProgressBarCir = null;
    target.start = null;
    target.pause = null;
    target.shaBa = null;
    target.zhuanBa = null;
    target.dianChi = null;
    target.kongZhiQi = null;
    target.xiangXian = null;
    target.huoEr = null;
    target.tongXun = null;

    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
