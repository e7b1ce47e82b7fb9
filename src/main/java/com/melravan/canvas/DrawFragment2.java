/*
 * Runs a whiteboard recording screen: it fits a 10000 x 13333 board to the display, hosts the
 * WhiteBoardGame view inside the layout, and wires the toolbar, page, timer and upload controls to
 * listener classes. Pen input comes over Bluetooth LE through a bound PenBleService. Raw 6-byte
 * packets are parsed in penData and become pen down, drag, move and up runnables posted to the
 * render side. A writing service is started with a ResultReceiver whose results are forwarded as
 * Messages to _commandHandler. Upload checks the recorded mp3 and the screenshot, then zips the
 * files in a background task.
 */
package com.melravan.canvas;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.nordato.DrawableRes;
import com.nordato.IdRes;
import com.nordato.LayoutRes;
import com.melravan.utils.ColorPickerPopup;
import com.melravan.utils.ImageUtils;
import com.melravan.utils.WhiteboardUtils;
import com.melravan.utils.ZoomImageView;
import com.melravan.wb20.callback.HandlerWriteListener;
import com.melravan.wb20.service.WBWritingFileService20;

import java.util.ArrayList;
import java.util.Locale;

import yf.ble.smart.yfblesmartpen.services.PenBleService;

public class DrawFragment2 extends WhiteBoardActivity20{
	TextView _penStatusTv;
	public static final int ALBUM = 0;
	public static final int CAPTURE = 1;
	public RelativeLayout container;
	private View _canvasView;
	ImageView _controllerIv;
	public static boolean offStart = false;
	ImageView _eraserIv;
	RelativeLayout _zoomLayout;
	/**
	 * Drawable area in pixels, set by initRegion: the full screen width, and the screen height
	 * minus 60 dp.
	 */
	public static int maxWidth = 0;
	public static int maxHeight = 0;
	ImageView _leftArrow;
	ImageView _rightArrow;
	TextView _pageNo;
	private RelativeLayout _pageRl;
	public static int currentSwitchPosition = -1;
	/**
	 * Static, so the value is shared by every instance and outlives the activity; onCreate resets
	 * it to 1 as its last step.
	 */
	public static int usePage = 1;
	public static void updateUsePage(final int usePage){
		DrawFragment2.usePage = usePage;
	}
	
	public static int getUsePage(){
		return usePage;
	}
	
	 /**
	  * Opens PlayerFragment2 with view mode 5 and the four file paths from WhiteboardUtils: board
	  * data, audio, screenshot and question image.
	  */
	 final void startPreview(){
		 Intent intent = new Intent(this,PlayerFragment2.class);
			intent.putExtra("viewMode", 5);
			intent.putExtra("index", WhiteboardUtils.getLocalWbFile());
			intent.putExtra("audio", WhiteboardUtils.getAudioFile());
			intent.putExtra("screen", WhiteboardUtils.getScreenShotFile());
			intent.putExtra("image", WhiteboardUtils.getQuestionFile());
			startActivity(intent);
	 }
	
	private ImageView _previewIv;
	private ImageView _giveupIv;
	private ImageView _uploadIv;
	ZoomImageView _imageView;

	
	
	 ImageView penColorChooseIv;
	 ImageView penWidthChooseIv;

	ColorPickerPopup popupView;
	private ImageView _closeIv;
	private TextView _textView;
	private RelativeLayout _timerLayout;
	ProgressBar progressIv;
	private RelativeLayout _toolbar;
	private ImageView _progressBar;
	private float _scale=1.0f;
	/**
	 * Pixels per board unit. dx and dy always hold the same scale, which initRegion sets and
	 * penData uses to map pen coordinates onto the screen.
	 */
	public static float dx;
	public static float dy;
	private boolean isMove = false;
	private boolean isStart = false;
	
	/**
	 * Negative values are ignored. Shows total minutes and seconds of the remaining time as
	 * mm:ss, e.g. 125000 ms -> "02:05".
	 */
	public void setTimerText(long millis){
		if(millis>=0){
			_textView.setText("距离提交还剩"+String.format(Locale.US, "%02d:%02d", millis / 60000, (millis / 1000) % 60));
		}
		
	}
	
