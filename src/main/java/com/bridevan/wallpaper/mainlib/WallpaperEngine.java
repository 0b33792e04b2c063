/*
 * Drives one wallpaper surface: it owns the scene built by the service and forwards touches,
 * offsets and visibility to it. It also maps shared preferences onto scene setters. The
 * constructor registers the engine as a preference listener and in DrawSurfaceActivity.engines.
 * accept, its StateCallback entry, replays every preference by passing a null key.
 * onSharedPreferenceChanged changes nothing in the scene until the scene is ready, then applies
 * each matching key and logs the last computed value. Visibility changes switch rendering, shake
 * and orientation sensing, mark this engine as the service's current one and replay preferences.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.bridevan.wallpaper.mainlib.activity.DrawSurfaceActivity;
import com.bridevan.wallpaper.mainlib.activity.InfoMessageActivity;
import com.bridevan.wallpaper.mainlib.activity.RateDialogActivity;
import com.bridevan.wallpaper.mainlib.activity.TextDisplayDialogActivity;
import com.bridevan.wallpaper.mainlib.activity.WallpaperActivityUtil;
import com.bridevan.wallpaper.mainlib.gl.AbstractWallpaperEngine;

public class WallpaperEngine extends AbstractWallpaperEngine implements SharedPreferences.OnSharedPreferenceChangeListener, StateCallback {
	final BaseWallpaperService service;
	
	final float zoomFactor = 0.8f;
		
	
	/** Flag to enable animation */ 
	private boolean animationEnabled = true;	
	/** Flag to enable touch interaction */
	private boolean touchEnabled = true;
	/**
	 * Combined with the animation, shake and orientation flags in the update methods; follows
	 * onVisibilityChanged and is cleared by onSurfaceDestroyed.
	 */
	private boolean visible = true;
	
	private boolean shakeEnabled = true;
	private boolean fallingEnabled = false;
	
	private boolean orientationEnabled = true; 
	
	/**	Drawing scene */
	WallpaperScene scene;
	
	/** Shake detector */
	private ShakeDetector shakeDetector = null;
	
	/**
	 * Makes the rate dialog check run at most once per engine, on the first accept call.
	 */
	private boolean rateShown = false;
	
	/**
	 * Preview state at the end of the previous preference pass, read by the swipe_type branch
	 * before being overwritten at the end.
	 */
	private boolean wasPreview = false;
	/**
	 * True when preview replaced auto swipe mode 5 with calc mode 1; onSurfaceDestroyed then
	 * restores mode 5 and a scroll of 0.
	 */
	private boolean previewOverride = false;
	
	/** Gesture processing */
	private final GestureHandler gestureHandler;	
	
	/** Time of surface creation */
	private long surfaceCreatedTime = -1;
	
	public WallpaperEngine(BaseWallpaperService serviceArg) {
		super(serviceArg);
		
		this.service = serviceArg;
		
		this.gestureHandler = new TouchGestureHandler(this, service);
		
		// Calc mode 1 is used until the swipe_type preference is applied.
		this.service.swipeMode = 1;
				
		// NoSuchMethodError is swallowed so construction continues where these engine methods are
		// not available at runtime.
		try {
			setTouchEventsEnabled(true);
			setOffsetNotificationsEnabled(true);
		} catch (NoSuchMethodError e) {
			
		}
		
		// MODE_MULTI_PROCESS makes the preferences reload changes written by another process;
		// every engine assigns the same service field.
		service.preferences = service.getSharedPreferences(service.getSettings().getSettingsPackage(), Context.MODE_MULTI_PROCESS);
		service.preferences.registerOnSharedPreferenceChangeListener(this);
		
		// The scene receives this engine as its StateCallback.
		this.scene = service.createScene(this);
		
		DrawSurfaceActivity.engines.add(this);
		
		setSceneObserver(this.scene);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		
		// The detector is only started later by updateShake, once shake is enabled and the engine
		// is visible.
		shakeDetector = new ShakeSensorListener(this, ((SensorManager)service.getSystemService(Context.SENSOR_SERVICE)));
	}
	
	/**
	 * Converts "HH:MM" to milliseconds since midnight, e.g. "21:00" gives (21*60+0)*60*1000 =
	 * 75600000; text without a colon or with non-numeric parts throws.
	 */
	private int parseTimeMillis(String time) {
		String[] parts = time.split(":");		
		int hour = Integer.parseInt(parts[0]);
		int min = Integer.parseInt(parts[1]);		
		return (hour * 60 + min) * 60 * 1000;
	}
		
	/**
	 * Maps a sunset_type name to a theme id; null or an unknown name gives 0, and id 6 also turns
	 * scene focus on in the sun branch.
	 */
	private int parseTheme(String themeName) {
		int theme = 0;
		if (themeName != null) {
			if (themeName.compareTo("continue") == 0) {
				theme = 1;
			} else if (themeName.compareTo("day") == 0) {
				theme = 2;
			}  else if (themeName.compareTo("night") == 0) {
				theme = 3;
			}  else if (themeName.compareTo("red") == 0) {
				theme = 4;
			}  else if (themeName.compareTo("blue") == 0) {
				theme = 5;				
			} else if (themeName.compareTo("orange") == 0) {
				theme = 6;				
			}
		}	
		return theme;
	}
	
	/**
	 * Maps a daymood_type name to a color scheme; null and unknown names, including the default
	 * "regular", give 8.
	 */
	private int parseColorScheme(String scheme) {
		int colorScheme = 8;
		if (scheme != null) {
			if (scheme.compareTo("blue1") == 0) {
				colorScheme = 1;
			} else if (scheme.compareTo("blue2") == 0) {
				colorScheme = 2;
			} else if (scheme.compareTo("grey") == 0) {
				colorScheme = 3;
			} else if (scheme.compareTo("rainbow") == 0) {
				colorScheme = 4;
			} else if (scheme.compareTo("thunderstorm") == 0) {
				colorScheme = 5;
			} else if (scheme.compareTo("red1") == 0) {
				colorScheme = 6;
			} else if (scheme.compareTo("red2") == 0) {
				colorScheme = 7;				
			} 
		}
		return colorScheme;
	}
	
	/**
	 * Maps swipe_type to the value stored in service.swipeMode; "system" is 0, while null and
	 * unknown names, including the default "auto", give 5.
	 */
	private int parseSwipeType(String swipeType) {
		int swipeTypeInt = 5;
		if (swipeType != null) {
			if (swipeType.compareTo("calc") == 0) {
				swipeTypeInt = 1;
			} else if (swipeType.compareTo("left") == 0) {
				swipeTypeInt = 2;
			} else if (swipeType.compareTo("middle") == 0) {
				swipeTypeInt = 3;
			} else if (swipeType.compareTo("right") == 0) {
				swipeTypeInt = 4;
			} else if (swipeType.compareTo("system") == 0) {
				swipeTypeInt = 0;
			}			
		}	
		return swipeTypeInt;
	}
	
	/**
	 * Maps flag_type to a flag id; null and unknown names, including the default "uniflag", give
	 * 0.
	 */
	private int parseFlagType(String type) {
		int flagType = 0;
		if (type != null) {
			if (type.compareTo("russian") == 0) {
				flagType = 1;
			} else if (type.compareTo("usa") == 0) {
				flagType = 2;
			}  else if (type.compareTo("europe") == 0) {
				flagType = 3;
			}  else if (type.compareTo("korea") == 0) {
				flagType = 4;
			}  else if (type.compareTo("japan") == 0) {
				flagType = 5;				
			}
		}	
		return flagType;		
	}
	
	/**
	 * Started from the service context, which has no activity task, so FLAG_ACTIVITY_NEW_TASK is
	 * required.
	 */
	private void showInfoMessage() {
		Intent dialogIntent = new Intent(service, InfoMessageActivity.class);
		dialogIntent.putExtra("message", service.getMessage());
		dialogIntent.putExtra("title", service.getTitle());			
		dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		service.startActivity(dialogIntent);
	}
	
	/**
	 * Updates shake detection state according to internal parameters 
	 * {@link #shakeEnabled} and {@link #visible}. 
	 */
	private void updateShake() {
		// The detector runs only while both shake is enabled and the engine is visible.
		if (shakeEnabled && visible) {
			shakeDetector.start();
		} else {
			shakeDetector.stop();
		}
	}
	
	/**
	 * Updates orientation detection state according to internal parameters 
	 * {@link #orientationEnabled} and {@link #visible}.
	 */
	private void updateOrientation() {
		if (orientationEnabled && visible) {
			service.orientationController.start(service);
		} else {
			service.orientationController.stop();
		}			
	}		
	
	/**
	 * Updates animation state according to saved settings. 
	 */
	private void updateAnimation() {
		// Render mode 1 only while animation is enabled and the engine is visible, 0 otherwise.
		if (animationEnabled && visible) {
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		} else {		
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}					
	}	
	
	/**
	 * Sends a manual preference change notification.
	 */
	private void reloadPreferences() {
		// The key matches none of the preference branches and is excluded from analytics logging,
		// so this call updates only wasPreview.
		onSharedPreferenceChanged(service.preferences, "man_pref_change");
	}
	
	public AbstractWallpaperRenderer getScene() {
		return scene;
	}

	@Override
	public void accept(AbstractWallpaperRenderer scene) {
		// A null key makes every branch apply, pushing all current preferences into the scene.
		onSharedPreferenceChanged(service.preferences, null);
		if (!rateShown) {
			rateShown = true;
			RateDialogActivity.showIfNeeded(service.getApplicationContext(), service.getSettings());
		}
	}
	
	/**
	 * Steps the scroll factor by a third, e.g. 0.5 becomes about 0.833 when zooming in; no
	 * clamping happens here, and nothing changes before the scene is ready.
	 */
	public void adjustZoom(boolean zoomIn) {		
		if ((scene != null) && scene.isReady()) {
			float ratio = scene.getScrollFactor();
			ratio = zoomIn
				? ratio + 1 / 3f 
				: ratio - 1 / 3f;
			scene.setScrollFactor(ratio);
		}
	}
	
	/**
	 * The gesture handler always sees the event first. The scene's own motion handling runs next,
	 * and the per-action touch methods run only when neither claimed the event and both
	 * coordinates are non-negative. The result is true if any handler consumed it.
	 */
	public boolean handleTouch(MotionEvent event) {
		boolean handled = false;
		boolean gestureHandled = false;
				
		if (gestureHandler != null) {
			gestureHandled = gestureHandler.onTouch(event);	
		}
		
		if (touchEnabled && scene != null && scene.isReady()) {
			handled = scene.handleMotionEvent(event); 
			final float x = event.getX();
			final float y = event.getY();
			
			if ((!handled) && (!gestureHandled) && (x >= 0) && (y >= 0)) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handled = scene.handleTouch(x, y);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					handled = scene.handleTouchDown(x, y);
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					handled = scene.handleTouchUp(x, y);
				}
			}
		}

		return handled || gestureHandled;
	}	
	
	/**
	 * Has no effect until the scene exists and is ready.
	 */
	public void requestScreenshot() {
		if (scene != null && scene.isReady()) {
			scene.screenshotRequested = true;			
		}		
	}	
		
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {				
		super.onCreate(surfaceHolder);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		service.preferences.unregisterOnSharedPreferenceChangeListener(this);
		
		if (scene != null) {
			scene.releaseResources();
		}
		// Cleared so later callbacks see a null scene and skip their scene work.
		scene = null;
		
		// Removes this engine from the static list filled by the constructor.
		DrawSurfaceActivity.engines.remove(this);
	}
	
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {		
		// Offsets are always reset; the scroll follows the launcher's xOffset only in modes 0
		// (system) and 5 (auto), since modes 2 to 4 pin it in the swipe_type branch.
		service.offsetX = 0;
		service.offsetY = 0;
		
		if ((service.swipeMode == 0 || service.swipeMode == 5) &&  
				scene != null && scene.isReady()) {
			scene.setScrollFactor(xOffset);
			requestRender();			
		}			
	}
    
    @Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {    	
    	// Each branch that runs overwrites this, so the logged value belongs to the last branch
    	// applied.
    	String preferenceValue = "unknown";
    	    	
    	// Until the scene is ready, every change is ignored here and only the logging and preview
    	// tracking below run.
    	if (scene != null && scene.isReady()) {    	
	    	if (key == null || key.compareTo("animation_enabled") == 0) {
	    		animationEnabled = service.preferences.getBoolean("animation_enabled", true);
	    		updateAnimation();
	    		preferenceValue = animationEnabled ? "true" : "false";
	    	}    	
	    	if (key == null || key.compareTo("analytics_enabled") == 0) {
	    		final boolean analytics = service.preferences.getBoolean("analytics_enabled", true);
	    		preferenceValue = analytics ? "true" : "false";
	    		// When analytics is switched off by an explicit change, that change is logged
	    		// before sending is disabled.
	    		if (key != null && !analytics) {
	    			Analytics.logPreference(key, preferenceValue);
	    		}
	    		Analytics.get(service).setEnabled(analytics);
	    	}
	    	if (key == null || key.compareTo("touch_enabled") == 0) {
	    		touchEnabled = service.preferences.getBoolean("touch_enabled", service.getSettings().getDefaultTouchEnabled());	    	
	    		preferenceValue = touchEnabled ? "true" : "false";
	    	}
	    	if (key == null || key.compareTo("shake_enabled") == 0) {
	    		// The free version forces shake off whatever is stored.
	    		if (service.getSettings().isFreeVersion()) {
	    			shakeEnabled = false;
	    		} else {
	    			shakeEnabled = service.preferences.getBoolean("shake_enabled", service.getSettings().getDefaultShakeEnabled());
	    		}
	    		updateShake();
	    		preferenceValue = shakeEnabled ? "true" : "false";
	    	}
	    	
	    	// Only an explicit change reloads images, not the null-key replay; the logged value is
	    	// the length divided by 6, e.g. 60 characters give 10.
	    	if (key != null && key.compareTo("alternative_img_data1") == 0) {
	    		String s = service.preferences.getString("alternative_img_data1", "");	    		
	    		if (s != null) {
	    			preferenceValue = Integer.toString(s.length() / 6);
	    		} else {
	    			preferenceValue = "null";
	    		}
	    		
	    		final ImageLoader loader = scene.getImageLoader();
	    		if (loader != null) {
	    			loader.reload();
	    		}
	    	}
	    	
	    	if (key == null || key.compareTo("orientation_enabled") == 0) {
	    		orientationEnabled = service.preferences.getBoolean("orientation_enabled", service.getSettings().getDefaultOrientationEnabled());
	    		updateOrientation();
	    		preferenceValue = orientationEnabled ? "true" : "false";
	    	}	    	
	    	
	    	if (key == null || key.compareTo("showtulips") == 0) {
	    		boolean showTulips = false;
	    		
	    		// Free versions show tulips only when the settings grant free tulips; otherwise
	    		// false regardless of the stored value.
	    		if (!service.getSettings().isFreeVersion() || service.getSettings().hasFreeTulips()) {
	    			showTulips = service.preferences.getBoolean("showtulips", true);
	    		}
	    		
	    		if (scene != null && scene.isReady()) {
	        		scene.onPowerChanged(showTulips);	    		
				}
	    		preferenceValue = showTulips ? "true" : "false";
	    	}    	
	    	
	    	if ((key == null || key.compareTo("flower1_enabled") == 0) && scene != null && scene.isReady()) {
	    		boolean showFlower1 = true;
	    		
	    		// The free version always enables the flower, ignoring the stored value.
	    		if (!service.getSettings().isFreeVersion()) {
	    			showFlower1 = service.preferences.getBoolean("flower1_enabled", true);	    			
	    		}
        		scene.setFirstFlowerEnabled(showFlower1);
	    		preferenceValue = showFlower1 ? "true" : "false";
	    	}
	    	if ((key == null || key.compareTo("flower2_enabled") == 0) && scene != null && scene.isReady()) {
	    		boolean showFlower2 = true;
	    		
	    		if (!service.getSettings().isFreeVersion()) {
	    			showFlower2 = service.preferences.getBoolean("flower2_enabled", true);	    			
	    		}
        		scene.setSecondFlowerEnabled(showFlower2);	    		
	    		preferenceValue = showFlower2 ? "true" : "false";
	    	}
	    	
	    	if (key == null || key.compareTo("rabbit_enabled") == 0) {
	    		boolean enableRabbit = false;
	    		
	    		// The free version always disables the rabbit.
	    		if (!service.getSettings().isFreeVersion()) {
	    			enableRabbit = service.preferences.getBoolean("rabbit_enabled", service.getSettings().getDefaultRabbitEnabled());
	    		}
	    		
	    		if (scene != null && scene.isReady()) {
	    			scene.setSwipeEnabled(enableRabbit);
				}	    		
	    		preferenceValue = enableRabbit ? "true" : "false";
	    	}	    	
	    	
	    	// Any one of the five text keys reapplies all five values together, with defaults from
	    	// string resources and the settings' text color.
	    	if ((
	    			key == null || 
	    			key.compareTo("user_text_enabled") == 0 ||
	    			key.compareTo("user_text1") == 0 || 
	    			key.compareTo("user_text2") == 0 || 
	    			key.compareTo("text1color") == 0 || 
	    			key.compareTo("text2color") == 0) && (scene != null && scene.isReady())) {
	    		
	    		String text1 = service.getString(StringIds.userstringinit1);
	    		String text2 = service.getString(StringIds.userstringinit2);
	    		
	    		scene.setImages(
					service.preferences.getString("user_text1", text1), 
					service.preferences.getString("user_text2", text2), 
					service.preferences.getInt("text1color", service.getSettings().getTextColor()), 
					service.preferences.getInt("text2color", service.getSettings().getTextColor()), 
					service.preferences.getBoolean("user_text_enabled", true));
	    		
	    		// Logs the lengths of the default strings, or -1 when one is null.
	    		preferenceValue = Integer.toString(text1 != null ? text1.length() : -1) + " " + Integer.toString(text2 != null ? text2.length() : -1); 
	        }	    	
	    	
	    	if (key == null || key.compareTo("falling_enabled") == 0) {
	    		boolean enableFalling = false;
	    		
	    		if (!service.getSettings().isFreeVersion() || service.getSettings().hasFreeFalling()) {
	    			enableFalling = service.preferences.getBoolean("falling_enabled", service.getSettings().getDefaultFallingEnabled());
	    		}
	    		
	    		// fallingEnabled is updated and orientation re-evaluated only for a ready scene.
	    		if (scene != null && scene.isReady()) {
	    			scene.setDimmed(enableFalling);
	    			fallingEnabled = enableFalling;
	    			updateOrientation();
				}	    		
	    		preferenceValue = enableFalling ? "true" : "false";
	    	}    	
	    	
	    	if ((key == null || key.compareTo("mood_color_enabled") == 0 || key.compareTo("mood_color") == 0)) {
	    		int color = Color.WHITE;
	    		
	    		boolean colorEnabled = service.preferences.getBoolean("mood_color_enabled", false);
	    		
	    		// Color stays white unless a paid version has it enabled; the logged value is the
	    		// stored flag, even in the free version.
	    		if (!service.getSettings().isFreeVersion() && colorEnabled) {
	    			color = service.preferences.getInt("mood_color", Color.WHITE);
	    		}
	    		
	    		if (scene != null && scene.isReady()) {
	    			scene.setEffectColor(color);
				}
	    		preferenceValue = colorEnabled ? "true" : "false";
	    	}
	    	
	    	
	    	if ((key == null || key.compareTo("flag_enabled") == 0 || key.compareTo("flag_color") == 0 || key.compareTo("flag_type") == 0)) {
	    		int color = 0xE0A0A0;
	    		String flagTypeString;
	    		int flagType = 0;
	    		
	    		boolean visible = service.preferences.getBoolean("flag_enabled", true);
	    		flagTypeString = service.preferences.getString("flag_type", "uniflag");
	    		
	    		// Free versions and hidden flags fall back to type 0 and the default color, but
	    		// the visibility flag is still passed to the scene.
	    		if (!service.getSettings().isFreeVersion() && visible) {
	    			flagType = parseFlagType(flagTypeString);
	    			color = service.preferences.getInt("flag_color", 0xE0A0A0);
	    		}
	    		
	    		if (scene != null && scene.isReady()) {
	    			scene.setFlag(visible, flagType, color);
				}
	    		
	    		preferenceValue = visible ? "true" : "false";
	    		preferenceValue = preferenceValue + " " + flagTypeString;
	    	}	    	
	    	
	    	// Any of the six sun keys rebuilds the whole effect set. Free versions use the fixed
	    	// theme. Otherwise suntime is multiplied by 60000 (default 3 gives 180000), and
	    	// "09:00" gives 32400000.
	    	if ((key == null || key.compareTo("suntime") == 0 || key.compareTo("sunrise_time") == 0 ||	key.compareTo("sunset_time") == 0 || key.compareTo("sunset_type") == 0 || key.compareTo("lightalarm_enabled") == 0)) {
	    		String theme;
	    		int themeId;
	    		boolean lightAlarm = service.preferences.getBoolean("lightalarm_enabled", false);
	        	
	    		if (scene != null && scene.isReady()) {
	    			if (service.getSettings().isFreeVersion()) {
	    				scene.updateEffects(service.getSettings().getFixedTheme(), 1, 1, 1, false);
	    			} else {
		        		theme = service.preferences.getString("sunset_type", service.getSettings().getDefaultSunsetType());
		        		preferenceValue = theme;
		        		themeId = parseTheme(theme);	        		    		
	    				scene.updateEffects(
	    						themeId, 
	    						(int)(service.preferences.getFloat("suntime", 3f) * 60 * 1000),
	    						parseTimeMillis(service.preferences.getString("sunrise_time", "09:00")),
	    						parseTimeMillis(service.preferences.getString("sunset_time", "21:00")),
	    						lightAlarm);
	    				
	    				// Theme 6 ("orange") turns scene focus on; every other theme turns it off.
	    				if (themeId == 6) {
	    					scene.onFocusChanged(true);
	    				} else {
	    					scene.onFocusChanged(false);
	    				}
	    			}	    					    		
				} 	        	
	    	}
	    	
	        
	        if (key == null || key.compareTo("swipe_type") == 0) {
	        	preferenceValue = service.preferences.getString("swipe_type", "auto");
	        	int swipe = parseSwipeType(preferenceValue); 
	        	
	        	if (scene != null && scene.isReady()) {
	        		// hack here - override swipe mode for preview 
	        		if (isPreview() && swipe == 5) {
	        			swipe = 1;
	        			previewOverride = true;
	        			scene.setScrollFactor(service.getSettings().getPreviewScrollFactor());
	        		} else {
	        			previewOverride = false;
	        		}
	        		
	        		// reset scroll if the previous change happened in preview
	        		if (wasPreview && swipe == 5) {
	        			scene.setScrollFactor(0);
	        		}
	        		
		        	service.swipeMode = swipe;

		        	// Fixed modes pin the scroll: left 0, middle 0.5, right 1; modes 0 and 5 leave
		        	// it to onOffsetsChanged.
		        	if (swipe == 2) {
		        		scene.setScrollFactor(0);
		        	} else if (swipe == 3) {
		        		scene.setScrollFactor(0.5f);
		        	} else if (swipe == 4) {
		        		scene.setScrollFactor(1);
		        	} else if (swipe == 5) {
		        		// scrolling is taken from offsets
		        		service.offsetX = 0;
		        		service.offsetY = 0;
		        	}	        	
				}	        	
	        }
	        
	        if (key == null || key.compareTo("shakeintense") == 0) {
	        	// Uses a default sensitivity of 3.8 when nothing is stored.
	        	float shakeIntensity = service.preferences.getFloat("shakeintense", 3.8f);
	        	shakeDetector.setSensitivity(shakeIntensity);
	        	
	        	preferenceValue = Float.toString(shakeIntensity);
	        }	        
	        
	        if (key == null || key.compareTo("fps") == 0) {
	        	int fps = 0;
	        	
	        	if (scene != null && scene.isReady()) {
	        		// Stored as a float and truncated, e.g. 24.7 becomes 24.
	        		fps = (int)service.preferences.getFloat("fps", 20);
	        		scene.setFrameRate(fps);
				}
	        	preferenceValue = Integer.toString(fps);
	        }	       
	        
	        if ((key == null || key.compareTo("watermove") == 0) && (scene != null && scene.isReady())) {
	        	int quality = (int)service.preferences.getFloat("watermove", 5);
	        	scene.setQualityLevel(quality);
	        	preferenceValue = Integer.toString(quality);
	        }	        
	        
	        if ((key == null || key.compareTo("sway") == 0) && (scene != null && scene.isReady())) {
	        	int sway = (int)service.preferences.getFloat("sway", 5);
	        	scene.setBlurStrength(sway);
	        	preferenceValue = Integer.toString(sway);
	        }	        
	        
	        if ((key == null || key.compareTo("brightness") == 0) && (scene != null && scene.isReady())) {
	        	float brightness = service.preferences.getFloat("brightness", 0.5f);
	        	scene.setOverlayAlpha(brightness);
	        	preferenceValue = Float.toString(brightness);
	        }	        
	        
	        if ((key == null || key.compareTo("resolution") == 0) && (scene != null && scene.isReady())) {
	        	int resolution = (int)service.preferences.getFloat("resolution", service.getSettings().getDefaultResolution());
	        	scene.setResolution(resolution);
	        	preferenceValue = Integer.toString(resolution);
	        }    		    

	    	// A null key replays indexes from 0 while a stored toggleevent<index> exists or the
	    	// defaults array still covers that index. For example, 2 defaults and stored keys 0 to
	    	// 3 apply indexes 0 to 3, with missing defaults read as false. A single key uses its
	    	// numeric suffix; a bare "toggleevent" gives index -1, and a non-numeric suffix is
	    	// ignored.
	    	if ((key == null || key.startsWith("toggleevent")) && scene != null && scene.isReady()) {
	    		if (key == null) {
	    			int index = 0;
	    			
	    			while (service.preferences.contains("toggleevent" + Integer.toString(index)) || index < service.getSettings().getLayerFlags().length) {
	    				boolean value = service.getSettings().getLayerFlags().length > index ? service.getSettings().getLayerFlags()[index] : false;
	    				String key2 = "toggleevent" + Integer.toString(index);	    				

    					if (key2 != null) {
    						value = service.preferences.getBoolean(key2, value);
    					}
	    				
	    				scene.onSwipeState(index, value);
	    				preferenceValue = value ? "true" : "false";	    				
	    				++index;
	    			}	    			
	    		} else {	    		
	    			String indexStr = key.substring("toggleevent".length());
	    			try {
	    				int index = indexStr.length() > 0 ? Integer.parseInt(indexStr) : -1;	    				
	    				boolean state = service.preferences.getBoolean(key, false);
	    				scene.onSwipeState(index, state);
	    				preferenceValue = state ? "true" : "false";
	    			} catch (NumberFormatException e) {
	    				
	    			}    			
	    		}
	    	}

	    	// Same replay and suffix rules as the toggle events, with float values that default to
	    	// 0 past the defaults array.
	    	if ((key == null || key.startsWith("seekbarevent")) && scene != null && scene.isReady()) {
	    		if (key == null) {
	    			int index = 0;
	    			
	    			while (service.preferences.contains("seekbarevent" + Integer.toString(index)) || index < service.getSettings().getSpeeds().length) {
	    				float value = service.getSettings().getSpeeds().length > index ? service.getSettings().getSpeeds()[index] : 0;
	    				String key2 = "seekbarevent" + Integer.toString(index);	    				

    					if (key2 != null) {
    						value = service.preferences.getFloat(key2, value);
    					}
	    				
	    				scene.setEventLevel(index, value);
	    				preferenceValue = Float.toString(value);	    				
	    				++index;
	    			}	    			
	    		} else {	    		
	    			final String indexStr = key.substring("seekbarevent".length());
	    			try {
	    				int index = indexStr.length() > 0 ? Integer.parseInt(indexStr) : -1;
	    				float state = service.preferences.getFloat(key, 0);
	    				scene.setEventLevel(index, state);
	    				preferenceValue = Float.toString(state);
	    			} catch (NumberFormatException e) {
	    				
	    			}    			
	    		}
	    	}	    	
	    	
	    	// Values are stored as strings and parsed to ints. In the replay an unparsable value
	    	// becomes 0. For a single key, the scene is left unchanged and the previous logged
	    	// value restored.
	    	if ((key == null || key.startsWith("listevent")) && scene != null && scene.isReady()) {
	    		if (key == null) {
	    			int index = 0;
	    			
	    			while (service.preferences.contains("listevent" + Integer.toString(index)) || index < service.getSettings().getCounters().length) {
	    				preferenceValue = String.valueOf(service.getSettings().getCounters().length > index ? service.getSettings().getCounters()[index] : 0);
	    				String key2 = "listevent" + Integer.toString(index);	    				

    					if (key2 != null) {
    						preferenceValue = service.preferences.getString(key2, preferenceValue);
    					}
    					
    					int value = 0;
    					try {
    						value = Integer.parseInt(preferenceValue);
    					} catch (NumberFormatException e) {
    	    			}
	    				
	    				scene.setEventOption(index, value);    				
	    				++index;
	    			}	    			
	    		} else {	    		
	    			String indexStr = key.substring("listevent".length());
	    			String previousValue = preferenceValue;
	    			try {
	    				int index = indexStr.length() > 0 ? Integer.parseInt(indexStr) : -1;
	    				preferenceValue = service.preferences.getString(key, "0");
	    				scene.setEventOption(index, Integer.parseInt(preferenceValue));	    				
	    			} catch (NumberFormatException e) {
	    				preferenceValue = previousValue;
	    			}    			
	    		}
	    	}
	    	
	    	
	    	
	        if ((key == null || key.compareTo("daymood_type") == 0) && (scene != null && scene.isReady())) {
	        	preferenceValue = service.preferences.getString("daymood_type", "regular");	  
	        	int colorscheme = parseColorScheme(preferenceValue);
	        	
	        	// Free versions may only use schemes 6 and 8. Any other choice is written back as
	        	// "regular", which notifies listeners again, and the info message is shown. The
	        	// chosen scheme is still passed to the scene in this call.
	        	if (service.getSettings().isFreeVersion()) {
	        		if (colorscheme != 6 && colorscheme != 8) {
	        			service.preferences.edit().putString("daymood_type", "regular").commit();
	        			showInfoMessage();
	        		}
	        	}	        	
	        	        	
	        	scene.onIndexChanged(colorscheme);
	        }
    	}
        
        // Logs the key, prefixed "default_" when nothing is stored and "prefsinit_" while settings
        // activities are being created; the null-key replay and the manual marker are never
        // logged.
        if (key != null && key.compareTo("man_pref_change") != 0) {        
	        // log preferences
	        StringBuffer keybuffer = new StringBuffer();
	        
	        if (!service.preferences.contains(key)) {
	        	keybuffer.append("default_");
	        }
	        if (WallpaperActivityUtil.creating) {
	        	keybuffer.append("prefsinit_");
	        }
	        keybuffer.append(key);
	
	        Analytics.logPreference(keybuffer.toString(), preferenceValue);
        }
        
        // Recorded last so the next pass's swipe_type branch can tell that preview has ended.
        if (isPreview()) {
        	wasPreview = true;
        } else {
        	wasPreview = false;
        }
	}
    
    @Override
	public void onSurfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		if (scene != null && scene.isReady()) {
			requestRender();
		}
	}
    
    @Override
	public void onSurfaceCreated(SurfaceHolder holder) {	
    	surfaceCreatedTime = System.currentTimeMillis();
    	// The service-wide preview flag is updated first; preview surfaces keep the scene
    	// suspended, regular ones resume it.
    	service.preview = isPreview();
    	

		Analytics.setMode(service.preview ? "preview" : "regular");
        
		if (service.preview) {
			if (scene != null) {
				scene.setSuspended(true);
			}
			Analytics.logEvent("wallpaper_surface_created_preview");
		} else {
			if (scene != null) {
				scene.setSuspended(false);
			}			
			Analytics.logEvent("wallpaper_surface_created");
		} 			   	
		super.onSurfaceCreated(holder);
	}
    
    @Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		// Treated as invisible so rendering, shake and orientation sensing are all switched off.
		visible = false;
		updateAnimation();
		updateShake();
		updateOrientation();		

		Analytics.setMode(service.preview ? "preview" : "regular");
		
		// -1 when no creation time was recorded, otherwise the whole seconds the surface lived.
		int duration = surfaceCreatedTime <= 0 ? -1 : (int)((System.currentTimeMillis() - surfaceCreatedTime) / 1000);
		
        if (isPreview()) {
        	Analytics.logDuration("wallpaper_surface_destroyed_preview", duration);

        	// Undoes the preview substitution of calc mode, returning to auto mode with scroll 0.
        	if (previewOverride) {
        		service.swipeMode = 5;
        		
        		if (scene != null && scene.isReady()) {
        			scene.setScrollFactor(0);
        		}
        	}
        } else {
        	if (Analytics.isValidDuration(duration)) {
        		Analytics.logDuration("wallpaper_surface_destroyed", duration);
        	} else {
        		Analytics.logDuration("wallpaper_surface_destroyed_invalidtime", duration);
        	}
        }	        
	}
    
    @Override
	public void onTouchEvent(MotionEvent event) {
		// Touches reach the scene only while neither overlay activity is open; the superclass
		// still receives every event.
		if (event != null &&
			TextDisplayDialogActivity.instance == null &&
			DrawSurfaceActivity.instance == null) {
			handleTouch(event);
		}
		
		super.onTouchEvent(event);
	}
    
	@Override
	public void onVisibilityChanged(boolean visibleParam) {		
		// Reset first; set again below only when a non-preview wallpaper is hidden.
		TextDisplayDialogActivity.wallpaperHidden = false;
		service.preview = isPreview();
		
		Analytics.setMode(service.preview ? "preview" : "regular");
		
		if (!visibleParam || visibleParam) {
			// Under the shared lock, open text or drawing activities are finished outside preview
			// unless keepOpen is set.
			synchronized (TextDisplayDialogActivity.lock) {
				if (TextDisplayDialogActivity.instance != null && !TextDisplayDialogActivity.keepOpen) {
					if (!isPreview()) {
						TextDisplayDialogActivity.instance.finish();
					}
				}
				if (DrawSurfaceActivity.instance != null && !TextDisplayDialogActivity.keepOpen) {
					if (!isPreview()) {
						DrawSurfaceActivity.instance.finish();
					}
				}				
				if (!visibleParam && !isPreview()) {
					TextDisplayDialogActivity.wallpaperHidden = true;
				}
			}
		}
		
		// Stored before the update methods, which read it.
		visible = visibleParam;
		updateAnimation();
		updateShake();
		updateOrientation();

		if (scene != null && scene.isReady()) {
			scene.setVisible(visibleParam);
		}
				
		// remember this engine as the active one
		if (visibleParam) {
			BaseWallpaperService.engine = this;
			reloadPreferences();
			
			AdStatus.get(service).refresh();
		}
	}    
}
