/*
 * One abstract method taking no arguments and returning a T, so lambdas can implement it.
 */
package io.github.lanmeria.security.interfaces;

public interface ThreadLockHandle<T> {
    T call();
}
