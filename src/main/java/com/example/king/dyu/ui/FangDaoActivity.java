package com.example.king.dyu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;

/**
 * Anti-theft screen opened from the dashboard's fan_dao: the fang_dao layout with a title from
 * resources. Its only action is closing itself from the back arrow.
 */
public class FangDaoActivity extends BaseActivity {

    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void initData() {
        title.setText(R.string.fang_dao_title);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fang_dao;
    }

    @OnClick({R.id.go_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }
}
