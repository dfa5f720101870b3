package utils;

import java.util.ArrayList;

/**
 * A list in insertion order that holds each element once: adding an element it holds does nothing.
 */
public class ListSet<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean add(E element) {
		return !contains(element) && super.add(element);
	}
}