	/**
	 * 录制前UI
	 */
	public void updateUIforRec(){
		// Before the zoom image is hidden, its centerX and centerY are handed to WhiteboardUtils
		// as the pen scale. Each view is null-checked, so a call made before onCreate has found
		// the views does nothing.
		if(_imageView!=null){
			WhiteboardUtils.setPenScaleX(_imageView.centerX);
			WhiteboardUtils.setPenScaleY(_imageView.centerY);
			_imageView.setVisibility(View.GONE);
		}
		if (_pageRl != null) {
			_pageRl.setVisibility(View.VISIBLE);
		}
		if (penColorChooseIv != null) {
			penColorChooseIv.setVisibility(View.VISIBLE);
		}
		if (penWidthChooseIv != null) {
			penWidthChooseIv.setVisibility(View.VISIBLE);
		}
		if(_eraserIv != null){
			_eraserIv.setVisibility(View.VISIBLE);
		}
		if(_closeIv != null){
			_closeIv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Letterbox offsets in pixels that centre the board on screen. initRegion always sets one of
	 * them to zero and the other to half the leftover space. onCreate uses them as margins for the
	 * zoom image and the overlay controls.
	 */
	public static float dx_added,dy_added;
	public static int width,height;
	public static byte[] resultBytes;
	private boolean landscape = false; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View zoomRoot = null;
		LayoutInflater _inflater = LayoutInflater.from(this);
		if(landscape){
			zoomRoot = _inflater.inflate(
					LayoutRes.draw_board20_landscape, null);
			this.setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			container = ((RelativeLayout) zoomRoot
					.findViewById(IdRes.canvasView));
			
			
		}else{
			zoomRoot = _inflater
					.inflate(LayoutRes.draw_board20_vertical, null);
			this.setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			container = ((RelativeLayout) zoomRoot
					.findViewById(IdRes.canvasView));
			
		}
		// The game is built and turned into an Android view before setContentView, but that view
		// is only attached to container further down.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		actionResolverAndroid = new HandlerWriteListener(this);
		wbGame = new WhiteBoardGame(actionResolverAndroid, 4,getApplicationContext());
		_canvasView = initializeForView(wbGame, config);
		
		
		
		setContentView(zoomRoot);
		_toolbar = (RelativeLayout) zoomRoot.findViewById(IdRes.toolBar);
		_closeIv = (ImageView) zoomRoot.findViewById(IdRes.cancelBtn);

		_eraserIv = (ImageView) zoomRoot.findViewById(IdRes.eraserChoose);
		_controllerIv = (ImageView) zoomRoot.findViewById(IdRes.controllerIcon);
		_controlPad = (RelativeLayout) zoomRoot.findViewById(IdRes.controlPad);
		_previewIv = (ImageView) zoomRoot.findViewById(IdRes.previewIcon);
		_giveupIv = (ImageView) zoomRoot.findViewById(IdRes.giveupIcon);
		_uploadIv = (ImageView) zoomRoot.findViewById(IdRes.uploadIcon);
		penColorChooseIv = (ImageView) zoomRoot
				.findViewById(IdRes.penColorChoose);
		penWidthChooseIv = (ImageView) zoomRoot
				.findViewById(IdRes.penWidthChoose);
		tipTv = (TextView) zoomRoot.findViewById(IdRes.tip);
		_pageRl = (RelativeLayout) zoomRoot.findViewById(IdRes.page);

		_progressBar = (ImageView) zoomRoot.findViewById(IdRes.progress);
		_progressBar.setImageResource(DrawableRes.progress_loading);

		_connectBLE = (RelativeLayout) zoomRoot.findViewById(IdRes.ble);
		_penStatusTv = (TextView) zoomRoot
				.findViewById(IdRes.ble_status);

		_zoomLayout = (RelativeLayout) zoomRoot.findViewById(IdRes.zoomLayout);
		// initRegion must run before the layout params below are built, because their margins read
		// dx_added and dy_added.
		initRegion();

		_imageView = new ZoomImageView(this);
		
		
		
		RelativeLayout.LayoutParams zoomParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Equal margins on opposite sides shrink the view to the board rectangle. For example,
		// with dy_added 150 on a 1740 px tall area the view is about 1440 px tall.
		zoomParam.setMargins(
				(int)(dx_added),
				(int)(dy_added),
				(int)(dx_added),
				(int)(dy_added));
		_zoomLayout.addView(_imageView, zoomParam);

		RelativeLayout.LayoutParams _timerParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Places the timer 6 dp inside the board's top-right corner rather than at the screen
		// edge, by adding the letterbox offsets to the margin.
		_timerParam.setMargins(0, (int)dy_added+(int) ImageUtils.dpToPx(this, 6),(int)dx_added+
				(int) ImageUtils.dpToPx(this, 6), 0);
		_timerParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RelativeLayout _timerRoot = (RelativeLayout) _inflater
				.inflate(
						LayoutRes.page,
						null);
		// Reassigns _pageRl to the page control in the separate page layout, which replaces the
		// one found in zoomRoot, so updateUIforRec shows this instance.
		_pageRl = (RelativeLayout) _timerRoot.findViewById(IdRes.page);
		_leftArrow = (ImageView) _timerRoot.findViewById(IdRes.larrow);
		_rightArrow = (ImageView) _timerRoot.findViewById(IdRes.rarrow);
		_pageNo = (TextView) _timerRoot.findViewById(IdRes.pagetxt);
		
		// The canvas is added first, so the timer and page controls added afterwards draw on top
		// of it in the RelativeLayout.
		container.addView(_canvasView, zoomParam);
		_timerLayout = (RelativeLayout) _inflater
				.inflate(LayoutRes.timer,
						null);
		_textView = (TextView) _timerLayout
				.findViewById(IdRes.clock);
		
		
		container.addView(_timerLayout, _timerParam);
		_timerParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The second params object anchors the page controls 6 dp inside the board's bottom-right
		// corner, in the same way as the timer.
		_timerParam.setMargins(0, 0, (int)dx_added+(int) ImageUtils.dpToPx(this, 6),(int)dy_added+(int) ImageUtils.dpToPx(this, 6));
		_timerParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		_timerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.addView(_timerRoot, _timerParam);
		ImageUtils.getImageLoader(this).loadImage("file://"+WhiteboardUtils.getQuestionFile(),
				new ImageLoadListener(this));
		// Setting a null listener still marks the view clickable on Android, so taps on the timer
		// and the toolbar are consumed instead of reaching the canvas below.
		_timerLayout.setOnClickListener(null);
		
		
		_toolbar.setOnClickListener(null);
		_closeIv.setOnClickListener(new ExitClickListener2(this));
		penColorChooseIv.setOnClickListener(new ColorPickClickListener(this));
		penWidthChooseIv.setOnClickListener(new PenWidthClickListener(this));
		_eraserIv.setOnClickListener(new EraserClickListener(this));
		_controllerIv.setOnClickListener(new TipDismissListener(this));
		_previewIv.setOnClickListener(new PreviewClickListener(this));
		_giveupIv.setOnClickListener(new ExitClickListener(this));
		_uploadIv.setOnClickListener(new UploadClickListener(this));
		_leftArrow.setOnClickListener(new PrevPageClickListener(this));
		_rightArrow.setOnClickListener(new NextPageClickListener(this));
		tipTv.setOnClickListener(new HideTipClickListener(this));
		
		_connectBLE.setOnClickListener(new BluetoothButtonClickListener(this));
		// The writing service starts first. initBLE does nothing below API 18. The colour list is
		// filled after the listeners are set.
		initService();
		initBLE();
		initColors();
		updateUsePage(1);
		
	}
	
	
	/**
	 * Records the screen size, then picks the scale that fits the whole board. It then centres the
	 * board with a margin on the axis that has space left over.
	 */
	private void initRegion(){
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		WhiteboardUtils.setBoardOffsetX(metric.widthPixels);
		WhiteboardUtils.setBoardOffsetY(metric.heightPixels);
		
		maxWidth = (int) (metric.widthPixels );
		maxHeight = (int) (metric.heightPixels -ImageUtils.dpToPx(this,
				60));
		float _ratio = maxWidth * 1.0f / maxHeight;
		// 0.7500188 is the width/height ratio of the 10000 x 13333 board
		if (0.7500188f >= _ratio) {
			_scale = maxWidth / 10000.0f;
			dx=dy = _scale;
			dx_added = 0;
			dy_added = Math.abs((maxHeight - _scale * 13333) * 0.5f);
		} else {
			_scale = maxHeight / 13333.0f;
			dx=dy = _scale;
			dx_added = Math.abs((maxWidth - _scale * 10000) * 0.5f);
			dy_added = 0;
		}
		yf.ble.smart.yfblesmartpen.a.a.q = dx;
		yf.ble.smart.yfblesmartpen.a.a.r = dy;
		Log.d("tag", " fileRatio: 0.7500188 screenRatio: "+_ratio+"scale"+_scale+
				"added: "
				+ dx_added+" "+dy_added);
		
	}
	/**
	 * Scan results. showBluetoothDialog clears both lists before each new scan.
	 */
	ArrayList<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
	ArrayList<Integer> versionList = new ArrayList<Integer>();

	WhiteBoardGame wbGame;
	private HandlerWriteListener actionResolverAndroid;
	RelativeLayout _connectBLE;
	RelativeLayout _controlPad;
	TextView tipTv;
	/**
	 * initColors adds three entries, in the same order as chooseIndex values 0 to 2 that
	 * updateColorPickerUI maps to icons.
	 */
	ArrayList<Color> colorVals = new ArrayList<Color>();
	
	int chooseIndex = 0;
	int resumeIndex = 0;
	private void initColors(){
		colorVals.add(WhiteboardUtils.codeToColor(-13421773));
		colorVals.add(WhiteboardUtils.codeToColor(-236701));
		colorVals.add(WhiteboardUtils.codeToColor(-9190658));
	}

	/**
	 * Field initializers run in text order, so the handler exists before _readingMsgReceiver below
	 * is built with it.
	 */
	public DrawHandler _commandHandler = new DrawHandler(this);

	private ReadingMsgReceiver _readingMsgReceiver = new ReadingMsgReceiver(
			this, _commandHandler);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The receiver travels in the intent as a Parcelable. Results the service sends through it
	 * come back through ReadingMsgReceiver to _commandHandler.
	 */
	private void initService() {
		Intent mServiceIntent = new Intent(this, WBWritingFileService20.class);
		mServiceIntent.setAction("com.melravan.service.action.write");
		Bundle bundle = new Bundle();
		bundle.putParcelable("receiver", _readingMsgReceiver);
		bundle.putString("audio", WhiteboardUtils.getAudioFile());
		mServiceIntent.putExtras(bundle);
		startService(mServiceIntent);
	}

	private AlertDialog.Builder _alertBuilder;

	/**
	 * The builder is created once and reused, so later calls show a new dialog from the same
	 * settings. A finishing activity never gets a builder.
	 */
	public void showExitDialog() {
		if (_alertBuilder == null && this != null && !this.isFinishing()) {
			_alertBuilder = new AlertDialog.Builder(this);
			_alertBuilder
					.setNegativeButton("取消录制", new FinishDialogListener(this))
					.setPositiveButton("继续录制", new DialogNoOpListener(this))
					.setMessage("确认离开当前页面?您录制的白版将丢失");
		}
		if (_alertBuilder != null) {
			_alertBuilder.show();
		}
	}

	/**
	 * The checks run in order, and the first failure shows a toast and stops. First any null path,
	 * then a missing screenshot file, then the audio check. Only a valid mp3 starts ZipFilesTask.
	 */
	final void doUpload(){
		String fileVoicePath = WhiteboardUtils.getAudioFile();
		String picPath = WhiteboardUtils.getQuestionFile();
		String imagePath = WhiteboardUtils.getScreenShotFile();
		String jsonPath = WhiteboardUtils.getLocalWbFile();

		if (fileVoicePath == null || picPath == null || imagePath == null
				|| jsonPath == null) {
			Toast.makeText(this, "缺少必要的文件路径", Toast.LENGTH_LONG).show();
		} else {
			if (!FileChecker.fileExists(imagePath)) {
				Toast.makeText(this, "截图生成中，请稍候", Toast.LENGTH_LONG).show();
			} else {
				long duration = isValidWhiteBoard(fileVoicePath);
				if (duration == -2) {
					Toast.makeText(this, "非法格式，必须是mp3", Toast.LENGTH_LONG)
							.show();
				} else if (duration == -1) {
					Toast.makeText(this, "录音不足5秒", Toast.LENGTH_LONG).show();
				} else if (duration == -3) {
					Toast.makeText(this, "无mp3文件", Toast.LENGTH_LONG).show();
				} else {
					if (duration >= 5000) {
						this.duration = duration;
					}
					// 压缩任务进行
					new ZipFilesTask(this).execute("zip");
				}

			}
		}
	}

	long duration = 0L;
	/**
	 * One retriever serves every isValidWhiteBoard call for the activity's lifetime.
	 */
	MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	/**
	 * Returns the duration in ms if it is over 5000. Otherwise it returns -3 for an empty path or an
	 * unreadable file, -2
	 * if the MIME type is not audio/mpeg, and -1 for a short or unparsable duration.
	 */
	private long isValidWhiteBoard(String fileVoicePath) {
		long duration = -1;
		if (TextUtils.isEmpty(fileVoicePath)) {
			duration = -3;
		} else {
			try {
				retriever.setDataSource(fileVoicePath);
			} catch (RuntimeException e) {
				return -3;
			}
			if (!"audio/mpeg".equals(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE))) {
				duration = -2;
			} else {
				String value = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				// A duration string that is null or not numeric leaves durTotal at 0 and gives -1.
				// For example, "5000" gives -1 and "5001" gives 5001.
				Long durTotal = 0L;
				try {
					durTotal = Long.parseLong(value);
				} catch (NumberFormatException e) {
				}
				duration = (durTotal > 5000) ? durTotal
						: -1;
			}
		}
		return duration;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resumes the writing service if it is still running, then undoes the receiver
		// registration made in onResume.
		WBWritingFileService20 service = WBWritingFileService20.getInstance();
		if (service != null) {
			service.resume();
		}
		if (_imageView != null) {
			_imageView.destroyDrawingCache();
		}
		unregisterReceiver(humitureScanBroadCase);
		// Below API 18 the service is never bound.
		if (android.os.Build.VERSION.SDK_INT >= 18) {
			yf.ble.smart.yfblesmartpen.a.b.z = true;
			// With mDevice cleared, connect() returns false from now on.
			mDevice = null;
			if (humitureConnection != null) {
				unbindService(humitureConnection);
			}
		}
	}

