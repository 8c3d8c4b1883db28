/*
 * Implements DocumentoProprioEntradaCadastroFacade by casting the BO inherited from
 * DocumentoEntradaCadastroFacadeImpl to DocumentoProprioEntradaBO and forwarding each call to it.
 * The configured BO must be a DocumentoProprioEntradaBO; otherwise every call fails with a
 * ClassCastException. Only validaImpressaoNota does more than forward the call, because it loads
 * the entity first.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.facade.DocumentoProprioEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;

public class DocumentoProprioEntradaCadastroFacadeImpl<Pojo extends DocumentoProprioEntrada> extends DocumentoEntradaCadastroFacadeImpl<Pojo> implements DocumentoProprioEntradaCadastroFacade<Pojo> {

	private static final long serialVersionUID = -8012899836418292106L;

	@Override
	public void gerarMovimentacoesFaturamento(Pojo pojo) {
		((DocumentoProprioEntradaBO)getBo()).gerarMovimentacoesFaturamento(pojo);
	}
	
	@Override
	public void geraMovimentoCaixaDevolucao(DocumentoEntrada doc) {
		((DocumentoProprioEntradaBO)getBo()).geraMovimentoCaixaDevolucao(doc);
	}

	@Override
	public void cancelaFaturamentoEnvio(Pojo pojo) {
		((DocumentoProprioEntradaBO)getBo()).cancelaFaturamentoEnvio(pojo);
	}
	
	

	/**
	 * The facade name maps to the BO method impressoDanfe, which receives only the id.
	 */
	@Override
	public void marcaQueFoiImpressoDanfe(Long idDocEntrada) {
		((DocumentoProprioEntradaBO)getBo()).impressoDanfe(idDocEntrada);	
	}

	@Override
	public void validaImpressaoNota(Long idDocEntrada) {
		// The BO check takes the entity, not the id, so the document is loaded first. The cast to
		// Pojo is unchecked and cannot fail at runtime, because of erasure.
		Pojo pojo = getBo().buscaPeloId(idDocEntrada);
		((DocumentoProprioEntradaBO)getBo()).validaImpressaoNota(pojo);
	}

	@Override
	public Double buscaQuantidadeItensDevolvidosECF(Long idItemPedido) {
		// The BO's Double is returned unchanged, with no default value supplied here.
		return ((DocumentoProprioEntradaBO)getBo()).buscaQuantidadeItensDevolvidosECF(idItemPedido);
	}
	
	@Override
	public Double buscaQuantidadeItensDevolvidos(Long idItemNota) {
		return ((DocumentoProprioEntradaBO)getBo()).buscaQuantidadeItensDevolvidos(idItemNota);
	}

}
