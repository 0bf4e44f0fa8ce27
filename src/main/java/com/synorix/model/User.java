/*
 * Extends the Parse user with a display name, reads the username column as the phone number, and
 * runs registration through two cloud calls. beginRegistration sends the number and yields the
 * server user's objectId. finishRegistration sends that id with the received code, then logs in by
 * phone number and becomes the resulting session. Two helpers derive short letters from the name
 * for display.
 */
package com.synorix.model;

import android.text.TextUtils;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.parse.ParseClassName;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.HashMap;

@ParseClassName("_User")
public class User extends ParseUser
{
    private static final String NAME_KEY = "name";
    private static final String USERNAME_KEY = "username";

    public String getName ()
    {
        return getString(NAME_KEY);
    }

    public String getNumber ()
    {
        return getString(USERNAME_KEY);
    }

    public void setName(String name)
    {
        put(NAME_KEY, name);
    }

    /**
     * @return the first characters of the first two words of the name. Returns empty if there is no name
     */
    public String getNameCircleWord ()
    {
        String name = getName();
        if (!TextUtils.isEmpty(name))
        {
            String[] words = name.split(" ");
            String circleWord = "";
            // Takes the first character of at most the first two words, splitting on single
            // spaces. Example: "alpha beta gamma" gives "ab", and "alpha" stops after one word and
            // gives "a". An empty word, such as the one a leading space produces, makes charAt
            // throw; the exception is caught and the loop ends with what was built so far.
            for (int x = 0 ; x < 2 ; x ++)
            {
                try
                {
                    circleWord += words[x].charAt(0);

                    if (words.length < 2)
                        break;
                }
                catch (Exception e)
                {
                    Log.e("Exception with breaking the name %s", name);
                    break;
                }
            }

            return circleWord;
        }

        return "";
    }

    /**
     * verificate_number returns a User, and only its objectId is passed on. A failed call skips
     * the continuation and keeps the error.
     */
    public static Task<String> beginRegistration (String phoneNumber)
    {
        HashMap<String, Object> params = new HashMap<> ();
        params.put("phoneNumber", phoneNumber);

        return ParseCloud.<User>callFunctionInBackground ("verificate_number", params)
                .onSuccessTask (new Continuation<User, Task<String>> ()
                {
                    @Override
                    public Task<String> then (Task<User> task) throws Exception
                    {
                        return Task.forResult (task.getResult ().getObjectId ());
                    }
                });
    }

    /**
     * Validates the code for the user id, then logs in synchronously inside the continuation with
     * the phone number. ParseLogMeIn swallows login errors, so success is checked through
     * getCurrentUser, and a missing user fails the task with OBJECT_NOT_FOUND. The final become
     * call sets up the session again from its token.
     */
    public static Task<Void> finishRegistration (final String PhoneNumber, String objectId, String code)
    {
        HashMap<String, Object> params = new HashMap<> ();
        params.put("code", code);
        params.put("userId", objectId);

        return ParseCloud.<String>callFunctionInBackground ("validate_user", params)
                .onSuccessTask(new Continuation<String, Task<Void>> ()
                {
                    @Override
                    public Task<Void> then (Task<String> task) throws Exception
                    {
                        String result = task.getResult();
                        ParseLogMeIn(PhoneNumber);
                        if (ParseUser.getCurrentUser() == null)
                            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Login failed");
                        String sToken2 = ParseUser.getCurrentUser().getSessionToken();
                        return User.becomeInBackground(sToken2).makeVoid ();
                    }
                });
    }

    public static ParseQuery<User> getQueryWithUsername (String username)
    {
        ParseQuery<User> q = ParseQuery.getQuery (User.class);
        q.whereEqualTo(USERNAME_KEY, username);
        return q;
    }

    /**
     * Casts the current Parse user, which is null when nobody is logged in; isLoggedIn checks
     * exactly that.
     */
    public static User me ()
    {
        return (User) getCurrentUser ();
    }

    public static boolean isLoggedIn ()
    {
        return getCurrentUser () != null;
    }

    /**
     * Logs in synchronously with the phone number as username. A ParseException is printed and not
     * rethrown, so callers detect failure by checking ParseUser.getCurrentUser().
     */
    public static void ParseLogMeIn(String PhoneNumber)
    {
        try
        {
            ParseUser.logIn(PhoneNumber, "secret");
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getNameCircleWord, this takes the first character of every non-empty word and returns
     * null when no name is set. Example: "alpha  beta gamma" gives "abg", since the empty word
     * from the double space is skipped. The builder capacity of 3 only sizes its first buffer and
     * does not limit the length.
     */
    public String getInitials()
    {
        String name = getString(NAME_KEY);
        if (name == null)
            return null;

        String[] words = name.split(" ");
        StringBuilder initals = new StringBuilder(3);
        for (String w : words)
            if (!w.isEmpty())
                initals.append(w.charAt(0));

        return initals.toString();
    }
}
