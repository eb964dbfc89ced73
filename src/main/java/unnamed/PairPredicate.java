/*
 * A two-argument boolean test over arbitrary objects.
 */
package unnamed;

public interface PairPredicate {
    boolean test(Object o, Object o2);
}
