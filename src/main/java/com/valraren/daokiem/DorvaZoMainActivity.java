/*
 * Shows the game's launch screen. On creation it finds the game's project folder among the assets
 * and writes the app's version name as a small XML file into that folder on external storage. It
 * then starts an asset copy and plays an intro clip on a SurfaceView before handing off to the
 * game through go(). checkWorkSpace runs before makeVersionFile and surfaceCreated, because both
 * build paths from DorvaZoGlobal.ms_str_ProjectPath. The player, its saved position and the
 * data-set flag are shared by the surface callbacks, the tap listener and onDestroy. Completion, a
 * tap or a failure to load the clip leads to go().
 */
package com.valraren.daokiem;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.DorvaZo.sdk.DorvaZoAssets;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.valraren.daokiem.impl.VTCImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class DorvaZoMainActivity extends DorvaZoBaseGameActivity implements SurfaceHolder.Callback{
	
	

	private SurfaceHolder mHolder;
	private SurfaceView video;
	private ImageView mImg_bg;
	private MediaPlayer mPlayer;
	/**
	 * Playback position in milliseconds, saved by surfaceDestroyed when the surface goes away
	 * during play; 0 means start from the beginning.
	 */
	private int position = 0;
	/**
	 * Gates the listener and prepare steps in surfaceCreated; it is set when a data source is
	 * accepted and cleared only by surfaceDestroyed when it pauses a playing clip.
	 */
	private boolean mPlayerDataSet = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("mobi2sns", "onCreate");
		setContentView(R.layout.activity_main);
		// Order matters here: checkWorkSpace sets the project path that makeVersionFile then uses
		// to build its file and folder paths.
		checkWorkSpace();
		makeVersionFile();
		new DorvaZoAssets(this).Copy(baseGameActivityHandler);
		
		video = findViewById(R.id.surface);
		mImg_bg = findViewById(R.id.img_bg);
		mHolder = video.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "video onclick");
				
				// A tap skips the intro. A live player is released, and stopped first if it is
				// playing, and the game is entered in every case.
				if (null != mPlayer) {
					if (mPlayer.isPlaying())
						mPlayer.stop();
					mPlayer.release();
					mPlayer = null;
				}
				go();
				DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "enterGame");
			}
		});
		
	}
	
	/**
	 * Hands control to the base activity's enterGame with a new VTCImpl bound to the shared
	 * handler; every way out of the intro ends here.
	 */
	private void go() {
		enterGame(this, new VTCImpl(this, baseGameActivityHandler));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("mobi2sns", "onConfigurationChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// check if data video exist
		DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "surfaceCreated");
		
		// The player instance is kept across surface recreation, and reset returns it to the idle
		// state so that setDataSource may be called on it again.
		if (null == mPlayer) {
			mPlayer = new MediaPlayer();
		}
		
		mPlayer.reset();

		// The bundled clip is looked up in three places, first match wins: <external
		// storage>/<project path>/CG.mp4, then assets/<project path>/CG.mp4, then assets/CG.mp4.
		// If the external clip cannot be set, or all three fail, go() enters the game without video.
		File videoData = new File(Environment.getExternalStorageDirectory() + File.separator
				+ DorvaZoGlobal.ms_str_ProjectPath + File.separator +  "CG.mp4");
		if (videoData.exists()) {
			try {
				mPlayer.setDataSource(videoData.getAbsolutePath());
				mPlayerDataSet = true;
			}
			catch (Exception e) {
				e.printStackTrace();
				go();
			}
		}
		else {
			//open from assets
			try {
				AssetFileDescriptor afd = getAssets().openFd(DorvaZoGlobal.ms_str_ProjectPath + File.separator +  "CG.mp4");
				mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				mPlayerDataSet = true;
			}
			catch (IOException e) {
				e.printStackTrace();
				try {
					AssetFileDescriptor afd = getAssets().openFd("CG.mp4");
					mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					mPlayerDataSet = true;
				} catch (IOException e1) {
					e1.printStackTrace();
					go();
				}
			}
		}
		if (mPlayerDataSet) {
			DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "mPlayerDataSet");
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// These sizes are only logged; nothing in this class sizes the view from them.
			int videoWidth = mPlayer.getVideoWidth();
			int videoHeight =  mPlayer.getVideoHeight();
			DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "video width:height= " +videoWidth+" : "+videoHeight);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "onPrepared");
					
					// A nonzero position means the surface was destroyed during play, so the clip
					// resumes from there instead of restarting.
					if (position != 0) {
						mp.seekTo(position);
					}
					
					mp.start();
				}
			});
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "media onCompletion");
					// Released here before entering the game, so that onDestroy and the tap
					// listener later find the field null.
					mPlayer.release();
					mPlayer = null;
					DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "mPlayer.release");
					go();
				}
			});
			
			try {
				mPlayer.setDisplay(holder);
				// Synchronous prepare; a failure here or in attaching the surface skips the intro
				// through go().
				mPlayer.prepare();
			}
			catch (Exception e) {
				e.printStackTrace();
				go();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "surfaceDestroyed");
		if (mPlayer != null && mPlayer.isPlaying()) {
			DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "mPlayer.pause");
			// Saving the position lets onPrepared resume from this point when the surface is
			// created again.
			position = mPlayer.getCurrentPosition();
			mPlayer.pause();
			mPlayerDataSet = false;
		}
	}
	
	private void makeVersionFile() {
		// The target is a hidden file named after the project folder, so a project path of "game"
		// gives game/.game.xml under external storage.
		File versionFile = new File(Environment.getExternalStorageDirectory() + "/" + DorvaZoGlobal.ms_str_ProjectPath + "/." + DorvaZoGlobal.ms_str_ProjectPath + ".xml");
		versionFile.deleteOnExit();
		File lProjectDir = new File(Environment.getExternalStorageDirectory() + "/" + DorvaZoGlobal.ms_str_ProjectPath);
		// mkdir creates only the last level of the path; if it fails, the FileWriter below throws,
		// and the exception is only logged.
		if(!lProjectDir.exists())
			lProjectDir.mkdir();
		
		FileWriter writer = null;
		StringWriter st = new StringWriter();
		
		try {
			//初始化工厂
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			//获取 XmlSerializer
			XmlSerializer serializer = factory.newSerializer();
			//我们可以在控制台打印xml看看,也可以保存到文件,这里输出到一个StringWriter
			serializer.setOutput(st);
			//设置开始文档
			serializer.startDocument("utf-8", true);
				//设置开始标签,节点  name为version
				serializer.startTag(null, "version");
					//设置文本值
					String ver = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
					serializer.text(ver);
				//结束节点
				serializer.endTag(null, "version");
			//结束文档
			serializer.endDocument();

			// The file is opened only after the whole XML is built in memory, so a serializer
			// failure leaves no partly written file.
			writer = new FileWriter(versionFile);
					
			writer.write(st.toString());
			writer.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				st.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void checkWorkSpace() {
		String lStr_MainFileName = mProperties.getProperty("mainFileName");
		// A blank "mainFileName" property keeps the default from DorvaZoGlobal. If the property
		// is missing, getProperty returns null and this line throws.
		if (!lStr_MainFileName.equalsIgnoreCase("")) {
			DorvaZoGlobal.ms_str_MainFileName = lStr_MainFileName;
		}
		else {
			lStr_MainFileName = DorvaZoGlobal.ms_str_MainFileName;
		}

		AssetManager mgr = getAssets();
		try {
			// Each top-level asset entry is tried as a folder; the first one holding the main file
			// becomes the project path, so the listing order decides between duplicates.
			String[] lStr_Assets = mgr.list("");
			if (lStr_Assets != null) {
				for (int i = 0; i < lStr_Assets.length; i++) {
					String lStr_FileName = lStr_Assets[i];

					boolean lb_ExistsFile = false;
					try {
						// Opening the file is only a test for whether it exists, and the stream is
						// closed at once.
						mgr.open(lStr_FileName + "/" + lStr_MainFileName).close();
						lb_ExistsFile = true;
					} catch (Exception e) {
						// main file is not in this folder
					}

					if (lb_ExistsFile) {
						DorvaZoGlobal.ms_str_ProjectPath = lStr_FileName;
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The property fallback applies only when no folder matched and no path was set before; it
		// can still leave the path null.
		if (null == DorvaZoGlobal.ms_str_ProjectPath) {
			DorvaZoGlobal.ms_str_ProjectPath = mProperties.getProperty("projectPath");
		}
		
		DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "projectPath: " + DorvaZoGlobal.ms_str_ProjectPath);
	}
	
    @Override
    protected void onPause() {
    	super.onPause();
    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// After one second the background image is hidden and the video surface is shown; this
    	// happens on every resume, not only the first.
    	baseGameActivityHandler.postDelayed( new Runnable() {
			@Override
			public void run() {
				mImg_bg.setVisibility(View.INVISIBLE);
				video.setVisibility(View.VISIBLE);
				
			}
		} , 1000);
    }
    
    @Override
    protected void onDestroy() {
    	Log.e("mobi2sns", "onDestroy");
    	// Releases the player only if neither completion nor a tap has already done so.
    	if (mPlayer != null) {
    		mPlayer.release();
    		mPlayer = null;
    	}
    	super.onDestroy();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "onKeyDown");
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("mobi2sns", "onSaveInstanceState");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
