/*
 * Runs the search screen for ControleExpedicao records, but only when the usaControleExpedicao
 * parameter from the injected OrdemServicoConfigurationService is on. iniciaConsulta restores the
 * filter this user saved for the view, or resets it, and can run the query at once. excluir
 * deletes the selected row through the injected CadastroFacade and then refilters. The excel, word
 * and pdf actions copy the current results into the filter and pass it to the injected report
 * dialog bean. Both services must be set before use: getoSConfService throws when its service is
 * missing, so every query and permission check fails without it.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.filtro.ControleExpedicaoFilter;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControleExpedicaoPesquisaBeanImpl<Pojo extends ControleExpedicao, Filtro extends ControleExpedicaoFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 8457108950322320198L;
	private static final Logger logger = LoggerFactory.getLogger(GenericPesquisaSemLuceneManutencaoBean.class);
	private DialogoImpressaoBean<Filtro> relatorioBean;
	private CadastroFacade<Pojo> cadastroFacade;
	private OrdemServicoConfigurationService oSConfService;

	@Override
	public String executaConsulta() {
		// The same flag as getPermissaoParaControleExpedicao decides whether the inherited query
		// runs at all. When the flag is off, only a warning is shown and the current results stay
		// as they were.
		if (NullUtil.booleanNotNull(getoSConfService().getParametroOrdemServicoService().getUsaControleExpedicao())) {
			super.executaConsulta();
			// An empty result is not an error. The user gets an info message instead.
			if (getDadosPesquisa().size() == 0) {
				getMsgService().info("Não há resultados para os filtros informados.");
			}
		} else {
			getMsgService().warn(
					"O sistema não está configurado para usar controle de expedição, portanto não será possível acessar esta rotina.");
		}
		return null;
	}

	/**
	 * The saved filter is looked up under the view name plus ".dadosXML", for the current user id.
	 * Any exception, including a failed cast to Filtro, is only logged as a warning. The screen
	 * then keeps whatever filter it already had and skips the automatic query.
	 */
	public void iniciaConsulta() {
		try {
			Filtro filter = (Filtro) this.getFiltroPreservadoFacade().getObjeto(this.getNomeView() + ".dadosXML",
					this.getAcessoService().getIdUsuario());
			if (filter != null) {
				this.setFiltro(filter);
				// Column ordering is restored only when the saved filter carries it, so a filter
				// saved without columns keeps the current ordering.
				if (this.getFiltro().getColunas() != null) {
					this.setOrdenacaoTabelaOrdenavel(this.getFiltro().getColunas());
				}
			} else {
				this.reiniciaConsulta();
			}

			if (this.getRealizaConsultaAoEntrarNaRotina()) {
				this.executaConsulta();
			}
		} catch (Exception e) {
			ControleExpedicaoPesquisaBeanImpl.logger
					.warn("Problema ao recuperar o filtro preservado da rotina com nome view: {}.", this.getNomeView());
		}
	}

	public int getDefaultMaximoLinhas() {
		return 17;
	}

	/**
	 * If the delete throws, the error goes to the message service and efetuaFiltragem is skipped,
	 * so the list still shows the row.
	 */
	@Override
	public String excluir() {
		try {
			getCadastroFacade().exclui(getPojoSelecionado());
			efetuaFiltragem();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String reiniciaConsulta() {
		getFiltro().setPeriodo(PeriodoUtil.mes());
		getFiltro().setMecanico(null);
		getFiltro().setTipo(null);
		getFiltro().setUsuario(null);
		// The subclass fields are reset first: the period becomes PeriodoUtil.mes(), and mecanico,
		// tipo and usuario are cleared. The inherited reset runs after them.
		return super.reiniciaConsulta();
	}

	/**
	 * excel, word and pdf differ only in the format code they pass: "XLS", "RTF" or "PDF".
	 */
	public void excel() {

		impressaoRelatorio("XLS");

	}

	public void word() {

		impressaoRelatorio("RTF");

	}

	public void pdf() {

		impressaoRelatorio("PDF");

	}

	public void impressaoRelatorio(String formato) {

		try {
			// Exporting needs a query that has run and returned at least one row. Otherwise a
			// ValidationException is thrown and caught a few lines later, so the user sees it
			// through the same message path as any other export failure.
			if (getConsultou() && (getDadosPesquisa() != null) && (getDadosPesquisa().size() > 0)) {
				getFiltro().setDados(getDadosPesquisa());
				// The format and filter must be set before baixarZipado(false) starts the
				// download.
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

	public Boolean getPermissaoParaControleExpedicao() {
		return NullUtil.booleanNotNull(getoSConfService().getParametroOrdemServicoService().getUsaControleExpedicao());
	}

	public CadastroFacade<Pojo> getCadastroFacade() {
		return cadastroFacade;
	}

	public void setCadastroFacade(CadastroFacade<Pojo> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}

	public DialogoImpressaoBean<Filtro> getRelatorioBean() {
		return relatorioBean;
	}

	public void setRelatorioBean(DialogoImpressaoBean<Filtro> relatorioBean) {
		this.relatorioBean = relatorioBean;
	}

	/**
	 * The getter throws ConfigurationException instead of returning null when the service was
	 * never injected.
	 */
	public OrdemServicoConfigurationService getoSConfService() {
		if (oSConfService == null) {
			throw new ConfigurationException("Servico de Configuracao da OS não informado");
		}
		return oSConfService;
	}

	public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
		this.oSConfService = oSConfService;
	}
}
