/*
 * Resolves Android resource ids from resource names at runtime by reflecting on the app's
 * generated R nested classes for layout, drawable, color and id. The class name comes from the
 * application context's package. Each method returns 0, after printing the exception, when the
 * class or field cannot be found or read, so callers should treat 0 as not found.
 */
package com.melvevo.union.util;

import android.content.Context;

import java.lang.reflect.Field;

public class LoadR {

    public final static int getLayoutID(Context ctx, String resName) {
        int layoutid = 0;
        try {
            // R$layout is the binary name of the nested R.layout class; getInt ignores its object
            // argument because the field is static.
            Class R = Class.forName(ctx.getApplicationContext()
                    .getPackageName() + ".R$layout");
            Field f = R.getDeclaredField(resName);
            layoutid = f.getInt(R);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layoutid;
    }

    public final static int getDrawableID(Context ctx, String resName) {
        int id = 0;
        try {
            Class R = Class.forName(ctx.getApplicationContext()
                    .getPackageName() + ".R$drawable");
            Field f = R.getDeclaredField(resName);
            id = f.getInt(R);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public final static int getColorID(Context ctx, String resName) {
        int id = 0;
        try {
            Class R = Class.forName(ctx.getApplicationContext()
                    .getPackageName() + ".R$color");
            Field f = R.getDeclaredField(resName);
            id = f.getInt(R);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public final static int getResID(Context ctx, String resName) {
        int id = 0;
        try {
            Class R = Class.forName(ctx.getApplicationContext()
                    .getPackageName() + ".R$id");
            Field f = R.getDeclaredField(resName);
            id = f.getInt(R);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

}
