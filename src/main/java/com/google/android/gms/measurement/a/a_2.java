package com.google.android.gms.measurement.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import b.b.b.a.c.e.Jf;

import java.util.List;
import java.util.Map;

/**
 * Wraps a single Jf and forwards every call to it without adding logic of its own. The static
 * factory builds a Jf from a context, three strings and a bundle, then returns that Jf's f()
 * result. Some method names differ from the ones they call: c() calls g(), d() calls c(), e()
 * calls d() and f() calls e().
 */
public class a_2 {

    private final Jf a;

    public a_2(Jf jf) {
        this.a = jf;
    }

    public static a_2 a(Context context,  String str, String str2, String str3, Bundle bundle) {
        return Jf.a(context, str, str2, str3, bundle).f();
    }

    public long a() {
        return a.a();
    }

    public List<Bundle> a( String str, String str2) {
        return a.a(str, str2);
    }

    public Map<String, Object> a( String str, String str2, boolean z) {
        return a.a(str, str2, z);
    }

    public void a( Activity activity,  String str,  String str2) {
        a.a(activity, str, str2);
    }

    /**
     * Forwards with false, while b(Bundle) passes the same bundle with true and returns the Bundle
     * result; c(Bundle) calls the one-argument overload.
     */
    public void a( Bundle bundle) {
        a.a(bundle, false);
    }

    public void a( String str) {
        a.a(str);
    }

    public void a( String str, String str2,  Bundle bundle) {
        a.a(str, str2, bundle);
    }

    public void a( String str, String str2,  Object obj) {
        a.a(str, str2, obj);
    }

    public Bundle b( Bundle bundle) {
        return a.a(bundle, true);
    }

    public String b() {
        return a.b();
    }

    public void b( String str) {
        a.b(str);
    }

    public void b( String str, String str2,  Bundle bundle) {
        a.b(str, str2, bundle);
    }

    public int c( String str) {
        return a.c(str);
    }

    public String c() {
        return a.g();
    }

    public void c( Bundle bundle) {
        a.a(bundle);
    }

    public String d() {
        return a.c();
    }

    public String e() {
        return a.d();
    }

    public String f() {
        return a.e();
    }
}
