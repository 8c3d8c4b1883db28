/*
 * A per-thread holder like ThreadLocal, whose value sits in an Optional inside a RequestReference.
 * A stored null is kept as absent, so initialValue runs only when no value is held.
 */
package com.ats.framework.util;

import com.google.common.base.Optional;

public class RequestLocal<T> {

    private final ThreadLocal<RequestReference<Optional<T>>> valor = new ThreadLocal<>();

    public T get() {
        RequestReference<Optional<T>> rl = valor.get();
        Optional<T> op = rl == null ? null : rl.get();

        if (op == null) {
            op = Optional.fromNullable(initialValue());
            valor.set(new RequestReference<>(op));
        }

        return op.orNull();
    }

    protected T initialValue() {
        return null;
    }

    public void remove() {
        valor.remove();
    }

    public void set(final T value) {
        valor.set(new RequestReference<>(Optional.fromNullable(value)));
    }

}
