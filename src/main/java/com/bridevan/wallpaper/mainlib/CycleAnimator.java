/*
 * Animates three sprites plus a spare as a cross-fading stack, choosing the fade rule each frame
 * from mode: 0 runs layoutItems (built on weightFor), 1 runs fadeItems and any other value runs
 * fadeDescending. Each rule sets per-sprite alpha from the TimedAnimation phase and may move
 * currentIndex, which drawFrame uses as the first sprite to draw, wrapping around the list. At
 * phase boundaries onPhaseChange (modes 1 and 2), or a change of currentIndex in mode 0, reorders
 * the sprites or swaps the spare in. The items list and the timestamps list must stay the same
 * length and order.
 */
package com.bridevan.wallpaper.mainlib;

import android.os.SystemClock;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class CycleAnimator extends TimedAnimation {

    /**
     * Locked by fadeItems, fadeDescending and onPhaseChange while they reorder or read it.
     */
    private final ArrayList items = new ArrayList();
    /**
     * One elapsedRealtime stamp per sprite, kept in the same order as items and read by phaseOf.
     */
    private final ArrayList timestamps = new ArrayList();
    private int currentIndex = 0;
    private Sprite spareItem = null;
    /**
     * A value that is zero or negative turns off the random placement offset.
     */
    private float jitter = -1;
    private float spacing = -1;
    private float easing = 0f;
    private boolean firstVisible = false;
    private boolean wrap = false;
    private int mode = 0;
    /**
     * Number of sprites at the front shown fully in modes 1 and 2; both fade rules divide by
     * items.size() minus this, so it must stay below the item count.
     */
    private int visibleCount = 1;
    private boolean shuffle = true;
    private float speed = 0f;

    protected final float originX;
    private final float originY;
    private final float scale;

    
    public CycleAnimator(GL10 gl, int period, 
                      GlTexture image1, GlTexture image2, GlTexture image3, 
                      GlTexture spareImage,
                      float originX, float originY, float frameWidth, float scale,
                      float jitter, float spacing) {
        super(period);
        this.originX = originX;
        this.originY = originY;
        this.scale = scale;
        this.width = frameWidth;
        this.jitter = jitter;
        this.spacing = spacing;
        
        // Only three of the four images go into items; spareImage becomes the spare.
        items.add(new Sprite(gl, image1));
        items.add(new Sprite(gl, image2));
        items.add(new Sprite(gl, image3));
        
        int itemCount = items.size();
        
        spareItem = new Sprite(gl, spareImage);
        // The spare gets a jittered position too, so it is ready when it is swapped into items.
        placeWithJitter(spareItem);

        for(Sprite s: (ArrayList<Sprite>) items) {
            placeWithJitter(s);
        }

        // One stamp per sprite, all set to now, so each sprite's phaseOf starts at zero.
        resetTimestamps(itemCount);
        
        visible = true;
        paused = false;
    }

    /**
     * Inserts now at toIndex, then removes the entry at fromIndex. With toIndex = fromIndex + 1,
     * the stamp at fromIndex is replaced in place. With toIndex = size, the stamp moves to the
     * end.
     */
    private void shiftTimestamp(int toIndex, int fromIndex) {
        timestamps.add(toIndex, Long.valueOf(SystemClock.elapsedRealtime()));
        timestamps.remove(fromIndex);
    }

    private void placeWithJitter(Sprite s) {
        // Math.random() % jitter lies in [0, 1) when jitter is 1 or more, and in [0, 0.3) when
        // jitter is 0.3.
        float offsetX =
            jitter > 0 ? (float) Math.random() % jitter : 0f;
        float offsetY =
            jitter > 0 ? (float) Math.random() % jitter : 0f;
        
        // Offsets are subtracted, so a sprite only moves toward smaller coordinates than the
        // origin.
        s.setPosition(originX - offsetX, originY - offsetY, width, scale);
    }

    private void resetTimestamps(int count) {
        timestamps.clear();

        long now = SystemClock.elapsedRealtime();
        
        for(int i = 0; i < count; i++) {
            timestamps.add(Long.valueOf(now));
        }
    }
  
    /**
     * Gives the vertical offset for the sprite at index, as the fraction of a period since that
     * sprite's stamp times speed. It returns 0 unless speed is positive.
     */
    private float phaseOf(int index) {
        return speed > 0f ? 
            ((float) (SystemClock.elapsedRealtime() - (Long) timestamps.get(index)) /
             getPeriod() % 1f) * speed :
            0f;
    }

    /**
     * Clamps to at most 1. A positive easing then pulls the value toward 1: with easing 0.5, 0.2
     * becomes 1 + (-0.8 * 0.5) = 0.6.
     */
    protected float applyEasing(float value) {
        float alpha = value > 1f ? 1f : value;
        
        return easing > 0 ? 
        		1f + ((alpha - 1f) * (1f - easing)) : 
        		alpha;
    }

    /**
     * Mode 1 sets each alpha linearly from the phase. With 3 sprites, visibleCount 1 and p 0.4,
     * the step is 0.5: sprite 0 gets 1, sprite 1 gets 0.5*0.4 + 0.5 = 0.7 and sprite 2 gets 0.2,
     * each then times the opacity.
     */
    protected void fadeItems() {
        synchronized (items) {
            currentIndex = 0;
            
            int N = items.size();
            int M = visibleCount;
            float invOverlapCount = 1f / (N - M);
            // The -1 that phaseFraction returns when stopped folds to 0 here.
            float p = Math.abs(phaseFraction()) % 1f;
            float opacity = getOpacity();

            for(int i = 0; i < N; i++) {
                float value = applyEasing(
                        i < M ?
                                (wrap || i >= (M - 1) ? 1f : 0f) :
                                invOverlapCount * p + 
                                    ((N - (i + 1)) * invOverlapCount));
                ((Sprite)items.get(i)).setAlpha(value * opacity);
            }
        }
    }
  
  @Override
  public void setFrame(int rotation)
  {
    for(Sprite s: (ArrayList<Sprite>) items) {
        s.setFrame(rotation);
    }
    if(spareItem != null) {
        spareItem.setFrame(rotation);
    }
  }
  
  @Override
  public void drawFrame(
		  int parentWidth, 
		  int parentHeight,
		  int xOffset,
		  int surfaceWidth, 
		  int surfaceHeight)
  {
	  // phaseFraction may fire onPhaseChange, which can reorder items before the chosen rule sets
	  // alphas.
	  float phase = phaseFraction();

	  if(mode == 0) {
		  layoutItems(parentWidth, parentHeight, xOffset, surfaceWidth, surfaceHeight);
	  }
	  else if (mode == 1) {
		  fadeItems();
	  }
	  else {
		  fadeDescending();
	  }

      // Sprites are drawn starting at currentIndex and wrapping, so with currentIndex 2 the order
      // is 2, 0, 1.
      int s = currentIndex;
      for(int i = s; i < (items.size() + s); i++) {
    	  Sprite currentSprite = (Sprite) items.get(i % items.size());
    	  
    	  currentSprite.setOffset(0f, phaseOf(i % items.size()), 0f);

    	  currentSprite.drawFrame(
    			  parentWidth, 
    			  parentHeight, 
    			  xOffset,
    			  surfaceWidth, 
    			  surfaceHeight);
      }

      x = originX * surfaceWidth - xOffset;
      y = originY * surfaceHeight;

      float baseSpriteHeight = ((Sprite)items.get(0)).getBaseHeight();
      // The draw size is scaled so its height fills scale of the surface height. For a base height
      // of 200, surface height 1000 and scale 0.5, the factor is 500/200 = 2.5, so a base width of
      // 100 draws 250 wide.
      float frameRectHeight = surfaceHeight * scale;
      
      float spriteScaleHeight = frameRectHeight / baseSpriteHeight;

      drawWidth = (((Sprite)items.get(0)).getBaseWidth()) * spriteScaleHeight;
      drawHeight = ((Sprite)items.get(0)).getBaseHeight() * spriteScaleHeight;

      // Logs only on frames whose phase in hundredths is a multiple of 10.
      int p = (int) (phase * 100f);
      if(AppConfig.instance.isLogging() && (p % 10) == 0)
	      Logger.log(
	              phase + 
	              "(" + currentIndex + ")" + 
	              ": " + 
	              ((Sprite)items.get(0)).getOpacity() + 
	              " " + 
	              ((Sprite)items.get(1)).getOpacity() + 
	              " " + 
	              ((Sprite)items.get(2)).getOpacity());
  }

	@Override
	public void setAlpha(float a) {
		super.setAlpha(a);
	}

  @Override
  public void setTint(int rgb) {
	    for(Sprite s: (ArrayList<Sprite>) items) {
	        s.setTint(rgb);
	    }
	    if(spareItem != null) {
	        spareItem.setTint(rgb);
	    }
  }

  /**
   * Mode 0 weights each sprite through weightFor, which also sets currentIndex. The minimum alpha
   * it sees is kept for the spare.
   */
  protected void layoutItems(
		  int parentWidth, 
		  int parentHeight,
		  int xOffset,
		  int surfaceWidth, 
		  int surfaceHeight) {
      int originalIndex = currentIndex;
      float lastAlpha = 1f;
      
      for(Sprite s: (ArrayList<Sprite>) items) {
          float value =
              weightFor(items.indexOf(s));
          value *= getOpacity();
          lastAlpha = Math.min(lastAlpha, value);
          s.setAlpha(value);
      }

      // currentIndex changes when the phase crosses into another third of the period.
      if(currentIndex != originalIndex) {
          shiftTimestamp(currentIndex + 1, currentIndex);
    	  // With probability one half, the spare is inserted just after currentIndex. The sprite
    	  // that was at currentIndex is then removed and becomes the new spare, so the list size
    	  // stays the same, and the alphas are recomputed for the new order.
    	  if(Math.random() < 0.5) {
	          items.add(currentIndex + 1, spareItem);
	          spareItem = (Sprite) items.remove(currentIndex);
	
	          for(Sprite s: (ArrayList<Sprite>) items) {
	              float value =
	                  weightFor(items.indexOf(s));
	              value *= getOpacity();
	              s.setAlpha(value);
	          }
    	  }

    	  placeWithJitter((Sprite) items.get(
                  currentIndex < items.size() ?
                  currentIndex : items.size() - 1));
          shiftTimestamp(currentIndex + 1, currentIndex);
      }

      // The spare is drawn last, with the lowest alpha seen in this pass.
      if(wrap) {
          spareItem.setAlpha(lastAlpha);
          spareItem.drawFrame(
        		  parentWidth, 
        		  parentHeight,
        		  xOffset,
        		  surfaceWidth, 
        		  surfaceHeight);
      }
  }

  @Override
  protected boolean onPhaseChange(boolean startPhase) {
      // In the fade modes, at each non-first boundary one of the first visibleCount sprites is
      // moved to the end of the list with a new position. It is a random one when shuffle is on,
      // otherwise the first. Its stamp is moved to the end with it, so the two lists stay aligned.
      if(!startPhase && (mode == 1 || mode == 2)) {
          int fromIndex =
              shuffle ? (int) (Math.random() * (float) visibleCount) : 0;
          synchronized(items) {
              Sprite s = (Sprite) items.remove(fromIndex);
              placeWithJitter(s);
              items.add(s);
              shiftTimestamp(items.size(), fromIndex);
          }
      }

      return super.onPhaseChange(startPhase);
  }

  /**
   * Splits the phase into thirds. For phase 0.5: i = 1 and dt = 0.5, so index 0 (dIndex 1) gets 1
   * - 0.25 = 0.75, index 1 (dIndex 2) gets 0.25, and index 2 (dIndex 0) gets spacing*0.5, or 1
   * when spacing is not positive. Every call reads phaseFraction again.
   */
  protected float weightFor(int index) {
      float n = phaseFraction();

      if(n < 0f || n > 1f) {
    	  // A stopped phase of -1 becomes 0.
    	  n = Math.abs(n) % 1f;
      }
      
      float singleItemInterval = 0.33333334f;
      int i = (int) (n / singleItemInterval);
      int dIndex = (index + i) % 3;
      float dt = (n - (i * singleItemInterval)) / singleItemInterval;
      float value =
          spacing > 0f ? spacing * dt : 1f;

      if(dIndex > 0) {
    	  value = 1f - (0.5f * dt);
    	  
    	  if(dIndex > 1) {
              value -= 0.5f;
          }
      }

      float r = applyEasing(value);
      // currentIndex becomes (3 - i) mod 3: phase 0.5 gives 2, and phase exactly 1 (i = 3) gives
      // 0.
      currentIndex = 0 - i;
      
      if(currentIndex < 0) {
      	  currentIndex += 3;
      }
      
      if(currentIndex < 0 || currentIndex >= 3) {
      	  currentIndex = Math.abs(currentIndex) % 3;
      }

      return r;
  }

  @Override
  public int getDirection() {
      // Returns 0 unless firstVisible is set.
      return firstVisible ? ((Sprite) items.get(0)).getDirection() : 0;
  }

  @Override
  public void setOpacity(float opacity) {
      // Opacity goes to every sprite and to the spare before the base value, since the fade rules
      // multiply by getOpacity.
      for(Sprite s: (ArrayList<Sprite>) items) {
          s.setOpacity(opacity);
      }
      
      if(spareItem != null) {
          spareItem.setOpacity(opacity);
      }

      super.setOpacity(opacity);
  }

	/**
	 * Mode 2 walks the sprites from last to first, each taking a share of what earlier ones left.
	 * With full opacity, 3 sprites, visibleCount 1 and p 0.4: sprite 2 gets 0.2; curVal becomes
	 * 0.8 and sprite 1 gets 0.7; curVal becomes 0.24 and sprite 0 gets 1.
	 */
	protected void fadeDescending() {
        synchronized (items) {
          currentIndex = 0;
          float totalOpacity = getOpacity();
          float invOpacity = 1f - totalOpacity;
          int N = items.size();
          int M = visibleCount;
          // Unlike fadeItems, p is not folded into [0, 1) here.
          float p = phaseFraction();
          float invOverlapCount = 1f / (N - M);
          float curVal = 1f;
          float remOpacity = 0f;
      
          for(int i = 0; i < N; i++) {
          	  if(i <= (N - M)) {
          		  curVal *= (1f - remOpacity);
        		  if(i == (N - M)) {
        			  remOpacity = 1f;
        		  }
        		  else {
	        		  remOpacity = (i * invOverlapCount) + invOverlapCount * p;
        		  }
        		  remOpacity *= (1f - (invOpacity / curVal));
              }
              else if(!wrap)
              {
            	  remOpacity = 0f;
              }
              else {
                  remOpacity = 1f;
              }

              ((Sprite)items.get(items.size() - i - 1)).setAlpha(remOpacity);
          }
        }
	}

    public void setPeriod(int period) {
        // Only period changes; periodValue keeps the constructor value.
        this.period = period;
    }
    
	@Override
	public void setPaused(boolean p) {
		// Pause is passed to every sprite and to the spare, then to the base.
		for(Sprite s: (ArrayList<Sprite>) items) {
	        s.setPaused(p);
	    }
	    if(spareItem != null) {
	        spareItem.setPaused(p);
	    }
	    super.setPaused(p);
	}
}
