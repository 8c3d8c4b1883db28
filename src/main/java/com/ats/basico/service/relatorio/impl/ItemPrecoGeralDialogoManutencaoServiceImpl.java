/*
 * Builds the data for the item cost-price report. listaItens asks ItemDAO for items by the
 * filter's criteria, keeps only products and turns each one into a row that maps branch codes to
 * cost price. montaDataSource checks that rows exist, wraps them in a JasperReports bean data
 * source and adds the filter, branch text, user name and branch codes as parameters. The
 * AtualizaCustoGeral flag chooses both the branch set in codigoFiliais and the Excel template in
 * listaRelatorios, so the two must stay consistent. All four collaborators are set through
 * setters, and their getters throw ConfigurationException when one is missing.
 */
package com.ats.basico.service.relatorio.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.dao.itemestoque.ItemDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadoItemPrecoGeral;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemPrecoGeralDialogoManutencaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

@SuppressWarnings("PMD.UseObjectForClearerAPI")
public class ItemPrecoGeralDialogoManutencaoServiceImpl implements
		SimplesRelatorioService<ItemPrecoGeralDialogoManutencaoFilter> {
	/**
	 * Used only by codigoFiliais, when the cost is not updated per branch.
	 */
	private FilialBO<Filial> filialBO;
	/**
	 * Item DAO
	 */
	private ItemDAO<Item> itemDAO;

	private AcessoService<Permissao> acessoService;

	private ParametroGeralFatura parametroGeralFatura;

	@Override
	public DadosRelatorioSimples montaDataSource(
			final Relatorio rel,
			final ItemPrecoGeralDialogoManutencaoFilter filtro) {

		// The rows are built before validation, so an empty filter result still costs one DAO
		// query.
		List<DadoItemPrecoGeral> dados = listaItens(filtro);
		// When there are no rows, valida has already passed an error message to ValidationUtil,
		// and this method returns null.
		if (valida(dados)) {
			DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(
					new JRBeanCollectionDataSource(dados), new MapBuilder()
							.put("empresa", "")
							.put("filtro", filtro)
							.put("filiais", getFiliaisString(filtro))
							.put("usuario",
									getAcessoService().getUsuario().getNome())
							.put("codigosFilial", codigoFiliais()).getMap());

			return dadosRelatorio;
		}
		return null;

	}

	/**
	 * If AtualizaCustoGeral is false, returns the codes of every branch from FilialBO. If it is
	 * true, returns only the current user's branch code, taken from AcessoService.
	 */
	public Collection<String> codigoFiliais() {

		Collection<String> codigoFiliais = new ArrayList<>();

		String codigo;

		if (NullUtil
				.booleanNotNull(!getParametroGeralFatura()
						.getAtualizaCustoGeral())) {

			// Loads all branches to get their codes.
			Collection<Filial> filiais = getFilialBO().buscaTodos();

			for (Filial filial : filiais) {

				codigo = filial.getCodigoFilial();
				codigoFiliais.add(codigo);

			}
		} else {
			codigo = getAcessoService().getFilial().getCodigoFilial();
			codigoFiliais.add(codigo);

		}
		return codigoFiliais;

	}

	/**
	 * The message list is always given to ValidationUtil.trataMensagens, even when it is empty.
	 * The result is true only for a non-null list with at least one row.
	 */
	public boolean valida(List<DadoItemPrecoGeral> dados) {

		ListaMensagens msg = new ListaMensagens(); // NOPMD - false positive
		boolean valida;
		if (dados != null && !dados.isEmpty()) {
			valida = true;
		} else {
			msg.adicionarErro("Não há resultados para os filtros informados.");
			valida = false;
		}

		ValidationUtil.trataMensagens(msg);

		return valida;

	}

	/**
	 * nomeView is not used. The result always holds exactly one report.
	 */
	public Collection<Relatorio> listaRelatorios(final String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<>();
		Relatorio rel = new Relatorio();

		rel.setTitulo("RELATÓRIO PREÇO DE CUSTO");

		if (NullUtil.booleanNotNull(!getParametroGeralFatura()
				.getAtualizaCustoGeral())) {
			// This template goes with the all-branches set that codigoFiliais returns when the
			// flag is false.
			rel.setNomeModeloExcel("precoCustoItemPrecoGeral");
		} else {
			// This template goes with the single current-branch set that codigoFiliais returns
			// when the flag is true.
			rel.setNomeModeloExcel("precoCustoItemPrecoGeralFilial");
		}
		colecao.add(rel);

		return colecao;
	}

	// TODO: verificar se pode ser colocado na StringUtil ou em qualquer lugar
	// do Framework; reusar nos outros relatórios, também as constantes.
	private String getFiliaisString(final ItemPrecoGeralDialogoManutencaoFilter filtro) {
		// The label is plural only for more than one branch, and the array's length is read before
		// the emptiness check.
		String codigos = filtro.getFiliais().length > 1 ? "Filiais: "
				: "Filial: ";

		if (!NullUtil.isEmpty(filtro.getFiliais())) {
			for (Filial fil : filtro.getFiliais()) {
				codigos += fil.getCodigoFilial() + " - " + fil.getNome() + ", ";
			}
			// Cutting two characters removes the final separator. Branches 01 A and 02 B give
			// "Filiais: 01 - A, 02 - B".
			codigos = StringUtil.limitaTamanho(codigos, codigos.length() - 2);
			return codigos;
		}

		// With no branches, only the bare label "Filial: " is returned.
		return codigos;
	}

	public List<DadoItemPrecoGeral> listaItens(final ItemPrecoGeralDialogoManutencaoFilter filtro) {

		// The supplier is cast to Fornecedor so it matches the DAO's parameter type.
		Collection<Item> itens = getItemDAO().lista(
				(Fornecedor) filtro.getFornecedor(), filtro.getFabricante(),
				filtro.getGrupo(), filtro.getSubGrupo(), filtro.getFamilia(),
				filtro.getMarca(), filtro.getColecao());

		itens = NullUtil.collectionNotNull(itens);

		List<Produto> produtos = new ArrayList<>();
		for (Item item : itens) {
			// Items that are not Produto instances are dropped, since only products carry
			// per-branch complements.
			if (item instanceof Produto) {
				produtos.add((Produto) item);
			}
		}

		List<DadoItemPrecoGeral> dados = new ArrayList<>();
		DadoItemPrecoGeral dado;
		for (Produto prod : produtos) {
			dado = new DadoItemPrecoGeral();

			dado.setCodigo(prod.getCodigo());
			dado.setDescricao(prod.getDescricao());

			for (ComplementoProduto comp : prod.getComplementos()) {
				// Skips complements whose branch has a null codigo. The map key is codigoFilial,
				// and a complement with the same code replaces the earlier entry.
				if (comp.getFilial().getCodigo() != null) {
					dado.getPrecoCustoPorFilial().put(
							comp.getFilial().getCodigoFilial(),
							NullUtil.doubleNotNull(comp.getPrecoCusto()));
				}
			}

			dados.add(dado);
		}

		return dados;
	}

	public ItemDAO<Item> getItemDAO() {
		// Throws instead of returning null, so a missing injection fails at report time with a
		// clear message.
		if (itemDAO == null) {
			throw new ConfigurationException(
					"Injeção do ItemDAO não configurado.");
		}
		return itemDAO;
	}

	public void setItemDAO(final ItemDAO<Item> itemDAO) {
		this.itemDAO = itemDAO;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException(
					"Injeção do filialBO não configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(final FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException(
					"Injeção do Acesso Service não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroGeralFatura getParametroGeralFatura() {
		if (parametroGeralFatura == null) {
			throw new ConfigurationException(
					"Injeção do Parametro Geral Fatura não configurado.");
		}
		return parametroGeralFatura;
	}

	public void setParametroGeralFatura(final ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

}
