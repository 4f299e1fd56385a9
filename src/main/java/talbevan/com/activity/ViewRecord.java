package talbevan.com.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import talbevan.com.util.CustomTheme;
import talbevan.com.util.FileTxt;
import talbevan.com.util.Utils;

import java.io.File;

import libs.ipcam.cameraapp.R;

/**
 * Plays a recorded folder of numbered JPEG frames as a slideshow, paced by the rate read from
 * fps.txt in the same folder.
 */
public class ViewRecord extends Activity
{
	
	private volatile int start = 0;
	private Bitmap bitmap = null;
	private ImageView imageview;
	private TextView bt_pause_video;
	private TextView bt_double_speed;
	private SeekBar seekBar;
	private volatile int fps = 0;
	// Volatile, as are start and fps, since the playback thread reads them while the UI thread
	// sets them; it spins on these two while paused and must see the taps.
	private volatile boolean stop = false;
	private File folder;
	private volatile boolean pause = false;
	private boolean isDoubleSpeed = false;
	private int num_file = 0;
	private boolean can_repeat = false;
	private void play()
	{
		stop = false;
		
		
		Thread view_record = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The max is num_file - 2 because the folder also holds fps.txt, so frames are
				// numbered 0 to num_file - 2; with 11 files the last frame is 9.jpg.
				seekBar.setMax(num_file - 2);
				// When paused or at the end, this loop keeps spinning without sleeping until stop
				// is set by Back or by onDestroy.
				while(!stop)
				{
					if(!pause)
					{
						if(start < num_file - 1)
						{
							try
							{
								// The frame interval in milliseconds, minus 5 to allow for decode
								// time; at 10 fps this sleeps 95 ms, and an fps of 0 would divide
								// by zero.
								Thread.sleep(1000/fps - 5);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							// The step runs on the UI thread, where the seek bar listener loads
							// and shows the frame and sets start to it before the increment
							// moves to the next frame.
							seekBar.post(new Runnable()
							{
								public void run()
								{
									seekBar.setProgress(start);
									start++;
								}
							});
						}
					}
				}
				
			}
		});
		view_record.start();

		
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView so the layout is inflated with it.
		setTheme(CustomTheme.THEME[Utils.Theme_index]);
		setContentView(R.layout.view_record_new);
		
		
		
		Intent intent = getIntent();
		String file_name = intent.getExtras().getString("file_name");
		folder = new File(file_name);
		bt_pause_video = (TextView)findViewById(R.id.txt_stop_video);
		bt_double_speed = (TextView)findViewById(R.id.txt_double_speed);
		seekBar = (SeekBar)findViewById(R.id.progressVideo);
		File[] list_image = folder.listFiles();
		num_file = list_image.length;
		
		imageview = (ImageView)findViewById(R.id.image_view_record);
		// Converting the File to a String gives its path, so this reads fps.txt inside the record
		// folder.
		fps = FileTxt.ReadFile(folder + "/fps.txt");
		
		Button btn_left=(Button)findViewById(R.id.btn_left); 
		btn_left.setText("Back");
		btn_left.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				stop = true;
				finish();
				System.gc();
			}
		});
		play();
		bt_pause_video.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(pause == true)
				{
					pause = false;
					bt_pause_video.setText("Pause");

					
				}
				else
				{
					pause = true;
					bt_pause_video.setText("Play");


					
				}
				// After the last frame, the next Play tap restarts from the first frame.
				if(can_repeat == true)
				{
					start = 0;
				}
			
			}
		});
		
		bt_double_speed.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isDoubleSpeed == false)
				{
					// Doubling fps halves the sleep in play(); at 10 fps the interval drops from
					// 95 ms to 45 ms.
					fps*=2;
					isDoubleSpeed = true;
					bt_double_speed.setText("1X");

				}
				else
				{
					fps/=2;
					isDoubleSpeed = false;
					bt_double_speed.setText("2X");

				}
				
			}
		});
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				// Keeps the playback position in step with user drags as well as automatic steps.
				start = progress;
				can_repeat = false;
				if(bitmap!=null)
				{
					// The previous frame is recycled before the next one is decoded so only one
					// full bitmap is held at a time.
					bitmap.recycle();
					bitmap = null;
				}
				
				bitmap = BitmapFactory.decodeFile(folder.getAbsolutePath() + "/" + start + ".jpg");
				
				imageview.setImageBitmap(bitmap);
				// When the last frame is reached, playback pauses and the next Play tap rewinds.
				if(progress == seekBar.getMax())
				{
					pause = true;
					bt_pause_video.setText("Play");
					can_repeat = true;
				}
			}
		});
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Setting stop ends the playback thread, which otherwise keeps running after finish.
			stop = true;
			ViewRecord.this.finish();
			System.gc();
		}
		else
		{
			// Process the key
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	@Override
	protected void onPause()
	{

		pause = true;
		super.onPause();
	}
	@Override
	protected void onResume()
	{

		pause = false;
		super.onResume();
	}
	@Override
	protected void onDestroy()
	{
		// Rotation or the system may destroy the screen without Back; playback ends with it.
		stop = true;
		super.onDestroy();
	}
	
	
	
}
