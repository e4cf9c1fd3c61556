/*
 * Looks up nine clickable views in the source view, the back image and eight LinearLayout entries,
 * and stores each in the activity's field. It fails with a message naming the field when a view is
 * missing or of the wrong type. Each view gets its own listener that calls the one onClick with
 * the tapped view, and a private reference is kept only so that unbind can detach it. unbind first
 * nulls the activity's fields, then removes and drops every listener, and throws when called a
 * second time.
 */
package com.example.king.dyu.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.king.dyu.R;

/**
 * Binds the eight entries and the back image of SettingActivity; a click on any of them goes to
 * onClick, which tells them apart by id.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Null after unbind; the guard there relies on it.
   */
  protected T target;

  private View goBackView;

  /**
   * Each of these references exists only so unbind can remove that view's listener.
   */
  private View cSSZView;

  private View qDSZ2View;

  private View lYMCView;

  private View cLMMView;

  private View dHXSView;

  private View qDSZView;

  private View jBXXView;

  private View cLZJView;

  /**
   * source must already hold all nine ids, or construction stops at the first missing one.
   */
  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onClick'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    // Further clicks are ignored until the re-enable posted by the first one has run; this holds
    // for all nine views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every entry must be a LinearLayout in the layout, or castView fails.
    view = Utils.findRequiredView(source, R.id.c_s_s_z, "field 'cSSZ' and method 'onClick'");
    target.cSSZ = Utils.castView(view, R.id.c_s_s_z, "field 'cSSZ'", LinearLayout.class);
    cSSZView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // q_d_s_z_2 and q_d_s_z are separate views with separate fields.
    view = Utils.findRequiredView(source, R.id.q_d_s_z_2, "field 'qDSZ2' and method 'onClick'");
    target.qDSZ2 = Utils.castView(view, R.id.q_d_s_z_2, "field 'qDSZ2'", LinearLayout.class);
    qDSZ2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_y_m_c, "field 'lYMC' and method 'onClick'");
    target.lYMC = Utils.castView(view, R.id.l_y_m_c, "field 'lYMC'", LinearLayout.class);
    lYMCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_l_m_m, "field 'cLMM' and method 'onClick'");
    target.cLMM = Utils.castView(view, R.id.c_l_m_m, "field 'cLMM'", LinearLayout.class);
    cLMMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_h_x_s, "field 'dHXS' and method 'onClick'");
    target.dHXS = Utils.castView(view, R.id.d_h_x_s, "field 'dHXS'", LinearLayout.class);
    dHXSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.q_d_s_z, "field 'qDSZ' and method 'onClick'");
    target.qDSZ = Utils.castView(view, R.id.q_d_s_z, "field 'qDSZ'", LinearLayout.class);
    qDSZView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.j_b_x_x, "field 'jBXX' and method 'onClick'");
    target.jBXX = Utils.castView(view, R.id.j_b_x_x, "field 'jBXX'", LinearLayout.class);
    jBXXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_l_z_j, "field 'cLZJ' and method 'onClick'");
    target.cLZJ = Utils.castView(view, R.id.c_l_z_j, "field 'cLZJ'", LinearLayout.class);
    cLZJView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goBack = null;
    target.cSSZ = null;
    target.qDSZ2 = null;
    target.lYMC = null;
    target.cLMM = null;
    target.dHXS = null;
    target.qDSZ = null;
    target.jBXX = null;
    target.cLZJ = null;

    // The listeners are removed after the fields are nulled, because these private references
    // still point at the views.
    goBackView.setOnClickListener(null);
    goBackView = null;
    cSSZView.setOnClickListener(null);
    cSSZView = null;
    qDSZ2View.setOnClickListener(null);
    qDSZ2View = null;
    lYMCView.setOnClickListener(null);
    lYMCView = null;
    cLMMView.setOnClickListener(null);
    cLMMView = null;
    dHXSView.setOnClickListener(null);
    dHXSView = null;
    qDSZView.setOnClickListener(null);
    qDSZView = null;
    jBXXView.setOnClickListener(null);
    jBXXView = null;
    cLZJView.setOnClickListener(null);
    cLZJView = null;

    // Clearing the target last lets any later unbind call hit the guard above.
    this.target = null;
  }
}
