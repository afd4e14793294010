/*
 * A password field with a toggle icon at its right edge. showPassword switches between masked and
 * plain text, sets the matching icon, and keeps the cursor at the end. onTouchEvent flips that
 * state when a finger lifts over the icon area. The field starts masked.
 */
package dev.stream.converge.view.styles;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import dev.stream.converge.R;

public class ShowHidePasswordEditText extends EditText {
    /**
     * Tracks the current state, so each toggle can flip it.
     */
    private boolean shown;

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPassword(false);
    }

    private void showPassword(boolean show) {
        shown = show;
        setTransformationMethod(show ? null : PasswordTransformationMethod.getInstance());
        setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? R.drawable.password_shown : R.drawable.password_hidden, 0);
        // A new transformation method can move the cursor, so this puts it back after the last
        // character.
        setSelection(length());
    }

    // a touch on the toggle at the right shows or hides the password
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight counts the compound drawable and its padding, so any x from width
        // minus that value upward is on the icon. Only ACTION_UP toggles; DOWN and MOVE go to the
        // normal EditText handling.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= getWidth() - getTotalPaddingRight()) {
            showPassword(!shown);
            // Returning true consumes the lift, so the EditText does not also act on it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
