/*
 * Wraps a Java Class as a lightweight class reference whose identity, hash and string form come
 * only from that Class. getSimpleName derives a Kotlin-style short name: null for anonymous
 * classes, a trimmed name for local classes, an Array-suffixed name for arrays, and a mapped or
 * plain Java simple name otherwise. The static initializer fills kotlinClassMap once at class
 * load, mapping each Function0 to Function22 interface to its list position, 0 through 22, which
 * equals the number in its name.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function12;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function22;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public final class ClassReference implements ClassProvider {

	/**
	 * Maps Function0.class through Function22.class to Integer 0 through 22, filled once in the
	 * static block below.
	 */
	public static final Map kotlinClassMap;

	public final Class javaClass;

	@Override
	public Class getJavaClass() {
		return this.javaClass;
	}

	public final String getSimpleName() {
		Class javaClass = this.javaClass;
		javaClass.getClass();
		boolean anonymousClass = javaClass.isAnonymousClass();
		String arrayName = null;
		if (anonymousClass) {
			return null;
		}
		// Local classes strip the enclosing method or constructor name plus '$' from the front.
		// For example, a simple name of run$Helper inside method run gives Helper, and
		// substringAfter returns the whole name when that prefix is absent.
		if (javaClass.isLocalClass()) {
			String simpleName = javaClass.getSimpleName();
			Method enclosingMethod = javaClass.getEnclosingMethod();
			if (enclosingMethod != null) {
				return StringsKt.substringAfter(simpleName, enclosingMethod.getName() + "$", simpleName);
			}
			Constructor enclosingConstructor = javaClass.getEnclosingConstructor();
			if (enclosingConstructor != null) {
				return StringsKt.substringAfter(simpleName, enclosingConstructor.getName() + "$", simpleName);
			}
			// With no enclosing method or constructor, keep only the text after the '$' index
			// found by StringSplitter; -1 means there is no '$', so the name is returned
			// unchanged.
			int dollarIndex = StringSplitter.lastIndexOf(simpleName, '$', 6);
			if (dollarIndex == -1) {
				return simpleName;
			}
			dollarIndex++;
			return simpleName.substring(dollarIndex, simpleName.length());
		}
		// Arrays: a primitive component whose name Preconditions.kotlinSimpleName maps to X yields
		// XArray, while object arrays and unmapped primitives fall back to plain Array.
		if (javaClass.isArray()) {
			Class componentType = javaClass.getComponentType();
			if (componentType.isPrimitive()) {
				String componentName = Preconditions.kotlinSimpleName(componentType.getName());
				if (componentName != null) {
					arrayName = componentName.concat("Array");
				}
			}
			if (arrayName == null) {
				return "Array";
			}
			return arrayName;
		}
		// Ordinary classes use the mapped Kotlin name when one exists, else the Java simple name.
		String kotlinName = Preconditions.kotlinSimpleName(javaClass.getName());
		if (kotlinName == null) {
			return javaClass.getSimpleName();
		}
		return kotlinName;
	}

	/**
	 * Equality and hash depend only on the wrapped Class, so two references to the same class are
	 * interchangeable as map keys.
	 */
	@Override
	public final boolean equals(Object other) {
		return other instanceof ClassReference && this.getJavaClass().equals(((ClassReference) other).getJavaClass());
	}

	@Override
	public final int hashCode() {
		return this.getJavaClass().hashCode();
	}

	@Override
	public final String toString() {
		return this.javaClass.toString() + " (Kotlin reflection is not available)";
	}

	public ClassReference(Class javaClass) {
		// Calling getClass rejects a null class with NullPointerException, so every instance wraps
		// a non-null Class.
		javaClass.getClass();
		this.javaClass = javaClass;
	}

	static {
		Iterable functionClasses = CollectionsKt.listOf(new Class[]{Function0.class, Function1.class, Function2.class, Function3.class, Function4.class,
				Function5.class, Function6.class, Function7.class, Function8.class, Function9.class, Function10.class, Function11.class,
				Function12.class, Function13.class, Function14.class, Function15.class, Function16.class, Function17.class,
				Function18.class, Function19.class, Function20.class, Function21.class, Function22.class});
		// Capacity is the iterable's size (23 here), or 10 when its size is unknown.
		ArrayList pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(functionClasses, 10));
		int index = 0;
		for (Object element : functionClasses) {
			int next = index + 1;
			// Overflow guard: index becomes negative only after Integer.MAX_VALUE elements.
			if (index < 0) {
				CollectionsKt.throwIndexOverflow();
				throw null;
			}
			Class functionClass = (Class) element;
			Integer boxedIndex = index;
			pairs.add(new KeyValuePair(functionClass, boxedIndex));
			index = next;
		}
		int size = pairs.size();
		Map map;
		// The list has 23 entries, so the LinkedHashMap branch runs, keeping Function0 first and
		// Function22 last in iteration order.
		if (size != 0) {
			if (size != 1) {
				map = new LinkedHashMap<>(MapsKt.mapCapacity(pairs.size()));
				for (KeyValuePair pair : (ArrayList<KeyValuePair>) pairs) {
					map.put(pair.first, pair.second);
				}
			} else {
				KeyValuePair pair = (KeyValuePair) pairs.get(0);
				pair.getClass();
				map = Collections.singletonMap(pair.first, pair.second);
				map.getClass();
			}
		} else {
			map = MapsKt.emptyMap();
		}
		kotlinClassMap = map;
	}
}
