/*
 * Moves the stock for a line of a stock start: an INICIO_ESTOQUE entry of its quantity at its
 * cost and average price, at the branch and date of the stock start, tied to the serials of the line.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Overrides the same three hooks for a line of a stock start, whose branch and date come from its
 * header InicioEstoque.
 */
public class InicioEstoqueMovimentoServiceImpl<Pojo extends InicioEstoqueMovimento, Documento extends ItemInicioEstoque> extends AbstractRelacaoMovimentoEstoqueService<Pojo, Documento> {

	private static final long serialVersionUID = 162849865888190208L;

	@Override
	protected void preencheMovimento(Documento item, MovimentoEstoque movimento) {
		// The line must belong to a stock start; a null getInicioEstoque makes the next line
		// throw.
		InicioEstoque inicio = item.getInicioEstoque();
		movimento.setFilial(inicio.getFilial());
		movimento.setPessoa(inicio.getFilial());
		movimento.setItem(item.getItem());
		movimento.setRelacionamentoGrade(item.getRelacionamentoGrade());
		// When the stock start has no date, the current time is used.
		movimento.setDataMovimento(inicio.getDataInicioEstoque() != null ? inicio.getDataInicioEstoque() : new Date());
		// The type is always INICIO_ESTOQUE, whatever the line holds.
		movimento.setTipoMovEstoque(TipoMovEstoque.INICIO_ESTOQUE.getCodigo());
		// Quantities and prices are BigDecimal on the line and double on the movement, so decimal
		// values that a double cannot hold exactly are rounded.
		movimento.setQuantidade(NullUtil.bigDecimalNotNull(item.getQuantidade()).doubleValue());
		movimento.setPrecoCusto(NullUtil.bigDecimalNotNull(item.getPrecoCusto()).doubleValue());
		// The line's average price is copied as well as its cost.
		movimento.setPrecoMedio(NullUtil.bigDecimalNotNull(item.getPrecoMedio()).doubleValue());
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Pojo criaRelacao(Documento item) {
		InicioEstoqueMovimento relacao = new InicioEstoqueMovimento();
		relacao.setItemInicioEstoque(item);
		// The line is pointed at the new relation too, so each call replaces the relation the line
		// held before.
		item.setInicioEstoqueMovimento(relacao);
		relacao.setRelacoesSeriais(new ArrayList<RelacaoSerial>());
		// Each serial of the line is wrapped in a new RelacaoSerial that points at both the serial
		// and the relation.
		for (Serial serial : NullUtil.collectionNotNull(item.getSeriais())) {
			RelacaoSerial relacaoSerial = new RelacaoSerial();
			relacaoSerial.setSerial(serial);
			relacaoSerial.setRelacaoEstoque(relacao);
			relacao.getRelacoesSeriais().add(relacaoSerial);
		}
		return (Pojo) relacao;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Collection<Pojo> buscaRelacoes(Documento item) {
		// Saved relations are those whose field itemInicioEstoque equals the given line.
		return (Collection<Pojo>) getRelacaoDAO().listaPorCampo("itemInicioEstoque", item);
	}

}
