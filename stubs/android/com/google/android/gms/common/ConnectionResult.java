// Stand-in for Play services' ConnectionResult: the result codes the app compares against.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
