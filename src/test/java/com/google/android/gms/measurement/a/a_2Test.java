package com.google.android.gms.measurement.a;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class a_2Test {

    @Test
    public void callsReachTheWrappedJf() {
        a_2 measurement = a_2.a(RuntimeEnvironment.getApplication(), "tag", "origin", "id", new Bundle());

        measurement.a("app", "favourite_genre", "Folk");
        Map<String, Object> properties = measurement.a("app", "", false);

        assertEquals("Folk", properties.get("favourite_genre"));
    }
}
