/*
 * Lists Bluetooth devices found by discovery and opens TypingActivity for the one tapped.
 * setupViews registers a single receiver for four broadcast actions; found devices go both into
 * the static devices list and, by name, into the list adapter in the same order. If Bluetooth is
 * off, the enable request's answer comes back through onActivityResult, which loads bonded devices
 * and starts discovery just as onCreate does when Bluetooth is already on. devices and
 * selectedPosition are static so TypingActivity can rebuild the same list and keep the highlighted
 * row in step.
 */
package com.renverex.wireless;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.swalekh.R;

import java.util.ArrayList;
import java.util.Set;

public class DevicesActivity extends Activity implements AdapterView.OnItemClickListener {
	
	private ListView 				listView;
	private NameListAdapter 		adapter;
	private IntentFilter			filter;
	private BluetoothAdapter		bluetoothAdapter;
	private Set<BluetoothDevice> 	bondedDevices;
	private BroadcastReceiver 		receiver;
	
	
	/**
	 * Index i here is row i in the adapter, because both are appended together; a new list
	 * replaces it each time setupViews runs.
	 */
	public static ArrayList<BluetoothDevice> devices;
	/**
	 * -1 means no row is highlighted; TypingActivity reads and writes this same value.
	 */
	public static int selectedPosition=-1;
	
	/**
	 * Any scan already running is cancelled before a fresh one starts.
	 */
	private void restartDiscovery()
	{
		bluetoothAdapter.cancelDiscovery();
		bluetoothAdapter.startDiscovery();
	}
	
	private void requestEnableBluetooth()
	{
		Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(intent, 1);
	}
	
	private void loadBondedDevices()
	{
		bondedDevices=bluetoothAdapter.getBondedDevices();
	}
	
	private void setupViews()
	{
		listView=(ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		
		
		adapter=new NameListAdapter(this, R.layout.langlistitem);
		listView.setAdapter(adapter);
		bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		
		// The same receiver is registered once per action, reusing this field for each filter;
		// unregisterReceiver in onDestroy removes all four registrations.
		filter=new IntentFilter(BluetoothDevice.ACTION_FOUND);
		devices=new ArrayList<BluetoothDevice>();
		receiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
	
				String action=intent.getAction();
				if(BluetoothDevice.ACTION_FOUND.equals(action))
				{
					BluetoothDevice device=(BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// Rows are added only when the broadcast carries a device not already listed,
					// which keeps devices and the adapter the same length.
					if(device!=null && !devices.contains(device))
					{
						devices.add(device);
						adapter.add(device.getName());
					}
				}else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
				{
					
				}else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
				{
					
				}else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
				{
					
					// Bluetooth being switched off while this screen is open triggers the enable
					// request again.
					if(bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
					{
						requestEnableBluetooth();
					}
				}
			}
		};
		this.registerReceiver(receiver,filter);
		filter=new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		this.registerReceiver(receiver, filter);
		filter=new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(receiver, filter);
		filter=new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		this.registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the enable request; refusing it closes the screen.
		if(requestCode==1 && resultCode==Activity.RESULT_CANCELED)
		{
			Toast.makeText(getApplicationContext(), "Bluetooth must be enabled to continue", Toast.LENGTH_SHORT).show();
			finish();
		}
		if(requestCode==1 && resultCode==Activity.RESULT_OK)
		{
			loadBondedDevices();
			
			restartDiscovery();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devices);
		
		setupViews();
		// setupViews has already registered the receiver here, even when there is no adapter, so
		// finish still leads to onDestroy unregistering it.
		if(bluetoothAdapter==null)
		{
			Toast.makeText(this, "No blutooth found", Toast.LENGTH_SHORT).show();
			finish();
		}else if(!bluetoothAdapter.isEnabled())
		{
			requestEnableBluetooth();
		}else{
			loadBondedDevices();
			
			restartDiscovery();
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 
	}

	
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Discovery is stopped before the typing screen opens.
		if(bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
		
		if(selectedPosition!=-1)
		{
			// getChildAt counts only visible rows, so the absolute position is offset by the first
			// visible one: selected 7 with first visible 5 gives child 2. A null result means that
			// row has scrolled away and has nothing to reset.
			View view=arg0.getChildAt(selectedPosition-arg0.getFirstVisiblePosition());
			if(view!=null) {
				ImageView iv=(ImageView)view.findViewById(R.id.imageView);
				iv.setVisibility(View.INVISIBLE);
				TextView tv=(TextView)view.findViewById(R.id.textView);
				tv.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
			}
		}
		selectedPosition=position;
		TextView tv=(TextView)arg1.findViewById(R.id.textView);
		tv.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		ImageView iv=(ImageView)arg1.findViewById(R.id.imageView);
		iv.setVisibility(View.VISIBLE);
		// The row position indexes devices directly because rows were added in the same order as
		// the devices.
		BluetoothDevice device=devices.get(selectedPosition);
		Intent i=new Intent(this, TypingActivity.class);
		i.putExtra("btdevice", device);
		startActivity(i);
	}
}
