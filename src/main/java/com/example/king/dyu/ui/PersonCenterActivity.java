/*
 * Profile screen with a title, a back arrow and a service entry; the layout comes from getLayoutId
 * and initData sets the title text.
 */
package com.example.king.dyu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;

public class PersonCenterActivity extends BaseActivity {



    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fu_wu)
    LinearLayout fuWu;

    @Override
    protected void initData() {
        title.setText(R.string.person_center_title);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.my;
    }

    /**
     * One handler serves both bound ids: go_back closes this screen, and fu_wu opens FuWuActivity
     * on top of it, so going back from there returns here.
     */
    @OnClick({R.id.go_back, R.id.fu_wu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.fu_wu:
                startActivity(new Intent(this, FuWuActivity.class));
                break;

        }
    }
}
