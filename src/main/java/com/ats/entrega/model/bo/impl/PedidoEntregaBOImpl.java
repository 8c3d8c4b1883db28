/*
 * Saves and validates delivery orders and their items, and passes queries to PedidoEntregaDAO.
 * Before validating, preencheDefaults fills the date/time, filial and user, and clears non-positive
 * reference ids. valida then checks the header and each item's forecast date, delivery type and
 * address. For items to be delivered, it swaps each unsaved address for a matching stored one or
 * inserts it. After an update, items no longer in the order are passed to the DAO for removal. The
 * list-based check methods reuse the same per-item rules.
 */
package com.ats.entrega.model.bo.impl;

import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.entrega.model.bo.PedidoEntregaBO;
import com.ats.entrega.model.dao.PedidoEntregaDAO;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetirada;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaPedidoEntregaItem;
import com.ats.entregapojo.model.pojo.enumeration.TipoEntrega;
import com.ats.entregapojo.model.pojo.filtro.ExpedicaoRetiradaFilter;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaPedidoEntregaItemFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class PedidoEntregaBOImpl<Pojo extends PedidoEntrega> extends GenericBO<Pojo, Long>
		implements PedidoEntregaBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long serialVersionUID = -7857410812538875619L;

	/**
	 * Provides the default filial and user in preencheDefaults; it is injected.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * Used by processaEndereco to find or insert delivery addresses.
	 */
	private EnderecoBO<Endereco> enderecoBO;

	/**
	 * Validates addresses against the person record; see validaEnderecoPessoa.
	 */
	private PessoaBO<Pessoa> pessoaBO;

	/**
	 * Loads the order's filial, user, sales order and items, and for each item its grade, item,
	 * delivery address, CEP and city, so they can be read for display.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {

		PersistentUtil.inicializa(pojo.getFilial());
		PersistentUtil.inicializa(pojo.getUsuario());
		PersistentUtil.inicializa(pojo.getPedido());

		PersistentUtil.inicializa(pojo.getItens());
		for (PedidoEntregaItem item : NullUtil.setNotNull(pojo.getItens())) {
			PersistentUtil.inicializa(item.getGrade());
			PersistentUtil.inicializa(item.getItem());
			PersistentUtil.inicializa(item.getEnderecoEntrega());
			if (item.getEnderecoEntrega() != null) {
				PersistentUtil.inicializa(item.getEnderecoEntrega().getCep());
				PersistentUtil.inicializa(item.getEnderecoEntrega().getCidade());
			}
		}

	}

	@Override
	public List<ExpedicaoRetirada> buscarDadosExpedicaoRetirada(ExpedicaoRetiradaFilter filtro) {
		return getPedidoEntregaDAO().buscarDadosExpedicaoRetirada(filtro);
	}

	/**
	 * Picking up an item is an update through alteraManual, so no validation or save hooks run.
	 */
	@Override
	public void executaRetiradaItem(PedidoEntrega pedidoEntrega) {
		alteraManual(pedidoEntrega);
	}

	@Override
	public void alteraManual(PedidoEntrega pedidoEntrega) {
		getDao().altera((Pojo) pedidoEntrega);
	}

	/**
	 * Fills only missing values: the current time, then the filial and user from the access
	 * service. GenericBO runs it before valida, which requires them.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {

		if (pojo.getDataHoraEntrega() == null) {
			pojo.setDataHoraEntrega(new Date());
		}
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		if (pojo.getUsuario() == null) {
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		// ids não positivos da referência de entrega são tratados como novos registros
		for (PedidoEntregaItem item : NullUtil.setNotNull(pojo.getItens())) {
			if (item != null && item.getReferenciaEntrega() != null
					&& NullUtil.longNotNull(item.getReferenciaEntrega().getId()) <= 0) {
				item.getReferenciaEntrega().setId(null);
			}
		}

		return super.preencheDefaults(pojo);
	}

	/**
	 * Runs at the end of valida, after items that are not ENTREGAR have had their address cleared.
	 * Null or empty sets do nothing.
	 */
	protected void verificaInstanciaEndereco(Set<PedidoEntregaItem> itens) {
		if (NullUtil.isEmpty(itens)) {
			return;
		}
		for (PedidoEntregaItem item : itens) {
			item.setEnderecoEntrega(processaEndereco(item.getEnderecoEntrega()));
		}
	}

	/**
	 * Addresses that already have an id are returned unchanged. For a new address, an existing row
	 * that matches on city, CEP, district, street, number, type and complement is reused. When
	 * there is no such row, the given address is inserted and returned.
	 */
	protected Endereco processaEndereco(Endereco enderecoEntrega) {
		if (enderecoEntrega == null) {
			return null;
		}

		if (enderecoEntrega.getId() == null) {
			Endereco enderecoExistente = getEnderecoBO().buscaEndereco(enderecoEntrega.getCidade(),
					enderecoEntrega.getCep(), enderecoEntrega.getBairro(), enderecoEntrega.getLogradouro(),
					enderecoEntrega.getNumero(), enderecoEntrega.getTipo(), enderecoEntrega.getComplemento());
			if (enderecoExistente != null && enderecoExistente.getId() != null) {
				return enderecoExistente;
			}
			getEnderecoBO().inclui(enderecoEntrega);
		}

		return enderecoEntrega;
	}

	/**
	 * Runs the parent hook first, then passes the current items to the DAO with the back-reference
	 * name "pedidoEntrega" to remove details that were dropped.
	 */
	@Override
	protected void aposAlteracao(Pojo pojo) {
		super.aposAlteracao(pojo);
		apagaDetalhesExcluidos(pojo);
	}

	/**
	 * Checks the header fields and a non-empty item set first, then each item's forecast date and
	 * type. Any failure throws before addresses are resolved or inserted.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL().naoNulo("Usuário", pojo.getUsuario()).naoNulo("Filial", pojo.getFilial())
				.naoNulo("Pedido", pojo.getPedido()).naoNulo("Data/Hora entrega", pojo.getDataHoraEntrega())
				.verdadeiro("Nenhum item foi informado para este pedido de entrega.",
						!NullUtil.isEmpty(pojo.getItens()))
				.valida();

		for (PedidoEntregaItem item : NullUtil.setNotNull(pojo.getItens())) {
			ValidationDSL validationItem = new ValidationDSL();

			validaDataPrevisao(item);

			validaTipoEntrega(item);

			// Only ENTREGAR items need an address, and it is checked against the person record.
			if (item.getTipoEntrega() == TipoEntrega.ENTREGAR) {
				new ValidationDSL().naoNulo("Endereço de entrega", item.getEnderecoEntrega()).valida();

				validaEnderecoPessoa(validationItem, item.getEnderecoEntrega());

			} else {
				// Other delivery types drop any address, so verificaInstanciaEndereco does not
				// store an address for them.
				item.setEnderecoEntrega(null);
			}

		}
		verificaInstanciaEndereco(pojo.getItens());

		return super.valida(pojo);
	}

	@Override
	public void validaDataPrevisao(List<PedidoEntregaItem> itens) {
		for (PedidoEntregaItem item : NullUtil.listNotNull(itens)) {
			validaDataPrevisao(item);
		}
	}

	@Override
	public void validaTipoEntrega(List<PedidoEntregaItem> itens) {
		for (PedidoEntregaItem item : NullUtil.listNotNull(itens)) {
			validaTipoEntrega(item);
		}
	}

	@Override
	public void validaEnderecoPessoa(List<PedidoEntregaItem> itens) {
		// Creates one ValidationDSL that is shared across all items of the list.
		ValidationDSL validation = new ValidationDSL();
		validaEnderecoPessoa(itens, validation);

	}

	private void validaEnderecoPessoa(List<PedidoEntregaItem> itens, ValidationDSL validation) {
		for (PedidoEntregaItem item : NullUtil.listNotNull(itens)) {
			// Skips null items, items whose type is not ENTREGAR, and items without an address.
			if (item != null && isEntregar(item) && item.getEnderecoEntrega() != null) {
				validaEnderecoPessoa(validation, item.getEnderecoEntrega());
			}
		}
	}

	private void validaEnderecoPessoa(ValidationDSL validation, Endereco endereco) {
		getPessoaBO().validaEnderecoPessoa(validation, endereco);
	}

	private boolean isEntregar(PedidoEntregaItem pedidoEntrega) {
		TipoEntrega tipo = getTipoEntrega(pedidoEntrega);
		if (tipo != null && tipo == TipoEntrega.ENTREGAR) {
			return true;
		}

		return false;
	}

	/**
	 * Returns null both for a null item and for an item with no type.
	 */
	private TipoEntrega getTipoEntrega(PedidoEntregaItem pedidoEntrega) {
		return (pedidoEntrega != null && pedidoEntrega.getTipoEntrega() != null) ? pedidoEntrega.getTipoEntrega()
				: null;
	}

	/**
	 * A missing forecast date always fails. A past date fails unless the item is flagged as picked
	 * up; for example, a date of yesterday with a null retirado flag throws, while the same date
	 * with the flag true passes.
	 */
	private void validaDataPrevisao(PedidoEntregaItem item) {
		if (item.getDataPrevisao() == null) {
			throw new ValidationException("A data de previsão de entrega dos itens deve ser preenchida.");
		}

		if (!NullUtil.booleanNotNull(item.getRetirado()) && item.getDataPrevisao().before(DateUtil.getDataAtual())) {
			throw new ValidationException(
					"Não e possível realizar a retirada ou a entrega dos itens em uma data anterior a data atual, verifique a data de previsão de entrega ou retirada dos itens.");
		}

	}

	/**
	 * The only rule is that the delivery type is not null.
	 */
	private void validaTipoEntrega(PedidoEntregaItem item) {
		ValidationDSL validationItem = new ValidationDSL();

		TipoEntrega tipo = getTipoEntrega(item);
		validationItem.naoNulo("Tipo de entrega", tipo).valida();

	}

	/**
	 * Returns null without querying when the document is null for PersistentUtil.
	 */
	@Override
	public PedidoEntrega buscaPeloPedido(DoctoPedidoDevolucao pedido) {
		PedidoEntrega pedidoEntrega = null;
		if (!PersistentUtil.isNull(pedido)) {
			pedidoEntrega = getPedidoEntregaDAO().buscaPeloPedido(pedido);
		}
		return pedidoEntrega;
	}

	@Override
	public List<MontagemCargaPedidoEntregaItem> buscaPedidoEntregaParaMontagemCarga(
			MontagemCargaPedidoEntregaItemFilter filtro) {
		return getPedidoEntregaDAO().buscaPedidoEntregaParaMontagemCarga(filtro);
	}

	@Override
	public PedidoEntregaItem buscaPedidoEntregaItemPeloId(Long idPedidoEntregaitem) {
		return getPedidoEntregaDAO().buscaPedidoEntregaItemPeloId(idPedidoEntregaitem);
	}

	@Override
	public List<Long> retornaIdsItensContidosEmMontagem(PedidoEntrega pedidoEntrega) {
		List<Long> retorno = new ArrayList<>();
		if (!PersistentUtil.isNull(pedidoEntrega)) {
			retorno = NullUtil.listNotNull(getPedidoEntregaDAO().retornaIdsItensContidosEmMontagem(pedidoEntrega));
		}
		return retorno;
	}

	@Override
	public Pojo buscaPedidoEntregaPeloPedido(Long doctoPedidoDevolucaoId) {
		return getPedidoEntregaDAO().buscaPedidoEntregaPeloPedido(doctoPedidoDevolucaoId);
	}

	@Override
	public Boolean contemItensEmMontagem(PedidoEntrega pedidoEntrega) {
		return NullUtil.booleanNotNull(getPedidoEntregaDAO().contemItensEmMontagem(pedidoEntrega));
	}

	@Override
	public Boolean contemItensRetirados(PedidoEntrega pedidoEntrega) {
		return NullUtil.booleanNotNull(getPedidoEntregaDAO().contemItensRetirados(pedidoEntrega));
	}

	@Override
	public Boolean contemItemEntregue(PedidoEntrega pedidoEntrega) {
		return NullUtil.booleanNotNull(getPedidoEntregaDAO().contemItemEntregue(pedidoEntrega));
	}

	@Override
	public Boolean contemItemNaoEntregueComFechamento(PedidoEntrega pedidoEntrega) {
		return NullUtil.booleanNotNull(getPedidoEntregaDAO().contemItemNaoEntregueComFechamento(pedidoEntrega));
	}

	@Override
	public boolean existeDefinicaoEntrega(Pedido pedido) {
		return getPedidoEntregaDAO().existeDefinicaoEntrega(pedido);
	}
	
	/**
	 * Assumes the injected DAO is a PedidoEntregaDAO; otherwise the cast fails the first time a
	 * query method calls it.
	 */
	@SuppressWarnings("unchecked")
	private PedidoEntregaDAO<Pojo> getPedidoEntregaDAO() {
		return (PedidoEntregaDAO<Pojo>) getDao();
	}

	private void apagaDetalhesExcluidos(Pojo pojo) {
		getPedidoEntregaDAO().apagaDetalhesExcluidos(pojo, "pedidoEntrega", PedidoEntregaItem.class, pojo.getItens());
	}

	/**
	 * These getters throw ConfigurationException when the dependency was not injected.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public EnderecoBO<Endereco> getEnderecoBO() {
		if (enderecoBO == null) {
			throw new ConfigurationException("o BO de endereco não informado.");
		}
		return enderecoBO;
	}

	public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
		this.enderecoBO = enderecoBO;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("o BO de pessoa não informado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

}
