/*
 * Dialog that edits the prices of one item.
 */
package com.ats.basico.view.bean;

public interface ItemPrecoDialogoManutencaoBean {

	Boolean getConfirmarVisible();

}
