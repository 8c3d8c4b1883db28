/*
 * Form contract for a LoteDocumento whose documents appear in a sortable table of Documento rows.
 * getDocAtrasado takes one Documento, so the view can ask per row. preencheContaCaixa is a
 * separate action that returns nothing.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

public interface EntradaDocumentoAutomaticoHelper<Bean extends DialogoManutencaoBean, Pojo extends LoteDocumento>
		extends FormHelper<Bean, Pojo> {

	public TabelaOrdenavelHelper<Documento> getTabelaOrdenavel();

	public boolean getDocAtrasado(Documento documento);

	public void preencheContaCaixa();

}
