/*
 * One abstract method receiving an Exception and returning nothing, so lambdas can implement it.
 */
package io.github.lanmeria.security.interfaces;

public interface ThreadLockException {
    void call(Exception e);
}
