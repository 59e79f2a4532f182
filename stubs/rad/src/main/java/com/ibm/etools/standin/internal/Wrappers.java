// Stand-in for the RAD page designer (a host program, not rebuilt): the older web.xml and faces-config model objects
// as wrappers over the WTP stand-in's objects of the same elements, and lists of them over its lists.
package com.ibm.etools.standin.internal;

import java.util.AbstractList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;

public final class Wrappers {
    private Wrappers() {
    }

    /** A model object over the WTP stand-in's object of the same element. */
    public abstract static class W {
        public final Object delegate;

        protected W(Object delegate) {
            this.delegate = delegate;
        }
    }

    /**
     * A list of model objects over the WTP stand-in's list of the same elements: changes go to that list, and each
     * element keeps one wrapper (kept in the map given).
     */
    public static final class ListView extends AbstractList<Object> implements EList<Object> {
        private final List<Object> delegates;
        private final Function<Object, Object> wrap;
        private final Map<Object, Object> wrappers;

        @SuppressWarnings("unchecked")
        public ListView(List<?> delegates, Function<Object, Object> wrap, Map<Object, Object> wrappers) {
            this.delegates = (List<Object>) delegates;
            this.wrap = wrap;
            this.wrappers = wrappers;
        }

        private Object wrap(Object d) {
            return wrappers.computeIfAbsent(d, wrap);
        }

        private Object unwrap(Object o) {
            if (!(o instanceof W)) {
                throw new IllegalArgumentException("Not a model object of this kind: " + o);
            }
            W w = (W) o;
            wrappers.put(w.delegate, w);
            return w.delegate;
        }

        @Override
        public Object get(int index) {
            return wrap(delegates.get(index));
        }

        @Override
        public int size() {
            return delegates.size();
        }

        @Override
        public Object set(int index, Object element) {
            return wrap(delegates.set(index, unwrap(element)));
        }

        @Override
        public void add(int index, Object element) {
            delegates.add(index, unwrap(element));
        }

        @Override
        public Object remove(int index) {
            return wrap(delegates.remove(index));
        }

        @Override
        public void move(int newPosition, Object object) {
            move(newPosition, indexOf(object));
        }

        @Override
        public Object move(int newPosition, int oldPosition) {
            Object moved = remove(oldPosition);
            add(newPosition, moved);
            return moved;
        }
    }
}
