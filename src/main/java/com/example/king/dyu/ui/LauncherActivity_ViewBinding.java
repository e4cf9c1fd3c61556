/*
 * Looks up the view with id welcome in source and stores it as an ImageView in the target's
 * mIMage. unbind clears that field and then the target, so a second unbind throws
 * IllegalStateException.
 */
package com.example.king.dyu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.king.dyu.R;

/**
 * Binds the welcome image of LauncherActivity.
 */
public class LauncherActivity_ViewBinding<T extends LauncherActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LauncherActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIMage = Utils.findRequiredViewAsType(source, R.id.welcome, "field 'mIMage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIMage = null;

    this.target = null;
  }
}
