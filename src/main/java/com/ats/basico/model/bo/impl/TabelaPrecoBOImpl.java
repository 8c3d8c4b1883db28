/*
 * Business rules of price tables. A table needs a description; a default table may not share its
 * name with another default table of its branches, and a promotion may not overlap another one
 * over the same period with the same items. A table already used may not be deleted. The default
 * and valid tables are those of the logged branch unless one is given. Promotional prices, the
 * listings of promotional items and the ECF synchronization come from TabelaPrecoDAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.dao.TabelaPrecoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.auxiliar.DadosPesquisaTabelaPrecoPromocao;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.auxiliar.DetalheItemPromocao;
import com.ats.basico.model.pojo.filtro.ItensTabelaPrecoPromocaoFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Applies price table rules on top of GenericBO and passes most queries to the DAO, cast to
 * TabelaPrecoDAO. The logged branch comes from the injected AcessoService, so the methods without
 * a branch argument need it to be set. valida and exclui gather their messages in a ListaMensagens
 * and hand them to ValidationUtil.trataMensagens before the generic step. Promotional prices are
 * read from the items that recarregaItensTabelaPreco reloads through the DAO.
 */
public class TabelaPrecoBOImpl<Pojo extends TabelaPreco> extends GenericBO<Pojo, Long> implements TabelaPrecoBO<Pojo> {

	private static final long serialVersionUID = 2090184693913618052L;

