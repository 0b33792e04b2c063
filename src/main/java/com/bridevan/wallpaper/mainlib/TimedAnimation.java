package com.bridevan.wallpaper.mainlib;

import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base class for sprites driven by a repeating period measured on SystemClock.elapsedRealtime,
 * which keeps running during deep sleep.
 */
public abstract class TimedAnimation extends Sprite {
	  /**
	   * Period length in milliseconds of elapsedRealtime.
	   */
	  protected int period;
	  protected final double periodValue;
	  protected long startTime = -1;
	  private boolean skipNext = false;
	  protected float carry = 0f;
	  private final Object lock = new Object();
	  
	  
	  public TimedAnimation(int period) {
	    super();
	    
	    this.period = period;
	    // periodValue keeps the constructor period even if period is changed later.
	    this.periodValue = period;
	    width = 100.0f;
	  }
	    
	  public TimedAnimation(GL10 gl, GlTexture texture, int period) {
	    super(gl, texture);
	    
	    this.period = period;
	    this.periodValue = period;
	    width = 100.0f;
	  }

	  /**
	   * Hook called at phase boundaries; returning false makes phaseFraction return -1.
	   */
	  protected boolean onPhaseChange(boolean firstPhase) {
	      return !stopped;
	  }

	  
	  /**
	   * True only once started, for a positive timeframe, while fewer than timeframe ms have
	   * passed since startTime.
	   */
	  protected boolean isWithin(int timeframe) {
	      synchronized(lock) {
	          return startTime >= 0 &&
	              timeframe > 0 &&
	              SystemClock.elapsedRealtime() < (timeframe + startTime);
	      }
	  }
	  
	  /**
	   * The first call starts the clock. A start time later than now restarts the cycle and
	   * reports a non-first phase. Once the elapsed time passes a period, startTime advances by
	   * whole periods and the hook fires once. With period 1000, start 0 and time 2500: p = 2.5,
	   * startTime becomes 2000, one hook call, and the result is 0.5.
	   */
	  protected float phaseFraction() {
	    long time = 0;
	    boolean ok = true;
	    
	    synchronized(lock) {
	        time = SystemClock.elapsedRealtime();
	        
	        // carry is used once and cleared. carry 0.25 with period 1000 moves startTime back 250
	        // ms, pushing the phase forward by 0.25.
	        long lastOffset = (long) (period * carry);

            carry = 0f;
	        
	        if(startTime < 0) {
	            startTime = time - lastOffset;
	            
	            // A pending skipNext suppresses exactly one hook call.
	            if(!skipNext) {
	                ok = onPhaseChange(true);
	            }
	            else {
	                skipNext = false;
	            }
	        }
	        else if(time < startTime) {
	            startTime = time - lastOffset;
	            
	            if(!skipNext) {
	                ok = onPhaseChange(false);
	            }
	            else {
	                skipNext = false;
	            }
	        }
	        else {
	            // a running cycle is shifted once by the carried fraction, kept for later frames
	            startTime -= lastOffset;
	        }
	
	        float p = 
	                (float) (time - startTime) / (float) period;
	
	        // Exactly 1 is not wrapped, so the result can be 1.0.
	        if(p > 1f) {
	            int i = (int) p;
	            
	            startTime += period * i;
	
	            ok = onPhaseChange(false);
	            p -= i;
	        }
	
	        if(stopped || !ok) {
	            p = -1f;
	        }
	        
	        return p;
	    }
	  }
	  
	  public int getPeriod() {
	    return period;
	  }
}
