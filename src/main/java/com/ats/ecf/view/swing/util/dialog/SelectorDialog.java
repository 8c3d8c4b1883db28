/*
 * Launches a modal returning the chosen entity; callers treat null as cancellation.
 */
package com.ats.ecf.view.swing.util.dialog;

/**
 * Define a interface para lançar modais que selecionam uma entidade.
 * 
 * @param <T> tipo da entidade selecionada
 */
public interface SelectorDialog<T> {
	public T executaDialogo();

}
