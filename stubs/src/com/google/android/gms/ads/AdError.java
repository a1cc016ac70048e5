// Stand-in for Google Mobile Ads' AdError (not the real library).
package com.google.android.gms.ads;

public class AdError {
}
