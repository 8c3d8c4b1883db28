/*
 * Backs the query screen for returns by supplier. executaConsulta demands a complete emission
 * period, runs the inherited query, and then sums two totals over the rows: a BigDecimal of note
 * values in the inner Total and a Double of returned value. getFiltro guarantees that the filter
 * always holds at least the user's branch taken from acessoServ. Printing copies the result rows
 * into the screen's own filter and hands that filter to the print dialog bean. reiniciaConsulta
 * restores the supplier, the period, the branch and the rows to defaults.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.relatorio.view.bean.impl.PesquisaSemLuceneImprimivelBeanImpl;
import com.ats.venda.model.pojo.auxiliar.DevolucaoPorFornecedorAux;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;

import java.math.BigDecimal;

public class ConsultaDevolucaoPorFornecedorBeanImpl
		extends PesquisaSemLuceneImprimivelBeanImpl<DevolucaoPorFornecedorAux, ConsultaDevolucaoPorFornecedorFilter, ConsultaDevolucaoPorFornecedorFilter> {

	private static final long serialVersionUID = 3048305549453322519L;

	/**
	 * Must be set before getFiltro or reiniciaConsulta run, because both call getFilial on it
	 * without a null check.
	 */
	private AcessoService<Permissao> acessoServ;

	private Total total;

	/**
	 * Stays null after a query that returns no rows, since summing starts from the first row
	 * rather than from zero.
	 */
	private Double totalDevolucao;

	// ************************************************************************//
	// Métodos sobrescritos
	// ************************************************************************//

	@Override
	public String reiniciaConsulta() {

		this.getFiltro().setFornecedor(null);
		this.getFiltro().setPeriodoEmissao(PeriodoUtil.mes());
		this.getFiltro().setFilial(new Filial[] { this.getAcessoServ().getFilial() });
		// Drops the rows copied in by an earlier print, because montaFiltroRelatorio stores them
		// on this same filter object.
		this.getFiltro().setDados(null);

		return super.reiniciaConsulta();

	}

	protected void montaFiltroRelatorio() {

		// Populando a lista na classe do filtro do relatório
		this.getFiltro().setDados(this.getDadosPesquisa());

		// The dialog receives the screen filter itself, not a copy, so the rows stay attached to
		// it until reiniciaConsulta clears them.
		this.getDialogoImpressaoBean().setFiltro(this.getFiltro());

	}

	/*
	 * 
	 * Métodos de impressão
	 * 
	 */

	public void imprimirRelatorio(String formato) {

		try {
			new ValidationDSL().falso("Não existem dados consultados a serem impressos", NullUtil.isEmpty(this.getDadosPesquisa())).valida();

			// When nothing has been queried, the else branch throws a ValidationException, which
			// the catch below reports through getMsgService().
			if (this.getConsultou() && this.getDadosPesquisa() != null && this.getDadosPesquisa().size() > 0) {
				// Preenchendo o filtro de relátorio
				this.montaFiltroRelatorio();
				// Setando o formato de impressão
				this.getDialogoImpressaoBean().setFormato(formato);
				// Baixando em zipado
				this.getDialogoImpressaoBean().baixarZipado(false);
			} else {
				// Não existe resultado
				throw new ValidationException("Não há registros para serem impressos.");
			}
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}

	}

	/*
	 * 
	 * Métodos de consulta
	 * 
	 */

	@Override
	public String executaConsulta() {

		try {
			// Any missing part of the period stops the call before the query runs, leaving the
			// rows and totals from the previous query unchanged.
			if (this.getFiltro().getPeriodoEmissao() == null || this.getFiltro().getPeriodoEmissao().getDataInicio() == null
					|| this.getFiltro().getPeriodoEmissao().getDataFinal() == null) {
				throw new ValidationException("O campo Período é de preenchimento obrigatório");
			}

			super.executaConsulta();

			// Both totals are reset after each query so they reflect only the current rows. For
			// example, rows with valorTotalDevolvido of 10.0 and 5.5 give a totalDevolucao of
			// 15.5.
			this.total = null;
			this.setTotalDevolucao(null);

			for (DevolucaoPorFornecedorAux its : NullUtil.listNotNull(this.getDadosPesquisa())) {

				this.getTotal().add(its);

				if (this.getTotalDevolucao() == null) {
					this.setTotalDevolucao(its.getValorTotalDevolvido());
				} else {
					this.setTotalDevolucao(its.getValorTotalDevolvido() + this.getTotalDevolucao());
				}

			}

			if (this.getConsultou()) {
				if (NullUtil.collectionNotNull(this.getDadosPesquisa()).size() == 0) {
					// Clearing consultou on an empty result also blocks printing, since
					// imprimirRelatorio requires that flag.
					this.setConsultou(false);
					this.getMsgService().info("Não há resultados para os filtros informados.");
				}
			}
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}

		return null;
	}

	// ************************************************************************//
	// Getters + Setters
	// ************************************************************************//

	/**
	 * @return the acessoServ
	 */
	public AcessoService<Permissao> getAcessoServ() {
		return this.acessoServ;
	}

	/**
	 * @param acessoServ
	 *            the acessoServ to set
	 */
	public void setAcessoServ(final AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	/**
	 * Retorna o filtro
	 * 
	 * @return Filtro
	 */
	@Override
	public ConsultaDevolucaoPorFornecedorFilter getFiltro() {
		ConsultaDevolucaoPorFornecedorFilter filtro = super.getFiltro();
		// Each read replaces a null or empty branch array with a one-element array holding the
		// user's branch, so the branch filter can never be left empty.
		if (filtro.getFilial() == null || filtro.getFilial().length == 0) {
			filtro.setFilial(new Filial[] { this.getAcessoServ().getFilial() });
		}
		return filtro;
	}

	/**
	 * 
	 * @return Total
	 */
	public Total getTotal() {
		if (this.total == null) {
			this.total = new Total();
		}
		return this.total;
	}

	/**
	 * @return the totalDevolucao
	 */
	public Double getTotalDevolucao() {
		return this.totalDevolucao;
	}

	/**
	 * @param totalDevolucao
	 *            the totalDevolucao to set
	 */
	public void setTotalDevolucao(Double totalDevolucao) {
		this.totalDevolucao = totalDevolucao;
	}

	// ************************************************************************ //
	// Classes interna
	// ************************************************************************ //
	/**
	 * 
	 * Classe interna do total
	 */

	public class Total {

		private BigDecimal nfe;

		public BigDecimal getNfe() {
			return BigDecimalUtil.currency(this.nfe);
		}

		/**
		 * 
		 * @param its
		 */
		public void add(DevolucaoPorFornecedorAux its) {
			// The sum builds on getNfe() rather than the raw field, so every step adds values
			// already passed through BigDecimalUtil.currency. The first call starts from currency
			// applied to a null field.
			this.nfe = this.getNfe().add(BigDecimalUtil.currency(its.getValorTotalNota()));
		}

	}

}
