/*
 * Walks Swing menu trees in two directions: downward from a JMenuBar to attach one ActionListener
 * to every menu and item, and upward from an item to build a readable path such as "Arquivo ->
 * Abrir". Both work by recursion.
 */
package com.ats.ecf.view.swing.util;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Utilitário para menus em Swing.
 *
 */
public class MenuUtil {

    /**
     * Construtor privado.
     */
    private MenuUtil() {
    }

    /**
     * Associa um único listener a todos os itens de uma {@link JMenuBar}.
     *
     * @param menuBar Objeto {@link JMenuBar}.
     * @param listener Objeto que irá tratar todas as ações.
     */
    public static void associaListenerArvoreMenus(final JMenuBar menuBar, 
            final ActionListener listener) {
        // Each top-level menu goes to the JMenuItem overload, which handles the menu itself and
        // then its entries.
        int cnt = menuBar.getMenuCount();
        for (int i = 0; i != cnt; i++) {
            associaListenerArvoreMenus(menuBar.getMenu(i), listener);
        }
    }

    /**
     * Associa um único listener a todos os itens (sub-menus e/ou ações finais)
     * de um {@link JMenuItem} ou {@link JMenu}.
     *
     * @param menuItem Objeto {@link JMenuItem} ou {@link JMenu}.
     * @param listener Objeto que irá tratar todas as ações.
     */
    public static void associaListenerArvoreMenus(final JMenuItem menuItem, 
            final ActionListener listener) {
        // The listener is added before looking for children, so a JMenu receives it as well as its
        // leaves; running this twice on the same tree registers the listener twice.
        menuItem.addActionListener(listener);
        if (menuItem instanceof JMenu) {
            JMenu menu = (JMenu) menuItem;
            int cnt = menu.getItemCount();
            for (int i = 0; i != cnt; i++) {
                JMenuItem item = menu.getItem(i);
                if (item != null) {
                    associaListenerArvoreMenus(item, listener);
                }
            }
        }
    }

    /**
     * Cria uma String descrevendo o caminho na árvore até o menu.
     *
     * @param menuItem Objeto {@link JMenuItem} ou {@link JMenu}.
     * @return String do menu.
     */
    public static String descreveMenu(final JMenuItem menuItem) {
        StringBuilder sb = new StringBuilder();
        descreveMenu(sb, menuItem);
        return sb.toString();
    }

    /**
     * Cria uma String descrevendo o caminho na árvore até o menu.
     *
     * @param sb {@link StringBuilder}.
     * @param menuItem Objeto {@link JMenuItem} ou {@link JMenu}.
     */
    private static void descreveMenu(final StringBuilder sb, 
            final JMenuItem menuItem) {
        // An item inside a JMenu has that menu's JPopupMenu as parent, so the popup's invoker is
        // taken to reach the owning JMenu; a top-level menu's parent is the menu bar, which is not
        // a JMenuItem, so the recursion ends there.
        Object parent = menuItem.getParent();
        if (parent != null && parent instanceof JPopupMenu) {
            parent = ((JPopupMenu) parent).getInvoker();
        }
        if (parent != null && parent instanceof JMenuItem) {
            descreveMenu(sb, (JMenuItem) parent);
            sb.append(" -> ");
        }
        // Ancestors are appended first by the recursion, so the text reads from the outermost menu
        // down to this item.
        sb.append(menuItem.getText());
    }

}
