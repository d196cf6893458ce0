/*
 * Keeps at most capacity items in insertion order and drops the oldest on overflow; get(0) is the
 * oldest item.
 */
package com.velleno.advert.util;

import java.util.LinkedList;

public final class BoundedQueue<E> {

    private LinkedList<E> items = new LinkedList<>();

    private int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public final void add(E item) {

        // With capacity 3 holding a, b, c, adding d removes a and leaves b, c, d.
        if (items.size() >= capacity) {
            items.poll();
        }

        items.offer(item);
    }

    public final E get(int index) {
        return items.get(index);
    }

    public final int size() {
        return items.size();
    }

    public final void clear() {
        this.items.clear();
    }

}
