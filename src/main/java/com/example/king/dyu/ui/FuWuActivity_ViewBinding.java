/*
 * Stores the back image and title from the source view in the activity's fields, failing with a
 * message that names the field when either is missing or of the wrong type. Clicks on the back
 * image go to onClick, and unbind undoes the fields and the listener once; a second call throws.
 */
package com.example.king.dyu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.king.dyu.R;

/**
 * Wires the title bar into the activity's fields and routes clicks on the back image to onClick.
 */
public class FuWuActivity_ViewBinding<T extends FuWuActivity> implements Unbinder {
  /**
   * Null after unbind, which the guard there checks.
   */
  protected T target;

  private View goBackView;

  @UiThread
  public FuWuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onClick'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    // Further clicks are ignored until the re-enable posted by the first one has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goBack = null;
    target.title = null;

    // Detaching the listener drops the back image's path back to the activity.
    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
