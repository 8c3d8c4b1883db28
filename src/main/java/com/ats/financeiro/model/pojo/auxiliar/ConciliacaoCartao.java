/*
 * One record of a card return file being reconciled: the operator, the kind of movement, the
 * status of the reconciliation and the messages gathered for it. The first problem status added
 * over a pending one becomes the status; every status added is also kept in the order it came.
 * Confirmations, prepayments and payments extend it.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class ConciliacaoCartao implements Serializable {

	private static final long serialVersionUID = -1832301857430934468L;

	/**
	 * Statuses under which a record still counts as free of problems.
	 */
	static final Set<StatusRetornoCartao> STATUS_SEM_PROBLEMAS = Collections.unmodifiableSet(EnumSet.of(
			StatusRetornoCartao.PENDENTE,
			StatusRetornoCartao.AGUARDANDO_VENCIMENTO,
			StatusRetornoCartao.PRONTO_PARA_ANTECIPAR));

	private TipoOperadoraCartao operadora;
	private TipoMovimentoCartao tipoMovimento;
	private StatusRetornoCartao status;
	private Set<StatusRetornoCartao> todosStatus = new LinkedHashSet<StatusRetornoCartao>();
	private ListaMensagens mensagens = new ListaMensagens();

	/**
	 * Records a problem status: it becomes the status when there is none yet or the current one is
	 * PENDENTE; a null status is ignored.
	 */
	public void addStatus(StatusRetornoCartao novoStatus) {
		if (novoStatus == null) {
			return;
		}
		todosStatus.add(novoStatus);
		if (status == null || status == StatusRetornoCartao.PENDENTE) {
			status = novoStatus;
		}
	}

	/**
	 * True while the status shows no problem and no error message was added.
	 */
	public boolean isSemProblemas() {
		return (status == null || STATUS_SEM_PROBLEMAS.contains(status)) && mensagens.getErros().isEmpty();
	}

	public TipoOperadoraCartao getOperadora() {
		return operadora;
	}

	public void setOperadora(TipoOperadoraCartao operadora) {
		this.operadora = operadora;
	}

	public TipoMovimentoCartao getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(TipoMovimentoCartao tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	public StatusRetornoCartao getStatus() {
		return status;
	}

	public void setStatus(StatusRetornoCartao status) {
		this.status = status;
		if (status != null) {
			todosStatus.add(status);
		}
	}

	public Set<StatusRetornoCartao> getTodosStatus() {
		return todosStatus;
	}

	public ListaMensagens getMensagens() {
		return mensagens;
	}

	public void setMensagens(ListaMensagens mensagens) {
		this.mensagens = mensagens;
	}
}
