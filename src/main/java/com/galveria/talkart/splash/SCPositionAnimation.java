/*
 * Moves a view in proportion to scroll progress, offsetting it by up to a fixed x and y distance
 * from the translation it had when progress was near zero.
 */
package com.galveria.talkart.splash;

import android.content.Context;
import android.view.View;

public class SCPositionAnimation extends SCPageAnimation {
    public int xPosition;
    public int yPosition;

    private float xStartPosition;
    private float yStartPosition;

    public SCPositionAnimation(Context context, int page, int xControlDistance, int yControlDistance) {
        this.page = page;
        this.xPosition = xControlDistance;
        this.yPosition = yControlDistance;
        xStartPosition = -1;
        yStartPosition = -1;
    }

    @Override
    public void applyTransformation(View page, float pourcentage) {
        // A fraction at or below 0.0001 records the current translation as the origin. The -1
        // start values apply only if the first call arrives with progress above that.
        if (pourcentage <= 0.0001) {
            xStartPosition = page.getTranslationX();
            yStartPosition = page.getTranslationY();
        } else {
            // For example, fraction 0.5, xPosition 200 and start 10 give translationX 110. The
            // product is cast to int before the start is added.
            page.setTranslationX((int) (pourcentage * xPosition) + xStartPosition);
            page.setTranslationY((int) (pourcentage * yPosition) + yStartPosition);
            page.requestLayout();
        }
    }
}
