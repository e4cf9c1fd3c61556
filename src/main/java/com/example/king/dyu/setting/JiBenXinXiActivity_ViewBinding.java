/*
 * Connects the activity's layout views to its fields, wires the back button, and later releases
 * both. The constructor looks up each view by ID in source and fails if a view is missing or of
 * the wrong type. It also installs a debouncing click listener on go_back that calls
 * target.onClick(). unbind nulls every bound field and detaches that listener.
 */
package com.example.king.dyu.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.king.dyu.R;

public class JiBenXinXiActivity_ViewBinding<T extends JiBenXinXiActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener installed in the constructor.
   */
  private View goBackView;

  @UiThread
  public JiBenXinXiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onClick'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.cheLiangId = Utils.findRequiredViewAsType(source, R.id.che_liang_id, "field 'cheLiangId'", TextView.class);
    target.dianYa = Utils.findRequiredViewAsType(source, R.id.dian_ya, "field 'dianYa'", TextView.class);
    target.dianLiu = Utils.findRequiredViewAsType(source, R.id.dian_liu, "field 'dianLiu'", TextView.class);
    target.appBanBenHao = Utils.findRequiredViewAsType(source, R.id.app_ban_ben_hao, "field 'appBanBenHao'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once unbind has cleared target, any second call throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goBack = null;
    target.title = null;
    target.cheLiangId = null;
    target.dianYa = null;
    target.dianLiu = null;
    target.appBanBenHao = null;

    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
