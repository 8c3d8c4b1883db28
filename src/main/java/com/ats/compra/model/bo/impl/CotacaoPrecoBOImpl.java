/*
 * Rules of the price proposals: a proposal is typed (dated) when saved, only while its
 * quotation is valid, with no negative price, IPI or freight.
 */
package com.ats.compra.model.bo.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.bo.CotacaoPrecoBO;
import com.ats.compra.model.dao.CotacaoPrecoDAO;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.CotacaoPrecoItem;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Price proposals follow two paths. A supplier's answer goes through valida and preparaGravacao,
 * which stamps dataDigitacao, and that stamp is what listaPropostas and the proposal count in
 * CotacaoCompraDAOImpl test for. An empty proposal created before the supplier answers goes
 * through incluiSemValidar, which skips both hooks. The search methods pass through to
 * CotacaoPrecoDAO, returning null or an empty list when an argument is missing.
 */
public class CotacaoPrecoBOImpl<Pojo extends CotacaoPreco> extends GenericBO<Pojo, Long> implements CotacaoPrecoBO<Pojo> {

	private static final long serialVersionUID = 311309767931917890L;

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		CotacaoCompra cotacao = pojo.getCotacao();
		// Date.before is strict, so a validity equal to DateUtil.getDataAtual() still accepts the
		// answer. A quotation with no validity never closes.
		if (cotacao != null && cotacao.getDataValidade() != null && cotacao.getDataValidade().before(DateUtil.getDataAtual())) {
			msg.adicionarErro("Cotação de preços já encerrada. A sua validade era até o dia: " + DateUtil.dataParaString(cotacao.getDataValidade()));
		}
		if (NullUtil.doubleNotNull(pojo.getValorFrete()) < 0) {
			msg.adicionarErro("O valor do frete não pode ser negativo.");
		}
		for (CotacaoPrecoItem item : NullUtil.collectionNotNull(pojo.getCotacaoPrecoItens())) {
			// A null price or IPI counts as 0. The break keeps a single message however many lines
			// are negative.
			if (NullUtil.doubleNotNull(item.getPrecoCotado()) < 0 || NullUtil.doubleNotNull(item.getIpiCotado()) < 0) {
				msg.adicionarErro("Os preços e o IPI cotados não podem ser negativos.");
				break;
			}
		}
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// The time of saving becomes the answer date. Once it is set, the proposal counts as
		// answered in listaPropostas and listaParaSelecao.
		pojo.setDataDigitacao(new Date());
		atribuiItens(pojo);
	}

	private void atribuiItens(Pojo pojo) {
		for (CotacaoPrecoItem item : NullUtil.collectionNotNull(pojo.getCotacaoPrecoItens())) {
			item.setCotacaoPreco(pojo);
		}
	}

	@Override
	public Pojo buscaCotacaoPreco(CotacaoCompra cotacao, Fornecedor fornecedor) {
		// A missing quotation or supplier gives null without a query.
		if (cotacao == null || fornecedor == null) {
			return null;
		}
		return getCotacaoPrecoDAO().buscaPorCotacaoFornecedor(cotacao, fornecedor);
	}

	@Override
	public Pojo buscaPorChaveAleatoria(String chave) {
		return getCotacaoPrecoDAO().buscaPorChaveAleatoria(chave);
	}

	@Override
	public List<Pojo> buscaPropostas(CotacaoCompra cotacao) {
		if (cotacao == null) {
			return new ArrayList<Pojo>();
		}
		return getCotacaoPrecoDAO().listaPropostas(cotacao);
	}

	/**
	 * Saves the proposal as it is (not dated, so not yet answered), as when the quotation is
	 * mailed to the supplier.
	 */
	@Override
	public void incluiSemValidar(Pojo pojo) {
		// The call goes straight to the DAO, so neither valida nor preparaGravacao runs. Nothing
		// here sets dataDigitacao, and only the item back-links are set first.
		atribuiItens(pojo);
		getDao().inclui(pojo);
	}

	@SuppressWarnings("unchecked")
	protected CotacaoPrecoDAO<Pojo> getCotacaoPrecoDAO() {
		return (CotacaoPrecoDAO<Pojo>) getDao();
	}

}
