package com.example.king.dyu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.king.dyu.R;

/**
 * ButterKnife binding for MainActivity.HolderView, the views of the popup_window password popup.
 * It only looks the views up; MainActivity sets the click listeners of ok and cancel itself.
 */
public class MainActivity$HolderView_ViewBinding<T extends MainActivity.HolderView> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity$HolderView_ViewBinding(T target, View source) {
    this.target = target;

    target.pwd = Utils.findRequiredViewAsType(source, R.id.password, "field 'pwd'", EditText.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pwd = null;
    target.ok = null;
    target.cancel = null;

    this.target = null;
  }
}
