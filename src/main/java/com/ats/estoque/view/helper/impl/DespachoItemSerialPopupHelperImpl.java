/*
 * Shows the dispatch items whose product uses serial numbers and blocks dispatch until each of
 * them has at least one serial. The caller sets the full item list, and initialising filters it
 * into the grid data through the item BO and then opens the popup. Each row can open a
 * serial-entry popup that takes that item as its master. Confirming validates the grid and sends
 * the serial items plus all remaining items to the dispatch facade, and any failure is recorded in
 * an error flag and reported through the message service.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.facade.DespachoMercadoriaFacade;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.view.helper.DespachoItemSerialPopupHelper;
import com.ats.estoque.view.helper.SerialDespachoItemPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DespachoItemSerialPopupHelperImpl extends AbstractPopupHelper implements DespachoItemSerialPopupHelper {

	/**
	 * Every item offered for dispatch. It is set from outside through setItens, and processaDados
	 * reads it.
	 */
	private List<SolicitacaoRemessaItem> itens;
	/**
	 * The subset of itens whose product uses serials; this is what the grid shows.
	 */
	private List<SolicitacaoRemessaItem> dados;

	private TabelaOrdenavelHelper<SolicitacaoRemessaItem> tabelaOrdenavelHelper;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private ItemBO<Item> itemBO;
	private SerialDespachoItemPopupHelper popupSerieHelper;
	private DespachoMercadoriaFacade despachoMercadoriaFacade;

	private MessageService messageService;

	private String nomeView;
	private Boolean contemErroSerial;

	@Override
	public void inicializa() {
		// Filtering must come before showing, so the grid never displays unfiltered items.
		// setItens has to be called beforehand, or the grid is empty.
		processaDados();
		exibir();
	}

	@Override
	public String ocultar() {
		// Both lists are dropped when the popup closes, so a reopen has to set the items again.
		dados = null;
		itens = null;
		return super.ocultar();
	}

	protected void processaDados() {
		setDados(new ArrayList<SolicitacaoRemessaItem>());
		for (SolicitacaoRemessaItem item : NullUtil.listNotNull(getItens())) {
			// Items with no product are left out of the grid but still get dispatched, because
			// getItensADespachar adds everything from itens.
			if (item.getItem() != null && getItemBO().usaSeriais(item.getItem())) {
				getDados().add(item);
			}
		}
	}

	@Override
	public String confirmar() {
		try {
			valida();
			setContemErroSerial(false);
			// The facade runs only if validation passed; a validation failure or a facade
			// exception goes to the catch block instead.
			getDespachoMercadoriaFacade().despachaMercadoria(getItensADespachar());
		} catch (Exception e) {
			// Any exception, from validation or from dispatch, sets the error flag and is shown to
			// the user instead of propagating. The method always returns null.
			setContemErroSerial(true);
			getMessageService().exception(e);
		}
		return null;
	}

	private Collection<SolicitacaoRemessaItem> getItensADespachar() {
		// Starts from the serial grid items and appends each remaining item not already present
		// according to equals. For example, dados [A] and itens [A, B] give [A, B], with serial
		// items first.
		Collection<SolicitacaoRemessaItem> itens = new ArrayList<SolicitacaoRemessaItem>(getDados());

		for (SolicitacaoRemessaItem item : getItens()) {
			if (!itens.contains(item)) {
				itens.add(item);
			}
		}

		return itens;
	}

	@Override
	public void valida() {
		ValidationDSL validation = new ValidationDSL();
		// The message is raised when isItemSerialInformados returns false, which makes confirmar
		// go into its catch block.
		validation.verdadeiro("Para continuar é necessario que todos os itens no grid tenha suas respectivas séries informadas.", isItemSerialInformados()).valida();

	}

	private Boolean isItemSerialInformados() {
		Boolean retorno = true;
		for (SolicitacaoRemessaItem item : NullUtil.listNotNull(getDados())) {
			// A single item with a null or empty serial collection fails the whole check, so the
			// loop stops there.
			if (NullUtil.isEmpty(item.getSeriais())) {
				retorno = false;
				break;
			}
		}
		return retorno;
	}

	@Override
	public String informaSerie(SolicitacaoRemessaItem item) {
		// Clears any earlier serial error so that the flag reflects only the coming attempt.
		setContemErroSerial(false);
		// The item's serial collection goes through PersistentUtil.inicializa before the item is
		// handed to the serial popup as its master.
		PersistentUtil.inicializa(item.getSeriais());
		getPopupSerieHelper().setMestre(item);
		return getPopupSerieHelper().exibir();
	}

	public TabelaOrdenavelHelper<SolicitacaoRemessaItem> getTabelaOrdenavelHelper() {
		if (tabelaOrdenavelHelper == null) {
			// The facade and view name are read once, when the helper is first created. A later
			// setNomeView does not change an existing helper, and a missing facade throws
			// ConfigurationException at this point.
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView();
			tabelaOrdenavelHelper = new AbstractTabelaOrdenavelHelper<SolicitacaoRemessaItem>() {
				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
				}

				@Override
				protected List<SolicitacaoRemessaItem> getListaDados() {
					// Reads the current dados on every call, so rebuilding the grid data shows up
					// without recreating the helper.
					return DespachoItemSerialPopupHelperImpl.this.getDados();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return 20;
				}
			};
		}
		return tabelaOrdenavelHelper;
	}

	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public List<SolicitacaoRemessaItem> getItens() {
		return itens;
	}

	@Override
	public void setItens(List<SolicitacaoRemessaItem> itens) {
		this.itens = itens;
	}

	public List<SolicitacaoRemessaItem> getDados() {
		return dados;
	}

	public void setDados(List<SolicitacaoRemessaItem> dados) {
		this.dados = dados;
	}

	public void setTabelaOrdenavelHelper(TabelaOrdenavelHelper<SolicitacaoRemessaItem> tabelaOrdenavelHelper) {
		this.tabelaOrdenavelHelper = tabelaOrdenavelHelper;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("FachadaConfiguracao não configurado.");
		}
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de Item não configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public SerialDespachoItemPopupHelper getPopupSerieHelper() {
		if (popupSerieHelper == null) {
			throw new ConfigurationException("PopupSerieHelper não configurado.");
		}
		return popupSerieHelper;
	}

	public void setPopupSerieHelper(SerialDespachoItemPopupHelper popupSerieHelper) {
		this.popupSerieHelper = popupSerieHelper;
	}

	public DespachoMercadoriaFacade getDespachoMercadoriaFacade() {
		if (despachoMercadoriaFacade == null) {
			throw new ConfigurationException("DespachoMercadoriaFacade não configurado.");
		}
		return despachoMercadoriaFacade;
	}

	public void setDespachoMercadoriaFacade(DespachoMercadoriaFacade despachoMercadoriaFacade) {
		this.despachoMercadoriaFacade = despachoMercadoriaFacade;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("messageService não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * A null flag is replaced with false and stored, so this getter never returns null.
	 */
	public Boolean getContemErroSerial() {
		if (contemErroSerial == null) {
			contemErroSerial = false;
		}
		return contemErroSerial;
	}

	public void setContemErroSerial(Boolean contemErroSerial) {
		this.contemErroSerial = contemErroSerial;
	}

}
