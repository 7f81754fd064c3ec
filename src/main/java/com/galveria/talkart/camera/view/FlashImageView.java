/*
 * A tappable image view shows the current flash mode as its background and moves to the next mode
 * on each click. The mode is held in one field, and both setFlashType and the click path repaint
 * through updateIcon, so the icon tracks the field. A click steps auto → on → off → auto,
 * repaints, and then passes the new mode to the registered listener as a lowercase string. Setting
 * the mode in code repaints the icon but does not notify the listener.
 */
package com.galveria.talkart.camera.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.galveria.talkart.R;
import com.galveria.talkart.camera.type.FlashType;

public class FlashImageView extends AppCompatImageView implements View.OnClickListener {

    /**
     * Icons are indexed 0 auto, 1 on, 2 off; updateIcon picks each index by explicit comparison,
     * not by ordinal().
     */
    private int[] iconResIds = new int[]{
            R.drawable.ic_auto_flash,
            R.drawable.ic_yes_flash,
            R.drawable.ic_no_flash
    };

    /**
     * This is assigned before the constructor body runs, so initView paints the auto icon.
     */
    FlashType flashType = FlashType.FLASH_AUTO;

    private FlashModeListener flashModeListener;

    public FlashImageView(Context context) {
        super(context);
        initView();
    }

    public FlashImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FlashImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors share this step: it paints the starting icon and makes the view
     * handle its own clicks.
     */
    private void initView() {
        setFlashType(flashType);
        setOnClickListener(this);
    }

    public void setOnFlashModeListener(FlashModeListener listener) {
        this.flashModeListener = listener;
    }

    public void setFlashType(FlashType type) {
        this.flashType = type;
        updateIcon();
    }

    /**
     * A null mode matches no branch, so the previous background stays in place.
     */
    private void updateIcon() {
        if (flashType == FlashType.FLASH_AUTO) {
            setBackgroundResource(iconResIds[0]);
        } else if (flashType == FlashType.FLASH_ON) {
            setBackgroundResource(iconResIds[1]);
        } else if (flashType == FlashType.FLASH_OFF) {
            setBackgroundResource(iconResIds[2]);
        }
    }

    @Override
    public void onClick(View view) {
        // The mode is advanced before the listener is told, so it receives the new mode; for
        // example, starting from auto, one tap reports "on".
        cycleFlashType();
        if (flashModeListener != null) {
            String mode = "";
            if (flashType == FlashType.FLASH_AUTO) {
                mode = "auto";
            } else if (flashType == FlashType.FLASH_ON) {
                mode = "on";
            } else if (flashType == FlashType.FLASH_OFF) {
                mode = "off";
            }
            // The listener gets a string, not the enum; a null flashType matches no branch and is
            // reported as an empty string.
            flashModeListener.onFlashModeChanged(mode);
        }
    }

    private void cycleFlashType() {
        if (flashType == FlashType.FLASH_AUTO) {
            flashType = FlashType.FLASH_ON;
        } else if (flashType == FlashType.FLASH_ON) {
            flashType = FlashType.FLASH_OFF;
        } else if (flashType == FlashType.FLASH_OFF) {
            flashType = FlashType.FLASH_AUTO;
        }
        updateIcon();
    }

    /**
     * Returns the current flash mode, including changes made by clicks.
     */
    public FlashType getRatioType() {
        return flashType;
    }

    /**
     * The owner implements this to react to the mode chosen by a tap; it is called from onClick on
     * the thread that delivers click events.
     */
    public interface FlashModeListener {
        void onFlashModeChanged(String flashMode);
    }
}
