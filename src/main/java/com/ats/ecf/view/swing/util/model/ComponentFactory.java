/*
 * Builds a component from a type name; the return type T is inferred from the caller's assignment.
 */
package com.ats.ecf.view.swing.util.model;

import java.awt.Component;

/**
 * Classe capaz de produzir componentes Java a partir de um tipo informado.
 *
 */
public interface ComponentFactory {
    public <T extends Component> T criaComponente(String tipo);
}
