/*
 * Connects over Bluetooth RFCOMM to the device passed in the intent and sends typed text and
 * touch-pad movement to it as strings. ConnectThread opens the socket off the UI thread and posts
 * it to messageHandler, which wraps it in a ConnectedThread and only then attaches the text
 * watcher and touch listener that write through it. A toggle panel shows the device list copied
 * from DevicesActivity.devices; picking another entry closes the current connection attempt and
 * starts a new one. inputEnabled, changed by the input method broadcast receiver, gates both
 * keyboard and mouse forwarding.
 */
package com.renverex.wireless;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.swalekh.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class TypingActivity extends Activity {
	
	
	private RelativeLayout keyboardLayout,listToggleLayout,modeLayout, deviceListLayout;
	private ListView deviceList;
	private LinearLayout rootLayout;
	private EditText inputText;
	private TextView deviceNameText;
	private ImageView wirelessIcon;
	private ImageView modeIcon;
	private View mouseView;
	/**
	 * Both the socket here and the listening side must use this same service UUID.
	 */
	public static final UUID SERIAL_UUID=UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
	private BluetoothDevice device;
	/**
	 * inputEnabled starts true and changes only when an input method change broadcast arrives;
	 * mouseMode is flipped by the mode button.
	 */
	private boolean inputEnabled=true,mouseMode=false;
	private DeviceListAdapter deviceAdapter; 
	
	private void initViews()
	{
		rootLayout=(LinearLayout)findViewById(R.id.rootlay);
		keyboardLayout=(RelativeLayout)findViewById(R.id.rl);
		listToggleLayout=(RelativeLayout)findViewById(R.id.rl1);
		modeLayout=(RelativeLayout)findViewById(R.id.rl2);
		inputText=(EditText)findViewById(R.id.edit_txt);
		deviceNameText=(TextView)findViewById(R.id.txt_pc);
		mouseView=(View)findViewById(R.id.mouseview);
		wirelessIcon=(ImageView)findViewById(R.id.img_wireless);
		modeIcon=(ImageView)findViewById(R.id.img_mouse);
		deviceListLayout=(RelativeLayout)findViewById(R.id.rlList);
		deviceList=(ListView)findViewById(R.id.listView);
		deviceAdapter = new DeviceListAdapter(this, R.layout.devicelistitem);
		
		// Requires DevicesActivity to have filled its static list; names are copied in order so
		// row indexes match that list.
		for(int i=0,len=DevicesActivity.devices.size();i<len;i++)
			deviceAdapter.add(DevicesActivity.devices.get(i).getName()); 
		deviceList.setAdapter(deviceAdapter);;
		deviceList.setBackgroundColor(0xFF00CCCC);
		
		Bundle extras=getIntent().getExtras();
		// The extra is the device DevicesActivity put under "btdevice".
		device=(BluetoothDevice)extras.getParcelable("btdevice");
		// The connection starts before any listener exists; keyboard and mouse forwarding are
		// attached only once messageHandler receives the connected socket.
		connectThread=new ConnectThread(device);
		connectThread.start();
		deviceNameText.setText(device.getName());
		
		modeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mouse mode shows the touch pad and hides the text field; switching back restores
				// the field and keyboard layout.
				mouseMode=!mouseMode;
				if(mouseMode)
				{
					modeIcon.setImageResource(R.drawable.keyboard_wireless);
					mouseView.setVisibility(View.VISIBLE);
					inputText.setVisibility(View.GONE);
				}else{
					modeIcon.setImageResource(R.drawable.mouse_wireless);
					mouseView.setVisibility(View.GONE);
					keyboardLayout.setVisibility(View.VISIBLE);
					inputText.setVisibility(View.VISIBLE);
				}
				
			}
		});
		listToggleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Showing the device list hides the text field and greys the background; hiding it
				// reverses both.
				if(deviceListLayout.getVisibility()==View.GONE)
				{
					deviceListLayout.setVisibility(View.VISIBLE);
					inputText.setVisibility(View.GONE);
					rootLayout.setBackgroundColor(0xFFcccccc);
				}else{
					deviceListLayout.setVisibility(View.GONE);
					inputText.setVisibility(View.VISIBLE);
					rootLayout.setBackgroundColor(0xFFffffff);
				}
			}
		});
		
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
					// Same highlight reset as in DevicesActivity, using the shared
					// selectedPosition so both screens agree on the chosen row.
					if(DevicesActivity.selectedPosition!=-1)
					{
						View view=arg0.getChildAt(DevicesActivity.selectedPosition-arg0.getFirstVisiblePosition());
						if(view!=null) {
							ImageView iv=(ImageView)view.findViewById(R.id.imageView);
							iv.setVisibility(View.INVISIBLE);
							TextView tv=(TextView)view.findViewById(R.id.textView);
							tv.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
						}
					}
					DevicesActivity.selectedPosition=position;
					TextView tv=(TextView)arg1.findViewById(R.id.textView);
					tv.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
					ImageView iv=(ImageView)arg1.findViewById(R.id.imageView);
					iv.setVisibility(View.VISIBLE);
					
					device=DevicesActivity.devices.get(DevicesActivity.selectedPosition);
					deviceNameText.setText(device.getName());
					// Closing the old socket makes a pending connect in the previous thread fail,
					// so it returns without posting a socket.
					connectThread.cancel();
					connectThread=new ConnectThread(device);
					connectThread.start();
			}
		});
		
	}
	
	public void setupMouse(final ConnectedThread connectedThread)
	{
		mouseView.setClickable(true);
		mouseView.setFocusable(true);
		// Each event is fed to the detector first; MouseGestureListener's static tapCode,
		// distanceX and distanceY are read right after.
		final GestureDetector gestureDetector=new GestureDetector(new MouseGestureListener());
		mouseView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(inputEnabled)
				{
					gestureDetector.onTouchEvent(event);
					String info="";
					
					// A tapCode of 880 marks a tap: "880" is sent and the code reset to 0 so the
					// next event sends movement. Otherwise distances are truncated and negated:
					// distanceX 12.7 and distanceY -3.2 give "!?-12,3,".
					if(MouseGestureListener.tapCode==880f)
					{
						info="880";
						MouseGestureListener.tapCode=0;
						
					}else{
						info="!?"+(-(int)MouseGestureListener.distanceX)+","+(-(int)MouseGestureListener.distanceY)+",";
					}
					connectedThread.write(info.getBytes());
				}
				// Returning false leaves the view's own touch handling in place after the detector
				// has seen the event.
				return false;
			} 
			
		});
	}
	
	public boolean isDefaultInputMethod()
	{
		// True only when the system's default input method setting equals this fixed component
		// name.
		return Settings.Secure.getString(getContentResolver(), 
			    Settings.Secure.DEFAULT_INPUT_METHOD).equals("com.ralvalor.swalekh/.SoftKeyboard");
	}
	
	public void setupKeyboardInput(final ConnectedThread connectedThread)
	{
		inputText.addTextChangedListener(new TextWatcher() {
				
			@Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
	
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	
		    	if(inputEnabled)
		    	{
			    	String str="";
					// onTextChanged reports that before characters at start were replaced by count
					// new ones, so the new tail starts at start+before. Completing "he" to "hello"
					// gives start 0, before 2, count 5 and sends "llo"; typing "c" after "ab"
					// sends "c".
					if(s.length()>0&& before<=count)
					{
						if(count!=0)
						{
							str=str+s.toString().substring(start+before, start+count);
							Toast.makeText(getApplicationContext(), "str= "+str, Toast.LENGTH_SHORT).show();
						}else{
							str="{BACKSPACE}";
						}
						
					}else if(count==0 || before>count){
						// A shrink, such as deleting one character (before 1, count 0), sends a
						// single backspace token however many characters were removed.
						str="{BACKSPACE}";
					}else{
						return;
					}
					// Sent with the platform default charset on the UI thread, through the current
					// ConnectedThread.
					connectedThread.write(str.getBytes());
					
		    	}else{
		    		Toast.makeText(getApplicationContext(), "Please set Swalekh Default", Toast.LENGTH_SHORT).show();
		    	}
		    }
	
		    @Override
		    public void afterTextChanged(Editable s) 
		    {
		    }
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.typing);
		// The receiver re-checks the default input method each time this broadcast arrives and
		// updates inputEnabled.
		IntentFilter filter=new IntentFilter("android.intent.action.INPUT_METHOD_CHANGED");
		
		inputMethodReceiver=new InputMethodReceiver();
		this.registerReceiver(inputMethodReceiver, filter);
		// Views and the first connection are set up after the receiver is registered; onDestroy
		// unregisters it and closes the current socket.
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(inputMethodReceiver);
		connectThread.cancel();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Created during activity construction on the main thread, so messages are handled there and
	 * may touch views. what 0 carries a connected socket; what 1 carries a read buffer with its
	 * byte count in arg1.
	 */
	Handler messageHandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 0:
				// Each successful connection builds a new ConnectedThread and attaches another
				// text watcher and touch listener writing through it.
				ConnectedThread thread=new ConnectedThread((BluetoothSocket)msg.obj);				
				setupKeyboardInput(thread);
				setupMouse(thread);
				
				break;
			case 1:
				byte[] buf=(byte[])msg.obj;
				String str=new String(buf);
				break;
			}
		}
	};
	
	private ConnectThread connectThread;
	
	/**
	 * Opens one RFCOMM connection attempt to a device; cancel may be called from the UI thread
	 * while run blocks in connect.
	 */
	private class ConnectThread extends Thread
	{
		private final BluetoothDevice device;
		private final BluetoothSocket socket;
		public ConnectThread(BluetoothDevice device)
		{
			this.device=device;
			BluetoothSocket btsocket=null;
			try {
				// On failure the socket stays null, and both run and cancel then return at once.
				btsocket=device.createRfcommSocketToServiceRecord(SERIAL_UUID);
			} catch (IOException e) {
				
			}
			this.socket=btsocket;
		}
		
		public void cancel()
		{
			// Closing the socket aborts a blocking connect in run.
			if(socket==null)return;
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		
		@Override
		public void run() {			
			if(socket==null)return;
			try {
				socket.connect();
			} catch (IOException e) {
				try {
					socket.close();
				} catch (IOException e2) {
					
				}
				return;
			}
			// Hands the connected socket to the UI thread as message 0.
			BluetoothSocket connectSocket=socket;
			messageHandler.obtainMessage(0, connectSocket).sendToTarget();			
		}
	}
	
	/**
	 * Wraps a connected socket's streams; write sends on whichever thread calls it.
	 */
	private class ConnectedThread extends Thread
	{
		private final BluetoothSocket socket;
		private final InputStream inStream;
		private final OutputStream outStream;
		
		public ConnectedThread(BluetoothSocket bluetoothSocket)
		{
			socket=bluetoothSocket;
			OutputStream tmpOut=null;
			InputStream tmpIn=null;
			// If either stream cannot be obtained, the fields keep null for that stream.
			try {
				tmpIn=socket.getInputStream();
				tmpOut=socket.getOutputStream();
			} catch (IOException e) {
			}
			
			inStream=tmpIn;
			outStream=tmpOut;
		}
		
		@Override
		public void run() {
			int numBytes;
			while(true)
			{
				try {
					// A fresh buffer per read, because the array itself is handed to the handler
					// and must not be overwritten by the next read.
					byte[] buf=new byte[1024];
					numBytes=inStream.read(buf);
					// The loop ends on the first IOException, such as the socket being closed.
					messageHandler.obtainMessage(1, numBytes, -1, buf).sendToTarget();
				} catch (IOException e) {
					break;
				}
			}
		}
		
		public void write(byte[] bytes)
		{
			try {
				// Write failures are swallowed, so the caller gets no sign that bytes were not
				// sent.
				outStream.write(bytes);
			} catch (IOException e) {
				
			}
		}
	}
	
	private InputMethodReceiver inputMethodReceiver;
		
	public class InputMethodReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action changes inputEnabled; it is re-read from the system setting rather
			// than taken from the broadcast.
			if(intent.getAction().equals("android.intent.action.INPUT_METHOD_CHANGED"))
			{
				inputEnabled=TypingActivity.this.isDefaultInputMethod();
			}
		}
		
	}
}
