/*
 * Backs the form that records dispatch and return control against a service order. The user types
 * or picks an order number, buscaOS loads that order only if it is open and attaches it to the
 * pojo, and the item master-detail helper follows the same display, clear and save steps as the
 * form. Printing raises two flags, then either confirms the bean in insert mode or builds a PDF
 * report filter from the saved or last confirmed pojo, with items sorted by their location in the
 * user's branch. numeroOs and idOrdemServico sit beside the pojo so the view can tell whether an
 * order has been chosen.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.ItemControleExpedicao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoControleExpedicao;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.view.helper.PopupBuscaOrdemServicoControleExpedicaoHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings("unchecked")
public class ControleExpedicaoDevolucaoFormHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends ControleExpedicao> extends AbstractFormHelper<Bean, Pojo> implements LimpavelHelper {

	private MessageService messageService;
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	private String numeroOs;
	private Boolean imprimirControle;
	private DialogoImpressaoBean<ImpressaoControleExpedicao> relatorioBean;
	private AcessoService<Permissao> acessoService;
	private ItemBO<Item> itemBO;
	private Boolean imprimirControleLimpa;
	private Boolean voltaOS;
	private ItensControleExpedicaoMestreDetalheHelperImpl<Bean, Pojo, ItemControleExpedicao> itemMestreDetalhe;
	private PopupBuscaOrdemServicoControleExpedicaoHelper popupBuscaOS;
	private Long idOrdemServico;

	@Override
	public void processaParaExibicao() {
		// Number and id are copied only when the pojo already holds an order with a code, as when
		// an existing record is opened; otherwise both fields keep their current values.
		if (getPojo().getOrdemServico() != null && getPojo().getOrdemServico().getCodigoPedido() != null) {
			setNumeroOs(getPojo().getOrdemServico().getCodigoPedido().toString());
			setIdOrdemServico(getPojo().getOrdemServico().getId());
		}
		getItemMestreDetalhe().processaParaExibicao();
	}

	@Override
	public void limpa() {
		// An empty OrdemServico has a null id and idOrdemServico is reset too, so getOsInformada
		// reports no order.
		getPojo().setOrdemServico(new OrdemServico());
		setIdOrdemServico(null);
		setNumeroOs(null);
		getItemMestreDetalhe().limpa();
	}

	@Override
	public void processaParaGravacao() {
		getItemMestreDetalhe().processaParaGravacao();
		// The logged-in user from the access service is stamped on the record every time it is
		// saved.
		getPojo().setUsuario(getAcessoService().getUsuario());
	}

	public void buscaOS() {
		
		String numero = null;
		// getNumeroOs may first take a number chosen in the popup; leading zeros are then
		// stripped, so "000123" looks up code 123. Input that is not all digits is reported to the
		// user.
		numero = NullUtil.isEmpty(this.getNumeroOs()) ? null : StringUtil.retiraZerosEsquerda(this.getNumeroOs());
		
		if (!NullUtil.isEmpty(numero) && !StringUtil.contemSomenteDigitos(numero)) {
			getMessageService().error("O campo \"Ordem de serviço (número)\" deve possuir apenas números.");
		} else if (!NullUtil.isEmpty(numero)) {

			OrdemServico os = getOrdemServicoBO().buscaPeloCodigo(Integer.parseInt(numero));

			if (os != null) {
				// Only ABERTO orders are attached; for any other status the typed number is
				// cleared and the form keeps its previous order.
				if (os.getStatus().equals(StatusOrdemSevico.ABERTO)) {
					setIdOrdemServico(os.getId());
					PersistentUtil.inicializa(os.getItens());
					getPojo().setOrdemServico(os);
					
					// A date the user already entered is kept; the order date only fills an empty
					// one.
					if (getPojo().getData() == null ) {
						getPojo().setData(os.getDataPedido());
					}
				}else {
					setNumeroOs(null);
					getMessageService().error("Ordem servico não está com o status em aberto. Apenas ordem de serviços com status em aberto será possível realizar o controle de expedição e devolução.");
				}
			} else {
				// When no order is found, both the order and the date are cleared, so no earlier
				// order stays on the form.
				getPojo().setOrdemServico(null);
				setIdOrdemServico(null);
				getPojo().setData(null);
				getMessageService().error("Ordem de serviço não encontrada.");
			}

		} else {
			getMessageService().error("É necessario informa o numero da Ordem de Servico.");
		}
	}

	
	/**
	 * Both print flags are raised first. In insert mode the record is saved through the bean's
	 * confirmar and its navigation result is returned; otherwise the report is issued at once and
	 * null keeps the user on the page.
	 */
	public String imprimir() {
		setImprimirControle(true);
		setImprimirControleLimpa(true);
		
		if (getBean().getModo() != null && getBean().getModo().equals("inclusao")) {
			return getBean().confirmar();
		} else {
			impressao();
		}
		
		return null;
	}
	
	public void impressao() {
		ImpressaoControleExpedicao filtro = new ImpressaoControleExpedicao();

		// A saved pojo, one with an id, is printed as it stands. Otherwise the bean's last
		// confirmed pojo is used; if neither applies, the filter carries no ControleExpedicao.
		if (this.getPojo() != null && this.getPojo().getId() != null) {
			
			ControleExpedicao controleExpedicao = this.getPojo();
			ordemImpressaoControleExpedicaoLocalizacao(controleExpedicao);
			
			filtro.setControleExpedicao(controleExpedicao);
		} else if (this.getBean() instanceof GenericDialogoManutencaoBean) {
			
			ControleExpedicao controleExpedicao = (ControleExpedicao) ((GenericDialogoManutencaoBean<?, ?, ?>) this.getBean()).getUltimoPojo();
			ordemImpressaoControleExpedicaoLocalizacao(controleExpedicao);
			filtro.setControleExpedicao(controleExpedicao);
		}

		relatorioBean.setFormato("PDF");
		relatorioBean.setFiltro(filtro);
		relatorioBean.baixarZipado(false);
		// getVoltaOS turns a null into false, so this flag only reads true after a report has been
		// issued.
		setVoltaOS(true);
	}
	
	/**
	 * Sorts the item list in place by the location code held for the current branch, and items
	 * with no location there go last. Each comparison reloads both items through itemBO and casts
	 * them to Produto. Example: codes "A2", none, "A1" sort as A1, A2, then the item with no
	 * location.
	 */
	private void ordemImpressaoControleExpedicaoLocalizacao(ControleExpedicao controleExpedicao) {
		if (controleExpedicao != null) {
			Collections.sort(controleExpedicao.getItens(), new Comparator<ItemControleExpedicao>() {
				@Override
				public int compare(ItemControleExpedicao item1, ItemControleExpedicao item2) {
					
					item1.setItem(getItemBO().busca(item1.getItem()));
					item2.setItem(getItemBO().busca(item2.getItem()));
					
					Localizacao loc1 = null;
					Localizacao loc2 = null;
					
					// If several entries match the branch, the last one wins.
					for (LocalizacaoFilial loc : NullUtil.listNotNull(((Produto) item1.getItem()).getLocalizacaoFilial())) {
						if (loc.getFilial().equals(acessoService.getFilial())) {
							loc1 = loc.getLocalizacao();
						}
					}
					
					for (LocalizacaoFilial loc : NullUtil.listNotNull(((Produto) item2.getItem()).getLocalizacaoFilial())) {
						if (loc.getFilial().equals(acessoService.getFilial())) {
							loc2 = loc.getLocalizacao();
						}
					}
				
					if (loc1 == null && loc2 == null) {
						return 0;
					} else if (loc1 == null && loc2 != null) {
						return 1;
					} else if (loc1 != null && loc2 == null) {
						return -1;
					} else {
						return loc1.getCodigo().compareTo(loc2.getCodigo());
					}
				}
			});
		}
	}
	
	public String voltaOS() {
		return "controle.os";
	}

	/**
	 * True when the pojo's order has an id or an id is cached. getIdOrdemServico may also fill the
	 * cache from the pojo.
	 */
	public Boolean getOsInformada() {
		if (this.getPojo() != null && this.getPojo().getOrdemServico() != null && this.getPojo().getOrdemServico().getId() != null ||this.getIdOrdemServico() != null) {
			return true;
		}
		return false;
	}


	/**
	 * Resets both print flags; returning null keeps the current page.
	 */
	public String limpar() {
		this.setImprimirControle(false);
		this.setImprimirControleLimpa(false);
		return null;
	}
	

	// GETTERS AND SETTERS
	
	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public String getNumeroOs() {
		// A number chosen in the popup replaces the stored one once, and the popup is then
		// cleared, so later reads return the stored value. The field is read directly, so the
		// configuration check in getPopupBuscaOS does not run here.
		if (!NullUtil.isEmpty(popupBuscaOS.getNumeroOS())) {
			numeroOs =  popupBuscaOS.getNumeroOS();
			popupBuscaOS.limpa();
		}
		return numeroOs;
	}

	public void setNumeroOs(String numeroOs) {
		this.numeroOs = numeroOs;
	}

	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (ordemServicoBO == null) {
			throw new ConfigurationException("O BO de ordem servico não informado");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}

	public ItensControleExpedicaoMestreDetalheHelperImpl<Bean, Pojo, ItemControleExpedicao> getItemMestreDetalhe() {
		if (itemMestreDetalhe == null) {
			throw new ConfigurationException("Mestre detalhe do item nçao configurado");
		}
		// The current bean is set on the helper at every access, so it always works against this
		// form's bean.
		itemMestreDetalhe.setBean(getBean());
		return itemMestreDetalhe;
	}

	public void setItemMestreDetalhe(
			ItensControleExpedicaoMestreDetalheHelperImpl<Bean, Pojo, ItemControleExpedicao> itemMestreDetalhe) {
		this.itemMestreDetalhe = itemMestreDetalhe;
	}

	public Boolean getImprimirControle() {
		return imprimirControle;
	}

	public void setImprimirControle(Boolean imprimirControle) {
		this.imprimirControle = imprimirControle;
	}

	public DialogoImpressaoBean<ImpressaoControleExpedicao> getRelatorioBean() {
		return relatorioBean;
	}

	public void setRelatorioBean(DialogoImpressaoBean<ImpressaoControleExpedicao> relatorioBean) {
		this.relatorioBean = relatorioBean;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public Boolean getImprimirControleLimpa() {
		return imprimirControleLimpa;
	}

	public void setImprimirControleLimpa(Boolean imprimirControleLimpa) {
		this.imprimirControleLimpa = imprimirControleLimpa;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não configurado");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public Boolean getVoltaOS() {
		return NullUtil.booleanNotNull(voltaOS);
	}

	public void setVoltaOS(Boolean voltaOS) {
		this.voltaOS = voltaOS;
	}

	public PopupBuscaOrdemServicoControleExpedicaoHelper getPopupBuscaOS() {
		if (popupBuscaOS == null) {
			throw new ConfigurationException("Bean do popup não foi configurado corretamente.");
		}
		// The popup is handed this form's pojo on every access, so a selection there applies to
		// the same record.
		popupBuscaOS.setPojo(getPojo());
		return popupBuscaOS;
	}

	public void setPopupBuscaOS(PopupBuscaOrdemServicoControleExpedicaoHelper popupBuscaOS) {
		this.popupBuscaOS = popupBuscaOS;
	}

	public Long getIdOrdemServico() {
		// The order's id is cached the first time it is found on the pojo. After that the cached
		// value is returned even if the pojo's order changes, until setIdOrdemServico replaces it.
		if (idOrdemServico == null && this.getPojo().getOrdemServico() != null ) {
			idOrdemServico = this.getPojo().getOrdemServico().getId();
		}
		return idOrdemServico;
	}

	public void setIdOrdemServico(Long idOrdemServico) {
		this.idOrdemServico = idOrdemServico;
	}

}
