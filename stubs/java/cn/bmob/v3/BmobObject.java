/*
 * Stand-in for the Bmob cloud SDK (cn.bmob.v3), which is not served here. save() keeps the
 * record's fields as one row of a local SQLite table named after the record's class, in
 * bmob-local.db under java.io.tmpdir (the app's cache folder on a device), and answers
 * done(objectId, null) on the main thread with the new row's id, or done(null, e) on failure.
 */
package cn.bmob.v3;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

public class BmobObject {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public static File databaseFile() {
        return new File(System.getProperty("java.io.tmpdir"), "bmob-local.db");
    }

    public void save(SaveListener<String> listener) {
        String id = null;
        BmobException error = null;
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFile(), null)) {
            ContentValues values = new ContentValues();
            StringBuilder columns = new StringBuilder("objectId integer primary key autoincrement");
            for (Class<?> c = getClass(); c != BmobObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    Object value = field.get(this);
                    values.put(field.getName(), value == null ? null : value.toString());
                    columns.append(", ").append(field.getName()).append(" text");
                }
            }
            db.execSQL("create table if not exists " + getClass().getSimpleName() + " (" + columns + ")");
            long row = db.insertOrThrow(getClass().getSimpleName(), null, values);
            id = objectId = Long.toString(row);
        } catch (Exception e) {
            error = new BmobException(e.getMessage());
        }
        String objectIdDone = id;
        BmobException errorDone = error;
        new Handler(Looper.getMainLooper()).post(() -> listener.done(objectIdDone, errorDone));
    }
}
