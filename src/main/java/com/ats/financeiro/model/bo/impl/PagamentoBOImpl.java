/*
 * Business rules of the payments: a payment has either a payment condition or loose installments,
 * never both; loose installments get a bill number when they have none; and the checks used by the
 * invoices on their payments (a payment is required when the operation generates finance, due dates
 * not before the issue date, installments adding up to the expected total).
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;

public class PagamentoBOImpl<Pojo extends Pagamento> extends GenericBO<Pojo, Long> implements PagamentoBO<Pojo> {

	private static final long serialVersionUID = 2735462010153931052L;

	/**
	 * Difference in value accepted between the installments and the expected total.
	 */
	private static final BigDecimal TOLERANCIA = new BigDecimal("0.01");

	@Override
	public boolean valida(Pojo pojo) {
		boolean temParcelas = !NullUtil.isEmpty(pojo.getParcelas());
		if (!temParcelas && pojo.getCondicaoPagamento() == null) {
			throw new ValidationException("Não foram informadas parcelas avulsas nem a condição de pagamento.");
		}
		if (temParcelas && pojo.getCondicaoPagamento() != null) {
			throw new ValidationException("Se forem informadas parcelas avulsas, não é permitido informar a condição de pagamento.");
		}
		if (temParcelas) {
			numeraParcelas(pojo.getParcelas());
		}
		return super.valida(pojo);
	}

	/**
	 * Installments without a bill number get "sequence/count", in the order of the collection, and
	 * are tied to the payment.
	 */
	private void numeraParcelas(Collection<Parcela> parcelas) {
		int i = 1;
		for (Parcela parcela : parcelas) {
			if (NullUtil.isEmpty(parcela.getDocumento())) {
				parcela.setDocumento(i + "/" + parcelas.size());
			}
			i++;
		}
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);
		for (Parcela parcela : NullUtil.collectionNotNull(pojo.getParcelas())) {
			parcela.setPagamento(pojo);
		}
	}

	/**
	 * A goods-entry invoice whose operation generates finance must carry a payment condition or at
	 * least one loose installment.
	 */
	public void validaCondicaoPagamento(NotaEntradaMercadoria nota, ListaMensagens msg) {
		if (nota.getOperacao() == null || !NullUtil.booleanNotNull(nota.getOperacao().getGeraFinanceiro())) {
			return;
		}
		Pagamento pagamento = nota.getPagamento();
		if (pagamento == null || (pagamento.getCondicaoPagamento() == null && NullUtil.isEmpty(pagamento.getParcelas()))) {
			msg.adicionarErro("Informe uma condição de pagamento, ou pelo menos uma parcela avulsa.");
		}
	}

	/**
	 * No installment may fall due before the issue date; the times of day are ignored.
	 */
	public void validaVencimentoParcelas(Date dataEmissao, Collection<Parcela> parcelas, ListaMensagens msg) {
		if (dataEmissao == null) {
			return;
		}
		for (Parcela parcela : NullUtil.collectionNotNull(parcelas)) {
			if (parcela.getDataVencimento() == null) {
				msg.adicionarErro("Informe a data de vencimento de todas as parcelas.");
			} else if (DateUtil.diferencaDias(dataEmissao, parcela.getDataVencimento()) < 0) {
				msg.adicionarErro(MessageFormat.format("A parcela com vencimento em {0} vence antes da data de emissão {1}.",
						DateUtil.dataParaString(parcela.getDataVencimento()), DateUtil.dataParaString(dataEmissao)));
			}
		}
	}

	/**
	 * The installments plus the down payment must add up to the total.
	 */
	public void validaValorTotalParcelas(BigDecimal total, BigDecimal valorEntrada, Collection<Parcela> parcelas, ListaMensagens msg) {
		confereTotal(total, somaParcelas(parcelas).add(NullUtil.bigDecimalNotNull(valorEntrada)), msg);
	}

	/**
	 * The installments plus the down payment and the other amounts settled on the invoice must add
	 * up to the invoice total.
	 */
	public void validaValorTotalParcelasNotaFiscal(BigDecimal totalNota, BigDecimal valorEntrada, BigDecimal outrosValores,
			Collection<Parcela> parcelas, ListaMensagens msg) {
		BigDecimal soma = somaParcelas(parcelas).add(NullUtil.bigDecimalNotNull(valorEntrada)).add(NullUtil.bigDecimalNotNull(outrosValores));
		confereTotal(totalNota, soma, msg);
	}

	private BigDecimal somaParcelas(Collection<Parcela> parcelas) {
		BigDecimal soma = BigDecimal.ZERO;
		for (Parcela parcela : NullUtil.collectionNotNull(parcelas)) {
			soma = soma.add(BigDecimalUtil.currency(NullUtil.doubleNotNull(parcela.getValorParcela())));
		}
		return soma;
	}

	private void confereTotal(BigDecimal total, BigDecimal soma, ListaMensagens msg) {
		BigDecimal esperado = BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(total));
		if (esperado.subtract(soma).abs().compareTo(TOLERANCIA) > 0) {
			msg.adicionarErro(MessageFormat.format("A soma das parcelas, R$ {0}, não confere com o total de R$ {1}.",
					BigDecimalUtil.format(soma), BigDecimalUtil.format(esperado)));
		}
	}
}
