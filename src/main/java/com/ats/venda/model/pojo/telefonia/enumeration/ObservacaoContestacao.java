/*
 * Reason given for a line sent to the carrier in a contest: the line was not paid, was paid with a
 * different value or plan, or the device was not refunded. Each reason has a fixed id (the screen
 * sends the chosen reason of each line by that id) and belongs to the commission contests, to the
 * price refund contests or to both. Stored by name in the contest item.
 */
package com.ats.venda.model.pojo.telefonia.enumeration;

import com.ats.telefoniapojo.enumeration.TipoContestacao;

public enum ObservacaoContestacao {

	LINHA_NAO_PAGA(1L, "Linha não paga no extrato", TipoContestacao.COMISSAO, TipoContestacao.PRICEREEMBOLSO),
	VALOR_DIVERGENTE(2L, "Valor pago diferente do devido", TipoContestacao.COMISSAO, TipoContestacao.PRICEREEMBOLSO),
	PLANO_DIVERGENTE(3L, "Plano pago diferente do plano ativado", TipoContestacao.COMISSAO),
	APARELHO_NAO_REEMBOLSADO(4L, "Aparelho vendido sem reembolso de price", TipoContestacao.PRICEREEMBOLSO);

	private final Long id;
	private final String descricao;
	private final TipoContestacao[] tipos;

	private ObservacaoContestacao(Long id, String descricao, TipoContestacao... tipos) {
		this.id = id;
		this.descricao = descricao;
		this.tipos = tipos;
	}

	public Long getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * @return se a observação pode ser dada numa contestação do tipo informado (qualquer uma,
	 *         quando o tipo é nulo)
	 */
	public boolean aceita(TipoContestacao tipo) {
		if (tipo == null) {
			return true;
		}
		for (TipoContestacao aceito : tipos) {
			if (aceito == tipo) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return a observação do id informado, ou null
	 */
	public static ObservacaoContestacao porId(Long id) {
		if (id == null) {
			return null;
		}
		for (ObservacaoContestacao observacao : values()) {
			if (observacao.id.equals(id)) {
				return observacao;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return descricao;
	}
}
