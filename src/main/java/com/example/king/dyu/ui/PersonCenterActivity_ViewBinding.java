/*
 * Each step of the constructor looks a view up by id in source, casts it and stores it in the
 * target. ButterKnife's lookup throws when the id is absent, and the error names the description
 * string. go_back and fu_wu are also kept here, each with a listener that hands the clicked view
 * on, so onClick must tell the two apart by that view. unbind clears the three fields, removes
 * both listeners and drops the target. Calling it a second time throws IllegalStateException.
 */
package com.example.king.dyu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.king.dyu.R;

/**
 * Wires the title bar and the fu_wu entry into the activity's fields and routes clicks on the back
 * image and on fu_wu to onClick.
 */
public class PersonCenterActivity_ViewBinding<T extends PersonCenterActivity> implements Unbinder {
  protected T target;

  private View goBackView;

  private View fuWuView;

  @UiThread
  public PersonCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view's error says what
    // needed it.
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onClick'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable it
    // posts after each click, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fu_wu, "field 'fuWu' and method 'onClick'");
    target.fuWu = Utils.castView(view, R.id.fu_wu, "field 'fuWu'", LinearLayout.class);
    fuWuView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goBack = null;
    target.title = null;
    target.fuWu = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the activity and would otherwise keep it reachable from the view.
    goBackView.setOnClickListener(null);
    goBackView = null;
    fuWuView.setOnClickListener(null);
    fuWuView = null;

    this.target = null;
  }
}
