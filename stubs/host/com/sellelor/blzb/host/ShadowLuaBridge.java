/*
 * Stand-in for the engine's Lua side: a Robolectric shadow of LuaBridge's natives. A caller sets
 * the Lua arguments of a callID (index 1 is the first); the shadow records what Java sends back.
 */
package com.sellelor.blzb.host;

import org.cocos2dx.cpp.LuaBridge;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps Lua arguments, results and calls in static collections that every test shares until
 * reset() clears them; a missing callID or an out-of-range index reads as null, false or 0, and
 * getArgBool is true only for a Boolean TRUE.
 */
@Implements(LuaBridge.class)
public class ShadowLuaBridge {

    public static final Map<Long, Object[]> ARGS = new HashMap<>();
    public static final Map<Long, Object> RESULTS = new HashMap<>();
    public static final List<List<Object>> LUA_CALLS = new ArrayList<>();

    public static void setArgs(long callID, Object... args) {
        ARGS.put(callID, args);
    }

    public static void reset() {
        ARGS.clear();
        RESULTS.clear();
        LUA_CALLS.clear();
    }

    private static Object arg(long callID, int index) {
        Object[] args = ARGS.get(callID);
        return args == null || index < 1 || index > args.length ? null : args[index - 1];
    }

    @Implementation
    protected static int getArgCount(long callID) {
        Object[] args = ARGS.get(callID);
        return args == null ? 0 : args.length;
    }

    @Implementation
    protected static String getArgString(long callID, int index) {
        Object value = arg(callID, index);
        return value == null ? null : String.valueOf(value);
    }

    @Implementation
    protected static boolean getArgBool(long callID, int index) {
        return Boolean.TRUE.equals(arg(callID, index));
    }

    @Implementation
    protected static double getArgNumber(long callID, int index) {
        Object value = arg(callID, index);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @Implementation
    protected static void setResultString(long callID, String val) {
        RESULTS.put(callID, val);
    }

    @Implementation
    protected static void setResultBool(long callID, boolean val) {
        RESULTS.put(callID, val);
    }

    @Implementation
    protected static void setResultNumber(long callID, double val) {
        RESULTS.put(callID, val);
    }

    @Implementation
    protected static void nativeCallLua(int id) {
        LUA_CALLS.add(Arrays.<Object>asList(id));
    }

    @Implementation
    protected static void nativeCallLuaI(int id, int arg) {
        LUA_CALLS.add(Arrays.<Object>asList(id, arg));
    }

    @Implementation
    protected static void nativeCallLuaIS(int id, String arg) {
        LUA_CALLS.add(Arrays.<Object>asList(id, arg));
    }

    @Implementation
    protected static void nativeCallLuaISSS(int id, String arg1, String arg2, String arg3) {
        LUA_CALLS.add(Arrays.<Object>asList(id, arg1, arg2, arg3));
    }
}
