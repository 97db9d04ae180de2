// Stand-in for the code scanner library's AutoFocusMode.
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    SAFE
}
