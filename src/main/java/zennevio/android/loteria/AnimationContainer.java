/*
 * Plays a looping frame-by-frame background animation on a LinearLayout. A single shared instance
 * holds the frame list and the frame rate, and createSplashAnim builds a FramesSequenceAnimation
 * from them. start posts a Runnable on a Handler, and the Runnable reposts itself every 1000/fps
 * milliseconds, advancing a wrapping frame index and replacing the layout's background. stop only
 * clears a flag, so the loop ends on its next tick, which also calls the stop listener if one is
 * set. On Honeycomb and later each frame is decoded to a bitmap, and the code falls back to
 * setting the resource directly once a decode fails.
 */
package zennevio.android.loteria;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.LinearLayout;

import java.lang.ref.SoftReference;

public class AnimationContainer {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AnimationContainer mInstance= null;
	/**
	 * Read only when createSplashAnim runs, so changing it later does not affect animations
	 * already built; 30 gives a 33 ms frame delay.
	 */
	public int FPS = 30;	// animation FPS
	/**
	 * Played in array order and wrapped back to the first; the constructor shows the first frame
	 * at once.
	 */
	private int[] mSplashAnimFrames = {
		    R.drawable.background_001,
		    R.drawable.background_002,
		    R.drawable.background_003,
		    R.drawable.background_004,
		    R.drawable.background_005,
		    R.drawable.background_006,
		    R.drawable.background_007,
		    R.drawable.background_008,
		    R.drawable.background_009,
		    R.drawable.background_010,
		    R.drawable.background_011,
		    R.drawable.background_012,
		    R.drawable.background_013,
		    R.drawable.background_014,
		    R.drawable.background_015,
		    R.drawable.background_016,
		    R.drawable.background_017,
		    R.drawable.background_018,
		    R.drawable.background_019
		};
	
	public interface OnAnimationStoppedListener {
		void AnimationStopped();
	}
	
	/**
	 * Private so instances come only from getInstance.
	 */
	private AnimationContainer() {
		
	}
	
	public static AnimationContainer getInstance() {
		if (mInstance== null)
			mInstance= new AnimationContainer();
		return mInstance;
	}
	
	/**
	 * Each call builds a new, stopped animation, and all of them share this frame array.
	 */
	public FramesSequenceAnimation createSplashAnim(LinearLayout imageView) {
		return new FramesSequenceAnimation(imageView, mSplashAnimFrames, FPS);
	}
	
	@SuppressWarnings("deprecation")
	public class FramesSequenceAnimation {
	    private int[] mFrames; 			// animation frames
	    private int mIndex; 			// current frame
	    private boolean mShouldRun; 	// true if the animation should continue running. Used to stop the animation
	    private boolean mIsRunning; 	// true if the animation currently is running. prevents starting the animation twice
	    private SoftReference<LinearLayout> mSoftReferenceImageView; 	// used to prevent holding a strong reference to the imageView which we modify. This permit it to be released by the GC
	    private Handler mHandler; 		// posts the frame changes
	    private int mDelayMillis; 		// delay (in milliseconds) between frames
	    private OnAnimationStoppedListener mOnAnimationStoppedListener; // called when animation stops. 
	    private Bitmap mBitmap = null;
	    private BitmapFactory.Options mBitmapOptions;
	    
	    /**
	     * Expects a non-empty frames array and fps above zero, since fps 0 makes the division
	     * throw ArithmeticException.
	     */
	    public FramesSequenceAnimation(LinearLayout imageView, int[] frames, int fps) {
	        mHandler = new Handler();
	        this.mFrames = frames;
	        // Starts at -1 so the first getNext call moves to index 0.
	        mIndex = -1;
	        mSoftReferenceImageView = new SoftReference<LinearLayout>(imageView);
	        mShouldRun = false;
	        mIsRunning = false;
	        // Integer division: fps 30 gives 33 ms, about 30.3 frames per second, and any fps
	        // above 1000 gives a delay of 0.
	        mDelayMillis = 1000 / fps;
	        // Must run before the Honeycomb branch, which reads this background's bitmap size and
	        // config, and the cast there requires the first frame to load as a BitmapDrawable.
	        imageView.setBackgroundResource(mFrames[0]);
	        
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		        Bitmap bmp = ((BitmapDrawable)imageView.getBackground()).getBitmap();	
		        int width= bmp.getWidth(),
		        	height= bmp.getHeight();
		        Bitmap.Config config= bmp.getConfig();
		        // On the tick path, a non-null mBitmap is what selects bitmap decoding over plain
		        // setBackgroundResource.
		        mBitmap= Bitmap.createBitmap(width, height, config);
		        mBitmapOptions= new BitmapFactory.Options();
		        mBitmapOptions.inSampleSize= 1;
	        }
	    }
	    
	    /**
	     * Pre-increments and then wraps: with 19 frames, index 18 becomes 19 and then 0, returning
	     * the first frame's id.
	     */
	    private int getNext() {
	        mIndex++;
	        if (mIndex >= mFrames.length)
	            mIndex = 0;
	        return mFrames[mIndex];
	    }
	    
	    /**
	     * mShouldRun is set before the running check, so start called after stop but before the
	     * next tick keeps the existing loop alive instead of posting a second one.
	     */
	    public synchronized void start() {
	        mShouldRun = true;
	        if (mIsRunning)
	            return;

	        Runnable runnable = new Runnable() {                
	            @SuppressLint("NewApi")
				@Override
	            public void run() {
	                LinearLayout imageView = mSoftReferenceImageView.get();
	                // The loop ends when stop was called or the layout was garbage-collected, and
	                // it is not rescheduled after this.
	                if (!mShouldRun || imageView == null) {
	                    mIsRunning = false;
	                    if (mOnAnimationStoppedListener != null) {
	                        mOnAnimationStoppedListener.AnimationStopped();
	                    }
	                    return;
	                }
	                
	                mIsRunning = true;
	                // The next tick is scheduled before drawing, so the loop keeps running while
	                // the layout is hidden.
	                mHandler.postDelayed(this, mDelayMillis);

	                // While the layout is not shown, the index does not advance, so the animation
	                // resumes from the same frame.
	                if (imageView.isShown()) {
	                	int imageRes = getNext();
	                    if (mBitmap != null) { // so Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
	                    	Bitmap bitmap= null;
	                        try {
	                            // inSampleSize 1 decodes each frame at full size on every tick.
	                            bitmap = BitmapFactory.decodeResource(imageView.getResources(), imageRes, mBitmapOptions);
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }
	                        if (bitmap != null) {
	                            // Below Jelly Bean, setBackground is unavailable, so the older
	                            // setBackgroundDrawable is used.
	                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	                                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	                            } else {
	                                imageView.setBackground(new BitmapDrawable(bitmap));
	                            }
	                        }
	                        else {
		                        imageView.setBackgroundResource(imageRes);
		                        // decoding failed: fall back to the resource and stop decoding frames
		                        mBitmap.recycle();
		                        mBitmap = null;
	                        }
	                    } else {
	                        imageView.setBackgroundResource(imageRes);
	                    }
	                }
	            }
	        };
	        
	        // Marked as running before the first tick, so a second start before that tick returns
	        // early.
	        mIsRunning = true;
	        mHandler.post(runnable);            
	    }
	    
	    /**
	     * Pending callbacks are not removed; the already posted tick sees the flag, ends the loop
	     * and notifies the listener.
	     */
	    public synchronized void stop() {
	        mShouldRun = false;
	    }
}
}
