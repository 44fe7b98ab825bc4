/*
 * Streams an audio URL in a slide-up bottom panel with play, pause and stop buttons, elapsed and
 * remaining time labels and a seek bar. playWithTitle releases any earlier player, shows the panel
 * and starts a PrepareTask. The task's constructor creates the new MediaPlayer, stores it in
 * mediaPlayer and disables the controls. Its background step sets the data source and calls
 * prepareAsync; the prepared listener wires the seek bar and completion, re-enables the controls
 * and may start playback. While playing, two handlers poll the player; pausePlayback and
 * releasePlayer clear their queued messages.
 */
package com.belvatra.CALOpen.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.ToastUtils;
import app.account.task.BaseApiTask;

public class PlayMusicBottomPanel extends FrameLayout {

	private Context context;

	protected View panelView;
	private ProgressBar loadingBar;
	private TextView titleView;
	private TextView currentTimeView;
	private TextView remainTimeView;
	private ImageView playButton;
	private ImageView pauseButton;
	private ImageView stopButton;
	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private Animation fadeInAnimation;
	private RelativeLayout functionLayout;
	/**
	 * Set by pausePlayback and cleared by playWithTitle; if it is true when preparation finishes,
	 * that one auto-start is skipped and the flag is cleared.
	 */
	private boolean paused;
	private boolean wasPlaying = false;
	/**
	 * While true, a finished preparation leaves the track ready but does not start it.
	 */
	private boolean suppressAutoPlay = false;
	/**
	 * Non-null from playWithTitle until releasePlayer; setSuppressAutoPlay acts only while it and
	 * mediaPlayer are set.
	 */
	private PrepareTask prepareTask;

