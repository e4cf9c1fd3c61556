/*
 * Fills the activity's back, title and two start-mode fields from the source view, failing with a
 * message that names the field when a view is missing or of the wrong type. All three clickable
 * views report to the single onClick with the view that was tapped. unbind nulls the fields,
 * removes the three listeners and throws if called again.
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

/**
 * Binds the views of QiDongSheZhiActivity; the back image and both start modes go to onClick.
 */
public class QiDongSheZhiActivity_ViewBinding<T extends QiDongSheZhiActivity> implements Unbinder {
  /**
   * Null after unbind, which the guard there checks.
   */
  protected T target;

  private View goBackView;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View linSuQiDongView;

  private View feiSuQiDongView;

  @UiThread
  public QiDongSheZhiActivity_ViewBinding(final T target, View source) {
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
    // Each start mode must be a TextView in the layout, or castView fails.
    view = Utils.findRequiredView(source, R.id.lin_su_qi_dong, "field 'linSuQiDong' and method 'onClick'");
    target.linSuQiDong = Utils.castView(view, R.id.lin_su_qi_dong, "field 'linSuQiDong'", TextView.class);
    linSuQiDongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Calls the same onClick as the other two views, so onClick must tell them apart by the view
    // it gets.
    view = Utils.findRequiredView(source, R.id.fei_su_qi_dong, "field 'feiSuQiDong' and method 'onClick'");
    target.feiSuQiDong = Utils.castView(view, R.id.fei_su_qi_dong, "field 'feiSuQiDong'", TextView.class);
    feiSuQiDongView = view;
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
    target.title = null;
    target.linSuQiDong = null;
    target.feiSuQiDong = null;

    // Each of the three listeners is removed so none of the views keeps the activity reachable.
    goBackView.setOnClickListener(null);
    goBackView = null;
    linSuQiDongView.setOnClickListener(null);
    linSuQiDongView = null;
    feiSuQiDongView.setOnClickListener(null);
    feiSuQiDongView = null;

    this.target = null;
  }
}
