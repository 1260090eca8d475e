/*
 * Declares an empty generic marker interface with type parameter V and no methods.
 */
package io.github.lanmeria.security.interfaces;

public interface OldMetabolicDataSetInterface<V> {
}
