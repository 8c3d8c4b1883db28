/*
 * Key dispatcher that maps key strokes to Swing actions and runs the matching action for any key
 * event, wherever focus is.
 */
package com.ats.ecf.view.swing.util;

import java.awt.KeyEventDispatcher;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class GlobalKeyEventDispatcher implements KeyEventDispatcher {
    private Map<KeyStroke, Action> actionMap = new HashMap<KeyStroke, Action>();

    /**
     * A later put for the same key stroke replaces the earlier action.
     */
    public void put(KeyStroke keyStroke, Action action) {
        actionMap.put(keyStroke, action);
    }

    public void put(String keyStroke, Action action) {
        put(KeyStroke.getKeyStroke(keyStroke), action);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // getKeyStrokeForEvent keeps the event type. A stroke registered from a string such as
        // "F4" is a key press, so it matches the KEY_PRESSED event and not the release.
        KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(e);

        if (actionMap.containsKey(keyStroke)) {
            final Action a = actionMap.get(keyStroke);
            final ActionEvent ae = new ActionEvent(e.getSource(), e.getID(),
                    null);

            // The action runs later on the event thread, after dispatch returns. Returning true
            // consumes the key, so no component receives it.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    a.actionPerformed(ae);
                }
            });

            return true;
        }
        return false;
    }
}
