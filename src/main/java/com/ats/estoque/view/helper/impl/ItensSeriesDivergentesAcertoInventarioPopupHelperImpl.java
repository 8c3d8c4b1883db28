/*
 * Popup showing serial-number item divergences of an inventory adjustment, together with a
 * message. exibir stores the items and the message, then opens the popup. gerarRelatorio builds a
 * report filter from the adjustment bean's inventory date, the session's branch and user, and the
 * stored items, then asks the print dialog bean for an unzipped PDF. Collaborators arrive through
 * setters, each getter throws ConfigurationException while its field is unset, and any error
 * raised during the report is sent to the message service.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.facade.AcertoInventarioCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItensSeriesDivergentesInventarioAux;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaItemSerieInventarioFilter;
import com.ats.estoque.view.bean.impl.AcertoInventarioDialogoManutencaoBeanImpl;
import com.ats.estoque.view.helper.ItensSeriesDivergentesAcertoInventarioPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.Collection;

/**
 * Implementação do helper {@link ItensSeriesDivergentesAcertoInventarioPopupHelper}.
 */
@SuppressWarnings("serial")
public class ItensSeriesDivergentesAcertoInventarioPopupHelperImpl extends AbstractPopupHelper implements ItensSeriesDivergentesAcertoInventarioPopupHelper {

	private MessageService messageService;
	private AcessoService<Permissao> acessoService;
	private DialogoImpressaoBean<RelatorioDivergenciaItemSerieInventarioFilter> dialogoImpressaoDivergenciasBean;
	private AcertoInventarioDialogoManutencaoBeanImpl<AcertoInventario> acertoBean;
	private AcertoInventarioCadastroFacade<AcertoInventario> acertoInventarioCadastroFacade;
	/**
	 * Divergent items received by exibir; they go to the report filter unchanged.
	 */
	private Collection<ItensSeriesDivergentesInventarioAux> itensRel;
	/**
	 * Text received by exibir and exposed through getMensagem.
	 */
	private String mensagem;

	@Override
	public String exibir(Collection<ItensSeriesDivergentesInventarioAux> itensRel, String mensagem) {

		// Both values are stored before super.exibir, so they are in place when the popup opens.
		setItensRel(itensRel);

		setMensagem(mensagem);

		return super.exibir();
	}

	@Override
	public void gerarRelatorio() {

	    try {

		RelatorioDivergenciaItemSerieInventarioFilter filtro = new RelatorioDivergenciaItemSerieInventarioFilter();
		// Requires an adjustment bean with a loaded pojo; the filter date is its inventory date.
		filtro.setDataDigitacaoIventario(getAcertoBean().getPojo().getDataDoInventario());

		// Branch and user come from the current access session.
		filtro.setFilial(getAcessoService().getFilial());
		filtro.setUsuario(getAcessoService().getUsuario());
		filtro.setItensRelatorio(getItensRel());

		// The same print dialog bean receives the filter, the PDF format and the unzipped download
		// request, in that order.
		getDialogoImpressaoDivergenciasBean().setFiltro(filtro);
		getDialogoImpressaoDivergenciasBean().setFormato("PDF");
		getDialogoImpressaoDivergenciasBean().baixarZipado(false);
	    } catch (Exception e) {
		    // Any failure in this method is reported here, including a missing bean or session;
		    // getMessageService itself throws if no message service was set.
		    getMessageService().exception(e);
	    }


	}

	/**
	 * Informa o bean que imprime o relatório de divergencia do item de série.
	 */
	@Override
	public void setDialogoImpressaoBean(DialogoImpressaoBean<RelatorioDivergenciaItemSerieInventarioFilter> dialogoImpressaoBean) {
		// The interface setter writes the same field as setDialogoImpressaoDivergenciasBean, so
		// whichever of the two runs last decides which bean is used.
		dialogoImpressaoDivergenciasBean = dialogoImpressaoBean;
	}

	public DialogoImpressaoBean<RelatorioDivergenciaItemSerieInventarioFilter> getDialogoImpressaoDivergenciasBean() {
		// Fails fast with ConfigurationException when nothing was injected; the other collaborator
		// getters below follow the same rule.
		if (dialogoImpressaoDivergenciasBean == null) {
			throw new ConfigurationException("Bean do relatório de divergencia não configurado.");
		}

		return dialogoImpressaoDivergenciasBean;
	}

	public void setDialogoImpressaoDivergenciasBean(DialogoImpressaoBean<RelatorioDivergenciaItemSerieInventarioFilter> dialogoImpressaoDivergenciasBean) {
		this.dialogoImpressaoDivergenciasBean = dialogoImpressaoDivergenciasBean;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O acessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de menssagem não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public Collection<ItensSeriesDivergentesInventarioAux> getItensRel() {
		return itensRel;
	}

	public void setItensRel(Collection<ItensSeriesDivergentesInventarioAux> itensRel) {
		this.itensRel = itensRel;
	}

	public AcertoInventarioDialogoManutencaoBeanImpl<AcertoInventario> getAcertoBean() {
		if (acertoBean == null) {
			throw new ConfigurationException("Bean do acerto de inventario não configurado.");
		}

		return acertoBean;
	}

	@Override
	public void setAcertoBean(AcertoInventarioDialogoManutencaoBeanImpl<AcertoInventario> acertoBean) {
		this.acertoBean = acertoBean;
	}

	public AcertoInventarioCadastroFacade<AcertoInventario> getAcertoInventarioCadastroFacade() {
		if (acertoInventarioCadastroFacade == null) {
			throw new ConfigurationException("A fachada de acerto de inventário não foi configurada corretamente");
		}
		return acertoInventarioCadastroFacade;
	}

	public void setAcertoInventarioCadastroFacade(AcertoInventarioCadastroFacade<AcertoInventario> acertoInventarioCadastroFacade) {
		this.acertoInventarioCadastroFacade = acertoInventarioCadastroFacade;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}


}
