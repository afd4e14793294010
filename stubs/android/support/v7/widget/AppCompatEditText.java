// Stand-in for appcompat's AppCompatEditText, which no registry here serves: a plain EditText.
package android.support.v7.widget;

import android.content.Context;
import android.widget.EditText;

public class AppCompatEditText extends EditText {
    public AppCompatEditText(Context context) {
        super(context);
    }
}
