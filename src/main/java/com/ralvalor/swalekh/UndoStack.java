/*
 * Holds one shared, bounded LIFO of strings. Once the limit is reached, push refuses new entries
 * instead of dropping old ones.
 */
package com.ralvalor.swalekh;

import java.util.Stack;

/**
 * Singleton stack of strings, capped at {@code limit} entries.
 */
class UndoStack {
	private static UndoStack instance;
	private Stack stack = new Stack();
	private int limit = 20;

	private UndoStack() {

	}

	public static UndoStack getInstance() {
		// The instance is created lazily on the first call.
		if (instance == null)
			instance = new UndoStack();
		return instance;
	}

	void clear() {
		stack.clear();
	}

	String pop() {
		// An empty stack yields an empty string instead of throwing.
		if (stack.isEmpty())
			return "";
		else
			return (String) stack.pop();
	}

	boolean push(String item) {
		// When full, push returns false and leaves the stack unchanged.
		if (this.limit == stack.size())
			return false;
		else
			stack.push(item);
		return true;
	}
}
