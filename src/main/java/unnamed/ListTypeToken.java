package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for JsonConverter.fromJson. It is used through an anonymous subclass,
 * e.g. new ListTypeToken&lt;List&lt;CarouselItem&gt;&gt;() {}.getType(), because only a subclass keeps
 * its type argument at run time.
 */
public abstract class ListTypeToken<T> {
    private final Type type;

    protected ListTypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("ListTypeToken must be created with a type argument");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
