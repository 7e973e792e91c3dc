// Stand-in for the analytics service class b.b.b.a.c.e.Jf, which is not served here. It sends
// nothing anywhere: what it is told is kept in memory (user properties, conditional user
// properties, the current screen, default event parameters) so that the reading calls return it,
// and events and timings go to the log. Only the members com.google.android.gms.measurement.a.a_2
// calls are here.
package b.b.b.a.c.e;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.measurement.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Jf {
    private static final String TAG = "Jf";
    /** Keys of a conditional user property bundle that the reading and clearing calls match on. */
    private static final String ORIGIN = "origin";
    private static final String NAME = "name";

    private final String first;
    private final String second;
    private final String third;
    private final Bundle parameters;
    private final Map<String, Map<String, Object>> userProperties = new HashMap<>();
    private final List<Bundle> conditionalProperties = new ArrayList<>();
    private final Map<String, Long> timings = new HashMap<>();
    private long lastId;
    private String screenName;
    private String screenClass;
    private a_2 wrapper;

    private Jf(String first, String second, String third, Bundle parameters) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
    }

    /**
     * Builds one with three identifiers, read back by b(), d() and e(), and default event
     * parameters (may be null).
     */
    public static Jf a(Context context, String first, String second, String third, Bundle parameters) {
        return new Jf(first, second, third, parameters);
    }

    /** The wrapper over this one, made once. */
    public synchronized a_2 f() {
        if (wrapper == null) wrapper = new a_2(this);
        return wrapper;
    }

    /** A new id, one more than the last. */
    public synchronized long a() {
        return ++lastId;
    }

    /**
     * Copies of the conditional user properties of this origin (any origin when null) whose name
     * starts with the prefix (any name when null).
     */
    public synchronized List<Bundle> a(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalProperties) {
            if (matches(property.getString(ORIGIN), origin)
                    && startsWith(property.getString(NAME), namePrefix)) {
                found.add(new Bundle(property));
            }
        }
        return found;
    }

    /**
     * The user properties of this origin whose name starts with the prefix (any name when null).
     * Names starting with "_" are internal and are included only when asked for.
     */
    public synchronized Map<String, Object> a(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> found = new LinkedHashMap<>();
        Map<String, Object> ofOrigin = userProperties.get(origin);
        if (ofOrigin == null) return found;
        for (Map.Entry<String, Object> entry : ofOrigin.entrySet()) {
            String name = entry.getKey();
            if (startsWith(name, namePrefix) && (includeInternal || !name.startsWith("_"))) {
                found.put(name, entry.getValue());
            }
        }
        return found;
    }

    /** Sets the current screen; without a class name, the activity's class names it. */
    public synchronized void a(Activity activity, String screenName, String screenClass) {
        this.screenName = screenName;
        if (screenClass == null && activity != null) screenClass = activity.getClass().getName();
        this.screenClass = screenClass;
    }

    /**
     * Adds the bundle to the default event parameters. When a result is asked for, it is a copy
     * of all of them; otherwise null.
     */
    public synchronized Bundle a(Bundle bundle, boolean returnResult) {
        if (bundle != null) parameters.putAll(bundle);
        return returnResult ? new Bundle(parameters) : null;
    }

    /** Sets a conditional user property, replacing the one of the same origin and name. */
    public synchronized void a(Bundle property) {
        Bundle copy = new Bundle(property);
        String origin = copy.getString(ORIGIN);
        String name = copy.getString(NAME);
        for (Iterator<Bundle> it = conditionalProperties.iterator(); it.hasNext(); ) {
            Bundle old = it.next();
            if (same(old.getString(ORIGIN), origin) && same(old.getString(NAME), name)) it.remove();
        }
        conditionalProperties.add(copy);
    }

    /** Starts timing the named thing; b(String) ends it. */
    public synchronized void a(String name) {
        timings.put(name, SystemClock.elapsedRealtime());
    }

    /** Logs an event with the default parameters and its own. */
    public synchronized void a(String origin, String name, Bundle params) {
        Bundle all = new Bundle(parameters);
        if (params != null) all.putAll(params);
        Log.d(TAG, "event " + origin + "/" + name + " " + all);
    }

    /** Sets a user property of this origin; a null value removes it. */
    public synchronized void a(String origin, String name, Object value) {
        Map<String, Object> ofOrigin = userProperties.get(origin);
        if (value == null) {
            if (ofOrigin != null) ofOrigin.remove(name);
            return;
        }
        if (ofOrigin == null) {
            ofOrigin = new LinkedHashMap<>();
            userProperties.put(origin, ofOrigin);
        }
        ofOrigin.put(name, value);
    }

    /** The first identifier it was built with. */
    public String b() {
        return first;
    }

    /** Ends the timing that a(String) started and logs how long it ran. */
    public synchronized void b(String name) {
        Long start = timings.remove(name);
        if (start != null) Log.d(TAG, "timed " + name + " " + (SystemClock.elapsedRealtime() - start) + " ms");
    }

    /**
     * Clears the conditional user properties with this name, and logs the named event with its
     * parameters (when an event name is given).
     */
    public synchronized void b(String name, String eventName, Bundle eventParams) {
        for (Iterator<Bundle> it = conditionalProperties.iterator(); it.hasNext(); ) {
            if (same(it.next().getString(NAME), name)) it.remove();
        }
        if (eventName != null) a(null, eventName, eventParams);
    }

    /** How many user properties this origin has. */
    public synchronized int c(String origin) {
        Map<String, Object> ofOrigin = userProperties.get(origin);
        return ofOrigin == null ? 0 : ofOrigin.size();
    }

    /** The current screen's class name. */
    public synchronized String c() {
        return screenClass;
    }

    /** The second identifier it was built with. */
    public String d() {
        return second;
    }

    /** The third identifier it was built with. */
    public String e() {
        return third;
    }

    /** The current screen's name. */
    public synchronized String g() {
        return screenName;
    }

    private static boolean matches(String value, String wanted) {
        return wanted == null || wanted.equals(value);
    }

    private static boolean same(String one, String other) {
        return one == null ? other == null : one.equals(other);
    }

    private static boolean startsWith(String value, String prefix) {
        return prefix == null || (value != null && value.startsWith(prefix));
    }
}
