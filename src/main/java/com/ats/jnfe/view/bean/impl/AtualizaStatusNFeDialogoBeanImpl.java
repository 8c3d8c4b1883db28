/*
 * Starts an NF-e status refresh for the note id held in the request. On both success and error it
 * reruns the gestaoNFeBeanImpl search and returns that search's outcome instead of a dialog view.
 * On confirmation it publishes only the four ids, without the order list or the boleto flag.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFeFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

public class AtualizaStatusNFeDialogoBeanImpl<Pojo extends DocumentoFiscal, Filtro extends GestaoNFeFilter> extends AbstractPedidoNFeDialogoBean {

	private GenericPesquisaSemLuceneManutencaoBean<DocumentoFiscal, GestaoNFeFilter> gestaoNFeBeanImpl;
	
	@Override
	protected void disparaTarefa() {
		// The number the manager returns becomes the task number this dialog tracks.
		final long tarefa = getNFeTaskManager().atualizaStatusNFe((Long)getRequestAttribute(ID_NOTA_SAIDA));
		setNumero(tarefa);
	}

	@Override
	protected String executaConfirmacao() {
		setRequestAttribute(CAMPO_ID_PEDIDO, getIdPedido());
		setRequestAttribute(ID_NOTA_SAIDA, getIdDocumento());
		setRequestAttribute(ID_DOC_PRODUTO, getIdDocNFProduto());
		setRequestAttribute(ID_DOC_SERVICO, getIdDocNFServico());
		setNumero(-1);
		return getGestaoNFeBeanImpl().executaConsulta();
	}

	@Override
	public String retornarErro() {
		// The parent warns and republishes the ids, but its outcome is discarded in favor of the
		// search result.
		super.retornarErro();
		setNumero(-1);
		return getGestaoNFeBeanImpl().executaConsulta();
	}

	public String retornarErroJavaNaoInstalado() {
		return retornarErro();
	}
	
	public GenericPesquisaSemLuceneManutencaoBean<DocumentoFiscal, GestaoNFeFilter> getGestaoNFeBeanImpl() {
		return gestaoNFeBeanImpl;
	}

	public void setGestaoNFeBeanImpl(GenericPesquisaSemLuceneManutencaoBean<DocumentoFiscal, GestaoNFeFilter> gestaoNFeBeanImpl) {
		this.gestaoNFeBeanImpl = gestaoNFeBeanImpl;
	}

}
