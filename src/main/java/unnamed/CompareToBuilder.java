/*
 * Builds a three-way comparison step by step. Each append compares one pair only while comparison
 * is still 0, so the first pair that differs decides the result and later calls return at once.
 * Null sorts before non-null, and the same reference counts as equal. Arrays compare by length
 * first and then element by element; other objects use natural ordering or the given comparator.
 * The caller reads the sign of comparison when done.
 */
package unnamed;

import java.util.Comparator;

public class CompareToBuilder {
    /**
     * Stays 0 until a pair differs. Every assignment happens only while it is 0, so a non-zero
     * result is never overwritten and the builder serves one comparison chain.
     */
    public int comparison = 0;

    public CompareToBuilder appendWithComparator(Object left, Object right, Comparator<?> comparator) {
        if (comparison != 0) {
            return this;
        }
        // Identical references, including two nulls, leave the result unchanged.
        if (left == right) {
            return this;
        }
        // Null sorts first: append(null, "a") gives -1, and append("a", null) gives 1.
        if (left == null) {
            comparison = -1;
            return this;
        } else if (right == null) {
            comparison = 1;
            return this;
        } else if (left.getClass().isArray()) {
            // Each array branch casts right to the same array type as left, so a right value of
            // another type raises ClassCastException.
            int i = 0;
            if (left instanceof long[]) {
                long[] leftArray = (long[]) left;
                long[] rightArray = (long[]) right;
                if (comparison == 0 && leftArray != rightArray) {
                    // Length decides before contents, and the shorter array sorts first: {9}
                    // against {1, 2} gives -1.
                    if (leftArray.length != rightArray.length) {
                        int result = -1;
                        if (leftArray.length >= rightArray.length) {
                            result = 1;
                        }
                        comparison = result;
                    } else {
                        // Stops at the first element pair that differs: {1, 5, 0} against {1, 7,
                        // -9} gives Long.compare(5, 7) = -1 at index 1.
                        while (i < leftArray.length) {
                            int current = comparison;
                            if (current != 0) {
                                break;
                            }
                            long leftValue = leftArray[i];
                            long rightValue = rightArray[i];
                            if (current == 0) {
                                comparison = Long.compare(leftValue, rightValue);
                            }
                            i++;
                        }
                    }
                }
            } else if (left instanceof int[]) {
                // Same length-then-elements rule as the long[] branch, applied to int values.
                int[] leftArray = (int[]) left;
                int[] rightArray = (int[]) right;
                if (comparison == 0 && leftArray != rightArray) {
                    if (leftArray.length != rightArray.length) {
                        int result = -1;
                        if (leftArray.length >= rightArray.length) {
                            result = 1;
                        }
                        comparison = result;
                    } else {
                        while (i < leftArray.length) {
                            int current = comparison;
                            if (current != 0) {
                                break;
                            }
                            int leftValue = leftArray[i];
                            int rightValue = rightArray[i];
                            if (current == 0) {
                                comparison = Integer.compare(leftValue, rightValue);
                            }
                            i++;
                        }
                    }
                }
            } else if (left instanceof short[]) {
                short[] leftArray = (short[]) left;
                short[] rightArray = (short[]) right;
                if (comparison == 0 && leftArray != rightArray) {
                    if (leftArray.length != rightArray.length) {
                        int result = -1;
                        if (leftArray.length >= rightArray.length) {
                            result = 1;
                        }
                        comparison = result;
                    } else {
                        while (i < leftArray.length) {
                            int current = comparison;
                            if (current != 0) {
                                break;
                            }
                            short leftValue = leftArray[i];
                            short rightValue = rightArray[i];
                            if (current == 0) {
                                comparison = Short.compare(leftValue, rightValue);
                            }
                            i++;
                        }
                    }
                }
            } else if (left instanceof char[]) {
                // Characters compare by their numeric UTF-16 code unit values.
                char[] leftArray = (char[]) left;
                char[] rightArray = (char[]) right;
                if (comparison == 0 && leftArray != rightArray) {
                    if (leftArray.length != rightArray.length) {
                        int result = -1;
                        if (leftArray.length >= rightArray.length) {
                            result = 1;
                        }
                        comparison = result;
                    } else {
                        while (i < leftArray.length) {
                            int current = comparison;
                            if (current != 0) {
                                break;
                            }
                            char leftValue = leftArray[i];
                            char rightValue = rightArray[i];
                            if (current == 0) {
                                comparison = Character.compare(leftValue, rightValue);
                            }
                            i++;
                        }
                    }
                }
            } else if (left instanceof byte[]) {
                // Bytes compare as signed values, so (byte) 0x80, which is -128, sorts before 0.
                byte[] leftArray = (byte[]) left;
                byte[] rightArray = (byte[]) right;
                if (comparison == 0 && leftArray != rightArray) {
                    if (leftArray.length != rightArray.length) {
                        int result = -1;
                        if (leftArray.length >= rightArray.length) {
                            result = 1;
                        }
                        comparison = result;
                    } else {
                        while (i < leftArray.length) {
                            int current = comparison;
                            if (current != 0) {
                                break;
                            }
                            byte leftValue = leftArray[i];
                            byte rightValue = rightArray[i];
                            if (current == 0) {
                                comparison = Byte.compare(leftValue, rightValue);
                            }
                            i++;
                        }
                    }
                }
            } else if (left instanceof double[]) {
                // Double.compare puts -0.0 before 0.0 and NaN above every other value, unlike the
                // < operator.
                double[] leftArray = (double[]) left;
                double[] rightArray = (double[]) right;
                if (comparison == 0 && leftArray != rightArray) {
                    if (leftArray.length != rightArray.length) {
                        int result = -1;
                        if (leftArray.length >= rightArray.length) {
                            result = 1;
                        }
                        comparison = result;
                    } else {
                        while (i < leftArray.length) {
                            int current = comparison;
                            if (current != 0) {
                                break;
                            }
                            double leftValue = leftArray[i];
                            double rightValue = rightArray[i];
                            if (current == 0) {
                                comparison = Double.compare(leftValue, rightValue);
                            }
                            i++;
                        }
                    }
                }
            } else if (left instanceof float[]) {
                // Float.compare uses the same ordering for -0.0 and NaN as the double branch.
                float[] leftArray = (float[]) left;
                float[] rightArray = (float[]) right;
                if (comparison == 0 && leftArray != rightArray) {
                    if (leftArray.length != rightArray.length) {
                        int result = -1;
                        if (leftArray.length >= rightArray.length) {
                            result = 1;
                        }
                        comparison = result;
                    } else {
                        while (i < leftArray.length) {
                            int current = comparison;
                            if (current != 0) {
                                break;
                            }
                            float leftValue = leftArray[i];
                            float rightValue = rightArray[i];
                            if (current == 0) {
                                comparison = Float.compare(leftValue, rightValue);
                            }
                            i++;
                        }
                    }
                }
            } else if (left instanceof boolean[]) {
                // false sorts before true: {true} against {false} gives 1.
                boolean[] leftArray = (boolean[]) left;
                boolean[] rightArray = (boolean[]) right;
                if (comparison == 0 && leftArray != rightArray) {
                    if (leftArray.length != rightArray.length) {
                        int result = -1;
                        if (leftArray.length >= rightArray.length) {
                            result = 1;
                        }
                        comparison = result;
                    } else {
                        while (i < leftArray.length) {
                            int current = comparison;
                            if (current != 0) {
                                break;
                            }
                            boolean leftValue = leftArray[i];
                            boolean rightValue = rightArray[i];
                            if (current == 0 && leftValue != rightValue) {
                                if (leftValue) {
                                    comparison = 1;
                                } else {
                                    comparison = -1;
                                }
                            }
                            i++;
                        }
                    }
                }
            } else {
                // Every non-primitive array lands here. Each element goes back through
                // appendWithComparator, so nested arrays such as int[][] and null elements follow
                // the same rules, and the comparator applies only to non-array leaves; the
                // recursive call sets comparison, which the loop checks before the next element.
                Object[] leftArray = (Object[]) left;
                Object[] rightArray = (Object[]) right;
                if (comparison == 0 && leftArray != rightArray) {
                    if (leftArray.length != rightArray.length) {
                        int result = -1;
                        if (leftArray.length >= rightArray.length) {
                            result = 1;
                        }
                        comparison = result;
                    } else {
                        while (i < leftArray.length) {
                            int current = comparison;
                            if (current != 0) {
                                break;
                            }
                            Object leftElement = leftArray[i];
                            Object rightElement = rightArray[i];
                            if (current == 0) {
                                appendWithComparator(leftElement, rightElement, comparator);
                            }
                            i++;
                        }
                    }
                }
            }
        } else if (comparator == null) {
            // Natural ordering requires left to be Comparable, or the cast throws. The raw result
            // is stored without reducing it to -1, 0 or 1, so "a".compareTo("c") leaves -2.
            comparison = ((Comparable) left).compareTo(right);
        } else {
            // The comparator is used unchecked, and its result is stored as returned.
            comparison = ((Comparator) comparator).compare(left, right);
        }
        return this;
    }

    /**
     * Shorthand that compares with natural ordering.
     */
    public CompareToBuilder append(Object left, Object right) {
        return appendWithComparator(left, right, null);
    }
}
