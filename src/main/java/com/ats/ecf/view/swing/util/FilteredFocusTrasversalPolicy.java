/*
 * Wraps another FocusTraversalPolicy and skips the components a subclass rejects through
 * isValidComponent. Each step asks the wrapped policy for a neighbour and keeps stepping in the
 * same direction until a valid component turns up or the walk comes back to where it started. When
 * the wrapped policy has no neighbour, the search restarts from the first or last component, and
 * those two step onward when the wrapped policy's own end component is invalid.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public abstract class FilteredFocusTrasversalPolicy extends
		FocusTraversalPolicy {
	private FocusTraversalPolicy target;

	public FilteredFocusTrasversalPolicy(FocusTraversalPolicy target) {
		this.target = target;
	}

	protected abstract boolean isValidComponent(Container aContainer,
			Component aComponent);

	@Override
	public Component getComponentAfter(Container aContainer,
			Component aComponent) {
		Component after = target.getComponentAfter(aContainer, aComponent);
		if (after == null) {
			after = getFirstComponent(aContainer);
		} else if (isValidComponent(aContainer, after)) {
			return after;
		} else {
			// The first rejected component marks the start of the cycle. If the walk reaches it
			// again, that rejected component is returned. Example: with wrapped order A, B, C and
			// B rejected, asking for the component after A returns C.
			Component loop = after;
			do {
				after = target
						.getComponentAfter(aContainer, after);
				if (after == null) {
					after = target.getFirstComponent(aContainer);
				}
			} while (!isValidComponent(aContainer, after) && after != loop);
			return after;
		}
		return after;

	}

	@Override
	public Component getComponentBefore(Container aContainer,
			Component aComponent) {
		Component before = target.getComponentBefore(aContainer, aComponent);
		if (before == null) {
			before = getLastComponent(aContainer);
		} else if (isValidComponent(aContainer, before)) {
			return before;
		} else {
			// The same cycle guard applies going backwards: with order A, B, C and B rejected,
			// asking for the component before C returns A.
			Component loop = before;
			do {
				before = target
						.getComponentBefore(aContainer, before);
				if (before == null) {
					before = target.getLastComponent(aContainer);
				}
			} while (!isValidComponent(aContainer, before) && before != loop);
			return before;
		}
		return before;
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		Component first = target.getFirstComponent(aContainer);
		if (!isValidComponent(aContainer, first)) {
			first = getComponentAfter(aContainer, first);
		}
		return first;
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		Component last = target.getLastComponent(aContainer);
		if (!isValidComponent(aContainer, last)) {
			last = getComponentBefore(aContainer, last);
		}
		return last;
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {
		return target.getDefaultComponent(aContainer);
	}
}
