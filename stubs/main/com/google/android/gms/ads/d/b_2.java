// Stand-in for the Mobile Ads ad-info type (com.google.android.gms.ads.d.b_2), which is not served
// here. Only its name is used (by com.google.android.gms.ads.d.d), so it carries nothing.
package com.google.android.gms.ads.d;

public class b_2 {
}
