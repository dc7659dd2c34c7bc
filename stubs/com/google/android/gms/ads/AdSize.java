// Stand-in for the Mobile Ads SDK's AdSize, which no registry here serves.
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
