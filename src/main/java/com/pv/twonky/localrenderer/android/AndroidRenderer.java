/*
 * Plays media items on the device through Android's MediaPlayer and reports status, buffering,
 * duration and volume into the LocalRenderer mutable state. setCurrentMediaItem leads to
 * processCurrentMediaItem, which releases any old player, builds a new one with createNewMP, calls
 * prepareAsync and starts a PlayMonitor thread. onPrepared starts playback only while
 * mDesiredStatus is still TRANSITIONING, and PlayMonitor later promotes that to PLAYING once the
 * position advances, or reports an error after its timeout. mPlayer, mSurface and mDesiredStatus
 * are shared between caller threads, player callbacks, the UI thread and the monitor thread, and
 * most access locks on the renderer. Volume calls map percentages onto steps of the music stream.
 */
package com.pv.twonky.localrenderer.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.pv.twonky.localrenderer.LocalRenderer;
import com.pv.twonky.localrenderer.LocalRendererState;
import com.pv.twonky.localrenderer.RendererAction;
import com.pv.twonky.mediacontrol.MediaControlResult;
import com.pv.twonky.mediacontrol.RendererErrorStatus;
import com.pv.twonky.mediacontrol.RendererStatus;
import com.pv.twonky.metadata.MediaItemMetadata;
import com.pv.twonky.metadata.MediaResource;
import com.pv.util.FileUtils;
import com.pv.util.Log;
import com.pv.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

