/*
 * ActionEvent subclass marking a confirmed selection. A null command becomes "selecao.confirmada",
 * so listeners can test either the class or the command.
 */
package com.ats.ecf.view.swing.util.component;

import java.awt.event.ActionEvent;

/**
 * Evento particular para representar a seleção de itens em um campo de seleção.
 */
public class SelecaoActionEvent extends ActionEvent {

    /**
     * Constrói um evento de seleção padrão.
     *
     * @param source Origem do evento
     * @param id ID do evento
     * @param command Comando vinculado ao evento. Se nulo, será usado o comando
     *            padrão "selecao.confirmada"
     */
    public SelecaoActionEvent(Object source, int id, String command) {
        super(source, id, command != null ? command : "selecao.confirmada");
    }

}
