package com.free.shishi.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体与数据库之间的转换：每个非静态的字符串/数值字段对应一列，列名即字段名。
 */
public class DBUtils {

    /**
     * Fields of clazz and its superclasses that map to columns, by name. Static, transient and
     * other-typed fields (e.g. Bitmap) are skipped.
     */
    private static Map<String, Field> getColumnFields(Class<?> clazz) {
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || getColumnType(field.getType()) == null || fields.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        return fields;
    }

    private static String getColumnType(Class<?> type) {
        if (type == String.class) {
            return "text";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "integer";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        return null;
    }

    /**
     * Appends "name type, ..." for every column field of clazz and closes with ")", e.g.
     * "create table if not exists t_user(uuid text,userName text)".
     */
    public static String appendSqlByClassField(String sqlHeader, Class<?> clazz) {
        StringBuilder sb = new StringBuilder(sqlHeader);
        boolean first = true;
        for (Field field : getColumnFields(clazz).values()) {
            if (!first) {
                sb.append(",");
            }
            sb.append(field.getName()).append(" ").append(getColumnType(field.getType()));
            first = false;
        }
        return sb.append(")").toString();
    }

    /**
     * Only non-null field values are put, so an update leaves the other columns as they are.
     * Returns null when the entity has no non-null value.
     */
    public static ContentValues beanConvertToContentValue(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : getColumnFields(entity.getClass()).values()) {
                Object value = field.get(entity);
                if (value == null) {
                    continue;
                }
                String name = field.getName();
                if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values.size() == 0 ? null : values;
    }

    /**
     * Adds one clazz instance per row. Each column fills the field of the same name (an alias such
     * as "max(cacheIndex) as key" fills "key"); columns without a field are ignored.
     */
    public static void cursorConvertToBeanList(List<Object> list, Cursor cursor, Class<?> clazz) {
        Map<String, Field> fields = getColumnFields(clazz);
        String[] columns = cursor.getColumnNames();
        try {
            while (cursor.moveToNext()) {
                Object bean = clazz.getDeclaredConstructor().newInstance();
                for (int i = 0; i < columns.length; i++) {
                    Field field = fields.get(columns[i]);
                    if (field == null || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(bean, cursor.getString(i));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(bean, cursor.getInt(i));
                    } else if (type == long.class || type == Long.class) {
                        field.set(bean, cursor.getLong(i));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(bean, cursor.getInt(i) != 0);
                    } else if (type == float.class || type == Float.class) {
                        field.set(bean, cursor.getFloat(i));
                    } else {
                        field.set(bean, cursor.getDouble(i));
                    }
                }
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
