/*
 * Drives a search screen over daily sales movement rows. reiniciaConsulta seeds the filter with
 * the PeriodoUtil.mes() period and the AcessoService Filial. validaFiltros checks the branch and
 * date range before the inherited search runs. executaConsulta then rebuilds a Total that sums
 * fifteen money columns across the returned rows for display. pdf, word and excel hand those rows
 * and the filter to a DialogoImpressaoBean, which must be injected through setRelatorioBean first
 * or every export reports a ConfigurationException.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.math.BigDecimal;

@SuppressWarnings("unchecked")
public class MovimentacaoDiariaVendasBeanImpl<Pojo extends MovimentoDiarioAuxiliar, Filtro extends MovimentacaoDiariaVendasFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {
	private static final long serialVersionUID = -7449774151780763643L;

	/**
	 * Injected report bean with no default; getRelatorioBean throws instead of returning null, so
	 * an unset bean surfaces as a message through imprimir's catch.
	 */
	private DialogoImpressaoBean<MovimentacaoDiariaVendasFilter> relatorioBean;
	/**
	 * Cached totals for the current result; executaConsulta nulls it so the next getTotal call
	 * starts a fresh Total.
	 */
	private Total total;

	@Override
	public String reiniciaConsulta() {
		// Defaults are set before delegating, so the inherited reset runs with a period and a
		// one-element branch array, which also satisfies the non-empty Filial rule in
		// validaFiltros.
		getFiltro().setPeriodo(PeriodoUtil.mes());
		getFiltro().setFiliais(new Filial[] { getAcessoService().getFilial() });
		return super.reiniciaConsulta();
	}

	@Override
	public String executaConsulta() {
		String retorno = super.executaConsulta();

		// An empty result shows an info message and resets through the inherited reiniciaConsulta,
		// not this override, so the month and branch defaults are not reapplied; that reset's
		// outcome replaces the search outcome.
		if (getConsultou() && (getDadosPesquisa() == null || getDadosPesquisa().size() == 0)) {
			getMsgService().info("Não há resultados para os filtros informados.");
			retorno = super.reiniciaConsulta();
		}

		// Totals are rebuilt on every search, even after the empty-result reset, so they never mix
		// rows from two searches; for example, two rows with valorDinheiro 10.00 and 5.50 leave
		// getDinheiro() at 15.50.
		total = null;
		for (Pojo pojo : NullUtil.listNotNull(getDadosPesquisa())) {
			getTotal().add(pojo);
		}
		return retorno;
	}

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		// The cast requires a MovimentacaoDiariaVendasFilter; a null filter skips these checks and
		// goes straight to the inherited validation.
		MovimentacaoDiariaVendasFilter filter = (MovimentacaoDiariaVendasFilter) filtro;
		if (filter != null) {
			if (filter.getFiliais() == null || filter.getFiliais().length == 0) {
				msg.adicionarErro("O preenchimento do campo \"Filial\" é obrigatório.");
			}
			// A missing period is filled in silently rather than reported; only a present period
			// with a null date, or with a start after its end, adds errors. For example, start on
			// the 10th and end on the 5th fails, while equal dates pass because after() is false.
			if (filter.getPeriodo() == null) {
				filter.setPeriodo(PeriodoUtil.mes());
			} else {
				Periodo periodo = filter.getPeriodo();
				ValidationUtil.validaCampoNaoNulo(msg, "data inicial", periodo.getDataInicio());
				ValidationUtil.validaCampoNaoNulo(msg, "data final", periodo.getDataFinal());
				if (periodo.getDataInicio() != null && periodo.getDataFinal() != null && periodo.getDataInicio().after(periodo.getDataFinal())) {
					msg.adicionarErro("Para realizar a consulta é necessário informar um período final maior que o inicial.");
				}
			}
		}

		// Always runs, so inherited checks add to the same message list even when errors were
		// already added here.
		super.validaFiltros(filtro, msg);
	}

	public Total getTotal() {
		if (total == null) {
			this.total = new Total();
		}
		return this.total;
	}

	public void pdf() {
		imprimir("PDF");
	}

	public void word() {
		imprimir("RTF");
	}

	public void excel() {
		imprimir("XLS");
	}

	/**
	 * Exports only when a search has run and returned rows; the rows travel to the report inside
	 * the filter through setDados. The empty case and a missing report bean both end in the same
	 * catch and are shown as messages, never thrown to the page.
	 */
	public void imprimir(String formato) {
		try {
			if (getConsultou() && getDadosPesquisa() != null && getDadosPesquisa().size() > 0) {
				getFiltro().setDados(getDadosPesquisa());
				getRelatorioBean().setFormato(formato);
				getRelatorioBean().setFiltro(getFiltro());
				getRelatorioBean().baixarZipado(false);
			} else {
				throw new ValidationException("Não existem dados consultados a serem impressos.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	public DialogoImpressaoBean<MovimentacaoDiariaVendasFilter> getRelatorioBean() {
		if (this.relatorioBean == null) {
			throw new ConfigurationException("RelatorioBean não foi configurado.");
		}
		return this.relatorioBean;
	}

	public void setRelatorioBean(DialogoImpressaoBean<MovimentacaoDiariaVendasFilter> relatorioBean) {
		this.relatorioBean = relatorioBean;
	}

	// -------------------------------- INNER CLASSES ----------------------------------------

	public class Total {

		/**
		 * Sums start null; each getter passes its field through BigDecimalUtil.currency, and add
		 * reads the running value back through those getters rather than the raw fields.
		 */
		private BigDecimal nfse;
		private BigDecimal nfe;
		private BigDecimal ecf;
		private BigDecimal venda;
		private BigDecimal iss;
		private BigDecimal issRetido;
		private BigDecimal dinheiro;
		private BigDecimal cartao;
		private BigDecimal cheque;
		private BigDecimal receber;
		private BigDecimal credito;
		private BigDecimal convenio;
		private BigDecimal deposito;
		private BigDecimal financeira;
		private BigDecimal troca;

		public BigDecimal getNfse() {
			return BigDecimalUtil.currency(nfse);
		}

		public BigDecimal getNfe() {
			return BigDecimalUtil.currency(nfe);
		}

		public BigDecimal getEcf() {
			return BigDecimalUtil.currency(ecf);
		}

		public BigDecimal getVenda() {
			return BigDecimalUtil.currency(venda);
		}

		public BigDecimal getIss() {
			return BigDecimalUtil.currency(iss);
		}

		public BigDecimal getIssRetido() {
			return BigDecimalUtil.currency(issRetido);
		}

		public BigDecimal getDinheiro() {
			return BigDecimalUtil.currency(dinheiro);
		}

		public BigDecimal getCartao() {
			return BigDecimalUtil.currency(cartao);
		}

		public BigDecimal getCheque() {
			return BigDecimalUtil.currency(cheque);
		}

		public BigDecimal getReceber() {
			return BigDecimalUtil.currency(receber);
		}

		public BigDecimal getCredito() {
			return BigDecimalUtil.currency(credito);
		}

		public BigDecimal getConvenio() {
			return BigDecimalUtil.currency(convenio);
		}

		public BigDecimal getDeposito() {
			return BigDecimalUtil.currency(deposito);
		}

		public BigDecimal getFinanceira() {
			return BigDecimalUtil.currency(financeira);
		}

		public BigDecimal getTroca() {
			return BigDecimalUtil.currency(troca);
		}

		/**
		 * Each column becomes its current normalized sum plus the row's normalized value; for
		 * example, nfse at 100.00 plus a row with valorNFSe 25.50 becomes 125.50.
		 */
		public void add(Pojo pojo) {
			this.nfse = getNfse().add(BigDecimalUtil.currency(pojo.getValorNFSe()));
			this.nfe = getNfe().add(BigDecimalUtil.currency(pojo.getValorNFe()));
			this.ecf = getEcf().add(BigDecimalUtil.currency(pojo.getValorECF()));
			this.venda = getVenda().add(BigDecimalUtil.currency(pojo.getTotalVenda()));
			this.iss = getIss().add(BigDecimalUtil.currency(pojo.getValorISS()));
			this.issRetido = getIssRetido().add(BigDecimalUtil.currency(pojo.getValorISSRetido()));
			this.dinheiro = getDinheiro().add(BigDecimalUtil.currency(pojo.getValorDinheiro()));
			this.cartao = getCartao().add(BigDecimalUtil.currency(pojo.getValorCartao()));
			this.cheque = getCheque().add(BigDecimalUtil.currency(pojo.getValorCheque()));
			this.receber = getReceber().add(BigDecimalUtil.currency(pojo.getValorReceber()));
			this.credito = getCredito().add(BigDecimalUtil.currency(pojo.getValorCredito()));
			this.convenio = getConvenio().add(BigDecimalUtil.currency(pojo.getValorConvenio()));
			this.deposito = getDeposito().add(BigDecimalUtil.currency(pojo.getValorDeposito()));
			this.financeira = getFinanceira().add(BigDecimalUtil.currency(pojo.getValorFinanceira()));
			this.troca = getTroca().add(BigDecimalUtil.currency(pojo.getValorTroca()));
		}

	}

}
