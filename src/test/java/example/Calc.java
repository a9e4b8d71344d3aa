package example;

/**
 * The example's served class.
 */
public class Calc {

    public int add(int a, int b) {
        // Java int addition wraps on overflow, so Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
        return a + b;
    }
}
