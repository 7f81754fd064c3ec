/*
 * Base for per-page animations that move a view by a scroll fraction, tagged with a page number.
 */
package com.galveria.talkart.splash;

import android.view.View;

public abstract class SCPageAnimation {
    public int page;

    public abstract void applyTransformation(View page, float pourcentage);
}
