/*
 * Extends the inventory-adjustment dialog with a check on product parts and a divergence report.
 * confirmar first asks the parts form helper about divergent data, then runs the general helper
 * check, and only then calls the parent's confirmar, which applies its own view-dependent rules.
 * gerarRelatorio gathers item and remaining-part lists from the facade, fills a
 * RelatorioDivergenciaAcertoInventarioFilter and hands it to the dialog bean with PDF format and
 * baixarZipado(false).
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.AcertoInventarioParteProdutoCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaAcertoInventarioFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaParcialAcertoInventarioFilter;
import com.ats.estoque.view.helper.AcertoInventarioParteProdutoFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.List;

public class AcertoInventarioParteProdutoDialogoManutencaoBeanImpl<Pojo extends AcertoInventario>
		extends AcertoInventarioDialogoManutencaoBeanImpl<Pojo> {

	private static final long serialVersionUID = -5871197278171077922L;

	private DialogoImpressaoBean<RelatorioDivergenciaAcertoInventarioFilter> dialogoImpressaoBean;
	private DialogoImpressaoBean<RelatorioDivergenciaParcialAcertoInventarioFilter> relatorioParcialBean;
	private AcessoService<Permissao> ascService;
	
	@Override
	public String confirmar() {
		String retorno = null;

		try {
			// These inherited flags are set before any check, so they hold even when the method
			// returns null.
			setTentouSalvar(true);
			setRetornarTela(false);

			// Both checks must be false for the save. The parent's confirmar then repeats
			// processaParaGravacao and, outside the acertoInventarioParteProduto view, runs its
			// own checks again.
			final boolean dadosDivergentes = contemDadosDivergentes();

			if (!dadosDivergentes) {
				final boolean divergencias = contemDivergencias();

				if (!divergencias) {
					retorno = super.confirmar();
				}
			}
		} catch (final Exception e) {
			// Errors go to trataExcecao here, while confirmaAcertoComItensDivergentes reports them
			// through the message service.
			trataExcecao(e);
		}

		return retorno;
	}

	/**
	 * Skips the parts check and saves whenever the general helper check is false, still passing
	 * through the parent's confirmar.
	 */
	public String confirmaAcertoComItensDivergentes() {
		String retorno = null;

		try {
			final boolean divergencias = contemDivergencias();

			if (!divergencias) {
				retorno = super.confirmar();
			}
		} catch (final Exception e) {
			getMsgService().exception(e);
		}

		return retorno;
	}

	private boolean contemDadosDivergentes() {
		return getAcertoInventarioParteProdutoFormHelper().contemDadosDivergentes(getPojo());
	}

	private Boolean contemDivergencias() {
		return getAcertoInventarioFormHelpImpl().contemDadosDivergentes();
	}

	/**
	 * The same helper is also cast in the parent, so it must be both an
	 * AcertoInventarioParteProdutoFormHelper and an AcertoInventarioFormHelpImpl.
	 */
	private AcertoInventarioParteProdutoFormHelper<StandardDialogoManutencaoBean, AcertoInventario> getAcertoInventarioParteProdutoFormHelper() {
		return (AcertoInventarioParteProdutoFormHelper<StandardDialogoManutencaoBean, AcertoInventario>) getHelper();
	}

	/**
	 * The filter carries the inventory date plus the filial and user from AcessoService. A missing
	 * dialog bean or access service surfaces as a ConfigurationException, which trataExcecao
	 * handles.
	 */
	public void gerarRelatorio() {
		try {

			final List<ItemRelatorioAcertoInventario> itensRel = getAcertoInventarioParteProdutoFacade()
					.listaItensRelatorioAcerto(getPojo());
			
			final List<ParteProdutoRelatorioAcertoInventario> partesRel = getAcertoInventarioParteProdutoFacade()
					.listaPartesRestantesAcerto(getPojo());
			
			final RelatorioDivergenciaAcertoInventarioFilter filtro = new RelatorioDivergenciaAcertoInventarioFilter();
			filtro.setDataDigitacaoIventario(getPojo().getDataDoInventario());
			filtro.setFilial(getAscService().getFilial());
			filtro.setUsuario(getAscService().getUsuario());
			filtro.setItensRelatorio(itensRel);
			filtro.setPartesRelatorio(partesRel);
			
			getDialogoImpressaoBean().setFiltro(filtro);

			getDialogoImpressaoBean().setFormato("PDF");

			getDialogoImpressaoBean().baixarZipado(false);

		}

		catch (final Exception e) {
			trataExcecao(e);
		}
	}
	
	/**
	 * True only in consulta mode for a saved pojo that has adjusted parts or moved items. The
	 * facade count runs only when the parts count is not above zero; with 3 parts it is skipped.
	 */
	public Boolean getBotaoRelatorioHabilitado() {
		if (getModo().equals("consulta") && getPojo() != null	&& getPojo().getId() != null) {
			if (NullUtil.longNotNull(getPojo().getQtdePartesAcertadas()) > 0 
				|| getAcertoInventarioParteProdutoFacade().quantidadeItensMovimentosAcertoInv(getPojo()) > 0) {
				return true;
			}
			
			return false;
		}

		return false;
	}

	/**
	 * The getters below throw ConfigurationException until the matching setter has been called.
	 */
	public DialogoImpressaoBean<RelatorioDivergenciaParcialAcertoInventarioFilter> getRelatorioParcialBean() {
		if (relatorioParcialBean == null) {
			throw new ConfigurationException("Bean de relatório de divergências parciais não foi configurado corretamente.");
		}
		return relatorioParcialBean;
	}

	public void setRelatorioParcialBean(final DialogoImpressaoBean<RelatorioDivergenciaParcialAcertoInventarioFilter> relatorioParcialBean) {
		this.relatorioParcialBean = relatorioParcialBean;
	}
	
	public DialogoImpressaoBean<RelatorioDivergenciaAcertoInventarioFilter> getDialogoImpressaoBean() {
		if (dialogoImpressaoBean == null) {
			throw new ConfigurationException("Bean do relatório de divergencia não configurado.");
		}

		return dialogoImpressaoBean;
	}

	public void setDialogoImpressaoBean(final DialogoImpressaoBean<RelatorioDivergenciaAcertoInventarioFilter> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

	public AcertoInventarioParteProdutoCadastroFacade<AcertoInventario> getAcertoInventarioParteProdutoFacade() {
		return (AcertoInventarioParteProdutoCadastroFacade<AcertoInventario>) getFacade();
	}
	
	public AcessoService<Permissao> getAscService() {
		if (ascService == null) {
			throw new ConfigurationException("O service AcessoService não foi configurado corretamente.");
		}
		
		return ascService;
	}

	public void setAscService(final AcessoService<Permissao> ascService) {
		this.ascService = ascService;
	}
	
}