	private AcessoService<Permissao> acessoService;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Active defaults to true, and the other flags default to false when null.
		pojo.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo(), true));
		pojo.setPadrao(NullUtil.booleanNotNull(pojo.getPadrao()));
		pojo.setPromocao(NullUtil.booleanNotNull(pojo.getPromocao()));
		pojo.setSincronizadoECF(NullUtil.booleanNotNull(pojo.getSincronizadoECF()));
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		// Every problem is gathered first so that all of them are reported together, not only the
		// first one.
		ListaMensagens msg = new ListaMensagens();
		if (NullUtil.isEmpty(pojo.getDescricao())) {
			msg.adicionarErro("O preenchimento do campo \"Descrição\" é obrigatório.");
		}
		if (NullUtil.booleanNotNull(pojo.getPadrao())) {
			// Each of the table's branches is checked on its own, so a default table with two
			// branches that already hold another default produces two messages. A null set of
			// branches is treated as empty.
			for (Filial filial : NullUtil.setNotNull(pojo.getFiliais())) {
				String repetida = getTabelaPrecoDAO().nomeTabelaPrecoPadraoRepetida(pojo, filial);
				if (!NullUtil.isEmpty(repetida)) {
					msg.adicionarErro("A filial " + filial.getNome() + " já possui a tabela de preço padrão " + repetida + ".");
				}
			}
		}
		// The && operators short-circuit, so the item query runs only for promotions that overlap
		// another promotion's period.
		if (NullUtil.booleanNotNull(pojo.getPromocao()) && NullUtil.booleanNotNull(getTabelaPrecoDAO().contemTabelaPromocaoDentroPeriodo(pojo))
				&& !NullUtil.isEmpty(getTabelaPrecoDAO().itensContidosEmOutraPromocao(pojo))) {
			msg.adicionarErro("Há ítens desta promoção em outra promoção do mesmo período.");
		}
		ValidationUtil.trataMensagens(msg);
		return super.valida(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// A table without an id never counts as used, so a new table reaches the generic deletion
		// without a DAO query.
		if (tabelaPrecoJaUtilizada(pojo)) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Esta tabela de preço não pode ser excluída pois já foi utilizada. Sugestão: Marque-a como inativa.");
			ValidationUtil.trataMensagens(msg);
		}
		return super.exclui(pojo);
	}

	/**
	 * The default table of the logged branch.
	 */
	@Override
	public TabelaPreco listaTabelasPrecoValidas() {
		// Returns a single table, the default of the logged branch, and not a list.
		return retornaTabelaPrecoPadrao();
	}

	@Override
	public TabelaPreco retornaTabelaPrecoPadrao() {
		// Throws ConfigurationException when no AcessoService was injected.
		return retornaTabelaPrecoPadrao(getAcessoService().getFilial());
	}

	/**
	 * The default table is one of the branch's tables: without a branch there is none.
	 */
	@Override
	public TabelaPreco retornaTabelaPrecoPadrao(Filial filial) {
		return filial == null ? null : getTabelaPrecoDAO().getTabelaPadrao(filial);
	}

	@Override
	public boolean tabelaPrecoJaUtilizada(Pojo tabela) {
		// The null and id checks spare the DAO a query for a table that was never saved.
		return tabela != null && tabela.getId() != null && getTabelaPrecoDAO().tabelaPrecoJaUtilizada(tabela);
	}

	@Override
	public Collection<Pojo> listaTabelasValidasFilialLogada() {
		// Without a chosen branch no table is valid for it.
		Filial filial = getAcessoService().getFilial();
		// A fresh empty list is returned, so the caller may add to it.
		return filial == null ? new ArrayList<Pojo>() : getTabelaPrecoDAO().listaTabelasValidasFilial(filial);
	}

	@Override
	public Long totalItensDadosTabelaPrecoPromocao(ItensTabelaPrecoPromocaoFilter filter) {
		return getTabelaPrecoDAO().totalItensDadosTabelaPrecoPromocao(filter);
	}

	@Override
	public List<DadosPesquisaTabelaPrecoPromocao> listaDadosTabelaPrecoPromocao(ItensTabelaPrecoPromocaoFilter filter, int inicio, int maxResults) {
		return getTabelaPrecoDAO().listaDadosTabelaPrecoPromocao(filter, inicio, maxResults);
	}

	@Override
	public DetalheItemPromocao buscaDetalheItemPromocao(Item item) {
		return getTabelaPrecoDAO().buscaDetalheItemPromocao(item);
	}

	@Override
	public Long buscaTabelaPrecoPromocao(Item item, Unidade unidade, RelacionamentoGrade relacionamentoGrade, Filial filial, Date dataEmissao) {
		return getTabelaPrecoDAO().buscaTabelaPrecoPromocao(item, unidade, relacionamentoGrade, filial, dataEmissao);
	}

	@Override
	public BigDecimal buscaPrecoPromocial(Item item, Unidade unidade, RelacionamentoGrade relacionamentoGrade, Filial filial, Date dataEmissao) {
		return getTabelaPrecoDAO().buscaPrecoPromocial(item, unidade, relacionamentoGrade, filial, dataEmissao);
	}

	@Override
	public Collection<Pojo> listaTabelasAtivas(Filial filial, boolean ignorarOuTodas) {
		return getTabelaPrecoDAO().listaTabelasAtivas(filial, ignorarOuTodas);
	}

	@Override
	public Collection<Pojo> listaTabelasAtivas(Filial filial, boolean ignorarOuTodas, TabelaPreco tabelaAtual) {
		return getTabelaPrecoDAO().listaTabelasAtivas(filial, ignorarOuTodas, tabelaAtual);
	}

	@Override
	public Collection<Pojo> listaTabelasAtivas() {
		return getTabelaPrecoDAO().listaTabelasAtivas();
	}

	@Override
	public Set<ItemPromocaoTabelaPreco> recarregaItensTabelaPreco(TabelaPreco tabelaPreco) {
		// The LinkedHashSet keeps the DAO's order and drops entries that are equal. A null list
		// from the DAO becomes an empty set.
		return new LinkedHashSet<ItemPromocaoTabelaPreco>(NullUtil.listNotNull(getTabelaPrecoDAO().recarregaItensPromocionalTabela(tabelaPreco)));
	}

	@Override
	public List<DadosPromocaoJavaSincronizacaoECF> getItensPromocaoParaSincronizacaoECF(Date ultimaAtualizacao, Long ultimoId) {
		return getTabelaPrecoDAO().getItensPromocaoParaSincronizacaoECF(ultimaAtualizacao, ultimoId);
	}

	/**
	 * How many promotional items getItensPromocaoParaSincronizacaoECF sends from the same cursor.
	 */
	@Override
	public Integer quantidadeASincronizarECF(Date ultimaAtualizacao, Long ultimoId) {
		// Counts by running the same query as the listing and taking its size.
		return NullUtil.length(getItensPromocaoParaSincronizacaoECF(ultimaAtualizacao, ultimoId));
	}

	@Override
	public Double buscaPrecoTabelaPromocional(Produto produto, TabelaPreco tabelaPromocao) {
		// Zero stands for "no promotional price" here as well as for missing input, and null is
		// never returned.
		if (produto == null || tabelaPromocao == null || tabelaPromocao.getId() == null) {
			return 0D;
		}
		// The items are read through the DAO, not from the table's own item collection.
		for (ItemPromocaoTabelaPreco item : recarregaItensTabelaPreco(tabelaPromocao)) {
			// Only entries for the product itself and without a grade count, and the first one in
			// the set's order wins. For product id 7 with a graded entry and a plain entry priced
			// 9.90, the result is 9.90.
			if (item.getItem() != null && item.getGrade() == null && NullUtil.equals(item.getItem().getId(), produto.getId())
					&& item.getPrecoPromocional() != null) {
				return item.getPrecoPromocional().doubleValue();
			}
		}
		return 0D;
	}

	@Override
	public TabelaPreco buscaPeloCodigoOficial(String codigoOficial) {
		// Null or empty codes return null without querying.
		return NullUtil.isEmpty(codigoOficial) ? null : getTabelaPrecoDAO().buscaTabelaPeloCodigoOficial(codigoOficial);
	}

	@Override
	public List<DadosPromocaoJavaSincronizacaoECF> buscaTabelaPromocaoPeloIds(Long[] ids) {
		return getTabelaPrecoDAO().buscaTabelaPromocaoPeloIds(ids);
	}

	@Override
	public Collection<ChaveValor<Long, String>> buscaTabelasPrecoAtivoFilial(Filial filial) {
		return getTabelaPrecoDAO().buscaTabelasPrecoAtivoFilial(filial);
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		getTabelaPrecoDAO().marcaComoSincronizadoECF(ids);
	}

	@SuppressWarnings("unchecked")
	private TabelaPrecoDAO<Pojo> getTabelaPrecoDAO() {
		return (TabelaPrecoDAO<Pojo>) getDao();
	}

	public AcessoService<Permissao> getAcessoService() {
		// Fails on first use when the service was never injected.
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
