/*
 * On focus gain, opens a JComboBox popup when nothing meaningful is chosen: no selected index, a
 * null item, or a JSF SelectItem whose value is null or an empty string. isSupported limits
 * installation to combos.
 */
package com.ats.ecf.view.swing.util;

import com.ats.framework.util.NullUtil;

import java.awt.Component;
import java.awt.event.FocusEvent;

import javax.faces.model.SelectItem;
import javax.swing.JComboBox;

public class ComboPopupFocusListener implements InstallableFocusListener {

    public ComboPopupFocusListener() {
        super();
    }

    @Override
    public boolean isSupported(Component component) {
        return (component instanceof JComboBox);
    }

    private boolean deveExibirPopup(JComboBox combo) {
        if (combo.getSelectedIndex() == -1 || combo.getSelectedItem() == null) {
            return true;
        }

        Object item = combo.getSelectedItem();
        if (item instanceof SelectItem) {
            SelectItem selectItem = (SelectItem) item;
            if (selectItem.getValue() == null //
                    || (selectItem.getValue() instanceof String && NullUtil.isEmpty(selectItem.getValue().toString()))//
            ) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // The cast relies on the listener being installed only where isSupported returned true.
        JComboBox combo = (JComboBox) e.getComponent();
        // Checking isPopupVisible first avoids reopening a popup that is already showing.
        if (!combo.isPopupVisible() && deveExibirPopup(combo)) {
            combo.showPopup();
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        // nada
    }

}
