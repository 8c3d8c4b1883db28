/*
 * Swaps the background of the component pai between two colors as focus is gained and lost. pai
 * can differ from the component the listener is registered on.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class ColorChangeFocusListener implements FocusListener {

    private Component pai;
    private Color selecionado;
    private Color normal;

    public ColorChangeFocusListener(Component pai, Color selecionado, Color normal) {
        super();
        this.pai = pai;
        this.selecionado = selecionado;
        this.normal = normal;
    }

    @Override
    public void focusGained(FocusEvent e) {
        pai.setBackground(selecionado);
    }

    @Override
    public void focusLost(FocusEvent e) {
        pai.setBackground(normal);
    }

}
