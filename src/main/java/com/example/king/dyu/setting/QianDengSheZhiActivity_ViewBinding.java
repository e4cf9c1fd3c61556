/*
 * Generated Butter Knife binder for QianDengSheZhiActivity. The constructor finds each annotated
 * view in source by id, casts it, stores it in the target's field, and gives go_back a debounced
 * listener that calls target.onClick(). unbind reverses this by clearing the fields, detaching
 * that listener and dropping the target, so a second unbind throws.
 */
package com.example.king.dyu.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.king.dyu.R;

public class QianDengSheZhiActivity_ViewBinding<T extends QianDengSheZhiActivity> implements Unbinder {
  protected T target;

  private View goBackView;

  @UiThread
  public QianDengSheZhiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This is a required lookup, so it fails with an exception naming the field and method if the
    // layout lacks go_back.
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onClick'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    // The view is kept here so unbind can remove the click listener later.
    goBackView = view;
    // The debouncing listener ignores clicks that follow too closely, so a double tap calls finish
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.shouDong = Utils.findRequiredViewAsType(source, R.id.shou_dong, "field 'shouDong'", RadioButton.class);
    target.ziDong = Utils.findRequiredViewAsType(source, R.id.zi_dong, "field 'ziDong'", RadioButton.class);
    target.qianDengBtn = Utils.findRequiredViewAsType(source, R.id.qian_deng_btn, "field 'qianDengBtn'", ImageView.class);
    target.shou_zi = Utils.findRequiredViewAsType(source, R.id.shou_zi, "field 'shou_zi'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Clearing twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goBack = null;
    target.title = null;
    target.shouDong = null;
    target.ziDong = null;
    target.qianDengBtn = null;
    target.shou_zi = null;

    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
