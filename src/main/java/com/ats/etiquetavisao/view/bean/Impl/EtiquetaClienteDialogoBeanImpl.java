/*
 * Backs a client-label dialog. pesquisar validates the filter, fetches clients through the BO and
 * flattens each one into an EtiquetaCliente row, replacing null text with strings and formatting
 * phones. imprimir then repeats each selected row by its label count and hands the result to the
 * label helper. The filter, BO and both helpers must be injected, because their getters throw
 * ConfigurationException when unset. The select-all and default-quantity setters have side effects
 * on the helper and on every row.
 */
package com.ats.etiquetavisao.view.bean.Impl;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.etiqueta.model.pojo.auxiliar.EtiquetaCliente;
import com.ats.etiquetavisao.view.helper.EtiquetaClienteHelper;
import com.ats.etiquetavisao.view.helper.EtiquetaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EtiquetaClienteDialogoBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = -34427178863351733L;
	private static final Logger logger = LoggerFactory.getLogger(EtiquetaClienteDialogoBeanImpl.class);

	private EtiquetaClienteFilter filtro;
	private EtiquetaClienteHelper etiquetaClienteHelper;
	private EtiquetaHelper etiquetaHelper;
	private List<EtiquetaCliente> listaClientesFiltrados;
	private ClienteBO<Cliente> clienteBO;
	private Boolean selecionaTodos;
	private int quantidadePadrao;
	private Boolean desativaQuantidadePadrao;
	
	/**
	 * Registers this bean with the client helper. Setting select-all calls back into that helper,
	 * so this should run before the view uses the bean.
	 */
	public void inicializa() {
		getEtiquetaClienteHelper().setEtiquetaCliente(this);
	}

	@Override
	protected String executaConfirmacao() {
		return null;
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}

	/**
	 * Runs the base cancellation and then always returns the outcome "cadastroCliente", whatever
	 * the base call returns.
	 */
	@Override
	public String cancelar() {
		super.cancelar();
		return "cadastroCliente";
	}
	
	/**
	 * Resets the default quantity and select-all before validating. Both setters have side
	 * effects: the quantity reset writes 0 into any rows from a previous search, and the
	 * select-all reset calls informaTodos on the client helper.
	 */
	public void pesquisar() {
		logger.debug("Entrando em pesquisar()");
		setQuantidadePadrao(0);
		setSelecionaTodos(false);
		validaFiltros();
		// This check reads every error held by the message service, not only the one validaFiltros
		// may add, so any pending error blocks the search and the previous rows stay.
		if (getMsgService().getErrors().isEmpty()) {
			// A new list replaces the old one, so selections and quantities from the previous
			// search are discarded.
			setListaClientesFiltrados(new ArrayList<EtiquetaCliente>());

			List<Cliente> lista = (List<Cliente>) getClienteBO().buscaListaProduto(getFiltro());
			if (lista != null && lista.size() > 0) {
				for (Cliente cliente : lista) {
					EtiquetaCliente etiqueta = new EtiquetaCliente();
					// Endereco and its Cidade are read without null checks. Only classification,
					// complement and segment are guarded below.
					etiqueta.setBairro(NullUtil.stringNotNull(cliente.getEndereco().getBairro()));
					etiqueta.setCelular(formataTelefone(cliente.getCelular()));
					etiqueta.setCidade(NullUtil.stringNotNull(cliente.getEndereco().getCidade().getNome()));
					etiqueta.setClassificacao(NullUtil.stringNotNull((cliente.getClassificacaoCliente() != null) ? cliente.getClassificacaoCliente().getNome() : ""));
					etiqueta.setComplemento(NullUtil.stringNotNull((cliente.getComplementoPessoa() != null) ? cliente.getComplementoPessoa().toString() : ""));
					etiqueta.setEmail(NullUtil.stringNotNull(cliente.getEmail()));
					etiqueta.setFax(formataTelefone(cliente.getFax()));
					etiqueta.setId(cliente.getId());
					etiqueta.setLogradouro(NullUtil.stringNotNull(cliente.getEndereco().getLogradouro()));
					etiqueta.setNome(NullUtil.stringNotNull(cliente.getNome()));
					etiqueta.setCodigo(NullUtil.stringNotNull(cliente.getCodigo()));
					etiqueta.setNumeroLogradouro(NullUtil.stringNotNull(cliente.getEndereco().getNumero()));
					etiqueta.setObservacao(NullUtil.stringNotNull(cliente.getObservacao()));
					// A missing segment becomes a single space, while the other text fields fall
					// back to the empty string.
					etiqueta.setSegmento(NullUtil.stringNotNull((cliente.getSegmento() != null) ? cliente.getSegmento().getNome() : " "));
					etiqueta.setTelefone(formataTelefone(cliente.getTelefone()));
					getListaClientesFiltrados().add(etiqueta);
				}
			}
			else {
				getMsgService().info("Não foi encontrado registro para os filtros informados.");
			}
		}
	}

	/**
	 * Needs a non-empty row list and a label id above 0 in the label helper, and reports the first
	 * missing condition as info. Any exception from printing goes to the message service, and the
	 * method always returns null.
	 */
	public String imprimir() {
		logger.debug("Entrando em imprimir()");
		if (getListaClientesFiltrados() != null && getListaClientesFiltrados().size() > 0) {
			if (getEtiquetaHelper().getIdSelecionado() > 0) {
				try {
					logger.debug("{} clientes filtrados.", getListaClientesFiltrados().size());
					List<EtiquetaCliente> dados = new ArrayList<EtiquetaCliente>();

					for (EtiquetaCliente etiqueta : getListaClientesFiltrados()) {
						// Each row is added as many times as its quantity, all as the same object.
						// For example, a selected row with quantity 3 yields three entries, and a
						// selected row with quantity 0 yields none.
						if (etiqueta.getSelecionado() && etiqueta.getQuantidadeEtiqueta() > 0) {
							for (int i = 0; i < etiqueta.getQuantidadeEtiqueta(); i++) {
								dados.add(etiqueta);
							}
						}
					}
					logger.info("Preparando para gerar {} etiquetas de clientes.", dados.size());

					getEtiquetaHelper().imprime(dados);
				}
				catch (Exception e) {
					getMsgService().exception(e);
				}
			}
			else {
				getMsgService().info("O preenchimento do campo '''Etiqueta''' é obrigatório.");
			}
		}
		else {
			getMsgService().info("Não existem dados para serem impressos.");
		}
		return null;
	}
	
	/**
	 * Overwrites the quantity of every row, selected or not, with the default. It does nothing
	 * when the list is null or empty, as it is before the first search.
	 */
	public void quantidadeTodos() {
		int quantidade = getQuantidadePadrao();
		if (getListaClientesFiltrados() != null && getListaClientesFiltrados().size() > 0) {
			for (EtiquetaCliente etiqueta : getListaClientesFiltrados()) {
				etiqueta.setQuantidadeEtiqueta(quantidade);
			}
		}
	}
	
	/**
	 * Joins the area code in parentheses with the number. For example, ddd "11" and fone "5555"
	 * give "(11)5555", an empty ddd gives "5555" alone, and a null phone gives "".
	 */
	private String formataTelefone(Telefone telefone) {
		String retorno = "";
		if (telefone != null) {
			String ddd = NullUtil.stringNotNull(telefone.getDdd());
			String fone = NullUtil.stringNotNull(telefone.getFone());
			if (!ddd.isEmpty()) {
				retorno = "(" + ddd + ")" + fone;
			} else {
				retorno = fone;
			}
		}

		return retorno;
	}

	/**
	 * Compares the ids of the initial and final clients and only runs when both are set. Equal ids
	 * pass. It records an error instead of throwing, and pesquisar checks that error list.
	 */
	private void validaFiltros() {
		if (getFiltro().getClienteInicial() != null && getFiltro().getClienteFinal() != null) {
			if (getFiltro().getClienteInicial().getId() > getFiltro().getClienteFinal().getId()) {
				getMsgService().error("Código cliente final não pode ser inferior ao código cliente inicial.");
			}
		}
	}

	/**
	 * Clears the row list in place, so the same list instance stays bound. The default quantity
	 * and select-all values are left as they are.
	 */
	public void limpar() {
		if (getListaClientesFiltrados() != null) {
			getListaClientesFiltrados().clear();
		}
		getFiltro().setBairro("");
		getFiltro().setClienteInicial(null);
		getFiltro().setClienteFinal(null);
		getFiltro().setIdCidade(null);
		getFiltro().setIdClassificacaoCliente(null);
		getFiltro().setIdEstado(null);
		getFiltro().setIdRota(null);
		getFiltro().setIdSegmento(null);
		getFiltro().setIdTransportadora(null);
		getFiltro().setIdVendedor(null);
		setDesativaQuantidadePadrao(false);
	}
	
	/**
	 * Like the other collaborator getters here, this throws ConfigurationException instead of
	 * returning null.
	 */
	public EtiquetaClienteHelper getEtiquetaClienteHelper() {
		if (etiquetaClienteHelper == null) {
			throw new ConfigurationException("Helper de cliente não configurado.");
		}
		return etiquetaClienteHelper;
	}

	public void setEtiquetaClienteHelper(EtiquetaClienteHelper etiquetaClienteHelper) {
		this.etiquetaClienteHelper = etiquetaClienteHelper;
	}

	public EtiquetaClienteFilter getFiltro() {
		if (this.filtro == null) {
			throw new ConfigurationException("Filtro não configurado.");
		}
		return filtro;
	}

	public void setFiltro(EtiquetaClienteFilter filtro) {
		this.filtro = filtro;
	}

	public List<EtiquetaCliente> getListaClientesFiltrados() {
		return listaClientesFiltrados;
	}

	public void setListaClientesFiltrados(List<EtiquetaCliente> listaClientesFiltrados) {
		this.listaClientesFiltrados = listaClientesFiltrados;
	}

	/**
	 * Turns a null value into false on first read, so callers never get null.
	 */
	public Boolean getSelecionaTodos() {
		if (selecionaTodos == null) {
			selecionaTodos = false;
		}
		return selecionaTodos;
	}

	/**
	 * Every assignment also calls informaTodos on the client helper, including the reset in
	 * pesquisar, so the helper must already be injected.
	 */
	public void setSelecionaTodos(Boolean selecionaTodos) {
		this.selecionaTodos = selecionaTodos;
		getEtiquetaClienteHelper().informaTodos();
	}

	public int getQuantidadePadrao() {
		return quantidadePadrao;
	}

	/**
	 * Applies the new value to all rows at once through quantidadeTodos.
	 */
	public void setQuantidadePadrao(int quantidadePadrao) {
		this.quantidadePadrao = quantidadePadrao;
		quantidadeTodos();
	}

	public ClienteBO<Cliente> getClienteBO() {
		if (clienteBO == null) {
			throw new ConfigurationException("BO de cliente não configurado.");
		}
		return clienteBO;
	}

	public void setClienteBO(ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public EtiquetaHelper getEtiquetaHelper() {
		if (etiquetaHelper == null) {
			throw new ConfigurationException("Helper de etiqueta não informado.");
		}
		return etiquetaHelper;
	}

	public void setEtiquetaHelper(EtiquetaHelper etiquetaHelper) {
		this.etiquetaHelper = etiquetaHelper;
	}

	/**
	 * A null flag is stored and returned as false.
	 */
	public Boolean getDesativaQuantidadePadrao() {
		if (desativaQuantidadePadrao == null) {
			desativaQuantidadePadrao = false;
		}
		return desativaQuantidadePadrao;
	}

	public void setDesativaQuantidadePadrao(Boolean desativaQuantidadePadrao) {
		this.desativaQuantidadePadrao = desativaQuantidadePadrao;
	}
}
