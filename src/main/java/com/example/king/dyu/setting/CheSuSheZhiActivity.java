/*
 * Lets the user pick a speed on a seek bar, sends it to the connected device through
 * LFBluetootService as a hex frame, and shows the value the device reports back. A broadcast
 * receiver registered in initData parses incoming 10-byte frames: an 0xA2 frame updates
 * total_trips, and an 0xA3 frame moves the bar and the label. onStopTrackingTouch reads
 * total_trips to decide whether a speed above 20 is sent or refused through a dialog, so the limit
 * depends on the last 0xA2 frame received. A GATT disconnect replaces this screen with the device
 * search screen.
 */
package com.example.king.dyu.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.king.dyu.R;
import com.example.king.dyu.baseUtils.BaseActivity;
import com.example.king.dyu.baseUtils.YiHuoUtils;
import com.example.king.dyu.bluetooth.LFBluetootService;
import com.example.king.dyu.bluetooth.SearchBluetoothActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheSuSheZhiActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
private static final boolean D = true;
private static final String TAG = "CheckInfoActivity";

@BindView(R.id.go_back) ImageView goBack;
@BindView(R.id.title) TextView title;
@BindView(R.id.seek_bar) SeekBar seekBar;
@BindView(R.id.seek_bar_num) TextView seekBarNum;
@BindView(R.id.seek_bar_num_per) TextView seekBarNumPer;

private LFBluetootService lfBluetootService;
private String su_du;
private String xor;
/**
 * Progress at the start of a drag. The confirm dialog restores the bar to this value when a speed
 * is refused.
 */
private int startProgress;
private int stopProgress;
	/**
	 * Holds the 24-bit value from the last 0xA2 frame. It stays 0 until such a frame arrives, so
	 * the low-total speed limit in onStopTrackingTouch applies from the start.
	 */
	private int total_trips;

	@SuppressLint("NewApi")
private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("action===", "action="+action);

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

			// Together, these two steps replace this screen with the search screen once the link
			// drops.
			startActivity(new Intent(CheSuSheZhiActivity.this, SearchBluetoothActivity.class));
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
			// Only frames of exactly 10 bytes are parsed, and only when index 0 is 0xAA and index
			// 9 is 0xBB. Any other frame is ignored without notice.
			if (rawValue.length==10){
				int header =rawValue[0] & 0xff;
				int tail =rawValue[9] & 0xff;
				if (header==0xAA&tail==0xBB){
					int command=rawValue[1] & 0xff;
					int speed_byte=rawValue[3] & 0xff;
					int che_s=rawValue[5] & 0xff;
					int main6=rawValue[6] & 0xff;
					int wen_d=rawValue[7] & 0xff;

					// Each byte becomes exactly two hex digits, so 0x05 becomes "05". This lets
					// the strings be joined below as one big-endian number.
					String che_sl = Integer.toHexString(che_s);
					if (che_sl.length()<2){
						che_sl="0"+che_sl;
					}
					String main_6 = Integer.toHexString(main6);
					if (main_6.length()<2){
						main_6="0"+main_6;
					}
					String wen_du = Integer.toHexString(wen_d);
					if (wen_du.length()<2){
						wen_du="0"+wen_du;
					}
					String speed_hex = Integer.toHexString(speed_byte);
					if (speed_hex.length()<2){
						speed_hex="0"+speed_hex;
					}
					switch (command){
						case 0xA2:
							// Bytes 5, 6 and 7 form one 24-bit value, high byte first. For
							// example, 0x00, 0x01 and 0x2C give "00012c", which parses to 300.
							String total_trip=che_sl+main_6+wen_du;
							Log.i("total_trip", "total_trip=" + total_trip);
							total_trips=Integer.parseInt(total_trip,16);

							break;
						case 0xA3:

							int speed=Integer.parseInt(speed_hex,16);
							Log.i("speed==", "speed=" + speed);

							// The bar stores the speed minus 5, which mirrors the +5 offset in
							// onProgressChanged. A reported speed of 12 puts the bar at 7, and the
							// label shows 12.
							if (speed>=30){
								seekBarNum.setText("30");
							}else {
								seekBarNum.setText(speed+"");
							}
							seekBar.setProgress(speed-5);
							break;
					}
				}
			}
		}
	}
};