	// what 0: refresh the time labels every second; what 1: refresh them once (after seeking)
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Because releasePlayer nulls the player and removes these messages in one
					// call on the same thread, no tick runs in between and sees a null player.
					currentTimeView.setText(formatTime(mediaPlayer
							.getCurrentPosition()));
					// Remaining time is duration minus position, e.g. 180000 - 65000 = 115000 ms,
					// shown as "-01:55".
					remainTimeView.setText("-"
							+ formatTime(mediaPlayer.getDuration()
							- mediaPlayer.getCurrentPosition()));
					timeHandler.sendEmptyMessageDelayed(0, 1000);
					break;
				case 1:
					currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
					remainTimeView.setText("-"
							+ formatTime(mediaPlayer.getDuration()
							- mediaPlayer.getCurrentPosition()));
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Seek bar max is the duration in ms, so progress is set straight from the position five times
	 * a second; message 0 re-posts itself until its queue is cleared.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					seekBar.setProgress(mediaPlayer.getCurrentPosition());
					progressHandler.sendEmptyMessageDelayed(0, 200);
					break;
				default:
					break;
			}
		}
	};

	// Formats milliseconds as mm:ss
	private String formatTime(int millis) {
		// Trace: 65000 ms gives 65 s, minute "1" padded to "01" and second "5" padded to "05", so
		// "01:05". Only the part under an hour is kept: 3725000 ms gives 3725 % 3600 = 125 s, so
		// "02:05".
		int seconds = millis / 1000;
		int hours = seconds % 3600;
		String minute = String.valueOf(hours / 60);
		String second = String.valueOf(seconds % 60);
		if (minute.length() <= 1) {
			minute = 0 + minute;
		}
		if (second.length() <= 1) {
			second = 0 + second;
		}
		return minute + ":" + second;
	}

	/**
	 * The layout is inflated and bound inside this constructor, so a subclass's getView override
	 * runs before that subclass's own fields are set.
	 */
	public PlayMusicBottomPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		panelView = getView();
		addView(panelView);
		bindViews();
	}

	protected View getView() {
		return View.inflate(context, R.layout.music_panel_layout, null);
	}

	private boolean isPanelVisible() {
		return panelView.getVisibility() == VISIBLE;
	}

	/**
	 * The slide-up animation plays only when the panel is not already visible.
	 */
	public void show() {
		if (!isPanelVisible()) {
			Animation a = AnimationUtils.loadAnimation(context,
					R.anim.music_panel_bottom_up);
			panelView.startAnimation(a);
			panelView.setVisibility(VISIBLE);
		}
	}

	/**
	 * GONE is set only when the slide-down animation ends, so isPanelVisible stays true while it
	 * runs.
	 */
	public void hide() {
		if (isPanelVisible()) {
			Animation a = AnimationUtils.loadAnimation(context,
					R.anim.music_panel_bottom_down);
			panelView.startAnimation(a);
			a.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					panelView.setVisibility(GONE);
				}
			});
		}
	}

	public void setSuppressAutoPlay(boolean suppress) {
		suppressAutoPlay = suppress;
		// Acts only while a task and player exist: turning suppression on pauses a playing track
		// and remembers it in wasPlaying, and turning it off resumes only a track paused this way
		// (releasePlayer forgets it, so a new track is never started here).
		if (prepareTask != null && mediaPlayer != null) {
			if (suppress && mediaPlayer.isPlaying()) {
				wasPlaying = true;
				pausePlayback();
			} else if (!suppress && wasPlaying) {
				startPlayback();
				wasPlaying = false;
			}
		}
	}

	/**
	 * The buttons swap even without a player; a fresh start also begins both polling loops.
	 */
	private void startPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			timeHandler.sendEmptyMessage(0);
			progressHandler.sendEmptyMessage(0);
		}
		playButton.setVisibility(INVISIBLE);
		pauseButton.setVisibility(VISIBLE);
		playButton.setEnabled(false);
		pauseButton.setEnabled(true);
		pauseButton.startAnimation(fadeInAnimation);
	}

	/**
	 * Sets paused even before the player is prepared, so the pending preparation will not
	 * auto-start.
	 */
	protected void pausePlayback() {
		paused = true;
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			timeHandler.removeCallbacksAndMessages(null);
			progressHandler.removeCallbacksAndMessages(null);
		}
		playButton.setVisibility(VISIBLE);
		pauseButton.setVisibility(INVISIBLE);
		pauseButton.setEnabled(false);
		playButton.setEnabled(true);
		playButton.startAnimation(fadeInAnimation);
	}

	/**
	 * Releases the player and returns the buttons to the play state; panel visibility is left to
	 * the caller.
	 */
	protected void resetControls() {
		releasePlayer();
		playButton.setVisibility(VISIBLE);
		pauseButton.setVisibility(INVISIBLE);
		pauseButton.setEnabled(false);
		playButton.setEnabled(true);
	}

	/**
	 * An empty title hides the title view.
	 */
	public void play(String url) {
		playWithTitle("", url);
	}

	/**
	 * Releasing first clears the old player's messages and seek listener before the new task's
	 * constructor replaces mediaPlayer.
	 */
	public void playWithTitle(String title, String url) {
		paused = false;
		releasePlayer();

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(VISIBLE);
		} else {
			titleView.setVisibility(GONE);
		}
		show();
		currentTimeView.setText("--:--");
		remainTimeView.setText("--:--");
		// doInBackground returns null on every path, so onPostExecute always calls onFailure; the
		// panel is torn down only when that carries a non-empty string.
		prepareTask = new PrepareTask(context, new BaseApiTask.TaskCallback() {
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onFailure(Object errorMsg) {
				if (errorMsg instanceof String) {
					String msg = (String) errorMsg;
					// Only a non-empty String message (no network) reaches setSuppressAutoPlay, the
					// toast and the reset that closes the panel.
					if (!msg.isEmpty()) {
						setSuppressAutoPlay(false);
						ToastUtils.showToast(context, msg);
						loadingBar.setVisibility(GONE);
						hide();
						resetControls();
					}
				}
			}
		}, url);

		prepareTask.execute();
	}

	/**
	 * Safe to repeat: each resource is released only when present, and the seek listener is
	 * removed so a drag after release does nothing.
	 */
	public void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (prepareTask != null) {
			prepareTask.cancel(true);
			prepareTask = null;
		}
		wasPlaying = false;
		seekBar.setOnSeekBarChangeListener(null);
		timeHandler.removeCallbacksAndMessages(null);
		progressHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Disabled views are drawn at half opacity; the whole subtree under the given view is changed.
	 */
	private void setEnabledRecursive(View view, boolean enabled) {
		view.setEnabled(enabled);
		view.setAlpha(enabled ? 1.0f : 0.5f);
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				setEnabledRecursive(child, enabled);
			}
		}
	}

	protected void bindViews() {
		// Consume touches so they do not reach views behind the panel
		panelView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		loadingBar = panelView.findViewById(R.id.progress_bar);
		titleView = panelView.findViewById(R.id.music_title);
		playButton = panelView.findViewById(R.id.music_play);
		pauseButton = panelView.findViewById(R.id.music_pause);
		stopButton = panelView.findViewById(R.id.music_stop);
		currentTimeView = panelView.findViewById(R.id.music_current_time);
		remainTimeView = panelView.findViewById(R.id.music_remain_time);
		functionLayout = panelView.findViewById(R.id.function_layout);
		fadeInAnimation = AnimationUtils
				.loadAnimation(context, R.anim.fade_in);
		// MULTIPLY with white leaves the spinner's own colours unchanged while applying a filter.
		loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		seekBar = panelView.findViewById(R.id.music_progressbar);
		// SRC_IN recolours both the track and the thumb to the app's green.
		seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.ctbc_green), PorterDuff.Mode.SRC_IN);
		seekBar.getThumb().setColorFilter(getResources().getColor(R.color.ctbc_green), PorterDuff.Mode.SRC_IN);

		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startPlayback();
			}
		});
		pauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pausePlayback();
			}
		});
		stopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				resetControls();
			}
		});
	}

	/**
	 * Prepares one track off the UI thread; callbacks and the error handler act on the panel's
	 * shared views and fields.
	 */
	private class PrepareTask extends BaseApiTask {
		private Context context2;
		private String url;
		// This task's own player; the panel's field moves on to the next track's player.
		private final MediaPlayer player;
		/**
		 * Built with the task, so the failure toast runs on the constructing thread's looper
		 * rather than inside doInBackground. A task that releasePlayer cancelled may fail on its
		 * released player; that failure is not reported and leaves the next track alone.
		 */
		private Handler errorHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (isCancelled()) {
					return;
				}
				ToastUtils.showToast(context2, "音檔播放失敗");
				loadingBar.setVisibility(GONE);
				hide();
				resetControls();
			}
		};

		/**
		 * Runs on the caller's thread: the new player is published to mediaPlayer at once, so
		 * pause or suppression during preparation act on it, and the controls stay disabled until
		 * it is prepared.
		 */
		public PrepareTask(Context context, TaskCallback callback, String url) {
			super(context, callback);
			context2 = context;
			this.url = url;
			showProgress = false;
			player = new MediaPlayer();
			mediaPlayer = player;
			loadingBar.setVisibility(VISIBLE);
			setEnabledRecursive(functionLayout, false);
		}

		@Override
		public String getMessage() {
			return "準備播放中...";
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Without a network the player is left untouched and only the error message is set
				// for onFailure.
				if (!CommonHelper.isNetworkAvailable(context2)) {
					this.setErrorMessage("網路連線錯誤，請確認網路狀態");
					return null;
				}
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(url);
				// MediaPlayer delivers this callback on the looper of the thread that created the
				// player, here the constructor's thread.
				player
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							public void onPrepared(MediaPlayer mp) {
								seekBar.setMax(player.getDuration());
								seekBar.setProgress(0);
								seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
									public void onProgressChanged(SeekBar bar, int curPos, boolean fromUser) {
									}

									public void onStartTrackingTouch(SeekBar bar) {
									}

									public void onStopTrackingTouch(SeekBar bar) {
										// Seeks the panel's current player, not this task's, and
										// message 1 refreshes the labels once even while paused.
										if (mediaPlayer != null) {
											mediaPlayer.seekTo(bar.getProgress());
											timeHandler.sendEmptyMessage(1);
										}
									}
								});
								// At the end of the track the player is released and the panel
								// slides away.
								player
										.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
											public void onCompletion(
													MediaPlayer mp) {
												resetControls();
												hide();
											}
										});
								loadingBar.setVisibility(GONE);
								setEnabledRecursive(functionLayout, true);

								// Suppressed: no start and paused is kept; paused: flag cleared,
								// track waits; otherwise playback starts.
								if (!suppressAutoPlay) {
									if (paused) {
										paused = false;
									} else {
										startPlayback();
									}
								}
							}
						});
				// prepareAsync returns at once, so onPostExecute runs before preparation finishes.
				player.prepareAsync();
			} catch (Exception e) {
				// Any exception from setting up the player is sent to errorHandler, which shows
				// the toast on its looper.
				errorHandler.sendEmptyMessage(0);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (callback != null) {
				if (result != null) {
					callback.onSuccess(result);
				} else {
					callback.onFailure(getErrorMessage());
				}
			}
		}
	}
}
