// Stand-in for Google Sign-In's SignInButton: a plain Button saying "Sign in".
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
    }

    /** Only the standard size is drawn. */
    public void setSize(int size) {
    }
}
