/*
 * Prints an object graph to standard output by reflection, one value per line, indented by one tab
 * per depth level. The String overload compiles the class-name pattern once and passes a single
 * reusable Matcher to the recursive printObject. That method expands arrays and Iterables element
 * by element, and it expands other objects whose canonical class name matches the pattern by
 * calling each parameterless declared method except toString. Boxed primitives, Strings,
 * non-matching classes and objects at the last depth are printed as text cut to 100 characters.
 * Primitive arrays are printed in full.
 */
package de.welmetec.hu.wbi.common.reflection;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Introspection {

    /**
     * Simple class names that are printed as values and never expanded.
     */
    public static Collection<String> exclude    = new HashSet<String>(Arrays.asList("Integer", "Boolean",
                                                        "String", "Byte", "Long", "Short", "Double", "Float"));

    /**
     * Canonical names of the primitive array types that getStringRepresentation formats with
     * Arrays.toString.
     */
    public static Collection<String> primitiveArrays = new HashSet<String>(Arrays.asList("byte[]", "int[]",
                                                        "double[]", "char[]", "long[]", "short[]", "boolean[]"));

    /**
     * Arrays and Iterables are expanded element by element. Other objects are expanded only when
     * they are not boxed primitives or String, their class name matches include, and depth
     * is below maxDepth. A null object fails at getClass.
     */
    public static void printObject(Object object, int depth, int maxDepth, Matcher include) {

        // Nothing is printed beyond maxDepth, which also ends recursion into elements.
        if (depth <= maxDepth) {
            printWhiteSpace(depth);

            Class<? > objectClass = object.getClass();

            String className = objectClass.getCanonicalName();
            String simpleName = object.getClass().getSimpleName();
            String value = getStringRepresentation(object, className);
            
            boolean isPrimitiveArray = primitiveArrays.contains(className);
            boolean isObjectArray = objectClass.isArray() && ! isPrimitiveArray;
            boolean isIterable = Iterable.class.isAssignableFrom(objectClass);

            if (isPrimitiveArray) {
                value = getStringRepresentation(object, className);
                System.out.println(simpleName+"="+value);
            }
            else if (isObjectArray) {
                Object[] objectArray = (Object[]) object;
                for (Object element : objectArray) 
                    printObject(element, depth+1, maxDepth, include);
                
                
            }
            else if (isIterable) {
                Iterable<?> iterable = (Iterable<?>) object;
                for (Object element : iterable) 
                    printObject(element, depth+1, maxDepth, include);
            }
            else if (exclude.contains(simpleName) || !include.reset(className).matches() || (depth >= maxDepth)) {
                System.out.println(simpleName+"="+value);
            } else  {
                
                // Only methods declared by this class are used, not inherited ones, and the array
                // has no guaranteed order.
                Method[] declaredMethods = objectClass.getDeclaredMethods();
                for (Method m : declaredMethods) {
                    // Each parameterless method is treated as a getter; if invoke throws, its name
                    // stays printed with no value.
                    final boolean hasNoParameters = m.getParameterTypes().length==0;
                    String methodName = m.getName();
                    if (hasNoParameters && !("toString".equals(methodName))) {
                        printWhiteSpace(depth);
                        System.out.print(m.getName()+"()=");
                        try {
                            Object returnValue = m.invoke(object);
                            if (returnValue!=null) {
                                className = returnValue.getClass().getCanonicalName();
                                // A return value whose class falls outside the pattern prints by
                                // toString. A matching one starts a new line and is printed one
                                // level deeper.
                                if (!include.reset(className).matches()) {
                                    System.out.println(returnValue);
                                }
                                else {
                                    System.out.println();
                                    printObject(returnValue, depth+1, maxDepth, include);
                                }
                             }
                            else
                                System.out.println(returnValue);
                        }
                        catch (Exception e) {

                        }
                    }
                }

            } 
        }
    }

    private static void printWhiteSpace(int depth) {
        for (int i=0;i<depth;i++)
            System.out.print('\t');
    }
    
    /**
     * Picks the Arrays.toString overload by canonical name for the seven primitive array types.
     * Anything else uses toString cut to its first 100 characters, so a 250-character string shows
     * 100.
     */
    private static String getStringRepresentation(Object object, String className) {
        String value = null;

        if ("byte[]".equals(className)) {
            value = Arrays.toString((byte[]) object);
        }
        else if ("int[]".equals(className)) {
            value = Arrays.toString((int[]) object);
        }
        else if ("double[]".equals(className)) {
            value = Arrays.toString((double[]) object);
        }
        else if ("char[]".equals(className)) {
            value = Arrays.toString((char[]) object);
        }
        else if ("long[]".equals(className)) {
            value = Arrays.toString((long[]) object);
        }
        else if ("short[]".equals(className)) {
            value = Arrays.toString((short[]) object);
        }
        else if ("boolean[]".equals(className)) {
            value = Arrays.toString((boolean[]) object);
        }
        else {  
            value = object.toString();
            int end = Math.min(100, value.length());
            value = value.substring(0,end);
        }
        return value;
    }

    /**
     * Starts at depth 0; the matcher begins on empty input and is reset to each class name before
     * use.
     */
    public static void printObject(Object o, int maxDepth, String include) {
        Matcher matcher = Pattern.compile(include).matcher("");
        printObject(o, 0, maxDepth, matcher);
    }
    
    public static void main(String[] args){
        // String is in exclude, so this prints "String=hallo" without indentation.
        printObject("hallo", 1, ".*");
    }
}
