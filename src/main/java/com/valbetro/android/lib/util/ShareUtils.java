/*
 * Builds chooser intents limited to chosen apps. Activities handling ACTION_SEND for the MIME type
 * are queried, and one targeted intent is made per matching package. The chooser wraps the first
 * of these and passes the rest as EXTRA_INITIAL_INTENTS. Both methods return null when no package
 * matches.
 */
package com.valbetro.android.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
	
	public static Intent getIntentChooserForShareEmail(Context _context, String _strTitle, String _strMimeType, String[] _emails, String _strSubject, String _strContent) {
		
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		shareIntent.setType(_strMimeType);
		List<ResolveInfo> resInfo = _context.getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty()){
		    for (ResolveInfo resolveInfo : resInfo) {
		        String packageName = resolveInfo.activityInfo.packageName;
		        Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
		        targetedShareIntent.setType(_strMimeType);

		        // Only packages whose name contains one of the two mail package names receive the
		        // addresses, subject and body; every other handler is dropped.
		        if (packageName.contains("com.google.android.email") || packageName.contains("com.google.android.gm")) {
		        	targetedShareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, _emails);
		        	targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, _strSubject);
		        	targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, _strContent);
		            targetedShareIntent.setPackage(packageName);
		            targetedShareIntents.add(targetedShareIntent);
		        }
		    }
		    
		    if (targetedShareIntents.size() > 0){
			    // remove(0) takes the first intent out of the list so the chooser does not show it
			    // twice.
			    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), _strTitle);
			    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
			    return chooserIntent;
		    }
		}
		return null;
	}
	
	public static Intent getIntentChooserForShare(Context _context, String _strTitle, String[] _shareApp, Intent _initialIntent){

		// A null app list or initial intent returns null before any query.
		if (_shareApp == null || _initialIntent == null) {
			return null;
		}
		
	    Intent chooserIntent = null;
	    List<Intent> targetedShareIntents = new ArrayList<Intent>();
	    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	
	    shareIntent.setType(_initialIntent.getType());
	    List<ResolveInfo> resInfo = _context.getPackageManager().queryIntentActivities(shareIntent, 0);
	    if (!resInfo.isEmpty()){
	        for (ResolveInfo resolveInfo : resInfo) {
	            String packageName = resolveInfo.activityInfo.packageName;
	            Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
	            targetedShareIntent.setType(_initialIntent.getType());

				for (int i = 0; i < _shareApp.length; i++) {
					// Matching is by substring, so an entry also selects any package whose name
					// merely contains it. The break keeps a package to one targeted intent even
					// when several entries match.
					if (packageName.contains(_shareApp[i])) {
						// Only the initial intent's extras are copied; its action, data and other
						// fields are not.
						targetedShareIntent.putExtras(_initialIntent);
						targetedShareIntent.setPackage(packageName);
						targetedShareIntents.add(targetedShareIntent);
						break;
					}
				}
	            
	        }

	        if (targetedShareIntents.size() > 0){
	            chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), _strTitle);
	            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
	            return chooserIntent; 
	        }
	    }
		
	    // Reached only when nothing matched, so chooserIntent is still null.
	    return chooserIntent;
	}
}
