// Stand-in for the xUtils library's DbUtils members the SDK calls: entities kept in SQLite by reflection.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final Context context;
	private final String dbName;
	private boolean debug;

	private DbUtils(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context, dbName);
	}

	/**
	 * An empty body in this stub; in xUtils this flag makes writes run inside a transaction, here
	 * each write is a single statement without one.
	 */
	public void configAllowTransaction(boolean allow) {
		// every write here is one statement
	}

	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	/** All rows of the entity's table, or null while that table does not exist. */
	public <T> List<T> findAll(Class<T> type) throws DbException {
		return find(Selector.from(type), "");
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = find(selector, " LIMIT 1");
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** Inserts the entity, creating its table when needed, and sets its new id. */
	public boolean saveBindingId(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		StringBuilder names = new StringBuilder(), marks = new StringBuilder();
		for (Field f : columns(type, false)) {
			create.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
			names.append(names.length() == 0 ? "\"" : ", \"").append(f.getName()).append('"');
			marks.append(marks.length() == 0 ? "?" : ", ?");
		}
		SQLiteDatabase db = open();
		try {
			exec(db, create.append(")").toString(), null, null);
			long row;
			try {
				row = exec(db, "INSERT INTO " + table(type) + " (" + names + ") VALUES (" + marks + ")", entity, columns(type, false));
			} catch (SQLException e) {
				Log.e("DbUtils", "insert failed", e);
				return false;
			}
			Field id = idField(type);
			if (id != null) {
				id.set(entity, (int) row);
			}
			return true;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			db.close();
		}
	}

	public void update(Object entity) throws DbException {
		StringBuilder sets = new StringBuilder();
		for (Field f : columns(entity.getClass(), false)) {
			sets.append(sets.length() == 0 ? "\"" : ", \"").append(f.getName()).append("\" = ?");
		}
		write("UPDATE " + table(entity.getClass()) + " SET " + sets + " WHERE id = ?", entity, columns(entity.getClass(), true));
	}

	public void delete(Object entity) throws DbException {
		List<Field> id = new ArrayList<Field>();
		id.add(idField(entity.getClass()));
		write("DELETE FROM " + table(entity.getClass()) + " WHERE id = ?", entity, id);
	}

	private void write(String sql, Object entity, List<Field> fields) throws DbException {
		SQLiteDatabase db = open();
		try {
			exec(db, sql, entity, fields);
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			db.close();
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> find(Selector selector, String limit) throws DbException {
		String table = table(selector.type);
		SQLiteDatabase db = open();
		try {
			Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { table });
			boolean exists = c.moveToFirst();
			c.close();
			if (!exists) {
				return null;
			}
			String sql = selector.toSql(table) + limit;
			if (debug) {
				Log.d("DbUtils", sql);
			}
			c = db.rawQuery(sql, selector.getArgs());
			try {
				List<T> list = new ArrayList<T>();
				Constructor<?> make = selector.type.getDeclaredConstructor();
				make.setAccessible(true);
				while (c.moveToNext()) {
					Object row = make.newInstance();
					for (Field f : columns(selector.type, true)) {
						int i = c.getColumnIndex(f.getName());
						Object v = i < 0 ? null : read(c, i, f.getType());
						if (v != null) {
							f.set(row, v);
						}
					}
					list.add((T) row);
				}
				return list;
			} finally {
				c.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			db.close();
		}
	}

	/** Runs one statement with the fields' values bound as its parameters; gives the new row id for an insert. */
	private long exec(SQLiteDatabase db, String sql, Object entity, List<Field> fields) throws IllegalAccessException {
		if (debug) {
			Log.d("DbUtils", sql);
		}
		SQLiteStatement st = db.compileStatement(sql);
		try {
			for (int i = 0; fields != null && i < fields.size(); i++) {
				DatabaseUtils.bindObjectToProgram(st, i + 1, fields.get(i).get(entity));
			}
			return sql.startsWith("INSERT") ? st.executeInsert() : st.executeUpdateDelete();
		} finally {
			st.close();
		}
	}

	private SQLiteDatabase open() {
		return context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static Field idField(Class<?> type) {
		try {
			Field f = type.getDeclaredField("id");
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	/** The entity's stored fields; with withId the id comes last. */
	private static List<Field> columns(Class<?> type, boolean withId) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && sqlType(f.getType()) != null && !f.getName().equals("id")) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		Field id = idField(type);
		if (withId && id != null) {
			list.add(id);
		}
		return list;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		return t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : null;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (c.isNull(i)) {
			return null;
		}
		if (t == String.class) {
			return c.getString(i);
		}
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		}
		if (t == long.class || t == Long.class) {
			return c.getLong(i);
		}
		if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		}
		return t == float.class || t == Float.class ? (Object) c.getFloat(i) : (Object) c.getDouble(i);
	}
}
