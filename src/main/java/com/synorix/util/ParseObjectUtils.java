/*
 * Saves a Parse object in the background. If that save reports an error, the object is queued with
 * saveEventually so Parse retries it later. A null object is ignored.
 */
package com.synorix.util;

import android.support.annotation.Nullable;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

public class ParseObjectUtils {
    public static void saveObjectInBackgraund(@Nullable final ParseObject o) {
        if (o != null)
            o.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e != null)
                        o.saveEventually();
                }
            });
    }
}
