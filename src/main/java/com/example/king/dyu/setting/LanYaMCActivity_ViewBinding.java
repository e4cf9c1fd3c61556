/*
 * Fills the activity's back, title, name-field and send-button fields from the source view,
 * failing with a message that names the field when a view is missing or of the wrong type. The two
 * clickable views are kept here so that unbind can remove their listeners after nulling the
 * fields, and a second unbind throws.
 */
package com.example.king.dyu.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.king.dyu.R;

/**
 * Binds the views of LanYaMCActivity; the back image and the send button go to onClick.
 */
public class LanYaMCActivity_ViewBinding<T extends LanYaMCActivity> implements Unbinder {
  /**
   * Null after unbind, which the guard there checks.
   */
  protected T target;

  private View goBackView;

  private View lanYaBtnView;

  @UiThread
  public LanYaMCActivity_ViewBinding(final T target, View source) {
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
    // Bound only as a field; no listener is attached to the text field here.
    target.editTextMC = Utils.findRequiredViewAsType(source, R.id.editText_m_c, "field 'editTextMC'", EditText.class);
    // The send button calls the same onClick as the back image, so onClick must tell the two apart
    // by the view it gets.
    view = Utils.findRequiredView(source, R.id.lan_ya_btn, "field 'lanYaBtn' and method 'onClick'");
    target.lanYaBtn = Utils.castView(view, R.id.lan_ya_btn, "field 'lanYaBtn'", Button.class);
    lanYaBtnView = view;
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
    target.editTextMC = null;
    target.lanYaBtn = null;

    // Both listeners are removed so neither view keeps the activity reachable.
    goBackView.setOnClickListener(null);
    goBackView = null;
    lanYaBtnView.setOnClickListener(null);
    lanYaBtnView = null;

    this.target = null;
  }
}
