/*
 * Extends an ArrayList of Contact with a search that builds a new list of the contacts whose name
 * or phone number contains a given text.
 */
package com.synorix.synorix.base.arraylists;

import android.support.annotation.NonNull;

import com.synorix.synorix.base.models.Contact;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ArrayListContacts extends ArrayList<Contact> {

    /******************************************************************************************************************************************************
     * C L A S S  S E C T I O N
     ****************************************************************************************************************************************************/
    public ArrayListContacts() {
    }

    public ArrayListContacts(int initialCapacity) {
        super(initialCapacity);
    }

    public ArrayListContacts(@NonNull Collection<? extends Contact> c) {
        super(c);
    }

    /**
     * Returns a new list, presized to this one, so the caller can change it without touching this
     * list. A contact is kept when its name contains the text or, failing that, its phone number
     * does, so a contact matching both is added once. Matching is case sensitive.
     */
    public @NotNull ArrayListContacts getContactsByFilter(@NotNull String name) {
        ArrayListContacts _ret = null;

        _ret = new ArrayListContacts(this.size());

        // An empty text copies every contact. The loop would give the same result, since
        // contains("") is true, but this skips the per-contact checks.
        if(name.isEmpty())
            _ret.addAll(this);
        else
        {
            for (int i = 0; i < this.size(); i++)
            {
                if(this.get(i).getName().contains(name))
                {
                    _ret.add(this.get(i));
                }
                else if(this.get(i).getPhone_number().contains(name))
                {
                    _ret.add(this.get(i));
                }
            }
        }

        return _ret;
    }
}
