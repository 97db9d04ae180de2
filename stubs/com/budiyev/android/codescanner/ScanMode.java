// Stand-in for the code scanner library's ScanMode.
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE
}
