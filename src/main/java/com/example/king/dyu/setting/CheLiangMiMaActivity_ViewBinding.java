/*
 * Wires CheLiangMiMaActivity's fields to the views found in a layout source and routes clicks on
 * go_back and lan_ya_btn to target.onClick. The constructor looks up each required view by id and
 * casts it, keeping the two clickable views so their listeners can be removed later. unbind nulls
 * every field, detaches those listeners and clears target, so a second call throws.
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

public class CheLiangMiMaActivity_ViewBinding<T extends CheLiangMiMaActivity> implements Unbinder {
  protected T target;

  private View goBackView;

  private View lanYaBtnView;

  @UiThread
  public CheLiangMiMaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception ButterKnife throws when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onClick'");
    target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
    goBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.jiuMiMa = Utils.findRequiredViewAsType(source, R.id.jiu_mi_ma, "field 'jiuMiMa'", EditText.class);
    target.xinMiMa = Utils.findRequiredViewAsType(source, R.id.xin_mi_ma, "field 'xinMiMa'", EditText.class);
    target.againXinMiMa = Utils.findRequiredViewAsType(source, R.id.again_xin_mi_ma, "field 'againXinMiMa'", EditText.class);
    // The same local view is reused here, so goBackView must already hold the first view before
    // this reassignment.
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
    // A null target means unbind already ran, so calling it twice fails here instead of with a
    // NullPointerException further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goBack = null;
    target.title = null;
    target.jiuMiMa = null;
    target.xinMiMa = null;
    target.againXinMiMa = null;
    target.lanYaBtn = null;

    // Clearing the listeners drops the anonymous classes, which still hold target.
    goBackView.setOnClickListener(null);
    goBackView = null;
    lanYaBtnView.setOnClickListener(null);
    lanYaBtnView = null;

    this.target = null;
  }
}
