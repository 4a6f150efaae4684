/*
 * Presents an existing array through the List interface. Reads go straight to the array and set
 * writes into it, so changes are shared with whoever holds the array. The add, addAll, remove and
 * clear methods leave the array untouched, so the size stays fixed.
 */
package com.mm.sitterunion.common;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 基于数组的定长列表
 *
 * @param <T>
 */
public class ReadOnlyList<T> implements List<T> {
    /**
     * The caller's array itself, held by reference.
     */
    private T[] array;

    public ReadOnlyList(T[] data) {
        array = data;
    }

    @Override
    public void add(int location, T object) {
    }

    @Override
    public boolean add(T object) {
        return false;
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        return false;
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean contains(Object object) {
        boolean exist = false;
        for (T obj : array) {
            // Compares with equals, and a null element matches a null argument.
            if (obj == null ? object == null : obj.equals(object)) {
                exist = true;
                break;
            }
        }

        return exist;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return false;
    }

    @Override
    public boolean equals(Object object) {
        // Equal only to itself, so the constant hash below stays consistent with equals.
        return object == this;
    }

    @Override
    public T get(int location) {
        // A location outside 0 to length-1 throws ArrayIndexOutOfBoundsException from the array
        // access.
        return array[location];
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int indexOf(Object object) {
        int result = -1;

        for (int i = 0; i < array.length; i++) {
            // Matches by reference, so for two distinct but equal strings contains returns true
            // while indexOf returns -1.
            if (array[i] == object) {
                result = i;
                break;
            }
        }

        return result;
    }

    @Override
    public boolean isEmpty() {
        // A null array counts as empty.
        return array == null || array.length == 0;
    }

    @android.support.annotation.NonNull
    @Override
    public Iterator<T> iterator() {
        return null;
    }

    @Override
    public int lastIndexOf(Object object) {
        return 0;
    }

    @Override
    public ListIterator<T> listIterator() {
        return null;
    }

    @android.support.annotation.NonNull
    @Override
    public ListIterator<T> listIterator(int location) {
        return null;
    }

    @Override
    public T remove(int location) {
        return null;
    }

    @Override
    public boolean remove(Object object) {
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return false;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return false;
    }

    @Override
    public T set(int location, T object) {
        // Returns the replaced element; for example, set(1, x) on [a, b, c] returns b and leaves
        // [a, x, c] in the backing array.
        T old = array[location];
        array[location] = object;
        return old;
    }

    @Override
    public int size() {
        return array.length;
    }

    @android.support.annotation.NonNull
    @Override
    public List<T> subList(int start, int end) {
        return null;
    }

    @android.support.annotation.NonNull
    @Override
    public Object[] toArray() {
        // Returns the backing array itself, so writes into the result change this list.
        return array;
    }

    @android.support.annotation.NonNull
    @Override
    public <T1> T1[] toArray(T1[] array) {
        return null;
    }
}
