/*
 * Stand-in for com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur, which no registry
 * serves: the blur algorithm handed to BlurView, which blurs nothing.
 */
package com.eightbitlab.supportrenderscriptblur;

import android.content.Context;

import eightbitlab.com.blurview.BlurAlgorithm;

public class SupportRenderScriptBlur implements BlurAlgorithm {

    public SupportRenderScriptBlur(Context aContext) {
    }
}
