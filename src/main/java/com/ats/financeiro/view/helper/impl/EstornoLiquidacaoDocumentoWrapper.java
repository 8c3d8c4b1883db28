/*
 * Presents one liquidation on a reversal screen by building three views from it on first request:
 * a tree of payment forms from getArvoreFormas, one row per movement from getDocumentos through
 * montaInfo, and a totals row from getTotalDocumento, which reads getDocumentos. Each view is
 * cached in a field and reused. setLiquidacao does not clear these caches, so views already built
 * keep describing the earlier liquidation. The tree and the total are transient and are rebuilt
 * after deserialization, while the row list is serialized with the object.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.banco.model.pojo.Cheque;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class EstornoLiquidacaoDocumentoWrapper implements Serializable {

	private LiquidacaoDocumento liquidacao;

	private Collection<InfoDocumento> documentos;

	private transient InfoDocumento totalDocumento;

	private transient NoArvore arvoreFormas;

	public EstornoLiquidacaoDocumentoWrapper(LiquidacaoDocumento liquidacao) {
        this.liquidacao = liquidacao;
    }

    public LiquidacaoDocumento getLiquidacao() {
        return liquidacao;
    }

    public void setLiquidacao(LiquidacaoDocumento liquidacao) {
        this.liquidacao = liquidacao;
    }

	/**
	 * True only for two or more payment forms; a null or empty collection, or exactly one form,
	 * gives false.
	 */
	public boolean getUsaMultiplasFormas() {
		if (!NullUtil.isEmpty(this.getLiquidacao().getFormasLiquidacao()) && this.getLiquidacao().getFormasLiquidacao().size() != 1) {
			return true;
		}
		return false;
	}

	/**
	 * Each payment form becomes a node labelled with its payment description, or "Liquidação" when
	 * none is set, plus its formatted value. A bank account, a cash account and cheques each add
	 * children beneath it, and all form nodes go under a "Múltiplas" root.
	 */
	public NoArvore getArvoreFormas() {

		if (arvoreFormas == null) {

			final Collection<NoArvore> nosLiq = new ArrayList<>();
			for (final FormaLiquidacao fl : this.getLiquidacao().getFormasLiquidacao()) {
				final double valor = NullUtil.doubleNotNull(fl.getValor());
				final String descricao = (fl.getFormaPagamento() != null ? fl.getFormaPagamento().getDescricao() : "Liquidação") + " " + NumberUtil.formatMoney(valor);
				final NoArvore node = new NoArvore(descricao);
				if (fl.getContaBancaria() != null) {
					final ContaBancaria conta = fl.getContaBancaria();
					final AgenciaBancaria agencia = conta.getAgenciaBancaria();
					// A form with a bank account must carry its branch, and the branch its bank,
					// since both are dereferenced without checks.
					final Banco banco = agencia.getBanco();
					final String desc2 = banco.getNome() + " " + agencia.getCodigo() + " " + conta.getNumero() + " " + NumberUtil.formatMoney(valor);
					node.insert(new NoArvore(desc2));
				}
				if (fl.getContaCaixaPagamento() != null) {
				    final ContaCaixa conta = fl.getContaCaixaPagamento();
					final String desc2 = "Caixa " + conta.getContaCaixa() + " " + conta.getDescricao() + " " + NumberUtil.formatMoney(valor);
					node.insert(new NoArvore(desc2));
				}
				if (!NullUtil.isEmpty(fl.getCheques())) {
					// The cheque group shows the form's value while each cheque child shows its
					// own value, so the group label is not a sum of the cheques.
					final String desc2 = "Cheque(s) " + NumberUtil.formatMoney(valor);
					final NoArvore node2 = new NoArvore(desc2);
					node.insert(node2);
					for (final Cheque cq : fl.getCheques()) {
						final double valorCheque = NullUtil.doubleNotNull(cq.getValorCheque());
						final String desc3 = "Cheque Bco " + cq.getBanco() + " Ag " + cq.getAgencia() + " Ct " + cq.getConta() + " Nº " + cq.getNumeroCheque() + " " + NumberUtil.formatMoney(valorCheque);
						node2.insert(new NoArvore(desc3));
					}
				}

				nosLiq.add(node);
			}

			final String descricao = "Múltiplas";
			final NoArvore raiz = new NoArvore(descricao);
			for (final NoArvore node : nosLiq) {
				raiz.insert(node);
			}

			// With exactly one form, that form's node becomes the tree and the root is dropped.
			// With none, or with two or more, the "Múltiplas" root is kept; for example, two forms
			// give a root with two children.
			if (!raiz.getFilhos().isEmpty() && raiz.getFilhos().size() < 2) {
				this.arvoreFormas = raiz.getFilhos().iterator().next();
			} else {
				this.arvoreFormas = raiz;
			}
		}

		return this.arvoreFormas;
	}

	public boolean getUsaMultiplosDocumentos() {
		if (!NullUtil.isEmpty(this.getLiquidacao().getMovimentos()) && this.getLiquidacao().getMovimentos().size() != 1) {
			return true;
		}
		return false;
	}

	/**
	 * With exactly one movement the total is the single row object itself, not a copy. With no
	 * movements the total is a new row whose amounts are all zero.
	 */
	public InfoDocumento getTotalDocumento() {

		if (this.totalDocumento == null) {
			if (!this.getUsaMultiplosDocumentos() && !this.getDocumentos().isEmpty()) {
				this.totalDocumento = this.getDocumentos().iterator().next();
			} else {
				this.totalDocumento = this.criaTotalDocumento();
			}
		}
		return this.totalDocumento;
	}

	/**
	 * Sums the six amounts of every row into a new row whose number and type show "..." and whose
	 * settlement type is empty; for example, rows paying 100.00 and 50.25 give a valorPago of
	 * 150.25.
	 */
	protected InfoDocumento criaTotalDocumento() {
		final InfoDocumento total = new InfoDocumento();
		total.setNumeroDocumento("...");
		total.setTipoDocumento("...");
		total.setValorDocumento(0.);
		total.setJuros(0.);
		total.setMultas(0.);
		total.setOutrosAcrescimos(0.);
		total.setDesconto(0.);
		total.setValorPago(0.);
		total.setTipoLiquidacao("");
		for (final InfoDocumento info : this.getDocumentos()) {
			total.setValorDocumento(total.getValorDocumento() + info.getValorDocumento());
			total.setJuros(total.getJuros() + info.getJuros());
			total.setMultas(total.getMultas() + info.getMultas());
			total.setOutrosAcrescimos(total.getOutrosAcrescimos() + info.getOutrosAcrescimos());
			total.setDesconto(total.getDesconto() + info.getDesconto());
			total.setValorPago(total.getValorPago() + info.getValorPago());
		}
		return total;
	}

	/**
	 * Builds one row per movement in the collection's iteration order; a null or empty movement
	 * collection caches an empty list.
	 */
	public Collection<InfoDocumento> getDocumentos() {

		if (this.documentos == null) {
			this.documentos = new ArrayList<>();
			if (!NullUtil.isEmpty(this.getLiquidacao().getMovimentos())) {
				for (final MovimentoDocumento mov : this.getLiquidacao().getMovimentos()) {
					final InfoDocumento info = this.montaInfo(mov);
					this.documentos.add(info);
				}
			}
		}
		return this.documentos;
	}

	/**
	 * Takes number, type and net value from the movement's document, and interest, fine, other
	 * additions, discount and paid amount from the movement. The document and the movement type
	 * must be non-null, while a missing document type leaves the type null.
	 */
	protected InfoDocumento montaInfo(MovimentoDocumento movimentoDocumento) {
		final InfoDocumento info = new InfoDocumento();

		final Documento documento = movimentoDocumento.getDocumento();
		final TipoDocumento tipoDocumento = documento.getTipoDocumento();
		info.setNumeroDocumento(documento.getCodigoDocumento());
		info.setTipoDocumento(tipoDocumento != null ? tipoDocumento.getTipoDocto() : null);
		info.setValorDocumento(documento.getValorLiquidoDocumento());

		info.setJuros(NullUtil.doubleNotNull(movimentoDocumento.getValorJuros()));
		info.setMultas(NullUtil.doubleNotNull(movimentoDocumento.getValorMulta()));
		info.setOutrosAcrescimos(NullUtil.doubleNotNull(movimentoDocumento.getValorOutrosAcrescimos()));
		info.setDesconto(NullUtil.doubleNotNull(movimentoDocumento.getValorDesconto()));
		info.setValorPago(NullUtil.doubleNotNull(movimentoDocumento.getValorMovimento()));

		// The setter turns the two known settlement codes into short labels.
		info.setTipoLiquidacao(movimentoDocumento.getTipoMovimento().toString());
		return info;
	}

	/**
	 * Labelled tree node whose children keep insertion order; insert appends to the current list,
	 * including a list replaced through setFilhos.
	 */
	public static class NoArvore implements Serializable {
		String descricao;

		Collection<NoArvore> filhos = new ArrayList<>();

		public NoArvore() {
			super();
		}

		public NoArvore(String descricao) {
			this();
			this.descricao = descricao;
		}

		public String getDescricao() {
			return this.descricao;
		}

		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}

		public Collection<NoArvore> getFilhos() {
			return this.filhos;
		}

		public void setFilhos(Collection<NoArvore> filhos) {
			this.filhos = filhos;
		}

		public void insert(NoArvore filho) {
			this.getFilhos().add(filho);
		}
	}

	/**
	 * Display row for one document, or for the totals, with amounts held as nullable Double
	 * values.
	 */
	public static class InfoDocumento implements Serializable {
		private String numeroDocumento;
		private String tipoDocumento;
		private Double valorDocumento;
		private Double juros;
		private Double multas;
		private Double outrosAcrescimos;
		private Double desconto;
		private Double valorPago;
		private String tipoLiquidacao;

		public Double getJuros() {
			return this.juros;
		}

		public void setJuros(Double juros) {
			this.juros = juros;
		}

		public Double getMultas() {
			return this.multas;
		}

		public void setMultas(Double multas) {
			this.multas = multas;
		}

		public Double getOutrosAcrescimos() {
			return this.outrosAcrescimos;
		}

		public void setOutrosAcrescimos(Double outrosAcrescimos) {
			this.outrosAcrescimos = outrosAcrescimos;
		}

		public Double getDesconto() {
			return this.desconto;
		}

		public void setDesconto(Double desconto) {
			this.desconto = desconto;
		}

		public String getNumeroDocumento() {
			return this.numeroDocumento;
		}

		public void setNumeroDocumento(String numeroDocumento) {
			this.numeroDocumento = numeroDocumento;
		}

		public String getTipoDocumento() {
			return this.tipoDocumento;
		}

		public void setTipoDocumento(String tipoDocumento) {
			this.tipoDocumento = tipoDocumento;
		}

		public String getTipoLiquidacao() {
			return this.tipoLiquidacao;
		}

		/**
		 * Maps "LIQUIDACAO_PARCIAL" to "Parcial" and "LIQUIDACAO_TOTAL" to "Total", and stores any
		 * other value unchanged; a null argument throws NullPointerException because equals is
		 * called on it.
		 */
		public void setTipoLiquidacao(String tipoLiquidacao) {
			if (tipoLiquidacao.equals("LIQUIDACAO_PARCIAL")) {
				this.tipoLiquidacao = "Parcial";
			} else if (tipoLiquidacao.equals("LIQUIDACAO_TOTAL")) {
				this.tipoLiquidacao = "Total";
			} else {
				this.tipoLiquidacao = tipoLiquidacao;
			}
		}

		public Double getValorDocumento() {
			return this.valorDocumento;
		}

		public void setValorDocumento(Double valorDocumento) {
			this.valorDocumento = valorDocumento;
		}

		public Double getValorPago() {
			return this.valorPago;
		}

		public void setValorPago(Double valorPago) {
			this.valorPago = valorPago;
		}
	}
}
