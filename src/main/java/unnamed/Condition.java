/*
 * Single-method predicate; test reports whether the condition holds now.
 */
package unnamed;

/**
 * 条件接口
 */
interface Condition {
    boolean test();
}
