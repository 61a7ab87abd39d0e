/*
 * Plays a video onto this TextureView with one MediaPlayer created on demand. play records the
 * wish to play and, once both a data source and a surface exist, prepares the player
 * asynchronously. When it is prepared, the video is scaled to the view, the listener is told, and
 * playback starts if it is still wanted. The surface may appear before or after play, so either
 * path can start preparation, and losing the surface or changing the source releases the player.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/** Plays a video file or address on a TextureView. */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
	public enum ScaleType {
		CENTER_CROP, TOP, BOTTOM
	}

	/** Told when the video is ready and when it has played to its end. */
	public interface MediaPlayerListener {
		void onVideoPrepared();

		void onVideoEnd();
	}

	/**
	 * Null until prepare and again after release; non-null with prepared false means preparation
	 * is under way.
	 */
	private MediaPlayer mediaPlayer;
	private Surface surface;
	private String dataSource;
	/**
	 * True only between onPrepared and the next release, and it guards every start, pause, seekTo
	 * and isPlaying call on the player.
	 */
	private boolean prepared;
	/**
	 * Remembers whether playback should begin once the player is ready.
	 */
	private boolean playWhenReady;
	private ScaleType scaleType = ScaleType.CENTER_CROP;
	private MediaPlayerListener listener;

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setListener(MediaPlayerListener listener) {
		this.listener = listener;
	}

	public void setDataSource(String path) {
		// The old player is released first, so the new source loads only on the next play.
		release();
		dataSource = path;
	}

	public void play() {
		playWhenReady = true;
		// If already prepared, playback resumes at once. Otherwise preparation starts only when
		// none is under way and both source and surface exist; without a surface,
		// onSurfaceTextureAvailable starts it later.
		if (prepared) {
			mediaPlayer.start();
		} else if (mediaPlayer == null && dataSource != null && surface != null) {
			prepare();
		}
	}

	public void startPlayback() {
		play();
	}

	public void pause() {
		// Clearing the flag also keeps a pending preparation from starting playback.
		playWhenReady = false;
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		// The data source is kept, so a later play prepares it again from the start.
		playWhenReady = false;
		release();
	}

	public void stopPlayback() {
		stop();
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	/**
	 * Ignored until the player is prepared.
	 */
	public void seekTo(int millis) {
		if (prepared) {
			mediaPlayer.seekTo(millis);
		}
	}

	private void prepare() {
		try {
			mediaPlayer = new MediaPlayer();
			// The surface is attached before preparing so the frames go to this view.
			mediaPlayer.setSurface(surface);
			mediaPlayer.setDataSource(dataSource);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Runs once prepareAsync finishes; the video size is known only now, so
					// scaling happens here.
					prepared = true;
					scaleVideo(mp.getVideoWidth(), mp.getVideoHeight());
					if (listener != null) {
						listener.onVideoPrepared();
					}
					// Checked again because pause or stop may have come during preparation.
					if (playWhenReady) {
						mp.start();
					}
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (listener != null) {
						listener.onVideoEnd();
					}
				}
			});
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// On failure, for example an unreadable path, the half-built player is released and
			// mediaPlayer becomes null, so a later play can try again.
			e.printStackTrace();
			release();
		}
	}

	private void release() {
		// Cleared first so the guarded calls stop using the player before it is released.
		prepared = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** Fills the view's width or height keeping the video's proportions, placed as the scale type says. */
	private void scaleVideo(int videoWidth, int videoHeight) {
		// A zero size would divide by zero, and the view may not be laid out yet, so the transform
		// is left unchanged.
		if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// sx and sy say how much wider or taller the video is than the view; TextureView stretches
		// the video to fill the view, and these factors undo that stretch.
		float sx = (float) videoWidth / getWidth();
		float sy = (float) videoHeight / getHeight();
		// The larger factor makes the video cover the view and crops the other side. A 1280x720
		// video in a 720x1280 view gives sx 1.778 and sy 0.5625, so scale is 1.778, then sx 3.16
		// and sy 1.0: the video fills the full height, and the width is cropped.
		float scale = Math.max(1f / sx, 1f / sy);
		sx *= scale;
		sy *= scale;
		// TOP keeps the top edge fixed, BOTTOM the bottom edge, and CENTER_CROP the middle;
		// horizontally the video is always centred.
		float pivotY = scaleType == ScaleType.TOP ? 0 : scaleType == ScaleType.BOTTOM ? getHeight() : getHeight() / 2f;
		Matrix matrix = new Matrix();
		matrix.setScale(sx, sy, getWidth() / 2f, pivotY);
		setTransform(matrix);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		// If play came before the surface existed, preparation starts now.
		surface = new Surface(surfaceTexture);
		if (playWhenReady && mediaPlayer == null && dataSource != null) {
			prepare();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// Returning true lets the system free the texture. The player is released first so it
		// stops drawing to it, and playWhenReady is kept, so a new surface starts preparation
		// again.
		release();
		surface = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}
}
