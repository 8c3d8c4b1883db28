/*
 * Static focus helpers. They request focus with redirection, find the traversal policy that
 * governs a component, focus a container's first field, and attach the default focus listeners
 * throughout a component tree.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class FocusUtil {
    /**
     * A single shared instance of each listener is added to every component that supports it.
     */
    private static final InstallableFocusListener[] LISTENERS_PADRAO = new InstallableFocusListener[] {
            new SelectAllFocusListener(),
            new ComboPopupFocusListener(), };

    private FocusUtil() {
        // Não pode ser instaciado
    }

    public static void requestFocusInWindow(Component component) {
        // Does nothing when the component cannot take focus or already has it. A FocusTarget
        // passes the request to its target under the same checks.
        if (component.isFocusable() && !component.isFocusOwner()) {
            if (component instanceof FocusTarget) {
                Component tgt = ((FocusTarget) component).getFocusTarget();
                if (tgt.isFocusable() && !tgt.isFocusOwner()) {
                    tgt.requestFocusInWindow();
                }
            } else {
                component.requestFocusInWindow();
            }
        }
    }

    public static FocusTraversalPolicy getFocusTraversalPolicy(Component component) {
        if (component instanceof Container) {
            FocusTraversalPolicy fp = ((Container) component).getFocusTraversalPolicy();
            if (fp != null) {
                return fp;
            }
        }

        // Walks up the parent chain to the first container that reports a policy. Returns null
        // when it reaches the top without finding one.
        return (component.getParent() == null) ? null
                : getFocusTraversalPolicy(component.getParent());
    }

    public static void focaPrimeiro(Container container) {
        FocusTraversalPolicy fp = getFocusTraversalPolicy(container);
        if (fp == null) {
            return;
        }
        // Prefers the policy's default component and falls back to its first one. Nothing happens
        // when neither exists.
        Component compo = fp.getDefaultComponent(container);
        if (compo == null) {
            compo = fp.getFirstComponent(container);
        }
        if (compo != null) {
            compo.requestFocusInWindow();
        }
    }

    /**
     * Instala listeners padrão em todos os componentes de formulário.
     */
    public static void instalaListenersPadrao(Component component) {
        // Instala os listeners suportados pelo componente
        for (InstallableFocusListener listener : LISTENERS_PADRAO) {
            if (listener.isSupported(component)) {
                component.addFocusListener(listener);
            }
        }

        // Tenta instalar em componentes associados
        if (component instanceof Container) {
            // Recurses into every child, so calling this on a window covers all of its fields.
            Container container = (Container) component;
            for (Component filho : container.getComponents()) {
                instalaListenersPadrao(filho);
            }
        }
    }
}
