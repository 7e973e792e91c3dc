/*
 * Declares eight void callbacks; one takes a b_2, one takes an int.
 */
package com.google.android.gms.ads.d;

public interface d {

    void Ca();

    void a(b_2 adInfo);

    void b(int errorCode);

    void ba();

    void i();

    void j();

    void sa();

    void wa();
}
