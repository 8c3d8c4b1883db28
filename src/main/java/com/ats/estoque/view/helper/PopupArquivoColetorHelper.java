/*
 * Declares a popup that handles a data collector file for an Inventario master, with valida and
 * processaArquivo steps and salvar and cancelar outcomes. It also stores a Runnable confirmation
 * listener and takes an injected print dialog for nonexistent or conflicting references.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.filtro.RelatorioReferenciasInexistentesConflitantesFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public interface PopupArquivoColetorHelper {

	public String salvar();

	public String cancelar();

	public void setMestre(Inventario pojo);

	public Inventario getMestre();

	public boolean getReferencias();

	public void download();

	public Runnable getConfirmacaoListener();

	public void setConfirmacaoListener(Runnable confirmacaoListener);

	public void processaArquivo();

	public boolean valida();

	public void setRelatorioReferenciasBean(
			DialogoImpressaoBean<RelatorioReferenciasInexistentesConflitantesFilter> relatorioReferenciasBean);

}
