/*
 * Lets the user search prospect clients by a typed value, pick exactly one from a sortable table
 * and turn it into a new Cliente. filtrarClientesProspeccao asks the facade for matching prospects
 * and wraps each one in a ClienteProspeccaoAux row with a selection flag, all stored in the shared
 * clientesProspeccao list. processaSelecionado keeps the flags to a single chosen row.
 * montaClienteSelecionado then reads the first flagged row and copies its data into a fresh
 * Cliente. The sortable table is built lazily over the same list and re-runs the search whenever
 * its ordering changes.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.ImportaClienteProspeccaoFacade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.basico.view.helper.ImportaClienteProspeccaoHelper;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImportaClienteProspeccaoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ClienteProspeccao>
		extends AbstractFormHelper<Bean, Pojo> implements ImportaClienteProspeccaoHelper<Bean, Pojo> {

	private MessageService messageService;
	private TabelaOrdenavelHelper<ClienteProspeccaoAux> tabelaOrdenavel;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;

	private String nomeView;
	private String valorPesquisa;
	/**
	 * Never read as null through its getter: setting it to null is how the search and clear
	 * methods reset the table, because the getter then recreates an empty list.
	 */
	private List<ClienteProspeccaoAux> clientesProspeccao;

	@Override
	public void processaParaExibicao() {
		// Every time the dialog is shown, it starts with no search text and no rows, so a
		// selection from an earlier use is never carried over.
		limpar();
	}

	@Override
	public void processaParaGravacao() {
		// Only reports an info message when several rows are flagged; nothing is thrown or
		// cleared, so the save flow itself decides whether to go on.
		validaSelecao();
	}

	@Override
	public void filtrarClientesProspeccao() {

		try {
			// Drops the previous results so the getter hands out a new empty list and rows never
			// pile up across searches.
			setClientesProspeccao(null);

			List<Pojo> clientes = getImportaClienteProspeccaoFacade().buscaClienteProspeccao(getValorPesquisa());

			if (!NullUtil.isEmpty(clientes)) {

				for (ClienteProspeccao cliP : NullUtil.listNotNull(clientes)) {

					ClienteProspeccaoAux aux = new ClienteProspeccaoAux();
					aux.setSelecionado(false);
					// Loads the prospect's phone, cell phone and address (with city and CEP) while
					// the facade call is still fresh, so the table and the later copy into Cliente
					// can read them.
					this.inicializaClienteProspeccao(cliP);
					aux.setClienteProspeccao(cliP);
					getClientesProspeccao().add(aux);
				}
			} else {
				getMessageService().info("Não há clientes em prospecção para o filtro informado.");
			}

		} catch (Exception e) {
			// Any failure is only reported; rows added before the failure stay in the list.
			getMessageService().exception(e);
		}
	}

	private void inicializaClienteProspeccao(ClienteProspeccao prospeccao) {

		PersistentUtil.inicializa(prospeccao.getCelular());
		PersistentUtil.inicializa(prospeccao.getTelefone());

		PersistentUtil.inicializa(prospeccao.getEndereco());
		// Cidade and CEP are only reached through the address, so they are initialized only when
		// an address exists.
		if (prospeccao.getEndereco() != null) {
			PersistentUtil.inicializa(prospeccao.getEndereco().getCidade());
			PersistentUtil.inicializa(prospeccao.getEndereco().getCep());
		}
	}

	@Override
	public void limpar() {
		this.setValorPesquisa(null);
		this.setClientesProspeccao(null);

	}

	/**
	 * Picks the mask by length: an empty value gives "", a 14-character value such as
	 * "12345678000199" goes to formataCnpj, and an 11-character value goes to formataCpf.
	 */
	public String formataCpfCnpj(String cpfCpnj) {
		if (NullUtil.isEmpty(cpfCpnj)) {
			return "";
		} else if (NullUtil.length(cpfCpnj) > 11) {
			return CNPJCPFUtil.formataCnpj(cpfCpnj);
		} else {
			return CNPJCPFUtil.formataCpf(cpfCpnj);
		}
	}

	public String formataFone(Telefone fone) {
		if (fone == null) {
			return "";
		} else {
			return TelefoneUtil.toString(fone);
		}
	}

	/**
	 * Flags the given row and clears every other row whose prospect has a different id. For rows
	 * A(id 1), B(id 2) and C(id 3), choosing B leaves only B true. Rows with no prospect keep
	 * whatever flag they had.
	 */
	public void processaSelecionado(ClienteProspeccaoAux selecionado) {
		selecionado.setSelecionado(true);
		for (ClienteProspeccaoAux cli : NullUtil.listNotNull(getClientesProspeccao())) {
			if ((cli.getClienteProspeccao() != null && selecionado.getClienteProspeccao() != null)
					&& !cli.getClienteProspeccao().getId().equals(selecionado.getClienteProspeccao().getId())) {
				cli.setSelecionado(false);
			}
		}
	}

	@Override
	public Cliente montaClienteSelecionado() {
		try {
			ClienteProspeccao prospeccao = this.getSelecionado();

			// With no flagged row there is nothing to import, so the caller receives null.
			if (PersistentUtil.isNull(prospeccao)) {
				return null;
			}

			return montaClienteDoProspeccao(prospeccao);

		} catch (Exception e) {
			getMessageService().exception(e);
		}

		return null;
	}

	private Cliente montaClienteDoProspeccao(ClienteProspeccao prospeccao) {
		// Builds a new Cliente from the prospect's fields. Phones and address are copied by value,
		// and the prospect's id is kept in clienteProspeccao as the link back. If cpfCnpj is
		// empty, tipoPessoa is left unset.
		Cliente cliente = new Cliente();
		cliente.setCodigo(prospeccao.getCodigo());
		cliente.setNome(prospeccao.getNome());
		cliente.setDataCadastro(prospeccao.getDataCadastro());
		cliente.setTelefone(montaTelCliente(prospeccao.getTelefone()));
		cliente.setCelular(montaTelCliente(prospeccao.getCelular()));
		cliente.setEmail(prospeccao.getEmail());
		if (!NullUtil.isEmpty(prospeccao.getCpfCnpj())) {
			// mais de 11 dígitos indica CNPJ (pessoa jurídica)
			if (NullUtil.length(prospeccao.getCpfCnpj()) > 11) {
				Juridica tipoJ = new Juridica();
				cliente.setTipoPessoa(tipoJ);
				tipoJ.setCnpj(prospeccao.getCpfCnpj());
				tipoJ.setInscricaoEstadual(prospeccao.getInscricaoEstadual());
			} else {
				// Only the person branch also takes dataNascimento; the company branch stores CNPJ
				// and inscrição estadual only.
				Fisica tipoF = new Fisica();
				cliente.setTipoPessoa(tipoF);
				tipoF.setCpf(prospeccao.getCpfCnpj());
				tipoF.setInscricaoEstadual(prospeccao.getInscricaoEstadual());
				tipoF.setDataNascimento(prospeccao.getDataNascimento());
			}
		}
		cliente.setEndereco(montaEnderecoCliente(prospeccao.getEndereco()));
		cliente.setClienteProspeccao(prospeccao.getId());
		return cliente;
	}

	private Endereco montaEnderecoCliente(Endereco endereco) {
		if (endereco == null) {
			return null;
		}
		Endereco endCliente = new Endereco();
		// Every property except id and version is copied, so the client's address is a separate
		// object that does not take over the prospect's identity or version.
		ClassUtil.copiaPropriedadesExceto(endereco, endCliente, new String[] { "id", "version" });
		return endCliente;
	}

	private Telefone montaTelCliente(Telefone telefone) {
		if (telefone == null) {
			return null;
		}
		Telefone telCliente = new Telefone();
		// Same rule as the address: the phone is copied without id and version.
		ClassUtil.copiaPropriedadesExceto(telefone, telCliente, new String[] { "id", "version" });
		return telCliente;
	}

	/**
	 * Returns the first flagged row in list order, so with several flags set the later ones are
	 * ignored.
	 */
	private ClienteProspeccao getSelecionado() {
		for (ClienteProspeccaoAux aux : NullUtil.listNotNull(getClientesProspeccao())) {
			if (NullUtil.booleanNotNull(aux.getSelecionado())) {
				return aux.getClienteProspeccao();
			}
		}

		return null;
	}

	private void validaSelecao() {
		List<ClienteProspeccaoAux> lista = new ArrayList<ClienteProspeccaoAux>();

		for (ClienteProspeccaoAux aux : NullUtil.listNotNull(getClientesProspeccao())) {
			if (NullUtil.booleanNotNull(aux.getSelecionado())) {
				lista.add(aux);
			}
		}

		if (NullUtil.length(lista) > 1) {
			getMessageService().info(
					"Foi escolhido mais de uma opção de cliente em prospecção, é necessário escolher apenas um para a importação.");
		}
	}

	protected ImportaClienteProspeccaoFacade<Pojo> getImportaClienteProspeccaoFacade() {
		// Unchecked cast: the configured bean facade must be an ImportaClienteProspeccaoFacade, or
		// a ClassCastException is thrown here.
		return (ImportaClienteProspeccaoFacade<Pojo>) getBeanFacade();
	}

	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public TabelaOrdenavelHelper<ClienteProspeccaoAux> getTabelaOrdenavel() {
		// Built once. The facade and view name are captured at the first call, so setting them
		// afterwards does not affect the existing table.
		if (this.tabelaOrdenavel == null) {
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView();
			this.tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<ImportaClienteProspeccaoHelperImpl.ClienteProspeccaoAux>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					// Re-sorting repeats the search with the current valorPesquisa, which rebuilds
					// every row with its flag set to false.
					filtrarClientesProspeccao();
				}

				@Override
				protected List<ClienteProspeccaoAux> getListaDados() {
					return getClientesProspeccao();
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
					// The table shows 12 rows by default.
					return 12;
				}
			};
		}

		return this.tabelaOrdenavel;
	}

	public void setTabelaOrdenavel(TabelaOrdenavelHelper<ClienteProspeccaoAux> tabelaOrdenavel) {
		this.tabelaOrdenavel = tabelaOrdenavel;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public String getValorPesquisa() {
		return valorPesquisa;
	}

	public void setValorPesquisa(String valorPesquisa) {
		this.valorPesquisa = valorPesquisa;
	}

	public List<ClienteProspeccaoAux> getClientesProspeccao() {
		if (this.clientesProspeccao == null) {
			this.clientesProspeccao = new ArrayList<ClienteProspeccaoAux>();
		}

		return this.clientesProspeccao;
	}

	public void setClientesProspeccao(List<ClienteProspeccaoAux> clientesProspeccao) {
		this.clientesProspeccao = clientesProspeccao;
	}

	/**
	 * Table row that pairs a prospect with its selection flag. The flag is a Boolean, and the
	 * selection code reads it through NullUtil.booleanNotNull.
	 */
	public static class ClienteProspeccaoAux {

		private Boolean selecionado;
		private ClienteProspeccao clienteProspeccao;

		public Boolean getSelecionado() {
			return selecionado;
		}

		public void setSelecionado(Boolean selecionado) {
			this.selecionado = selecionado;
		}

		public ClienteProspeccao getClienteProspeccao() {
			return clienteProspeccao;
		}

		public void setClienteProspeccao(ClienteProspeccao clienteProspeccao) {
			this.clienteProspeccao = clienteProspeccao;
		}
	}
}
