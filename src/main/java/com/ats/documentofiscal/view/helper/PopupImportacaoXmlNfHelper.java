/*
 * Declares a clearable popup that holds an imported note (NotaImportada), displays it, prepares
 * its supplier and unit links, exposes the prepared supplier as a long, and ends with confirm or
 * cancel.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

public interface PopupImportacaoXmlNfHelper extends PopupHelper, LimpavelHelper {

	public void setImportada(final NotaImportada notaImportada);
	public NotaImportada getImportada();
	public void exibir(final NotaImportada notaImportada);
	public String prepararFornecedor();
	public String vinculaUnidades();
	public long getFornecedorPreparado();
	public String confirmar();
	public String cancelar();

}
