/*
 * Forwards every list-data event to the registered listeners. They are held through WeakReference,
 * so registering does not keep a listener alive. One instance can be attached to a model in place
 * of several listeners.
 */
package com.ats.ecf.view.swing.util.model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Recebe a notificação de alteração no modelo e delega para a lista
 * de listeners cadastrados.
 *
 */
public class CompositeListDataListener implements ListDataListener {

	public List<WeakReference<ListDataListener>> listeners =
			new ArrayList<WeakReference<ListDataListener>> ();

	@Override
	public void intervalAdded(ListDataEvent e) {
		for(WeakReference<ListDataListener> ref: listeners) {
			// A listener that has been garbage-collected yields null and is skipped. Its empty
			// entry stays until removeListener runs.
			ListDataListener listener = ref.get();
			if(listener != null) listener.intervalAdded(e);
		}
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		for(WeakReference<ListDataListener> ref: listeners) {
			ListDataListener listener = ref.get();
			if(listener != null) listener.intervalRemoved(e);
		}
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		for(WeakReference<ListDataListener> ref: listeners) {
			ListDataListener listener = ref.get();
			if(listener != null) listener.contentsChanged(e);
		}
	}

	public void addListener(ListDataListener listener) {
		// Duplicates are not checked, so a listener added twice gets each event twice.
		listeners.add(new WeakReference<ListDataListener>(listener));
	}

	public void removeListener(ListDataListener listener) {
		for(Iterator<WeakReference<ListDataListener>> it = listeners.iterator(); it.hasNext();) {
			WeakReference<ListDataListener> ref = it.next();
			// Removes every entry for this listener, compared by identity, and also drops entries
			// whose listener has been collected.
			if(ref.get() == listener || ref.get() == null) it.remove();
		}
	}

}
