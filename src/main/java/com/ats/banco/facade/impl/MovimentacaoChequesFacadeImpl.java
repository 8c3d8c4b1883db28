/*
 * Facade of the cheque movement query: the cheques of the filter, issued or received as it says,
 * each as a master row with the events of its life as detail rows. Pages are read from the
 * cheque BO of that side.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.model.bo.ChequeBO;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.EmitidoRecebido;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Both BOs are injected. listaDados chooses one of them per call and returns a Paginator that
 * reads from it lazily.
 */
public class MovimentacaoChequesFacadeImpl extends FiltroPreservadoFacadeImpl
		implements PesquisaPaginavelFacade<MestreDetalhe<MestreCheques, DetalheCheques>, MovimentacaoChequesFilter> {

	private static final long serialVersionUID = 7563958270019512021L;

	private ChequeBO<ChequeEmitido> chequeEmitidoBO;
	private ChequeBO<ChequeRecebido> chequeRecebidoBO;

	/**
	 * The size is not known in advance (-1); each page reads its cheques and their histories.
	 */
	@Override
	public Paginator<MestreDetalhe<MestreCheques, DetalheCheques>> listaDados(final MovimentacaoChequesFilter filtro) {
		// Only EMITIDO chooses the issued-cheque BO. Any other value, null included, reads
		// received cheques.
		final ChequeBO<?> bo = EmitidoRecebido.EMITIDO.equals(filtro.getEmitidoRecebido()) ? getChequeEmitidoBO() : getChequeRecebidoBO();
		// The anonymous Paginator keeps the filter and the chosen BO, so every page call queries
		// again with them.
		return new Paginator<MestreDetalhe<MestreCheques, DetalheCheques>>() {

			@Override
			public Iterator<MestreDetalhe<MestreCheques, DetalheCheques>> page(int posicaoInicial, int tamanhoPagina) {
				try {
					List<MestreDetalhe<MestreCheques, DetalheCheques>> pagina = new ArrayList<MestreDetalhe<MestreCheques, DetalheCheques>>();
					// Each page costs one query for the master rows plus one query per row for its
					// details. A page of 20 cheques makes 21 BO calls.
					for (MestreCheques mestre : bo.consultaMovimentacaoCheques(filtro, posicaoInicial, tamanhoPagina)) {
						MestreDetalhe<MestreCheques, DetalheCheques> linha = new MestreDetalhe<MestreCheques, DetalheCheques>();
						linha.setMestre(mestre);
						linha.setDetalhes(bo.buscasMovimentosCheque(mestre));
						pagina.add(linha);
					}
					return pagina.iterator();
				} catch (Throwable e) {
					// Errors from either query, inside the page call, are translated here, not in
					// listaDados.
					throw traduz(e);
				}
			}

			@Override
			public int size() {
				return -1;
			}
		};
	}

	/**
	 * Getters throw ConfigurationException while unset. Only the BO matching the filter is
	 * fetched, so a facade missing the other BO still serves that side.
	 */
	public ChequeBO<ChequeEmitido> getChequeEmitidoBO() {
		if (chequeEmitidoBO == null) {
			throw new ConfigurationException("O BO de cheques emitidos não foi configurado.");
		}
		return chequeEmitidoBO;
	}

	public void setChequeEmitidoBO(ChequeBO<ChequeEmitido> chequeEmitidoBO) {
		this.chequeEmitidoBO = chequeEmitidoBO;
	}

	public ChequeBO<ChequeRecebido> getChequeRecebidoBO() {
		if (chequeRecebidoBO == null) {
			throw new ConfigurationException("O BO de cheques recebidos não foi configurado.");
		}
		return chequeRecebidoBO;
	}

	public void setChequeRecebidoBO(ChequeBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}
}
