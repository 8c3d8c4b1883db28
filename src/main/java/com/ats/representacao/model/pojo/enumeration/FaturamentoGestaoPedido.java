package com.ats.representacao.model.pojo.enumeration;

public enum FaturamentoGestaoPedido {
	TOTAL, PARCIAL, PENDENTE, TODOS
}
