/*
 * Runs a popup that lists the suppliers for a purchase quotation's items, lets the user pick them,
 * and calls the mail service for each picked supplier's commercial representative with an access
 * key. exibir fills the list through preencherFornecedores, which looks suppliers up by the
 * quotation's items and preselects every one. enviar then walks the list, makes sure a
 * CotacaoPreco exists for each supplier, sends the mail and groups supplier codes by outcome into user
 * messages. The bean must be injected first, because getCotacao and the sortable table read it.
 * Every dependency getter throws ConfigurationException when its dependency was not set.
 */
package com.ats.compra.view.helper.impl;

import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.compra.model.bo.CotacaoCompraBO;
import com.ats.compra.model.facade.CotacaoPrecoFacade;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.FornecedorSelecionado;
import com.ats.compra.service.CotacaoCompraMailService;
import com.ats.compra.view.helper.EnviarEmailCotacaoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class EnviarEmailCotacaoHelperImpl<Bean extends StandardDialogoManutencaoBean> extends AbstractPopupHelper implements EnviarEmailCotacaoHelper<Bean> {
	
	private static final Logger logger = Logger.getLogger(EnviarEmailCotacaoHelperImpl.class);
	
	/**
	 * Keys of enviar's success and error maps, grouping supplier codes by channel.
	 */
	private static final String CHAVE_MAIL = "E_MAIL";
	private static final String CHAVE_SMS = "SMS";

	private FornecedorBO<Fornecedor> fornecedorBO;
	private CotacaoCompraBO<CotacaoCompra> cotacaoCompraBO;
	private CotacaoPrecoFacade<CotacaoPreco> cotacaoPrecoFacade;
	
	private boolean popUpVisivel;
	
	private Bean bean;

	private MessageService messageService;
	private CotacaoCompraMailService mailService;

	private ConfiguracaoTabelaFacade fachadaConfiguracao;

	/**
	 * Rows of the popup, created lazily by getDadosPesquisa; the sortable table reads this same
	 * list object.
	 */
	private List<FornecedorSelecionado> dadosPesquisa;
	private TabelaOrdenavelHelper<FornecedorSelecionado> tabelaOrdenavel;
	
	private CotacaoCompra cotacaoCompra;
	
	/**
	 * Channel choices bound to the popup; exibir turns e-mail on, and enviar refuses to run when
	 * both are off.
	 */
	private boolean enviarEmail;
	private boolean enviarSMS;
	
	@Override
	public String exibir() {
		setPopUpVisivel(true);
		//Default
		setEnviarEmail(true);
		// Rebuilds the list on every opening, so earlier selections are discarded.
		preencherFornecedores();
		return null;
	}

	@Override
	public String ocultar() {
		setPopUpVisivel(false);
		return null;
	}

	@Override
	public String enviar() {

		// With no channel chosen the popup stays open: the method returns without calling ocultar.
		if (!this.enviarEmail && !this.enviarSMS) {
			getMessageService().error("Informe o serviço de envio do link.");
			return null;
		}
		
		// Each map goes from channel key to a set of supplier codes, so a code appears at most
		// once per channel.
		HashMap<String, Set<String>> success = new HashMap<String, Set<String>>();
		HashMap<String, Set<String>> error   = new HashMap<String, Set<String>>();
		
		Contato representanteComercial = null;
		String chave = null;
		CotacaoPreco cotacaoPreco = null;
		
		for (FornecedorSelecionado pojo : getDadosPesquisa()) {
			
			if (!pojo.isSelecionado()) {
				continue;
			}
			
			// Reloads the supplier to read its contacts; a supplier with no representative is
			// skipped and gets no message at all.
			representanteComercial = getRepresentanteComercial(pojo.getFornecedor());
			
			if (representanteComercial != null) {

				// Mail goes out only when the channel is on and the representative's address has a
				// length above zero according to NullUtil.length.
				if (this.enviarEmail && NullUtil.length(representanteComercial.getEmail()) > 0) {
					// The proposal of the quotation and the supplier keeps its key. With no
					// CotacaoPreco yet, one is created with a new random key and an empty
					// payment condition and saved without validation.
					chave = getCotacaoCompraBO().gerarChaveDeAcesso(getCotacao(), pojo.getFornecedor());

					cotacaoPreco = getCotacaoPrecoFacade().buscaCotacaoPreco(getCotacao(), pojo.getFornecedor());
					if (cotacaoPreco != null) {
						chave = cotacaoPreco.getChaveAleatoria();
					} else {
						cotacaoPreco = new CotacaoPreco();
						cotacaoPreco.setChaveAleatoria(chave);
						cotacaoPreco.setCotacao(getCotacao());
						cotacaoPreco.setFornecedor(pojo.getFornecedor());
						cotacaoPreco.setCondicaoPagamento("");
						// The record is saved before the mail is sent, so it remains even when
						// sending fails.
						getCotacaoPrecoFacade().incluiSemValidar(cotacaoPreco);
					}
					
					// A failure for one supplier is logged with its code and recorded, and the
					// loop goes on with the rest.
					try {
						getMailService().enviarEmail(getCotacao(), pojo.getFornecedor(), representanteComercial, chave);
						
						addMensagem(success, CHAVE_MAIL, pojo.getFornecedor());
						
					} catch (Exception e) {
						addMensagem(error, CHAVE_MAIL, pojo.getFornecedor());
						logger.error(new StringBuilder("Falha ao enviar e-mail para fornecedor: ").append(pojo.getFornecedor().getCodigo()).toString(), e);
					}
				}

				if (this.enviarSMS) {
					if (TelefoneUtil.isEmpty(representanteComercial.getCelular())) {
						
					}
				}
			}
		}
		
		// Errors are reported before successes. Codes are joined with ", " in HashSet order, which
		// is not fixed; failures for A and B may show as "B, A".
		if (!NullUtil.isEmpty(error.get(CHAVE_MAIL))) {
			getMessageService().error(new StringBuilder("Falha ao enviar e-mail para o(s) fornecedor(es):").append(StringUtil.join(error.get(CHAVE_MAIL), ", ")).toString());
		}
		if (!NullUtil.isEmpty(error.get(CHAVE_SMS))) {
			getMessageService().error(new StringBuilder("Falha ao enviar SMS para o(s) fornecedor(es):").append(StringUtil.join(error.get(CHAVE_SMS), ", ")).toString());
		}
		
		if (!NullUtil.isEmpty(success.get(CHAVE_MAIL))) {
			getMessageService().info(new StringBuilder("E-mail enviado com sucesso para o(s) fornecedor(es):").append(StringUtil.join(success.get(CHAVE_MAIL), ", ")).toString());
		}
		
		if (!NullUtil.isEmpty(success.get(CHAVE_SMS))) {
			getMessageService().error(new StringBuilder("SMS enviado com sucesso para o(s) fornecedor(es):").append(StringUtil.join(success.get(CHAVE_SMS), ", ")).toString());
		}
		
		// Closes the popup once reporting is done, whatever the outcomes were.
		return ocultar();

	}
	
	/**
	 * Creates the set for a channel on first use, then adds the supplier's code; a repeated code
	 * is stored once.
	 */
	private void addMensagem(HashMap<String, Set<String>> map, String tipo, Fornecedor fornecedor) {
		if (map.get(tipo) == null) {
			map.put(tipo, new HashSet<String>());
		}
		
		map.get(tipo).add(fornecedor.getCodigo());
	}
	
	/**
	 * Returns the first contact, in the reloaded supplier's contact order, whose type is
	 * REPRESENTANTE_COMERCIAL, or null when there is none; null contacts are read as an empty
	 * collection.
	 */
	public Contato getRepresentanteComercial(Fornecedor fornecedor) {
		fornecedor = getFornecedorBO().busca(fornecedor);
		
		for (Contato auxiliar : NullUtil.collectionNotNull(fornecedor.getContatos())) {
			if (auxiliar.getTipo() == TipoContato.REPRESENTANTE_COMERCIAL){
				return auxiliar;
			}
		}
		
		return null;
	}

	public String getNumeroTelefone(Telefone telefone){
		return TelefoneUtil.toString(telefone);
	}

	/**
	 * Gathers the item of each quotation line in line order for the supplier search; repeated
	 * items are kept.
	 */
	private List<Item> getItensCotacao() {
		List<Item> itens = new ArrayList<Item>();
		
		for (ItemCotacaoCompra itemCotacao : getCotacao().getItensCotacaoCompra()) {
			itens.add(itemCotacao.getItem());
		}
		
		return itens;
	}
	
	/**
	 * When cotacaoCompra is null, each call fetches the quotation through the BO from the bean's
	 * pojo and does not store it, so enviar fetches once per e-mailed supplier.
	 */
	private CotacaoCompra getCotacao() {
		if (cotacaoCompra == null) {
			return getCotacaoCompraBO().busca((CotacaoCompra) getBean().getPojo());
		}

		return this.cotacaoCompra;
	}
	
	/**
	 * Clears the list in place instead of replacing it, so the table, which reads it through
	 * getDadosPesquisa, shows the new rows. A null search result counts as no suppliers.
	 */
	private void preencherFornecedores() {
		FornecedorSelecionado pojo = null;
		
		getDadosPesquisa().clear();

		for (Fornecedor fornecedor : NullUtil.listNotNull(getFornecedorBO().buscaPorProduto(getItensCotacao()))) {
			pojo = new FornecedorSelecionado();
			pojo.setFornecedor(fornecedor);
			pojo.setSelecionado(true);

			getDadosPesquisa().add(pojo);
		}
	}
	
	@Override
	public void injetaBean(Bean bean) {
		setBean(bean);
	}

	@Override
	public void atualizaDados() {
		
	}

	public List<FornecedorSelecionado> getDadosPesquisa() {
		if (this.dadosPesquisa == null) {
			this.dadosPesquisa = new ArrayList<FornecedorSelecionado>();
		}
		return dadosPesquisa;
	}

	public void setDadosPesquisa(List<FornecedorSelecionado> dadosPesquisa) {
		this.dadosPesquisa = dadosPesquisa;
	}

	/**
	 * Built once on first access. The facade and view name are captured at that moment, so later
	 * changes to them never reach the table, while the rows are read live. The bean must be a
	 * GenericDialogoManutencaoBean, or the cast throws ClassCastException.
	 */
	public TabelaOrdenavelHelper<FornecedorSelecionado> getTabelaOrdenavel() {
		if (this.tabelaOrdenavel == null) {
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = ((GenericDialogoManutencaoBean<FornecedorSelecionado, ?, ?>) getBean()).getNomeView();
			this.tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<FornecedorSelecionado>() {

				@Override
				protected List<FornecedorSelecionado> getListaDados() {
					return EnviarEmailCotacaoHelperImpl.this.getDadosPesquisa();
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
				public int getQuantidadeColunasFixas() {
					return 7;
				}

				@Override
				public int getMaximoLinhas() {
					return 14;
				}

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {					
				}
			};
		}

		return tabelaOrdenavel;
	}
	
	public boolean isPopUpVisivel() {
		return this.popUpVisivel;
	}

	public void setPopUpVisivel(boolean popUpVisivel) {
		this.popUpVisivel = popUpVisivel;
	}
	
	public Bean getBean() {
		return this.bean;
	}

	public void setBean(Bean bean) {
		this.bean = bean;

	}

	/**
	 * Like the other dependency getters, this one fails with ConfigurationException instead of
	 * returning null.
	 */
	public FornecedorBO<Fornecedor> getFornecedorBO() {
		if (this.fornecedorBO == null) {
			throw new ConfigurationException("BO de fornecedor não configurado");
		}
		return fornecedorBO;
	}

	public boolean isEnviarEmail() {
		return enviarEmail;
	}

	public void setEnviarEmail(boolean enviarEmail) {
		this.enviarEmail = enviarEmail;
	}

	public boolean isEnviarSMS() {
		return enviarSMS;
	}

	public void setEnviarSMS(boolean enviarSMS) {
		this.enviarSMS = enviarSMS;
	}

	public void setFornecedorBO(FornecedorBO<Fornecedor> fornecedorBO) {
		this.fornecedorBO = fornecedorBO;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {

		if (this.fachadaConfiguracao == null) {
			throw new ConfigurationException("Fachada de configuração não informada.");
		}

		return this.fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public MessageService getMessageService() {
		if (this.messageService == null) {
			throw new ConfigurationException("Message Service não configurado.");
		}
		
		return this.messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public CotacaoPrecoFacade<CotacaoPreco> getCotacaoPrecoFacade() {
		if (this.cotacaoPrecoFacade == null) {
			throw new ConfigurationException("Facadae de cotacão de preços não configurado.");
		}
		return this.cotacaoPrecoFacade;
	}

	public void setCotacaoPrecoFacade(CotacaoPrecoFacade<CotacaoPreco> cotacaoPrecoFacade) {
		this.cotacaoPrecoFacade = cotacaoPrecoFacade;
	}

	public CotacaoCompraBO<CotacaoCompra> getCotacaoCompraBO() {
		if (this.cotacaoCompraBO == null) {
			throw new ConfigurationException("BO de cotacão de compras não configurado.");
		}
		return this.cotacaoCompraBO;
	}

	public void setCotacaoCompraBO(CotacaoCompraBO<CotacaoCompra> cotacaoCompraBO) {
		this.cotacaoCompraBO = cotacaoCompraBO;
	}

	public CotacaoCompraMailService getMailService() {
		if (this.mailService == null) {
			throw new ConfigurationException("MailService de cotacao de compra não configurado");
		}
		return this.mailService;
	}

	public void setMailService(CotacaoCompraMailService mailService) {
		this.mailService = mailService;
	}
}
