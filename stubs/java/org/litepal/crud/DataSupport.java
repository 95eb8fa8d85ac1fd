/*
 * Saves model objects to SQLite by reflection, creating on first use a table per class with an id
 * key and a column per int, long, double or String field. Fields of other types are skipped, while
 * LitePal also stores types such as boolean, float and Date.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport: one SQLite table per model class (named
 * after the class, an INTEGER primary key "id" plus a column per field).
 */
public class DataSupport {

	private static final String DB_NAME = "litepal.db";
	private static SQLiteDatabase db;
	private static Context dbContext;
	private static final Set<Class<?>> created = new HashSet<Class<?>>();

	/**
	 * Always inserts a new row and sets id, whereas LitePal updates the row of an object already
	 * saved.
	 */
	public boolean save() {
		synchronized (DataSupport.class) {
			try {
				ContentValues values = new ContentValues();
				for (Field field : columns(getClass())) {
					put(values, field.getName(), field.get(this));
				}
				long id = table(getClass()).insert(getClass().getSimpleName(), null, values);
				if (id == -1) {
					return false;
				}
				idField(getClass()).set(this, id);
				return true;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static synchronized <T> List<T> findAll(Class<T> modelClass) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null, "id");
		try {
			List<Field> fields = columns(modelClass);
			fields.add(idField(modelClass));
			while (cursor.moveToNext()) {
				T item = modelClass.getConstructor().newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (!cursor.isNull(index)) {
						field.set(item, read(cursor, index, field.getType()));
					}
				}
				list.add(item);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public static synchronized int delete(Class<?> modelClass, long id) {
		return table(modelClass).delete(modelClass.getSimpleName(), "id = ?",
				new String[] { String.valueOf(id) });
	}

	public static synchronized int deleteAll(Class<?> modelClass) {
		return table(modelClass).delete(modelClass.getSimpleName(), "1", null);
	}

	private static SQLiteDatabase table(Class<?> modelClass) {
		Context context = LitePalApplication.getContext();
		if (context != dbContext) {
			db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			dbContext = context;
			created.clear();
		}
		if (!created.contains(modelClass)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
					.append(modelClass.getSimpleName())
					.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : columns(modelClass)) {
				sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
			}
			db.execSQL(sql.append(')').toString());
			created.add(modelClass);
		}
		return db;
	}

	private static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : modelClass.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
					&& !"id".equalsIgnoreCase(field.getName()) && sqlType(field.getType()) != null) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> modelClass) {
		try {
			Field field = modelClass.getDeclaredField("id");
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == long.class) {
			return "INTEGER";
		}
		if (type == double.class) {
			return "REAL";
		}
		if (type == String.class) {
			return "TEXT";
		}
		return null;
	}

	private static void put(ContentValues values, String name, Object value) {
		if (value == null) {
			values.putNull(name);
		} else if (value instanceof Integer) {
			values.put(name, (Integer) value);
		} else if (value instanceof Long) {
			values.put(name, (Long) value);
		} else if (value instanceof Double) {
			values.put(name, (Double) value);
		} else {
			values.put(name, (String) value);
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class) {
			return cursor.getInt(index);
		}
		if (type == long.class) {
			return cursor.getLong(index);
		}
		if (type == double.class) {
			return cursor.getDouble(index);
		}
		return cursor.getString(index);
	}
}
