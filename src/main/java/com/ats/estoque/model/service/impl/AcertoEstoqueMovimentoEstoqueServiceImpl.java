/*
 * Moves the stock for a stock adjustment line: an entry (ENTRADA_ES) or exit (SAIDA_ES) of its
 * quantity at its cost, and ties the serials of the line to the movement.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.service.AcertoEstoqueMovimentoEstoqueService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Overrides three hooks of AbstractRelacaoMovimentoEstoqueService for a stock adjustment: filling
 * the movement's fields, building a new relation with the adjustment's serials, and finding the
 * relations already saved for the adjustment.
 */
public class AcertoEstoqueMovimentoEstoqueServiceImpl<Pojo extends AcertoEstoqueMovimento, Documento extends AcertoEstoque> extends AbstractRelacaoMovimentoEstoqueService<Pojo, Documento> implements AcertoEstoqueMovimentoEstoqueService<Pojo, Documento> {

	private static final long serialVersionUID = 636246105958191576L;

	@Override
	protected void preencheMovimento(Documento acerto, MovimentoEstoque movimento) {
		movimento.setFilial(acerto.getFilial());
		// The adjustment's branch is also used as the person of the movement.
		movimento.setPessoa(acerto.getFilial());
		movimento.setItem(acerto.getItem());
		movimento.setRelacionamentoGrade(acerto.getRelacionamentoGrade());
		// When the adjustment has no date, the movement is dated with the current time at the
		// moment it is filled.
		movimento.setDataMovimento(acerto.getDataAcerto() != null ? acerto.getDataAcerto() : new Date());
		// The movement type is taken from the adjustment, so the same code serves both entries and
		// exits; a null getTipoMovEstoque makes this line throw NullPointerException.
		movimento.setTipoMovEstoque(acerto.getTipoMovEstoque().getCodigo());
		movimento.setQuantidade(NullUtil.doubleNotNull(acerto.getQuantidade()));
		movimento.setPrecoCusto(NullUtil.doubleNotNull(acerto.getPrecoCusto()));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Pojo criaRelacao(Documento acerto) {
		AcertoEstoqueMovimento relacao = new AcertoEstoqueMovimento();
		relacao.setAcerto(acerto);
		relacao.setRelacoesSeriais(new ArrayList<RelacaoSerial>());
		// Each AcertoEstoqueSerial goes straight into the RelacaoSerial list, with no wrapper
		// object, and points back at the new relation, so both sides of the link are set before
		// saving.
		for (AcertoEstoqueSerial serial : NullUtil.collectionNotNull(acerto.getSeriais())) {
			serial.setRelacaoEstoque(relacao);
			relacao.getRelacoesSeriais().add(serial);
		}
		return (Pojo) relacao;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Collection<Pojo> buscaRelacoes(Documento acerto) {
		// Saved relations are those whose field acerto equals the given adjustment.
		return (Collection<Pojo>) getRelacaoDAO().listaPorCampo("acerto", acerto);
	}

}
