/*
 * Shows the service screen: the layout comes from getLayoutId, initData sets the title text, and
 * tapping the back arrow closes the screen.
 */
package com.example.king.dyu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;

public class FuWuActivity extends BaseActivity {


    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void initData() {
        title.setText(R.string.fu_wu_title);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fu_wu;
    }

    /**
     * Butter Knife routes the go_back tap here, and finish returns to whatever screen opened this
     * one, such as the fu_wu entry in PersonCenterActivity.
     */
    @OnClick({R.id.go_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;

        }
    }
}
