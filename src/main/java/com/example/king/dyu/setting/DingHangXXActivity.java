/*
 * Shows and toggles an on/off setting on the connected device through a single image button. The
 * receiver parses 10-byte 0xA3 frames and sets the button's selected state and isFlag from byte 6.
 * A tap sends one of two fixed hex commands, chosen by isFlag, and flips both locally. Because
 * isFlag is shared by the two paths, whichever ran last decides what the next tap sends. A GATT
 * disconnect replaces this screen with the device search screen.
 */
package com.example.king.dyu.setting;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;
import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DingHangXXActivity extends BaseActivity {
	private static final boolean D = true;
	private static final String TAG = "CheckInfoActivity";

	@BindView(R.id.go_back) ImageView goBack;
	@BindView(R.id.title) TextView title;
	@BindView(R.id.btn_din_su) ImageView btnDinSu;
	private LFBluetootService lfBluetootService;
	/**
	 * Mirrors btnDinSu's selected state. It is false until a frame or a tap sets it, so a tap
	 * before any frame arrives sends the command in the else branch.
	 */
	private boolean isFlag;

	@SuppressLint("NewApi")
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("action===", "action=" + action);

			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				int states = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
				switch (states) {

					case BluetoothDevice.BOND_NONE:
						if (D)
							Log.e(TAG, "BluetoothDevice not bonded");
						break;

					case BluetoothDevice.BOND_BONDED:
						if (D)
							Log.e(TAG, "BluetoothDevice bonded");
						break;

					case BluetoothDevice.BOND_BONDING:
						if (D)
							Log.e(TAG, "BluetoothDevice bonding");
						break;

					default:
						break;
				}
			} else if ("LFBluetootService.ACTION_GATT_CONNECTED".equals(action)) {// 连接
				Log.d(TAG, "LFBluetootService.ACTION_GATT_CONNECTED");


			} else if ("LFBluetootService.ACTION_GATT_DISCONNECTED".equals(action)) {// 断开连接
				Log.d(TAG, "LFBluetootService.ACTION_GATT_DISCONNECTED");

				// Together, these two steps replace this screen with the search screen when the
				// link drops.
				startActivity(new Intent(DingHangXXActivity.this, SearchBluetoothActivity.class));
				finish();
			} else if ("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				Log.d(TAG, "LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
			} else if ("LFBluetootService.ACTION_DATA_AVAILABLE".equals(action)) {// 数据显示
				Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
				Log.d(TAG, "LFBluetootService.ACTION_DATA_AVAILABLE");
				Log.i("LFBluetootService.DATA=", "LFBluetootService.ACTION_DATA_AVAILABLE");
				byte[] rawValue = intent.getByteArrayExtra("LFBluetootService.EXTRA_DATA");
				if (rawValue == null) {
					return;
				}
				Log.i("LFBluetooth_rawValue=", String.valueOf(rawValue));
				// Frames that are not exactly 10 bytes, or that do not start with 0xAA and end
				// with 0xBB, are ignored.
				if (rawValue.length == 10) {
					int header = rawValue[0] & 0xff;
					int tail = rawValue[9] & 0xff;
					if (header == 0xAA & tail == 0xBB) {
						int command = rawValue[1] & 0xff;

						int cruise_byte = rawValue[6] & 0xff;
						// Padding to two digits makes substring(1, 2) always the low hex digit.
						// For example, 0x01 becomes "01" and yields "1", while 0x10 becomes "10"
						// and yields "0".
						String cruise_hex = Integer.toHexString(cruise_byte);
						if (cruise_hex.length() < 2) {
							cruise_hex = "0" + cruise_hex;
						}
						switch (command) {

							case 0xA3:
								String state = cruise_hex.substring(1, 2);//第二位
								// Only a low digit of 0 or 1 changes anything. Any other value,
								// such as 0x05, leaves the button and isFlag as they were.
								if (state.equals("0")){
									btnDinSu.setSelected(false);
									isFlag=false;
								}else if (state.equals("1")){
									btnDinSu.setSelected(true);
									isFlag=true;
								}
								break;
						}
					}
				}
			}
		}
	};

	@Override protected void initData() {
		title.setText(R.string.ding_su_xu_hang);
		registerBoardcast();
	}

	private void registerBoardcast() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

		filter.addAction("LFBluetootService.ACTION_GATT_CONNECTED");
		filter.addAction("LFBluetootService.ACTION_GATT_DISCONNECTED");
		filter.addAction("LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("LFBluetootService.ACTION_DATA_AVAILABLE");

		registerReceiver(mReceiver, filter);
		lfBluetootService = LFBluetootService.getInstent();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBus(String msg) {
		Log.e("onEventBus", "onEventBus=");
		if (msg.equals("1")) {
			// Unlike the disconnect branch, this opens the search screen without finishing this
			// activity.
			startActivity(new Intent(DingHangXXActivity.this, SearchBluetoothActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with registerReceiver in initData. Unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(mReceiver);
	}

	@Override protected void initEvent() {
		// A tap toggles the state locally right after sending, without waiting for the device's
		// reply frame. A later 0xA3 frame can then overwrite it.
		btnDinSu.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// When isFlag is true the first command string is sent, otherwise the second. The
				// flag and the button then flip, so the next tap sends the other string.
				if (isFlag){
					LFBluetootService.getInstent().sendHexString("AA050600A9BB");
					Log.i("dddddd", "ddddd=" + "AA05060003BB");
					isFlag=false;
					btnDinSu.setSelected(false);
				}else {
					LFBluetootService.getInstent().sendHexString("AA050601A8BB");
					Log.i("dddddd", "ddddd=" + "AA05060102BB");
					isFlag=true;
					btnDinSu.setSelected(true);
				}

			}
		});
	}


	@Override
	public int getLayoutId() {
		return R.layout.din_su_xu_hang;
	}

	@OnClick(R.id.go_back)
	public void onClick() {
		finish();
	}

}
