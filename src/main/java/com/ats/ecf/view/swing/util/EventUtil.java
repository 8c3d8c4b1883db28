/*
 * Calls every ActionListener in a Swing EventListenerList with the given event, on the calling
 * thread.
 */
package com.ats.ecf.view.swing.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

public class EventUtil {

    public static void fireActionPerformed(ActionEvent ev,
            EventListenerList listenerList) {
        // The array alternates listener classes and listener objects. The instanceof test skips
        // the Class entries, and listeners run in array order, first to last.
        Object[] listeners = listenerList.getListenerList();
        for (Object o : listeners) {
            if (o instanceof ActionListener) {
                ActionListener al = (ActionListener) o;
                al.actionPerformed(ev);
            }
        }
    }
}
