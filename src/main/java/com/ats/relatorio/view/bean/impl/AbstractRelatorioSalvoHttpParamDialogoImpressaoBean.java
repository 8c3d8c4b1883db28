/*
 * Lets the HTTP-parameter print dialog swap its default report for a saved, customised one. A
 * subclass supplies the saved model through getModeloRelatorio, and whenever that returns non-null
 * the bean reports itself as customised. The print helper is built lazily and draws the report,
 * the dialog's current filter, the data service and the HTML template helper from this bean. Both
 * collaborators are injected by name, and their getters throw ConfigurationException until they
 * are set.
 */
package com.ats.relatorio.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.relatorio.model.pojo.RelatorioSalvo;
import com.ats.relatorio.service.DadoRelatorioSalvoService;
import com.ats.relatorio.view.bean.RelatorioSalvoDialogoImpressaoBean;
import com.ats.relatorio.view.helper.ImpressaoRelatorioSalvoHelper;
import com.ats.relatorio.view.helper.ImpressaoTemplateHtmlHelper;
import com.ats.relatorio.view.helper.impl.AbstractImpressaoRelatorioSalvoHelper;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractRelatorioSalvoHttpParamDialogoImpressaoBean<Rel extends RelatorioSalvo, Filtro extends DynamicFilter>
		extends HttpParamDialogoImpressaoBean<Filtro> implements RelatorioSalvoDialogoImpressaoBean<Rel> {

	private static final long serialVersionUID = -5002155352369234911L;

	/**
	 * Helper de impressão de template HTML.
	 */
	private ImpressaoTemplateHtmlHelper impressaoTemplateHtmlHelper;

	/**
	 * Serviço dos dados que serão lidos.
	 */
	private DadoRelatorioSalvoService<Rel, Filtro> dadoRelatorioSalvoService;

	/**
	 * Helper para impressão do relatório salvo.
	 */
	private ImpressaoRelatorioSalvoHelper<Rel> impressaoPersonalizado;

	@Override
	public ImpressaoRelatorioSalvoHelper<Rel> getImpressaoPersonalizado() {
		// The helper is created once and cached. Its methods delegate back to this bean on every
		// call, so later changes to the model, filter or injected services are seen without
		// rebuilding it.
		if (impressaoPersonalizado == null) {
			impressaoPersonalizado = new AbstractImpressaoRelatorioSalvoHelper<Rel, Filtro>() {
				private String prefixoNome;

				@Override
				public Rel getRelatorio() {
					return getModeloRelatorio();
				}

				@Override
				public Filtro getFiltro() {
					// The call is qualified with the outer class because the anonymous helper
					// declares its own getFiltro, and an unqualified call would resolve to that
					// method and recurse into itself.
					return AbstractRelatorioSalvoHttpParamDialogoImpressaoBean.this.getFiltro();
				}

				@Override
				public String getPrefixoNome() {
					if (prefixoNome == null) {
						// Separa as palavras do nome da view por '_'
						prefixoNome = StringUtils.join(
								StringUtils.splitByCharacterTypeCamelCase(AbstractRelatorioSalvoHttpParamDialogoImpressaoBean.this.getNomeView()),
								'_');
					}
					return prefixoNome;
				}

				@Override
				protected DadoRelatorioSalvoService<Rel, Filtro> getDadoRelatorioSalvoService() {
					return AbstractRelatorioSalvoHttpParamDialogoImpressaoBean.this.getDadoRelatorioSalvoService();
				}

				@Override
				protected ImpressaoTemplateHtmlHelper getImpressaoTemplateHtmlHelper() {
					return AbstractRelatorioSalvoHttpParamDialogoImpressaoBean.this.getImpressaoTemplateHtmlHelper();
				}
			};
		}

		return impressaoPersonalizado;
	}

	@Override
	public boolean isRelatorioPersonalizado() {
		// The dialog counts as customised exactly when the subclass returns a saved model; a null
		// model means the default report is printed.
		if (getModeloRelatorio() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Retorna o relatorio salvo personalizado
	 */
	protected abstract Rel getModeloRelatorio();

	/**
	 * Retorna o helper configurado para imprimir html
	 */
	public ImpressaoTemplateHtmlHelper getImpressaoTemplateHtmlHelper() {
		// Throws instead of returning null, so a missing injection shows up as a configuration
		// error at the first print rather than as a NullPointerException inside the helper.
		if (impressaoTemplateHtmlHelper == null) {
			throw new ConfigurationException("Helper de impressão de template HTML não foi informado.");
		}
		return impressaoTemplateHtmlHelper;
	}

	@Resource(name = "impressaoTemplateHtmlHelper")
	public void setImpressaoTemplateHtmlHelper(ImpressaoTemplateHtmlHelper impressaoTemplateHtmlHelper) {
		this.impressaoTemplateHtmlHelper = impressaoTemplateHtmlHelper;
	}

	/**
	 * Retorna o serviço que vai ler os dados que irão compor o relatório.
	 */
	public DadoRelatorioSalvoService<Rel, Filtro> getDadoRelatorioSalvoService() {
		// Same fail-fast rule as the template helper: the anonymous helper reaches this getter on
		// demand, so an unset service fails only when data is actually read.
		if (dadoRelatorioSalvoService == null) {
			throw new ConfigurationException("Serviço de dados do relatório personalizado não foi informado.");
		}
		return dadoRelatorioSalvoService;
	}

	@Resource(name = "dadoRelatorioSalvoPedidoService")
	public void setDadoRelatorioSalvoService(DadoRelatorioSalvoService<Rel, Filtro> dadoRelatorioSalvoService) {
		this.dadoRelatorioSalvoService = dadoRelatorioSalvoService;
	}

}
