/*
 * Turns arrays of any depth into text for logging. parseArray fills a StringBuilder through
 * traverseArray, which reads an array's default toString, such as "[[I@..." for int[][], to find
 * its depth and element code, recurses through nested levels and prints each innermost level by
 * its type.
 */
package org.prirelio.sjcam.zone.utils.log;

import java.util.Arrays;

public final class ArrayUtil {

    /**
     * Counts the leading '[' characters of toString, so int[][] gives 2. A non-array is counted
     * the same way from its own toString, and a null argument throws NullPointerException.
     */
    public static int getArrayDimension(Object obj) {
        int d = 0;
        for (int i = 0; i < obj.toString().length(); i++) {
            if (obj.toString().charAt(i) == '[') {
                d++;
            } else {
                break;
            }
        }
        return d;
    }

    public static boolean isArray(Object obj) {
        //getClass是Object中的方法    返回类型是Class     然后在调用Class的一个isArray方法;
        return obj.getClass().isArray();
    }

    /**
     * 如果是数组  找到最里层数组中数据的类型标记
     *
     * @param obj 要判断的数组对象
     * @return 返回类型标记
     */
    public static char getType(Object obj) {
        // Takes the character right after the last '[', which is 'I' for int[][] and 'L' for
        // String[]; a non-array returns '\0'.
        char type = '\0';
        if (isArray(obj)) {
            String temp = obj.toString();
            type = temp.substring(temp.lastIndexOf("[") + 1, temp.lastIndexOf("[") + 2)
                    .charAt(0);
        }
        return type;
    }

    /**
     * arrayType:
     * Z:boolean
     * B:byte
     * D:double
     * F:float
     * I:int
     * J:long
     * S:short
     * L:object
     */
    private static void traverseArray(StringBuilder str, Object array) {
        // Depth 1 prints the array directly according to its element code; deeper arrays are
        // Object[] whose elements are arrays one level shallower, so they are handled by
        // recursion.
        if (isArray(array)) {
            int d = getArrayDimension(array);
            if (d == 1) {//一维数组 获取数组的最里层的内容类型
                char arrayType = getType(array);
                switch (arrayType) {
                    case 'Z':
                        str.append(Arrays.toString((boolean[]) array));
                        break;
                    case 'B':
                        str.append(Arrays.toString((byte[]) array));
                        break;
                    case 'D':
                        str.append(Arrays.toString((double[]) array));
                        break;
                    case 'F':
                        str.append(Arrays.toString((float[]) array));
                        break;
                    case 'I':
                        str.append(Arrays.toString((int[]) array));
                        break;
                    case 'J':
                        str.append(Arrays.toString((long[]) array));
                        break;
                    case 'S':
                        str.append(Arrays.toString((short[]) array));
                        break;
                    // Object elements are joined by a comma with no space, each rendered through
                    // ObjectUtil.objectToString.
                    case 'L':
                        Object[] objectArray = (Object[]) array;
                        str.append("[");
                        for (int i = 0; i < objectArray.length; i++) {
                            str.append(ObjectUtil.objectToString(objectArray[i]));
                            if (i != objectArray.length - 1) {
                                str.append(",");
                            }
                        }
                        str.append("]");
                        break;
                    default:
                        str.append(Arrays.toString((Object[]) array));
                }
            } else {
                // Example: int[][]{{1,2},{3}} recurses into two int arrays and gives "[[1,
                // 2],[3]]"; the inner spaces come from Arrays.toString and the outer commas from
                // this loop, and a null row prints as null.
                Object[] objectArray = (Object[]) array;
                str.append("[");
                for (int i = 0; i < objectArray.length; i++) {
                    if (objectArray[i] == null) {
                        str.append("null");
                    } else {
                        traverseArray(str, objectArray[i]);
                    }
                    if (i != objectArray.length - 1) {
                        str.append(",");
                    }
                }
                str.append("]");
            }
        } else {
            // A non-array argument appends this marker instead of throwing.
            str.append("not a array!!");
        }
    }


    public static String parseArray(Object array) {
        StringBuilder builder = new StringBuilder();
        traverseArray(builder, array);
        return builder.toString();
    }

}
