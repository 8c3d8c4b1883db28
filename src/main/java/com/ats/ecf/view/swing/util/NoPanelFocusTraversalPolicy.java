/*
 * Wraps another FocusTraversalPolicy and filters out panels as focus targets, using the filtering
 * provided by FilteredFocusTrasversalPolicy.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JPanel;

/**
 * Filtro de {@link FocusTraversalPolicy} que evita que o foco seja obtido por
 * painéis.
 */
public class NoPanelFocusTraversalPolicy extends FilteredFocusTrasversalPolicy {

    /**
     * Construtor.
     *
     * @param target Objeto {@link FocusTraversalPolicy} delegado.
     */
    public NoPanelFocusTraversalPolicy(FocusTraversalPolicy target) {
        super(target);
    }

    /**
     * Retorna verdadeiro se o objeto é válido para receber o foco.
     *
     * @param aContainer Objeto {@link Container} alvo.
     * @param aComponent Objeto {@link Component} iterado.
     * @return Verdadeiro se o objeto é válido para receber o foco.
     */
    @Override
    protected boolean isValidComponent(Container aContainer, Component aComponent) {
        // Any JPanel, including subclasses, is rejected; every other component passes this check,
        // whatever the container.
        return !(aComponent instanceof JPanel);
    }

}
