/*
 * Declares a clearable popup for choosing items from origin documents. A filter of type Filter
 * drives the search and fills both the list of origin documents and the list of their items.
 * Entries can be added with incluir or removed one document at a time with excluir, and the popup
 * then saves or cancels into a DialogoBean.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoOrigemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ItemDocumentoOrigemAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoItemDocOrigemFilter;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

import java.util.List;

public interface SelecaoItemDocumentoOrigemHelper<Filter extends SelecaoItemDocOrigemFilter , Bean extends DialogoBean> extends PopupHelper , LimpavelHelper {

	/**
	 * Turns a grade relationship into display text for an item row.
	 */
	public String getDescricaoGrade(final RelacionamentoGrade relacionamento);
	public List<ItemDocumentoOrigemAuxiliar> getItensDoc();
	public List<DocumentoOrigemAuxiliar> getDocsOrigem();
	public String incluir();
	public Filter getFiltro();
	public void setFiltro(final Filter filtro);
	public boolean getHabilitarCampoSerie();
	/**
	 * Removes the given origin-document entry rather than taking an index. The result is a String,
	 * like the other actions.
	 */
	public String excluir(final DocumentoOrigemAuxiliar documentoOrigemAuxiliar);
	public String salvar();
	/**
	 * Reports whether the given person fits the document being assembled, as a boolean.
	 */
	public boolean validaPessoaCorretaDocumento(final Pessoa pessoa);
	public String cancelar();
	public void setBean(final Bean bean);

}
