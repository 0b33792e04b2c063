package com.bridevan.wallpaper.mainlib;

import android.app.Activity;
import android.widget.TextView;

import java.net.InetAddress;

class AdBlockerCheckThread extends Thread {
	private final TextView statusView;
	private final Activity	activity;
	private final AdStatus adStatus;
	final AdStatus owner;
			
	
	AdBlockerCheckThread(
			AdStatus owner,
			TextView statusView, 
			Activity activity,
			AdStatus adStatus) {
		super();
		
		this.owner = owner;
		this.statusView = statusView;
		this.activity = activity;
		this.adStatus = adStatus;
	}
	
	@Override
	public void run() {
		try {
			boolean isBlocked = false;
			boolean noCon = true;
			int stringId = 0;
			
			Logger.log ("Ads3");
			
			try {
				// The || chain stops at the first name that maps to loopback. If any lookup
				// throws, this assignment never completes, so isBlocked stays false and noCon
				// stays true.
				isBlocked = 
						InetAddress.getByName("media.admob.com").getHostAddress().equals("127.0.0.1") ||
						InetAddress.getByName("mm.admob.com").getHostAddress().equals("127.0.0.1") ||
						InetAddress.getByName("p.admob.com").getHostAddress().equals("127.0.0.1") ||
						InetAddress.getByName("e.admob.com").getHostAddress().equals("127.0.0.1") ||
						InetAddress.getByName("r.admob.com").getHostAddress().equals("127.0.0.1");
				noCon = false;
			}
			catch (Exception e) {
				// a failed lookup counts as no connection
			}
			
			Logger.log ("Ads4: " + isBlocked + " " + noCon);
			
			Logger.log ("Ads text2: " + statusView);

			if(isBlocked) {
				Logger.log("Ads41a");
				
				stringId = StringIds.ad_blocker;
				
				Logger.log("Ads41");
			}
			else if(noCon) {
				Logger.log("Ads42a");
				
				stringId = StringIds.ad_nocon;
				
				Logger.log("Ads42");
			}

			// stringId stays 0 when every lookup succeeded and none was blocked, so nothing is
			// posted in that case.
			if(!activity.isFinishing() && stringId != 0) {
				activity.runOnUiThread(
						new AdMessageRunnable(this, statusView, stringId));
			}
			
			// Written even when the activity is finishing and no message was posted.
			adStatus.blocked = isBlocked;
		}
		catch (Exception e) {
			Logger.log ("AdsX: " + e.getMessage());
		}
	}
}
