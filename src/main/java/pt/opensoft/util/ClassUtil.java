/*
 * Splits fully qualified class names at their last dot and wraps reflection: loading classes,
 * creating instances and calling methods by name. The reflective helpers turn checked exceptions
 * into unchecked errors, so callers need no throws clauses. invoke picks the method from the
 * arguments' runtime classes via getClasses.
 */
package pt.opensoft.util;

public class ClassUtil {
	
	private ClassUtil() {}
	
	public static String getPackageName(Class c) {
		return getPackageName(c.getName());
	}
	
	public static String getPackageName(String fullClassName) {
		if (fullClassName == null) {
			return null;
		}
		// For "a.b.C" the last dot is at index 3, giving "a.b"; a name without a dot has no
		// package, so null is returned.
		int indexOfPoint = fullClassName.lastIndexOf(".");
		if (indexOfPoint == -1) {
			return null;
		}
		return fullClassName.substring(0, indexOfPoint);
	}
	
	public static String getClassName(Class c) {
		return getClassName(c.getName());
	}
	
	public static String getClassName(String fullClassName) {
		if (fullClassName == null) {
			return null;
		}
		// For "a.b.C" this yields "C"; a name without a dot is returned unchanged.
		int indexOfPoint = fullClassName.lastIndexOf(".");
		if (indexOfPoint == -1) {
			return fullClassName;
		}
		return fullClassName.substring(indexOfPoint+1);
	}
	
	public static Class getClass(String fullClassName) {
		try {
			return Class.forName(fullClassName);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.Error(e.getMessage());
		}
	}
	
	public static Object newInstance(String fullClassName) {
		try {
			Class c = Class.forName(fullClassName);
			return c.newInstance();
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.Error(e.getMessage());
		} catch (java.lang.InstantiationException e) {
			throw new java.lang.InstantiationError(e.getMessage());
		} catch (java.lang.IllegalAccessException e) {
			throw new java.lang.IllegalAccessError(e.getMessage());
		}
	}
	
	public static Object newInstance(Class c) {
		try {
			return c.newInstance();
		} catch (java.lang.InstantiationException e) {
			throw new java.lang.InstantiationError(e.getMessage());
		} catch (java.lang.IllegalAccessException e) {
			throw new java.lang.IllegalAccessError(e.getMessage());
		}
	}
	
	public static Object invoke(Object obj, String methodName, Object arg) {
		return invoke(obj, methodName, new Object[] { arg });
	}
	
	public static Object invoke(Object obj, String methodName, Object arg1, Object arg2) {
		return invoke(obj, methodName, new Object[] { arg1, arg2 });
	}
	
	public static Object invoke(Object obj, String methodName, Object[] args) {
		try {
			// getMethod matches parameter types exactly against the arguments' runtime classes, so
			// a method declared with a supertype or primitive parameter is not found, and that
			// failure is wrapped below.
			java.lang.reflect.Method method = obj.getClass().getMethod(methodName, getClasses(args));
			return method.invoke(obj, args);
		} catch(java.lang.reflect.InvocationTargetException e) {
			// Exceptions thrown inside the invoked method are unwrapped first, so the WrappedError
			// carries the real cause.
			throw new pt.opensoft.util.WrappedError(e.getTargetException());
		} catch(Exception e) {
			throw new pt.opensoft.util.WrappedError(e);
		}
	}
	
	public static Class[] getClasses(Object[] objs) {
		if (objs == null) {
			return null;
		}
		Class[] classes = new Class[objs.length];
		for (int i = 0; i < objs.length; i++) {
			// Each element must be non-null, since getClass is called on it.
			classes[i] = objs[i].getClass();
		}
		return classes;
	}
	
	public static java.io.File getDirectory(java.io.File source, Class c) {
		String packageName = getPackageName(c);
		// Dots become slashes, so package a.b maps to the directory a/b under source.
		String classPath = pt.opensoft.util.StringUtil.replace(packageName, ".", "/");
		return new java.io.File(source, classPath);
	}
	
}