private boolean isHex=false;
private String code;
private Handler mHandler = new Handler(new Handler.Callback() {

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			isHex = true;
			LFBluetootService.getInstent().sendHexString(code);
			break;
		case 2:
			isHex = false;


			break;
		}
		return false;
	}
});


@Override
protected void initData() {
	title.setText(R.string.che_su_title);
	registerBoardcast();
}

@Override
protected void initEvent() {
	seekBar.setOnSeekBarChangeListener(this);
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
	// Only the message "1" has an effect. It starts the search screen but, unlike the disconnect
	// branch, leaves this activity open.
	if (msg.equals("1")) {
		startActivity(new Intent(CheSuSheZhiActivity.this, SearchBluetoothActivity.class));
	}
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// This pairs with registerReceiver in initData. Unregistering a receiver that was never
	// registered throws, so the two calls must stay paired.
	unregisterReceiver(mReceiver);
}


@Override
public int getLayoutId() {
	return R.layout.che_su_she_zhi;
}

@OnClick(R.id.go_back)
public void onClick(View view) {
	switch (view.getId()){
		case R.id.go_back:
			finish();
			break;
	}
}

@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	// Bar positions sit 5 below the shown speed: progress 0 shows 5 and progress 15 shows 20. This
	// also runs when setProgress changes the value from code, not only during a drag.
	seekBarNum.setText((progress+5)+"");

}

@Override public void onStartTrackingTouch(SeekBar seekBar) {
	startProgress = seekBar.getProgress();
}

@Override public void onStopTrackingTouch(SeekBar seekBar) {
	stopProgress = seekBar.getProgress();
	// total_trips/10 < 10 holds for total_trips from 0 to 99. In that range, progress up to 15
	// (speed up to 20) is sent; anything higher opens the dialog and sends nothing.
	if (total_trips/10 < 10) {
		if (stopProgress<=15){
			// Frame layout: "AA0606", then the speed as two lowercase hex digits, then the value
			// YiHuoUtils.xor returns for the four fields, then "BB". For example, progress 10
			// gives speed 15, which is sent as "0f".
			su_du= Integer.toHexString(stopProgress+5);
			if (su_du.length()<2){
				su_du="0"+su_du;
			}
			String[] strHex={"AA","06","06",su_du};
			xor = YiHuoUtils.xor(strHex);
			code="AA0606"+su_du+xor+"BB";
			LFBluetootService.getInstent().sendHexString(code);
		}else {
			showConfirmDialog();
		}

	}else {
		su_du= Integer.toHexString(stopProgress+5);
		String[] strHex={"AA","06","06",su_du};
		xor = YiHuoUtils.xor(strHex);
		if (su_du.length()<2){
			su_du="0"+su_du;
		}
		code="AA0606"+su_du+xor+"BB";
		LFBluetootService.getInstent().sendHexString(code);

	}
}
	/**
	 * Only the confirm button stays visible, because the cancel button is hidden. Confirming puts
	 * the bar back where the drag started and rewrites the label to match, so a refused speed does
	 * not remain shown as set.
	 */
	private void showConfirmDialog() {
		final Dialog dialog = new Dialog(CheSuSheZhiActivity.this, R.style.dialog_style);
		dialog.setContentView(R.layout.dialog_new);
		TextView tvSpeedText = dialog.findViewById(R.id.tv_speed_text);
		tvSpeedText.setText(R.string.che_su_hint);

		dialog.findViewById(R.id.blt_set_cancle_fix).setVisibility(View.GONE);
		dialog.findViewById(R.id.blt_set_ok_fix).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				seekBar.setProgress(startProgress);
				seekBarNum.setText((startProgress+5)+"");
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.blt_set_cancle_fix).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Tapping outside the dialog therefore cannot skip the bar reset done by the confirm
		// handler.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
