/*
 * Finds the concrete type a class hierarchy binds to a type parameter of a target generic class.
 * The constructor first walks superclasses from the runtime class upward, recording each declared
 * type variable against the argument its subclass supplied, and stops at the target. It then
 * starts from the target's first type variable and follows that map, rebuilding parameterized and
 * array types with their variables replaced. The result is fixed once construction ends.
 */
package com.tuya.smart.android.tangram.reflect;

import androidx.annotation.NonNull;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 从子类开始，一直解析到（包含）T 类。最后返回一个Type，为 T 在 runtimeClass 中被定义时使用的类型。
 */
public class TypeGetter {
    /**
     * Type variable mapped to the argument bound to it one level below; filled by visitType, read
     * by findType.
     */
    HashMap<TypeVariableKey, Type> maps = new HashMap<>();
    private Class target;
    private Type resultType;

    /**
     * The target's first type parameter; stays null if the walk never reaches the target.
     */
    private TypeVariableKey startKey;

    /**
     * @param target       声明泛型参数的类
     * @param runtimeClass 扫描的最低层的类
     */
    public TypeGetter(Class<?> target, Class<?> runtimeClass) {
        this.target = target;

        visitType(runtimeClass);
        // Must run after visitType, since findType reads maps and startKey.
        resultType = findType(startKey);
    }

    /**
     * 沿类型变量映射递归查找
     */
    private Type findType(TypeVariableKey startKey) {
        if (startKey == null) {
            throw new RuntimeException("The key cannot be null");
        }

        // Example: Leaf extends Son<String>, Son<E> extends Mid<E>, Mid<X> extends
        // ValueChanged<List<X>> gives T→List<X>, X→E, E→String, so T resolves to List<String>.
        Type tmpType = maps.get(startKey);

        Type genericType = resolveType(tmpType);
        // A still-unbound variable yields null here, so the search follows the map one more step;
        // an unmapped key gives null and then the exception above.
        if (genericType != null) {
            return genericType;
        } else {
            //recursively find
            return findType(TypeVariableKey.forLookup(tmpType));
        }
    }

    /**
     * 解析 Type
     */
    private Type resolveType(Type target) {
        if (target instanceof Class) {
            return target;
        } else if (target instanceof ParameterizedType) {
            return resolveParameterizedType((ParameterizedType) target);
        } else if (target instanceof GenericArrayType) {
            return resolveGenericArrayType((GenericArrayType) target);
        } else {
            // Type variables and wildcards give null, which callers treat as needing another map
            // lookup.
            return null;
        }
    }

    /**
     * @param type 带泛型的Type, e.g. List<E>；这个方法内不处理数组 E[]
     * @return 剥开类型变量，RawClass 是 type 代表的类，泛型参数是 type 泛型参数代入具体类型之后的结果
     */
    private Type resolveParameterizedType(ParameterizedType type) {
        Type[] types = type.getActualTypeArguments();
        Type[] newTypes = new Type[types.length];
        for (int i = 0; i < types.length; i++) {
            Type child = types[i];
            // Variables are resolved through the map and nested parameterized types recursively;
            // other arguments, such as wildcards or arrays, are kept as they are.
            if (child instanceof TypeVariable) {
                child = findType(TypeVariableKey.forLookup(child));
            } else if (child instanceof ParameterizedType) {
                child = resolveParameterizedType((ParameterizedType) child);
            }

            newTypes[i] = child;
        }
        // Keeps the raw class of the original but drops its owner type.
        return new ParameterizedTypeImpl(type, newTypes);
    }

    /**
     * @return 处理数组 E[]
     */
    private Type resolveGenericArrayType(GenericArrayType type) {
        Type component = type.getGenericComponentType();
        Type resolved = resolveType(component);
        // Covers nested arrays such as E[][] through resolveType, and a bare E through the map.
        final Type arrayType = resolved != null ? resolved : findType(TypeVariableKey.forLookup(component));

        return new GenericArrayType() {
            @Override
            public Type getGenericComponentType() {
                return arrayType;
            }
        };
    }


    /**
     * 遍历child的继承父层
     */
    private void visitType(@NonNull Class<?> child) {
        Type parent = child.getGenericSuperclass();

        // A non-parameterized superclass binds nothing, so the walk just moves up.
        if (parent != null && parent instanceof ParameterizedType) {
            ParameterizedType parentPtype = (ParameterizedType) parent;
            Type[] actParamTypes = parentPtype.getActualTypeArguments();
            Class<?> parentRawType = (Class<?>) parentPtype.getRawType();
            TypeVariable<? extends Class<?>>[] declarParamTypes = parentRawType.getTypeParameters();

            // Declared and actual argument arrays line up by position.
            for (int i = 0; i < declarParamTypes.length; i++) {
                map(new TypeVariableKey(declarParamTypes[i]), actParamTypes[i]);
            }

            if (parentRawType == target) {
                //查找成功，存储开始查找的key
                startKey = new TypeVariableKey(declarParamTypes[0]);
                return;
            }
        }

        // Reaching Object without meeting the target passes null here and fails.
        visitType(child.getSuperclass());
    }

    private void map(TypeVariableKey var, Type arg) {
        // Keeps the first binding seen for a variable.
        if (maps.containsKey(var)) {
            return;
        }
        maps.put(var, arg);
    }

    public Type getGenericType() {
        return resultType;
    }

    /**
     * forex:
     * <p>
     * interface Parent<T> {}
     * <p>
     * class Son<T> implements Parent<T> {}
     * <p>
     * 取得的t是T变量，而不是任何class，不能直接存储在hashmap中，不能使用equals方法对比，自定义TypeVariableKey
     */
    static final class TypeVariableKey {
        private final TypeVariable<?> var;

        TypeVariableKey(TypeVariable<?> var) {
            this.var = var;
        }

        @Override
        public int hashCode() {
            // Hashes the declaring element and the name, matching equals, so keys built from
            // separate TypeVariable instances meet in the map.
            return Arrays.hashCode(Arrays.asList(var.getGenericDeclaration(), var.getName()).toArray());
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof TypeVariableKey) {
                TypeVariableKey that = (TypeVariableKey) obj;
                return equalsTypeVariable(that.var);
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            return var.toString();
        }

        static TypeVariableKey forLookup(Type t) {
            // Non-variables give null, which findType turns into an exception.
            if (t instanceof TypeVariable) {
                return new TypeVariableKey((TypeVariable<?>) t);
            } else {
                return null;
            }
        }

        private boolean equalsTypeVariable(TypeVariable<?> that) {
            return var.getGenericDeclaration().equals(that.getGenericDeclaration())
                    && var.getName().equals(that.getName());
        }
    }

    /**
     * 一种类型的简单封装
     */
    static class ParameterizedTypeImpl implements ParameterizedType {
        private Type[] actTypes;
        private ParameterizedType proxy;

        public ParameterizedTypeImpl(ParameterizedType proxy, Type[] actTypes) {
            this.actTypes = actTypes;
            this.proxy = proxy;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return actTypes;
        }

        @Override
        public Type getRawType() {
            return proxy.getRawType();
        }

        @Override
        public Type getOwnerType() {
            // Reports no owner type, even for nested generic classes.
            return null;
        }

        @Override
        public String toString() {
            // Renders as Raw<A,B> using the substituted arguments.
            StringBuilder builder = new StringBuilder(getRawType().toString());
            builder.append('<');
            for (int i = 0; i < actTypes.length; i++) {
                builder.append(actTypes[i].toString());
                if (i != actTypes.length - 1) {
                    builder.append(',');
                }
            }
            builder.append('>');

            return builder.toString();
        }
    }
}