	DeviceListAdapter deviceAdapter;

	BluetoothAdapter bluetoothAdapter;

	@Override
	public void onResume() {
		super.onResume();
		// Listens for the six action strings defined by the pen library, and sends them to
		// humitureScanBroadCase.
		IntentFilter filter = new IntentFilter();
		filter.addAction(yf.ble.smart.yfblesmartpen.a.a.g);
		filter.addAction(yf.ble.smart.yfblesmartpen.a.a.h);
		filter.addAction(yf.ble.smart.yfblesmartpen.a.a.j);
		filter.addAction(yf.ble.smart.yfblesmartpen.a.a.i);
		filter.addAction(yf.ble.smart.yfblesmartpen.a.a.f);
		filter.addAction(yf.ble.smart.yfblesmartpen.a.a.k);
		registerReceiver(humitureScanBroadCase, filter);
	}

	/**
	 * On API levels below 18 the method returns early, leaving bluetoothAdapter null.
	 * checkBlueToothAdapter then reports that no Bluetooth device was found.
	 */
	private void initBLE() {
		if(android.os.Build.VERSION.SDK_INT < 18){
			return;
		}
		deviceAdapter = new DeviceListAdapter(this);
		bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE))
				.getAdapter();
		bleScancallBack = new BleScanCallback(this);
		initPenLib();
	}

	public boolean isLoading = false;
	
	/**
	 * The drawable must be the AnimationDrawable set in onCreate, or the cast fails.
	 */
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			this.isLoading = isLoading;
			((AnimationDrawable) _progressBar.getDrawable()).start();
			_progressBar.setVisibility(View.VISIBLE);
		} else {
			this.isLoading = isLoading;
			((AnimationDrawable) _progressBar.getDrawable()).stop();
			_progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Any chooseIndex other than 0, 1 or 2 leaves the icon unchanged.
	 */
	final void updateColorPickerUI(){
		switch(chooseIndex){
		case 0:
			penColorChooseIv.setImageResource(DrawableRes.pen_color_choose);
			break;
		case 1:
			penColorChooseIv.setImageResource(DrawableRes.pen_color_red);
			break;
		case 2:
			penColorChooseIv.setImageResource(DrawableRes.pen_color_blue);
			break;
		}
	}
	
	BluetoothAdapter.LeScanCallback bleScancallBack = null;
	
	private AlertDialog.Builder builder = null;
	/**
	 * The method stops here if Bluetooth is missing or disabled; when it is disabled, the system
	 * enable prompt is shown instead. Otherwise it restarts a scan with empty results and opens a
	 * device list dialog.
	 */
	final void showBluetoothDialog() {
		if(!checkBlueToothAdapter(true)){
			return;
		}
		if (isScanning) {
			scanLeDevice(false);
		}
		deviceList.clear();
		versionList.clear();
		deviceAdapter.notifyDataSetChanged();
		deviceAdapter.setSelectedPosition(-1);

		View _voiceLayout = getLayoutInflater().inflate(
				LayoutRes.ble_layout, null);
		TextView _cancelTv = (TextView) _voiceLayout
				.findViewById(IdRes.cancelBtn);
		TextView _confirmTv = (TextView) _voiceLayout
				.findViewById(IdRes.confirmButton);
		// progressIv must be found before scanLeDevice(true), because that call shows it through
		// showDialogProgress.
		progressIv = (ProgressBar) _voiceLayout.findViewById(IdRes.progress);
		
		scanLeDevice(true);
		TextView title = (TextView) _voiceLayout
				.findViewById(IdRes.title);
		title.setText("请选择需要匹配的设备");
		ListView listView = (ListView) _voiceLayout
				.findViewById(IdRes.listview);
		listView.setAdapter(deviceAdapter);
		listView.setOnItemClickListener(new DeviceItemClickListener(this));
		builder = new AlertDialog.Builder(this);
		// The builder has no content, so the dialog is shown first and its content is then
		// replaced with the inflated layout.
		bleDialog = builder.show();
		bleDialog.setContentView(_voiceLayout);
		_cancelTv.setOnClickListener(new DismissBleDialogClick(this));
		_confirmTv.setOnClickListener(new ReconnectClickListener(this));
	}

	
	AlertDialog bleDialog = null;
	boolean isScanning = false;
	Handler mHandler = new Handler();
	private BroadcastReceiver humitureScanBroadCase = new BleBroadcastReceiver(this);
	 /**
	  * Starting a scan also posts a runnable that stops the scan after the library's delay
	  * constant. Stopping early removes every pending mHandler callback, including that auto-stop,
	  * before the scan ends.
	  */
	 final void scanLeDevice(final boolean enable) {
	        if (enable) {
	            mHandler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    isScanning = false;
	                    bluetoothAdapter.stopLeScan(bleScancallBack);
	                    showDialogProgress(false);
	                }
	            }, yf.ble.smart.yfblesmartpen.a.a.a);

	            isScanning = true;
	            bluetoothAdapter.startLeScan(bleScancallBack);
	            showDialogProgress(true);
	        } else {
	        	mHandler.removeCallbacksAndMessages(null);
	            isScanning = false;
	            bluetoothAdapter.stopLeScan(bleScancallBack);
	            showDialogProgress(false);
	        }
	    }
	 
	 /**
	  * The visibility change is posted to the UI thread, so the method can be called from the scan
	  * callback or the delayed stop. Before any dialog has set progressIv, it does nothing.
	  */
	 final void showDialogProgress(final boolean visibility){
		 runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(progressIv != null){
						if(visibility){
							progressIv.setVisibility(View.VISIBLE);
						}else{
							progressIv.setVisibility(View.GONE);
						}
					}
				}
			});
	 }
	
	/**
	 * With isEnable false, only a missing adapter is reported and a disabled adapter still returns
	 * true.
	 */
	final boolean checkBlueToothAdapter(final boolean isEnable) {
		if (bluetoothAdapter == null) {
			Toast.makeText(this, "未检测到蓝牙设备", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if (!bluetoothAdapter.isEnabled() && isEnable) {
			startActivity(new Intent(	
					BluetoothAdapter.ACTION_REQUEST_ENABLE));
			return false;
		}
		return true;
		
	}
	/**
	 * Queues a message with code 1 on connectHandler after delay milliseconds.
	 */
	final void postConnect(long delay){
		Message _msg = Message.obtain();
		_msg.what = 1;
		connectHandler.sendMessageDelayed(_msg, delay);
	}
	
	/**
	 * bleService must already be set, or this call throws.
	 */
	final void resetStatus(){
		Log.d("ble", "reset");
		bleService.a();
	}
	
	/**
	 * Protocol version sent to the service along with mDevice in connect().
	 */
	int mProtoVersion = 1;
	PenBleService bleService;
	private ServiceConnection humitureConnection = null;
	boolean isRunning = true;
	/**
	 * The pen buffer is normalised before binding. BIND_AUTO_CREATE creates the service if needed.
	 * The connection object is kept so onDestroy can unbind it.
	 */
	private void initPenLib() {
		checkPenData();
		Intent _gattIntent = new Intent(this, PenBleService.class);
		
		humitureConnection = new BleServiceConnection(this);
		
		bindService(_gattIntent, humitureConnection, Context.BIND_AUTO_CREATE);
	}
	
	final void changeScreen(final boolean isUpdate){
		// isLoading blocks overlapping redraws. flipPage runs through postRunnable on the
		// render side, not on this thread.
		if(!isLoading){
			setLoading(true);
			postRunnable(new Runnable() {
				
				@Override
				public void run() {
					wbGame.flipPage(isUpdate);
				}
			});
		}
	}
	
	
	Handler connectHandler = new BleConnectHandler(this);
	
	/**
	 * Receive buffer of 60 bytes, room for ten 6-byte packets. by_index counts the valid bytes in
	 * it.
	 */
	byte[] databytes = new byte[60];
	int by_index = 0;
	final void penData(byte[] data,int length){
		byte[] byteX = new byte[2];
		byte[] byteY = new byte[2];
		// pen packets are 6 bytes long
		for (int i = 0; i < length/6*6; i+=6) {
			// A packet counts only when byte 0 is 0x80 and byte 1 is 0x80, 0x81 or 0x88. Any other
			// 6-byte block is skipped without shifting the scan.
			if (toHex(data[i]).equals("80") && (toHex(data[i + 1]).equals("80")||toHex(data[i + 1]).equals("81")||toHex(data[i + 1]).equals("88"))) {
				byteX[0] = data[i + 2];
				byteX[1] = data[i + 3];
				byteY[0] = data[i + 4];
				byteY[1] = data[i + 5];

				short xData = byteToshort(byteX);
				short yData = byteToshort(byteY);
				
				// Example: x = -5000 maps to px 0, and x = 5000 with dx 0.108 maps to px 1080. y
				// is scaled with no offset. Packets with second byte 0x80 are only logged.
				float px = (xData+5000)*dx ;
				float py = (yData)*dy;
				Log.d("tag","DrawFragment2 x: "+xData+" y: "+yData+" px: "+px+" py: "+py);
				// For 0x81, the first packet after a release posts a pen down, and later ones post
				// drags and set isMove.
				if (toHex(data[i]).equals("80") && toHex(data[i + 1]).equals("81")) {
					if(!isStart){
						postRunnable(new PenDownRunnable(this, px, py));
						isStart = true;
					}else{
						postRunnable(new PenDragRunnable(this, px, py));
						isMove = true;
					}
				} else if (toHex(data[i]).equals("80")&& toHex(data[i+1]).equals("88")) {
					if(!isStart){
						postRunnable(new PenMoveRunnable(this, px, py));
					}
					if(isMove||isStart){
						postRunnable(new PenUpRunnable(this, px, py));
						isStart = false;
						isMove = false;
					}
				}
			}
		}
	}

	/**
	 * Collects the offsets of packet headers in databytes. Bytes before the first header are
	 * shifted out, and each gap between headers that is not exactly 6 bytes is squeezed out.
	 */
	final void checkPenData(){
		 
		int length = by_index;
		int isData[] = new int[40];
		int times = 0;
		for (int i = 0; i < length; i++) {
			if (toHex(databytes[i]).equals("80") && (toHex(databytes[i + 1]).equals("80")
					|| toHex(databytes[i + 1]).equals("81") || toHex(databytes[i + 1]).equals("88"))) {
				isData[times++] = i;
			}
		}
		// Example: by_index 8 with one header at offset 2 shifts bytes 2 to 7 down to 0 to 5 and
		// leaves by_index 6. The last header is assumed to start a full 6-byte packet.
		if (times>=1) {
			for(int i=0;i<times;i++){
				if(i==0){
					if(isData[0]!=0){
						int del_length = isData[0];
						for(int j=0;j<by_index-del_length;j++){
							databytes[i*6+j] = databytes[i*6+j+del_length];
						}
						by_index-=isData[0];
					}
				}
				int length1 = i+1<times ? isData[i+1]-isData[i] : 6;
				if(length1!=6){
					int del_length = length1;
					for(int j=0;j<by_index-del_length;j++){
						databytes[i*6+j] = databytes[i*6+j+length1];
					}
					by_index-=length1;
				}
			}
		}
		
		// With no header found in at least 6 bytes, the buffer is replaced and emptied.
		if(times==0&&by_index>=6){
			databytes = null;
			databytes = new byte[60];
			by_index = 0;
		}
	}
	
	/**
	 * Returns false, without calling the service, until both the service and a device address are
	 * set.
	 */
	final boolean connect() {
		return bleService != null && mDevice != null ? bleService.a(mDevice,
				mProtoVersion) : false;
	}

	/**
	 * Two uppercase hex digits. Masking with 0x0F removes sign extension, so (byte) 0x81 gives
	 * "81" and not "FFFFFF81".
	 */
	private String toHex(byte b) {
		String baseStr = "0123456789ABCDEF";
		StringBuilder sb = new StringBuilder();
		sb.append(baseStr.charAt((b >> 4) & 0x0F));
		sb.append(baseStr.charAt(b & 0x0F));
		return sb.toString();
	}

	/**
	 * Little-endian signed: bytes[1] is the high byte. For example, {0x10, 0x27} gives 0x2710 =
	 * 10000, and {0x78, 0xEC} gives -5000.
	 */
	private short byteToshort(byte[] bytes) {
		return (short) ((bytes[1] & 0xff) << 8 | (bytes[0] & 0xff));
	}

	/**
	 * Address of the chosen pen. onDestroy clears it on API 18 and above.
	 */
	String mDevice;

	int bleRetryCount= 0;
	
	/**
	 * Posted to the UI thread so that Bluetooth callbacks off the main thread can show a toast.
	 */
	final void showToast(final String text){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}
	

	/**
	 * Turns each service result into a Message whose what is the result code and whose obj is the
	 * Bundle. Because a Handler is passed to super, onReceiveResult runs on that handler's thread.
	 */
	public static class ReadingMsgReceiver extends ResultReceiver {
		final DrawFragment2 fragment;

		public ReadingMsgReceiver(final DrawFragment2 fragment, Handler handler) {
			super(handler);
			this.fragment = fragment;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			Message _msg = Message.obtain();
			_msg.what = resultCode;
			_msg.obj = resultData;
			// A result arriving while the handler is null is dropped.
			if (fragment._commandHandler != null) {
				fragment._commandHandler.sendMessage(_msg);
			}
		}
	}
}
