/*
 * Evaluates a one-argument formula written in reverse Polish notation by using a stack. The
 * expression is split into tokens once, in the constructor. Each call to evaluate then walks the
 * tokens, pushing numbers and the argument, and applies each binary operator to the top two
 * values.
 */
package rma.util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A function of one argument written in reverse Polish notation, e.g. "ARG0 32 - 1.8 /" for
 * degrees Fahrenheit to Celsius. Tokens are numbers, ARG0 (the argument) and + - * / ^.
 */
public class RpnFunction {

    private final String[] _tokens;

    /** @param expression the tokens, separated by blanks */
    public RpnFunction(String expression) {
        // Splits on runs of whitespace after trimming, so extra blanks between tokens produce no
        // empty tokens.
        _tokens = expression.trim().split("\\s+");
    }

    /**
     * @param arg the argument
     * @return the value of the function
     * @throws IllegalArgumentException for an unknown token or an unbalanced expression
     */
    public double evaluate(double arg) {
        Deque<Double> stack = new ArrayDeque<>();
        for (String t : _tokens) {
            if (t.equalsIgnoreCase("ARG0")) {
                stack.push(arg);
            } else if (t.length() == 1 && "+-*/^".indexOf(t.charAt(0)) >= 0) {
                if (stack.size() < 2) {
                    throw new IllegalArgumentException("too few operands for " + t);
                }
                // b is the top value, so operands keep their written order: "ARG0 32 -" is the
                // argument minus 32, and "2 3 ^" is 8.
                double b = stack.pop();
                double a = stack.pop();
                switch (t.charAt(0)) {
                    case '+':
                        stack.push(a + b);
                        break;
                    case '-':
                        stack.push(a - b);
                        break;
                    case '*':
                        stack.push(a * b);
                        break;
                    case '/':
                        stack.push(a / b);
                        break;
                    default:
                        stack.push(Math.pow(a, b));
                }
            } else {
                try {
                    stack.push(Double.parseDouble(t));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("unknown token " + t, e);
                }
            }
        }
        // Exactly one value must remain. "ARG0 32" leaves two values and fails here, while "ARG0
        // 32 - 1.8 /" with argument 212 leaves 180 / 1.8 = 100.
        if (stack.size() != 1) {
            throw new IllegalArgumentException("unbalanced expression");
        }
        return stack.pop();
    }
}
