package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns plain objects into JSON and back, using org.json and reflection. An object becomes a JSON
 * object of its instance fields (inherited ones included, static, transient and synthetic ones
 * left out) keyed by field name; fields that are null are not written. Collections and arrays
 * become JSON arrays, maps JSON objects, enums their name.
 */
public class JsonConverter {

    public String toJson(Object src) {
        try {
            Object value = toJsonValue(src);
            if (value instanceof String) {
                return JSONObject.quote((String) value);
            }
            return String.valueOf(value);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot convert to json: " + src, e);
        }
    }

    /**
     * Reads json as typeOfT, which may be a plain class or a generic type such as the one a
     * ListTypeToken gives. A class read from a JSON object needs a no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Type typeOfT) {
        try {
            Object value = new JSONTokener(json).nextValue();
            return (T) fromJsonValue(value, typeOfT);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read json as " + typeOfT, e);
        }
    }

    private static List<Field> fieldsOf(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private Object toJsonValue(Object src) throws Exception {
        if (src == null) {
            return JSONObject.NULL;
        }
        if (src instanceof String || src instanceof Number || src instanceof Boolean) {
            return src;
        }
        if (src instanceof Character) {
            return src.toString();
        }
        if (src instanceof Enum) {
            return ((Enum<?>) src).name();
        }
        if (src instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) src) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (src.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(src);
            for (int i = 0; i < length; i++) {
                array.put(toJsonValue(Array.get(src, i)));
            }
            return array;
        }
        if (src instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) src).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
            }
            return object;
        }
        JSONObject object = new JSONObject();
        for (Field field : fieldsOf(src.getClass())) {
            Object value = field.get(src);
            if (value != null) {
                object.put(field.getName(), toJsonValue(value));
            }
        }
        return object;
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        // type variables and wildcards are read as plain values
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[index];
        }
        return Object.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object fromJsonValue(Object value, Type type) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = rawType(type);
        if (raw == Object.class) {
            if (value instanceof JSONObject) {
                return fromJsonValue(value, Map.class);
            }
            if (value instanceof JSONArray) {
                return fromJsonValue(value, List.class);
            }
            return value;
        }
        if (raw == String.class) {
            return value.toString();
        }
        if (raw == int.class || raw == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (raw == long.class || raw == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        if (raw == double.class || raw == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        }
        if (raw == float.class || raw == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
        }
        if (raw == short.class || raw == Short.class) {
            return value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(value.toString());
        }
        if (raw == byte.class || raw == Byte.class) {
            return value instanceof Number ? ((Number) value).byteValue() : Byte.parseByte(value.toString());
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        }
        if (raw == char.class || raw == Character.class) {
            String s = value.toString();
            return s.length() > 0 ? s.charAt(0) : '\0';
        }
        if (raw.isEnum()) {
            return Enum.valueOf((Class<Enum>) raw, value.toString());
        }
        if (raw.isArray()) {
            JSONArray array = (JSONArray) value;
            Type componentType = type instanceof GenericArrayType
                    ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
            Object result = Array.newInstance(raw.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, fromJsonValue(array.get(i), componentType));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            JSONArray array = (JSONArray) value;
            Collection collection;
            if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
                collection = (Collection) newInstance(raw);
            } else if (Set.class.isAssignableFrom(raw)) {
                collection = new LinkedHashSet();
            } else {
                collection = new ArrayList();
            }
            Type elementType = typeArgument(type, 0);
            for (int i = 0; i < array.length(); i++) {
                collection.add(fromJsonValue(array.get(i), elementType));
            }
            return collection;
        }
        if (Map.class.isAssignableFrom(raw)) {
            JSONObject object = (JSONObject) value;
            Map map = !raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())
                    ? (Map) newInstance(raw) : new LinkedHashMap();
            Type keyType = typeArgument(type, 0);
            Type valueType = typeArgument(type, 1);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(fromJsonValue(key, keyType), fromJsonValue(object.get(key), valueType));
            }
            return map;
        }
        if (!(value instanceof JSONObject)) {
            throw new JSONException("expected an object for " + raw.getName() + " but got " + value);
        }
        JSONObject object = (JSONObject) value;
        Object result = newInstance(raw);
        for (Field field : fieldsOf(raw)) {
            if (!object.has(field.getName())) {
                continue;
            }
            Object fieldValue = fromJsonValue(object.get(field.getName()), field.getGenericType());
            // a JSON null leaves a primitive field at its default
            if (fieldValue != null || !field.getType().isPrimitive()) {
                field.set(result, fieldValue);
            }
        }
        return result;
    }

    private static Object newInstance(Class<?> cls) throws Exception {
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
