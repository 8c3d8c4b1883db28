/*
 * Read-only dialog that loads one client, picked by the chave request parameter, and prepares its
 * registration data for display. On the first call to inicializa, carregaDados loads the client
 * and fills several fields from it: the Fisica or Juridica view with a formatted CPF or CNPJ, the
 * formatted CEP, the client's financial information, and the free-field helper. The getters that
 * build display text then read those fields. Each dependency getter throws ConfigurationException
 * if its setter was never called, so every facade, service and helper must be injected before
 * inicializa runs.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.facade.ClienteCadastroFacade;
import com.ats.basico.facade.FinanceiroPessoaFacade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.auxiliar.InformacaoFinanceiroPessoaAux;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.ApplicationConfigService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.CampoLivreHelper;

import java.text.ParseException;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.swing.text.MaskFormatter;

/**
 * 
 * Bean responsável pela listagem dos dados cadastrais do cliente
 * utilizados em sua ficha cadastral.
 *
 */
public class ClienteLiberacaoRemotaBeanImpl extends AbstractDialogoBean {
	
	private static final long serialVersionUID = -497429376486358898L;

	private ClienteCadastroFacade<Cliente> facade;
	
	private ApplicationConfigService applicationConfigService;
	
	private Cliente cliente;
	
	private Fisica fisica;
	
	private Juridica juridica;
	
	private String numeroCep;
	
	private InformacaoFinanceiroPessoaAux financeiroPessoa;
	
	private FinanceiroPessoaFacade financeiroPessoaFacade;
	
	private CampoLivreHelper<Cliente> campoLivreHelper;
	
	public void inicializa() {
		carregaDados();
	}
	
	/**
	 * Carrega os dados do cliente para posteriormente serem exibidos no dialogo.
	 */
	/** The customer of the request was read (once a request: the bean lives for one). */
	private boolean carregado;

	private void carregaDados() {
		// Loads only while cliente is null. If buscaPeloId fails, the next inicializa call tries
		// again. If a later step fails, cliente is already set, so nothing is reloaded.
		if(cliente==null && !carregado) {
			carregado = true;
			HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
			String idCliente = request.getParameter("chave");
			try {
				cliente = getFacade().buscaPeloId(NumberUtil.parseLong(idCliente));
				if (cliente == null) {
					getMsgService().error("O cliente da liberação não foi encontrado.");
					return;
				}
				inicializaCamposNecessarios(cliente);
				if(getCliente().getTipoPessoa() != null) {
					if(getPessoafisica()) {
						// fisica and juridica are the same object as the client's tipoPessoa, so
						// the setCpf and setCnpj calls below change the loaded client's document
						// in place. After that, getCpfCnpj returns the formatted value.
						setFisica((Fisica) getCliente().getTipoPessoa());
						getFisica().setCpf(formatarString("###.###.###-##", getFisica().getCpf()));
					} else {
						setJuridica((Juridica) getCliente().getTipoPessoa());
						getJuridica().setCnpj(formatarString("##.###.###/####-##", getJuridica().getCnpj()));
					}
				}
				if(getCliente().getEndereco() != null && getCliente().getEndereco().getCep() != null) {
					String cep = getCliente().getEndereco().getCep().getNumero();
					// The CEP is formatted into the numeroCep field and is not written back to the
					// address. For example, "12345678" becomes "12345-678".
					this.setNumeroCep(formatarString("#####-###", cep));
				}
				if(getCliente() != null & getCliente().getId() != null) {
					this.financeiroPessoa = getFinanceiroPessoaFacade().buscaInformacoesFinanceirosPessoa(getCliente());
				}
				
				// The helper has to receive the client before processaParaExibicao, because that
				// call works on the pojo the helper is holding.
				getCampoLivreHelper().setPojo(getCliente());
				getCampoLivreHelper().processaParaExibicao();
				
			} catch (Exception e) {
				getMsgService().exception(e);
			}
		}
	}

	public String getDescricaoTipoPessoa() {
		// Every client whose tipoPessoa is not a Fisica is described as "Jurídica", including a
		// client with no tipoPessoa.
		if (getPessoafisica()) {
			return "Física";
		} 
		return "Jurídica";
	}
	
	public String getCpfCnpj(){
		if(getCliente().getTipoPessoa() != null){
			if(getPessoafisica()){
				return((Fisica) getCliente().getTipoPessoa()).getCpf();
			}
			return ((Juridica) getCliente().getTipoPessoa()).getCnpj();
		}
		return "";
	}
	
	public String formataCampoCep(String cep) {
		return formatarString("#####-###", cep);
	}
	