class AndroidRenderer
  extends LocalRenderer
  implements SurfaceHolder.Callback
{
  private static final String TAG = "LocalRenderer";
  private MediaPlayer mPlayer = null;
  /**
   * Status the renderer is steering toward. TRANSITIONING tells onPrepared to start playback.
   * PlayMonitor sets PLAYING, completion and errors set STOPPED, and setPaused sets
   * PAUSED_PLAYBACK.
   */
  private RendererStatus mDesiredStatus = RendererStatus.STOPPED;
  /**
   * When true, seekMillis stores the target for onPrepared instead of failing before preparation,
   * and updateAvailableActions reports actions as available even while unprepared.
   */
  private boolean mSupportDelayedSeeking = false;
  /**
   * Seek target in milliseconds that onPrepared applies when it is non-zero; reset to 0 for each
   * new item and after an error.
   */
  private int mDesiredPosition;
  /**
   * Read outside any lock by seekMillis, getPositionMillis and updateAvailableActions. Set true in
   * onPrepared and false at the start of every processCurrentMediaItem.
   */
  private volatile boolean mPrepared;
  /**
   * The single live start monitor; killStartMonitor cancels it before a replacement is created.
   */
  private PlayMonitor mStartingMonitorThread = null;
  private int mVideoWidth = 0;
  private int mVideoHeight = 0;
  /**
   * Holder the player draws video into. It is replaced by setSurface and surfaceCreated, cleared
   * by surfaceDestroyed, and attached to the player in onPrepared.
   */
  private SurfaceHolder mSurface = null;
  private AudioManager mAudioMgr;
  /**
   * Number of volume steps of the music stream; used as the divisor when converting between steps
   * and percent.
   */
  private int mMaxVolume;
  private Context mOwner = null;
  SurfaceView mView = null;
  /**
   * Records video size and duration, applies any pending seek, starts playback if still wanted,
   * then publishes mDesiredStatus and resizes the surface.
   */
  private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener()
  {
    public void onPrepared(MediaPlayer mp)
    {
      synchronized (this)
      {
        Log.d("LocalRenderer", "onPrepared()");
        AndroidRenderer.this.mVideoWidth = mp.getVideoWidth();
        AndroidRenderer.this.mVideoHeight = mp.getVideoHeight();
        AndroidRenderer.this.mutableState().setBufferPercent(0);
        AndroidRenderer.this.mutableState().setDuration(mp.getDuration());
        AndroidRenderer.this.mPrepared = true;
        if (AndroidRenderer.this.mDesiredPosition != 0) {
          try
          {
            mp.seekTo(AndroidRenderer.this.mDesiredPosition);
          }
          catch (Exception e)
          {
            Log.d("LocalRenderer", "error seeking", e);
          }
        }
        RendererStatus transitionaryStatus = RendererStatus.TRANSITIONING;
        // A pause or stop issued while preparing has already changed mDesiredStatus, so a prepared
        // player is left idle in that case.
        if (AndroidRenderer.this.mDesiredStatus == transitionaryStatus)
        {
          try
          {
            synchronized (this)
            {
              // The display is attached right before start so video goes to whichever surface is
              // current at this moment.
              if (AndroidRenderer.this.mSurface != null) {
                AndroidRenderer.this.mPlayer.setDisplay(AndroidRenderer.this.mSurface);
              }
            }
          }
          catch (Exception e)
          {
            Log.w("LocalRenderer", e.toString());
          }
          Log.d("LocalRenderer", "mPlayer.start()");
          mp.start();
        }
        else
        {
          Log.w("LocalRenderer", "Renderer desired status was not TRANSITIONING, so not starting playback. Renderer status was " + AndroidRenderer.this.mDesiredStatus);
        }
        // Publishes the desired status rather than PLAYING. For a started item this is still
        // TRANSITIONING until PlayMonitor sees the position move.
        AndroidRenderer.this.notifyChanged(AndroidRenderer.this.mDesiredStatus, false);
        AndroidRenderer.this.setVideoSize();
      }
    }
  };
  private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener()
  {
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
      Log.v("LocalRenderer", "onVideoSizeChanged: " + width + "x" + height);
      AndroidRenderer.this.mVideoWidth = mp.getVideoWidth();
      AndroidRenderer.this.mVideoHeight = mp.getVideoHeight();
      AndroidRenderer.this.setVideoSize();
    }
  };
  /**
   * End of media stops the renderer. setCurrentMediaItem(null) then releases the player through
   * the null-url path of processCurrentMediaItem.
   */
  private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener()
  {
    public synchronized void onCompletion(MediaPlayer mp)
    {
      Log.d("LocalRenderer", "onCompletion()");
      AndroidRenderer.this.mDesiredStatus = RendererStatus.STOPPED;
      AndroidRenderer.this.notifyChanged(AndroidRenderer.this.mDesiredStatus, false);
      AndroidRenderer.this.setCurrentMediaItem(null);
    }
  };
  /**
   * Returning true marks the error as handled, so MediaPlayer does not also invoke the completion
   * listener.
   */
  private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener()
  {
    public synchronized boolean onError(MediaPlayer mp, int what, int extra)
    {
      Log.v("LocalRenderer", "onError() what=" + what + ", extra=" + extra);
      AndroidRenderer.this.onMediaPlayerError(mp);
      return true;
    }
  };
  /**
   * Each buffering update fires a state change so listeners see the percentage climb.
   */
  private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener()
  {
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
      AndroidRenderer.this.mutableState().setBufferPercent(percent);
      AndroidRenderer.this.stateChanged();
    }
  };
  private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener()
  {
    public void onSeekComplete(MediaPlayer mp) {}
  };
  private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener()
  {
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
      Log.v("LocalRenderer", "onInfo: " + what + ", " + extra);
      return true;
    }
  };
  
  /**
   * Advertises the audio and/or video resources and the http-get protocol strings this renderer
   * accepts, and hooks the given holder for surface callbacks.
   */
  public AndroidRenderer(boolean supportAudio, boolean supportsVideo, Context context, SurfaceHolder holder)
  {
    this.mSurface = holder;
    this.mOwner = context;
    this.mAudioMgr = ((AudioManager)this.mOwner.getSystemService(Context.AUDIO_SERVICE));
    if (this.mAudioMgr != null)
    {
      // The music stream is used by every volume call here.
      this.mMaxVolume = this.mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // A stream reporting no steps would make the percent conversions divide by zero, so volume
      // control is disabled by dropping the manager.
      if (this.mMaxVolume <= 0) {
        this.mAudioMgr = null;
      }
    }
    if (supportAudio)
    {
      resources().add(LocalRenderer.Resource.AUDIO);
      protocols().add("http-get:*:audio/x-aac:*");
      protocols().add("http-get:*:audio/aac:*");
      protocols().add("http-get:*:audio/mp3:*");
      protocols().add("http-get:*:audio/mp4:*");
      protocols().add("http-get:*:audio/mpeg:*");
      protocols().add("http-get:*:audio/x-aiff:*");
      protocols().add("http-get:*:audio/x-flac:*");
      protocols().add("http-get:*:audio/x-mpegurl:*");
      protocols().add("http-get:*:audio/x-ms-wma:*");
      protocols().add("http-get:*:audio/x-quicktime:*");
      protocols().add("http-get:*:audio/x-wav:*");
      protocols().add("http-get:*:audio/wav:*");
      protocols().add("http-get:*:x-music/x-midi:*");
      protocols().add("http-get:*:audio/midi:*");
      protocols().add("http-get:*:audio/x-midi:*");
      protocols().add("http-get:*:audio/x-m4a:*");
      protocols().add("http-get:*:audio/3gpp:*");
      protocols().add("http-get:*:applications/x-ogg:*");
      protocols().add("http-get:*:application/ogg:*");
    }
    if (supportsVideo)
    {
      resources().add(LocalRenderer.Resource.SCREEN);
      protocols().add("http-get:*:video/avi:*");
      protocols().add("http-get:*:video/dvd:*");
      protocols().add("http-get:*:video/mpeg:*");
      protocols().add("http-get:*:video/mpeg2:*");
      protocols().add("http-get:*:video/mpeg3:*");
      protocols().add("http-get:*:video/mpeg4:*");
      protocols().add("http-get:*:video/mp4:*");
      protocols().add("http-get:*:video/3gpp:*");
      protocols().add("http-get:*:video/x-ms-asf:*");
      protocols().add("http-get:*:video/x-msvideo/:*");
      protocols().add("http-get:*:video/x-ms-wmv:*");
      protocols().add("http-get:*:video/x-ms-wvx:*");
      protocols().add("http-get:*:video/x-motion-jpeg:*");
      protocols().add("http-get:*:video/quicktime:*");
      protocols().add("http-get:*:video/x-matroska:*");
      protocols().add("http-get:*:video/x-m4v:*");
    }
    if (holder != null)
    {
      holder.addCallback(this);
      // Before API 11, a surface has to be a push-buffer surface for MediaPlayer to draw video into
      // it.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      }
    }
    // Seeds the state with the current stream volume and mute flag.
    refreshVolume();
  }
  
  /**
   * Every player gets the same listener instances. Callbacks from an older player are therefore
   * told apart by comparing against mPlayer, as onMediaPlayerError does.
   */
  private MediaPlayer createNewMP()
  {
    MediaPlayer result = new MediaPlayer();
    result.setOnPreparedListener(this.mPreparedListener);
    result.setOnVideoSizeChangedListener(this.mSizeChangedListener);
    result.setOnCompletionListener(this.mCompletionListener);
    result.setOnErrorListener(this.mErrorListener);
    result.setOnBufferingUpdateListener(this.mBufferingUpdateListener);
    result.setOnInfoListener(this.mOnInfoListener);
    result.setOnSeekCompleteListener(this.mOnSeekCompleteListener);
    return result;
  }
  
  public int getVideoHeight()
  {
    return this.mVideoHeight;
  }
  
  public int getVideoWidth()
  {
    return this.mVideoWidth;
  }
  
  /**
   * A usable holder is only stored here and gets attached later by surfaceCreated or onPrepared. A
   * null view detaches the display from the current player immediately.
   */
  public void setSurface(SurfaceView view)
  {
    this.mView = view;
    SurfaceHolder holder = null;
    if (view != null) {
      holder = view.getHolder();
    }
    if (holder != null)
    {
      holder.addCallback(this);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      }
      this.mSurface = holder;
    }
    else
    {
      this.mSurface = null;
      synchronized (this)
      {
        if (this.mPlayer != null) {
          this.mPlayer.setDisplay(null);
        }
      }
    }
  }
  
  /**
   * The holder is stored even when there is no player yet, so a player prepared later still finds
   * it.
   */
  public void surfaceCreated(SurfaceHolder holder)
  {
    synchronized (this)
    {
      Log.d("LocalRenderer", new StringBuilder().append("Surface created, data: ").append(holder == null ? "null" : holder.toString()).toString());
      synchronized (this)
      {
        // The holder is always stored, and attached now only when a player exists. Without a
        // player, it is attached in onPrepared from mSurface.
        if (holder != null) {
          this.mSurface = holder;
        }
        if ((this.mPlayer != null) && (holder != null))
        {
          this.mPlayer.setDisplay(holder);
        }
      }
    }
  }
  
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    Log.d("LocalRenderer", "surface changed");
  }
  
  /**
   * Detaches the display before the surface goes away. mSurface is cleared only when it is the
   * holder being destroyed, so destroying an already replaced holder leaves the newer one in
   * place.
   */
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    Log.w("LocalRenderer", "surface destroyed");
    synchronized (this)
    {
      if (this.mPlayer != null) {
        try
        {
          this.mPlayer.setDisplay(null);
        }
        catch (IllegalStateException e)
        {
          Log.d("LocalRenderer", "Media Player returned exception but we should be able to ignore it.", e);
        }
      }
      if (holder.equals(this.mSurface)) {
        this.mSurface = null;
      }
    }
  }
  
  /**
   * Ignores errors from a player that is no longer current, such as one a stale monitor still
   * holds. Otherwise it releases the player, clears the pending seek and publishes STOPPED with
   * the error flag set.
   */
  private void onMediaPlayerError(MediaPlayer mp)
  {
    synchronized (this)
    {
      if (mp == this.mPlayer)
      {
        this.mDesiredStatus = RendererStatus.STOPPED;
        this.mDesiredPosition = 0;
        if (mp != null)
        {
          Log.d("LocalRenderer", "MediaPlayer.release() after error");
          mp.release();
        }
        this.mPlayer = null;
        
        notifyChanged(this.mDesiredStatus, true);
      }
    }
  }
  
  /**
   * Releases the player without touching status, so a later play() rebuilds it from the current
   * item.
   */
  public void onDestroyed()
  {
    synchronized (this)
    {
      if (this.mPlayer != null)
      {
        Log.d("LocalRenderer", "On destroy: releasing MediaPlayer");
        synchronized (this)
        {
          this.mPlayer.release();
          this.mPlayer = null;
        }
      }
    }
  }
  
  /**
   * A null item stops playback. An item whose metadata extension is exactly "kar" is downloaded on
   * a background thread and played as a local .mid file, and SUCCESS is returned before that
   * download finishes. Every other item is played from its URL.
   */
  public synchronized MediaControlResult setCurrentMediaItem(MediaResource item)
  {
    Log.d("LocalRenderer", "setCurrentMediaItem(" + item + ")");
    mutableState().setCurrentItem(item);
    if (item != null)
    {
      String extension = item.getMediaObjectMetadata().get(MediaItemMetadata.EXTENSION);
      if ((extension != null) && (extension.equals("kar")))
      {
        processDownloadable(item, extension);
        return MediaControlResult.SUCCESS;
      }
    }
    return processCurrentMediaItem(item, item != null ? item.getUrl() : null);
  }
  
  /**
   * Seeks at once when prepared. Before preparation it fails unless delayed seeking is on, in
   * which case the stored target is applied by onPrepared. The cast to int limits targets to
   * Integer.MAX_VALUE ms, about 24.8 days. An exception is routed to the error listener, which
   * releases the current player.
   */
  public MediaControlResult seekMillis(long newPositionMs)
  {
    try
    {
      if (this.mSupportDelayedSeeking) {
        this.mDesiredPosition = ((int)newPositionMs);
      }
      if (this.mPrepared)
      {
        Log.d("LocalRenderer", "mPlayer.seekTo(" + newPositionMs + ")");
        synchronized (this)
        {
          this.mPlayer.seekTo((int)newPositionMs);
        }
      }
      else if (!this.mSupportDelayedSeeking)
      {
        return MediaControlResult.FAILED;
      }
      return MediaControlResult.SUCCESS;
    }
    catch (Exception e)
    {
      Log.e("LocalRenderer", "error seeking", e);
      this.mErrorListener.onError(this.mPlayer, 0, 0);
    }
    return MediaControlResult.FAILED;
  }
  
  /**
   * Reports 0 until the player is prepared and after it has been released.
   */
  public long getPositionMillis()
  {
    long position = 0L;
    if (this.mPrepared) {
      synchronized (this)
      {
        if (this.mPlayer != null) {
          position = this.mPlayer.getCurrentPosition();
        }
      }
    }
    return position;
  }
  
  private void updateAvailableActions()
  {
    boolean available = (this.mSupportDelayedSeeking) || (this.mPrepared);
    mutableState().updateAvailableActions(available, false);
  }
  
  /**
   * Refreshes the volume on every read so changes made outside the renderer, such as hardware
   * volume keys, show up in the returned state.
   */
  public LocalRendererState getState()
  {
    refreshVolume();
    return super.getState();
  }
  
  /**
   * When the stream already matches the request, this only refreshes the state. Otherwise, muting
   * sets the stream to 0 while keeping the remembered percent, and unmuting restores that percent.
   */
  public MediaControlResult setMuted(boolean muted)
  {
    if (this.mAudioMgr == null) {
      return MediaControlResult.FAILED;
    }
    if (isActuallyMuted() == muted) {
      refreshVolume();
    } else {
      setVolume(muted, getRealVolume());
    }
    return MediaControlResult.SUCCESS;
  }
  
  /**
   * Out-of-range requests are clamped, so 150 becomes 100 and -5 becomes 0, before the manager is
   * checked.
   */
  public MediaControlResult setVolume(int newVolumePercent)
  {
    if (newVolumePercent < 0) {
      newVolumePercent = 0;
    } else if (newVolumePercent > 100) {
      newVolumePercent = 100;
    }
    if (this.mAudioMgr == null) {
      return MediaControlResult.FAILED;
    }
    setVolume(false, newVolumePercent);
    return MediaControlResult.SUCCESS;
  }
  
  /**
   * Converts the stream index to a rounded percent; for example, 7 of 15 steps gives 46.67, which
   * rounds to 47. At 0, meaning muted, it returns the last stored state volume so unmuting can
   * restore it.
   */
  private int getRealVolume()
  {
    int volume = Math.round(this.mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) * 100.0F / this.mMaxVolume);
    if (volume <= 0) {
      volume = mutableState().getVolume();
    }
    return volume;
  }
  
  private boolean isActuallyMuted()
  {
    return this.mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
  }
  
  /**
   * With fewer than 50 steps, this moves from the current level by whole steps. For example, with
   * max 15 and current 47% (7 steps), a request for 60% gives round(13 / 6.667) = 2, so the final
   * volume is 9 steps and 60% is reported. With 50 or more steps it rounds up. For example, with
   * max 60 and 33%, (1980 + 99) / 100 = 20 steps, which is reported as 33%.
   */
  private void setVolume(boolean newMute, int newVolumePercent)
  {
    int finalVolume;
    if (this.mMaxVolume < 50)
    {
      float volumeStepPercentage = 100.0F / this.mMaxVolume;
      int actualVolPercent = getRealVolume();
      int actualVolAbsolute = Math.round(this.mMaxVolume * actualVolPercent / 100.0F);
      int stepsChange = Math.round((newVolumePercent - actualVolPercent) / volumeStepPercentage);
      
      finalVolume = actualVolAbsolute + stepsChange;
    }
    else
    {
      finalVolume = (this.mMaxVolume * newVolumePercent + 99) / 100;
    }
    int finalPercentage = Math.round(finalVolume * 100.0F / this.mMaxVolume);
    // Muting writes 0 to the stream but still reports the computed percentage, so the state keeps
    // the level to return to.
    this.mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, newMute ? 0 : finalVolume, 0);
    

    notifyVolume(newMute, finalPercentage);
  }
  
  private void refreshVolume()
  {
    if (this.mAudioMgr == null) {
      return;
    }
    notifyVolume(isActuallyMuted(), getRealVolume());
  }
  
  /**
   * A state change fires only when the volume or mute flag actually differs, so calling getState
   * repeatedly does not flood listeners.
   */
  private void notifyVolume(boolean muted, int volume)
  {
    LocalRenderer.MutableState state = mutableState();
    if ((volume != state.getVolume()) || (muted != state.isMuted()))
    {
      mutableState().setVolume(volume);
      mutableState().setMuted(muted);
      stateChanged();
    }
  }
  
  /**
   * Only stores the item. The NEXT action is toggled, and listeners notified, only when the next
   * item switches between absent and present; replacing one item with another fires nothing.
   */
  public MediaControlResult setNextMediaItem(MediaResource item)
  {
    boolean changed = (item == null ? 1 : 0) != (mutableState().getNextItem() == null ? 1 : 0);
    mutableState().setNextItem(item);
    if (changed)
    {
      if (item == null) {
        mutableState().removeAvailableActions(RendererAction.NEXT);
      } else {
        mutableState().addAvailableActions(RendererAction.NEXT);
      }
      stateChanged();
    }
    return MediaControlResult.SUCCESS;
  }
  
  /**
   * With no current item, this returns INVALID_PARAM. With no player, for example after an error,
   * it re-runs setCurrentMediaItem to rebuild and prepare one, and onPrepared then starts it. A
   * prepared player starts here and PLAYING is reported at once; otherwise TRANSITIONING is
   * reported and onPrepared starts playback.
   */
  public MediaControlResult play()
  {
    synchronized (this)
    {
      if (mutableState().getCurrentItem() == null)
      {
        Log.e("LocalRenderer", "no current item");
        return MediaControlResult.INVALID_PARAM;
      }
      if (this.mPlayer == null)
      {
        Log.e("LocalRenderer", "mPlayer is null");
        return setCurrentMediaItem(mutableState().getCurrentItem());
      }
      this.mDesiredStatus = RendererStatus.TRANSITIONING;
      RendererStatus status = RendererStatus.TRANSITIONING;
      if (this.mPrepared)
      {
        Log.d("LocalRenderer", "mPlayer.start()");
        try
        {
          this.mPlayer.start();
          status = RendererStatus.PLAYING;
          mutableState().setStatus(RendererStatus.PLAYING);
        }
        catch (IllegalStateException e)
        {
          Log.e("LocalRenderer", "Illegal MP state", e);
          

          // Releasing the broken player here lets the next play() rebuild it from the current
          // item.
          onMediaPlayerError(this.mPlayer);
          return MediaControlResult.INTERNAL_ERROR;
        }
      }
      notifyChanged(status, false);
      
      return MediaControlResult.SUCCESS;
    }
  }
  
  /**
   * setPaused(false) is simply play(). A pause requires an item, a player and no error state. The
   * player is paused only if it is playing, but PAUSED_PLAYBACK is reported in any case.
   */
  public MediaControlResult setPaused(boolean pause)
  {
    try
    {
      if (!pause) {
        return play();
      }
      if (mutableState().getCurrentItem() == null)
      {
        Log.e("LocalRenderer", "no current item");
        return MediaControlResult.INVALID_PARAM;
      }
      synchronized (this)
      {
        if (this.mPlayer == null)
        {
          Log.e("LocalRenderer", "mPlayer is null");
          return MediaControlResult.FAILED;
        }
      }
      RendererStatus desiredStatus = RendererStatus.PAUSED_PLAYBACK;
      if (mutableState().hasError())
      {
        Log.e("LocalRenderer", "cannot pause while in error state");
        return MediaControlResult.FAILED;
      }
      synchronized (this)
      {
        if (this.mPlayer.isPlaying())
        {
          Log.d("LocalRenderer", "mPlayer.pause()");
          this.mPlayer.pause();
        }
      }
      // A PLAYING or TRANSITIONING wish is turned into PAUSED_PLAYBACK.
      if ((this.mDesiredStatus == RendererStatus.PLAYING) || (this.mDesiredStatus == RendererStatus.TRANSITIONING)) {
        this.mDesiredStatus = desiredStatus;
      }
      notifyChanged(desiredStatus, false);
      
      return MediaControlResult.SUCCESS; } catch (IllegalStateException e) {
      Log.w("LocalRenderer", "Illegal media player state", e);
    }
    return MediaControlResult.FAILED;
  }
  
  /**
   * Clearing the item releases the player and resets the status to STOPPED with no error.
   */
  public MediaControlResult stop()
  {
    return setCurrentMediaItem(null);
  }
  
  /**
   * Runs on the UI thread. It first sizes the surface to the full display, then, once the video
   * dimensions are known, to the aspect-correct fit.
   */
  private void setVideoSize()
  {
    ThreadUtils.runOnUiThread(new Runnable()
    {
      public void run()
      {
        WindowManager objWindowsManager = (WindowManager)AndroidRenderer.this.mOwner.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics objMetrics = new DisplayMetrics();
        objWindowsManager.getDefaultDisplay().getMetrics(objMetrics);
        int maxwidth = objMetrics.widthPixels;
        int maxheight = objMetrics.heightPixels;
        if (AndroidRenderer.this.mSurface != null) {
          AndroidRenderer.this.mSurface.setFixedSize(maxwidth, maxheight);
        }
        try
        {
          synchronized (AndroidRenderer.this)
          {
            if (AndroidRenderer.this.mPlayer == null) {
              return;
            }
            AndroidRenderer.this.mVideoWidth = AndroidRenderer.this.mPlayer.getVideoWidth();
            AndroidRenderer.this.mVideoHeight = AndroidRenderer.this.mPlayer.getVideoHeight();
          }
          int currentWidth = AndroidRenderer.this.mVideoWidth;
          int currentHeight = AndroidRenderer.this.mVideoHeight;
          if ((AndroidRenderer.this.mVideoWidth != 0) && (AndroidRenderer.this.mVideoHeight != 0))
          {
            int displayWidth;
            int displayHeight;
            // fit the video into the display keeping its aspect ratio, rounded up to even sizes
            if (AndroidRenderer.this.mVideoWidth * maxheight > AndroidRenderer.this.mVideoHeight * maxwidth)
            {
              // Adding 1 before masking off the low bit rounds odd values up to even, because +
              // binds tighter than &. For a 1280x720 video on a 1080x1920 display, 1280*1920
              // exceeds 720*1080, so width is 1080 and height is 720*1080/1280 = 607, which
              // becomes 608.
              displayWidth = maxwidth + 1 & 0xFFFFFFFE;
              displayHeight = AndroidRenderer.this.mVideoHeight * displayWidth / AndroidRenderer.this.mVideoWidth + 1 & 0xFFFFFFFE;
            }
            else
            {
              displayHeight = maxheight + 1 & 0xFFFFFFFE;
              displayWidth = AndroidRenderer.this.mVideoWidth * displayHeight / AndroidRenderer.this.mVideoHeight + 1 & 0xFFFFFFFE;
            }
            if (AndroidRenderer.this.mSurface != null) {
              AndroidRenderer.this.mSurface.setFixedSize(displayWidth, displayHeight);
            }
          }
        }
        catch (IllegalStateException e)
        {
          Log.v("LocalRenderer", "illegal media player state", e);
          // A player that throws while reporting its size is treated like any other player error.
          AndroidRenderer.this.onMediaPlayerError(AndroidRenderer.this.mPlayer);
        }
      }
    });
  }
  
  /**
   * The monitor is bound to the player current at this moment, and it gives up once mPlayer points
   * elsewhere.
   */
  private void startPlayStartMonitor()
  {
    long start = System.currentTimeMillis();
    synchronized (this)
    {
      this.mStartingMonitorThread = new PlayMonitor(start, this.mPlayer);
    }
    this.mStartingMonitorThread.start();
  }
  
  /**
   * Resets the prepared flag and seek target for every call. A null url releases the player and
   * reports STOPPED with errors cleared. Otherwise it releases the old player, builds a new one,
   * reports TRANSITIONING, starts asynchronous preparation and a fresh monitor. Any exception goes
   * to the error listener, which releases the new player, and FAILED is returned.
   */
  private MediaControlResult processCurrentMediaItem(MediaResource item, String url)
  {
    synchronized (this)
    {
      Log.v("LocalRenderer", "processCurrentMediaItem with mDesiredStatus " + this.mDesiredStatus);
      try
      {
        this.mPrepared = false;
        this.mDesiredPosition = 0;
        if (url == null)
        {
          killStartMonitor();
          synchronized (this)
          {
            if (this.mPlayer != null) {
              this.mPlayer.release();
            }
            this.mPlayer = null;
            this.mDesiredStatus = RendererStatus.STOPPED;
            mutableState().setStatus(RendererStatus.STOPPED);
            mutableState().setErrorWithStatus(false, RendererErrorStatus.OK);
          }
        }
        else
        {
          if (this.mDesiredStatus == RendererStatus.TRANSITIONING) {
            killStartMonitor();
          }
          synchronized (this)
          {
            MediaPlayer mLastPlayer = this.mPlayer;
            if (mLastPlayer != null) {
              mLastPlayer.release();
            }
            this.mPlayer = createNewMP();
            this.mDesiredStatus = RendererStatus.TRANSITIONING;
            mutableState().setStatus(this.mDesiredStatus);
            mutableState().setErrorWithStatus(false, RendererErrorStatus.OK);
            Log.d("LocalRenderer", "setDataSource(" + url + ")");
            this.mPlayer.setDataSource(url);
            this.mPlayer.prepareAsync();
            // Guarantees at most one monitor exists before the new one for this player is started.
            killStartMonitor();
            startPlayStartMonitor();
          }
        }
        updateAvailableActions();
        stateChanged();
        return MediaControlResult.SUCCESS;
      }
      catch (Exception e)
      {
        Log.e("LocalRenderer", "error setting data source", e);
        this.mErrorListener.onError(this.mPlayer, 0, 0);
      }
      return MediaControlResult.FAILED;
    }
  }
  
  /**
   * Only a live monitor is cancelled. The cancel flag is seen at the monitor's next poll, at most
   * about 500 ms later.
   */
  private void killStartMonitor()
  {
    if ((this.mStartingMonitorThread != null) && (this.mStartingMonitorThread.isAlive()))
    {
      this.mStartingMonitorThread.cancel();
      this.mStartingMonitorThread = null;
    }
  }
  
  /**
   * Copies the resource to a temporary .mid file in 4 KB chunks, hands the file path to
   * processCurrentMediaItem, then deletes the file. Bad URLs and I/O failures are reported through
   * onMediaPlayerError.
   */
  private void processDownloadable(final MediaResource item, final String extension)
  {
    Thread t = new Thread()
    {
      public void run()
      {
        if (extension.equalsIgnoreCase("kar")) {
          try
          {
            String file = AndroidRenderer.this.getTempFile(".mid");
            URL url = new URL(item.getUrl());
            InputStream is = url.openStream();
            try
            {
              FileOutputStream writer = new FileOutputStream(file);
              try
              {
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at end of stream; a 0-length read simply loops again.
                while ((n = is.read(buf)) >= 0) {
                  writer.write(buf, 0, n);
                }
              }
              finally
              {
                writer.close();
              }
            }
            finally
            {
              is.close();
            }
            AndroidRenderer.this.processCurrentMediaItem(item, file);
            File f = new File(file);
            f.delete();
          }
          catch (MalformedURLException e)
          {
            e.printStackTrace();
            AndroidRenderer.this.onMediaPlayerError(AndroidRenderer.this.mPlayer);
          }
          catch (IOException e)
          {
            e.printStackTrace();
            AndroidRenderer.this.onMediaPlayerError(AndroidRenderer.this.mPlayer);
          }
        }
      }
    };
    t.start();
  }
  
  /**
   * Builds a path in the "twonky" temp directory named after this renderer's hash code, for
   * example <temp>/twonky/12345.mid, so each renderer reuses one name.
   */
  private String getTempFile(String extension)
  {
    return FileUtils.getTempDirectory(this.mOwner, "twonky") + File.separator + hashCode() + extension;
  }
  
  /**
   * The error flag selects ERROR_OCCURRED or OK, so every non-error notification also clears a
   * previous error. It then refreshes available actions and notifies listeners.
   */
  private void notifyChanged(RendererStatus status, boolean error)
  {
    RendererErrorStatus errorStatus = RendererErrorStatus.OK;
    if (error) {
      errorStatus = RendererErrorStatus.ERROR_OCCURRED;
    }
    mutableState().setStatus(status);
    mutableState().setErrorWithStatus(error, errorStatus);
    updateAvailableActions();
    stateChanged();
  }
  
  /**
   * Watches one player after prepareAsync, polling every 500 ms. It confirms playback once the
   * position exceeds 0, and reports an error if that has not happened within the time limit.
   */
  private class PlayMonitor
    extends Thread
  {
    long start = 0L;
    volatile boolean isCancelled = false;
    AndroidRenderer.StartState mStartState = AndroidRenderer.StartState.NOT_STARTED;
    MediaPlayer mMediaPlayer;
    
    private PlayMonitor(long startTime, MediaPlayer mp)
    {
      this.start = startTime;
      this.isCancelled = false;
      this.mMediaPlayer = mp;
      this.mStartState = AndroidRenderer.StartState.NOT_STARTED;
    }
    
    private void cancel()
    {
      Log.v("LocalRenderer", "startPlayStartMonitor cancelled");
      this.isCancelled = true;
    }
    
    public void run()
    {
      // The limit is 60 s at first. Once isPlaying is seen, the remaining window shrinks to at
      // most 10 s from that moment; for example, at 4 s it becomes min(10000, 56000) = 10000, and
      // at 55 s it becomes min(10000, 5000) = 5000.
      long timeOutTime = TimeUnit.SECONDS.toMillis(60L);
      int millis = 500;
      boolean timedOut = true;
      monitorLoop:
      while (System.currentTimeMillis() - this.start < timeOutTime)
      {
        Log.v("LocalRenderer", "PlayMonitor monitoring " + (System.currentTimeMillis() - this.start) + " vs " + timeOutTime);
        synchronized (this)
        {
          // Cancellation, or a player that has been released or replaced, ends monitoring without
          // reporting an error.
          if ((this.mMediaPlayer == null) || (this.isCancelled) || (this.mMediaPlayer != AndroidRenderer.this.mPlayer))
          {
            Log.w("LocalRenderer", "startPlayStartMonitor bailing out as playback no longer possible");
            
            timedOut = false;
            break;
          }
          switch (this.mStartState)
          {
          case NOT_STARTED: 
            try
            {
              // isPlaying can throw on a player in a bad state; that poll is just skipped.
              if (this.mMediaPlayer.isPlaying())
              {
                this.mStartState = AndroidRenderer.StartState.PLAYING;
                long now = System.currentTimeMillis();
                timeOutTime = Math.min(TimeUnit.SECONDS.toMillis(10L), timeOutTime - (now - this.start));
                this.start = now;
                Log.v("LocalRenderer", "now media player thinks media is playing, shorter timeout " + timeOutTime);
              }
            }
            catch (IllegalStateException e)
            {
              Log.w("LocalRenderer", "startPlayStartMonitor IllegalStateException caught");
            }
            // falls through to the position check
          case PLAYING: 
            // A position above 0 is taken as proof that media is really playing, so the desired
            // status becomes PLAYING and is published.
            if (this.mMediaPlayer.getCurrentPosition() > 0)
            {
              this.mStartState = AndroidRenderer.StartState.PLAYING_CONFIRMED;
              
              timedOut = false;
              Log.i("LocalRenderer", "Renderer is now playing");
              AndroidRenderer.this.mDesiredStatus = RendererStatus.PLAYING;
              AndroidRenderer.this.notifyChanged(AndroidRenderer.this.mDesiredStatus, false);
              
              break monitorLoop;
            }
            // This leaves only the switch; the loop sleeps and polls again.
            break;
          }
        }
        try
        {
          sleep(millis);
        }
        catch (InterruptedException e)
        {
          // An interrupt ends monitoring quietly, like cancellation.
          timedOut = false;
          break;
        }
      }
      if (timedOut)
      {
        Log.w("LocalRenderer", "Renderer prepare timed out");
        // Passing the monitor's own player means onMediaPlayerError acts only if that player is
        // still current.
        AndroidRenderer.this.onMediaPlayerError(this.mMediaPlayer);
      }
    }
  }
  
  /**
   * Progress of PlayMonitor: nothing seen yet, isPlaying reported, then position movement
   * confirmed.
   */
  private static enum StartState
  {
    NOT_STARTED,  PLAYING,  PLAYING_CONFIRMED;
  }
}
