package com.synorix.synorix.base.models;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Relation;

import java.util.List;

/**
 * Room result pairing one gate row with every scheduler row whose gateIdentifier equals that
 * gate's identifier column.
 */
public class OPGateWithSchedulers {

    /******************************************************************************************************************************************************
     * E M B E D D E D   S E C T I O N
     ****************************************************************************************************************************************************/
    @Embedded
    public OPGate mUKGate;
    @Relation(parentColumn = "identifier", entityColumn = "gateIdentifier")
    public List<OPScheduler> mListSchedulers;

}