	/**
	 * Inicializa as referências da ficha cadastral do cliente carregado.
	 */
	private void inicializaCamposNecessarios(Cliente clienteAux) {
		// Runs PersistentUtil.inicializa on the reference list only when the registration record
		// exists and the list is not empty.
		if (clienteAux != null
				&& clienteAux.getFichaCadastral() != null
				&& !NullUtil.isEmpty(clienteAux.getFichaCadastral()
						.getReferencias())) {
			PersistentUtil.inicializa(clienteAux.getFichaCadastral()
					.getReferencias());
		}
	}
	
	public Boolean getPessoafisica(){
		// A null tipoPessoa gives false.
		return getCliente().getTipoPessoa() instanceof Fisica;
	}
	
	public Boolean getAvalistaPessoaFisica(){
		// Returns true only when the registration record exists, the client itself is a Fisica,
		// the guarantor exists, and the guarantor is a Fisica. A Juridica client always gives
		// false.
		if(getCliente().getFichaCadastral() != null && 
				getCliente().getTipoPessoa() instanceof Fisica && getCliente().getFichaCadastral().getAvalista() != null){
			return  getCliente().getFichaCadastral().getAvalista().getTipoPessoa() instanceof Fisica;
		}
		return false;
	}
	
	private String formatarString(String padrao, String string) {
		try {
			// Strips any dots, dashes and slashes first, because the mask is told the value has no
			// literal characters. An input that is already formatted, such as "123.456.789-01", is
			// cut down to its 11 digits and then formatted again as "123.456.789-01".
			if(string.contains(".")) {
				string = string.replace(".", "");
			}
			if(string.contains("-")) {
				string = string.replace("-", "");
			}
			if(string.contains("/")) {
				string = string.replace("/", "");
			}
			// MaskFormatter's '#' only accepts digits. A value with any other character, or one
			// that does not match the mask length, throws ParseException, which is rethrown
			// unchecked.
			MaskFormatter mask = new MaskFormatter(padrao);
			mask.setValueContainsLiteralCharacters(false);
			
			return mask.valueToString(string);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	protected String executaConfirmacao() {
		throw new UnsupportedOperationException("Método não implementado");
	}

	@Override
	protected String executaCancelamento() {
		throw new UnsupportedOperationException("Método não implementado");
	}

	/**
	 * Throws ConfigurationException when the facade was never injected. The other dependency
	 * getters below follow the same rule.
	 */
	public ClienteCadastroFacade<Cliente> getFacade() {
		if(facade == null) {
			throw new ConfigurationException("A fachada não foi configurada corretamente.");
		}
		return facade;
	}

	public void setFacade(ClienteCadastroFacade<Cliente> facade) {
		this.facade = facade;
	}

	public ApplicationConfigService getApplicationConfigService() {
		if(applicationConfigService == null) {
			throw new ConfigurationException("ApplicationConfigService não foi configurada.");
		}
		return applicationConfigService;
	}

	public void setApplicationConfigService(ApplicationConfigService applicationConfigService) {
		this.applicationConfigService = applicationConfigService;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Fisica getFisica() {
		return fisica;
	}

	public void setFisica(Fisica fisica) {
		this.fisica = fisica;
	}

	public Juridica getJuridica() {
		return juridica;
	}

	public void setJuridica(Juridica juridica) {
		this.juridica = juridica;
	}

	public String getNumeroCep() {
		return numeroCep;
	}

	public void setNumeroCep(String numeroCep) {
		this.numeroCep = numeroCep;
	}

	public InformacaoFinanceiroPessoaAux getFinanceiroPessoa() {
		return financeiroPessoa;
	}

	public void setFinanceiroPessoa(InformacaoFinanceiroPessoaAux financeiroPessoa) {
		this.financeiroPessoa = financeiroPessoa;
	}

	public FinanceiroPessoaFacade getFinanceiroPessoaFacade() {
		if(financeiroPessoaFacade == null) {
			throw new ConfigurationException("A fachada FinanceiroPessoaFacade não foi confiugrada corretamente.");
		}
		return financeiroPessoaFacade;
	}

	public void setFinanceiroPessoaFacade(FinanceiroPessoaFacade financeiroPessoaFacade) {
		this.financeiroPessoaFacade = financeiroPessoaFacade;
	}

	public CampoLivreHelper<Cliente> getCampoLivreHelper() {
		if(campoLivreHelper == null) {
			throw new ConfigurationException("Helper de Campos Livres não configurado.");
		}
		return campoLivreHelper;
	}

	public void setCampoLivreHelper(CampoLivreHelper<Cliente> campoLivreHelper) {
		this.campoLivreHelper = campoLivreHelper;
	}

}
