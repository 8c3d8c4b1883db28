/*
 * Backs a dialog that edits per-item commission values for three collaborator roles.
 * carregaItensTelefonia reads the items for the chosen grupo and subGrupo and pairs each one with
 * its stored commissions in a ComissaoTelefoniaProdutoAux row. It filters those rows by tipoItem
 * and places them in itensExibicao for the screen to edit. On confirmation, carregaPojoDadosTela
 * flattens the rows back into one ComissaoTelefoniaProduto per filled role and puts them, with a
 * grupo, on the AgrupamentoComisTelefoniaProduto pojo before the inherited confirmation runs. Both
 * BOs must be injected first, because their getters throw ConfigurationException otherwise.
 */
package com.ats.telefoniavisao.view.bean;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFiltravelFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.impl.ConfiguracaoFiltravelDialogoBean;
import com.ats.telefonia.enumeration.TipoProdutoServico;
import com.ats.telefonia.model.bo.ComissaoTelefoniaProdutoBO;
import com.ats.telefoniapojo.enumeration.TipoColaborador;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaProduto;
import com.ats.telefoniapojo.model.pojo.auxiliar.ComissaoTelefoniaProdutoAux;

import java.util.ArrayList;
import java.util.Collection;

public class ComissaoTelefoniaProdutoDialogoBean
	extends
	ConfiguracaoFiltravelDialogoBean<AgrupamentoComisTelefoniaProduto, ConfiguracaoFiltravelFacade<AgrupamentoComisTelefoniaProduto, ComissaoTelefoniaProduto>>
	implements
	PojoBean<AgrupamentoComisTelefoniaProduto> {

    private static final long serialVersionUID = 6885165265983124826L;

    /**
     * Rows shown and edited on screen. carregaItensTelefonia rebuilds them, and
     * carregaPojoDadosTela reads them back, so it needs them non-null.
     */
    private Collection<ComissaoTelefoniaProdutoAux> itensExibicao;

    private TipoProdutoServico tipoItem;

    private Grupo grupo;

    private SubGrupo subGrupo;

    private ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto> comissaoTelefoniaProdutoBO;

    private ItemBO<Item> itemBO;

    /**
     * Only grupo and subGrupo are passed as filters to buscaItensFiltros. Each returned item then
     * costs one more BO call for its saved commissions, so the work grows with the number of items
     * in the group.
     */
    public void carregaItensTelefonia() {
	Collection<Item> itens = new ArrayList<Item>();
	itens = getItemBO().buscaItensFiltros(null, null, getGrupo(), getSubGrupo(), null, null,
		null);

	// Cleared before any lookup runs, so if a BO call throws, the screen is left with null rather
	// than the previous group's rows.
	this.setItensExibicao(null);

	Collection<ComissaoTelefoniaProdutoAux> comissoes = new ArrayList<ComissaoTelefoniaProdutoAux>();
	for (Item item : itens) {

	    // One row per item, carrying the item's own grupo and subGrupo; carregaPojoDadosTela later
	    // takes the pojo's grupo from the first of these rows.
	    ComissaoTelefoniaProdutoAux comis = new ComissaoTelefoniaProdutoAux();
	    comis.setGrupo(item.getGrupo());
	    comis.setSubGrupo(item.getSubGrupo());
	    comis.setItem(item);

	    Collection<ComissaoTelefoniaProduto> cadastros = new ArrayList<ComissaoTelefoniaProduto>();
	    // Saved commissions for this item; each entry's colaborador selects which of the three row
	    // columns it fills, and a later entry matching the same role overwrites an earlier one.
	    cadastros = getComissaoTelefoniaProdutoBO().RetornaComissaoTelefoniaProduto(item);

	    for (ComissaoTelefoniaProduto comissao : cadastros) {
		if (comissao.getColaborador().toString() == "VENDEDOR") {
		    comis.setComisVendedor(comissao.getValorComissao());
		}
		if (comissao.getColaborador().toString() == "GERENTE") {
		    comis.setComisGerente(comissao.getValorComissao());
		}
		if (comissao.getColaborador().toString() == "SUPERVISOR") {
		    comis.setComisSupervisor(comissao.getValorComissao());
		}
	    }

	    if (getTipoItem().toString() == "AMBOS") {
		comissoes.add(comis);
	    } else if (getTipoItem().toString() == "PRODUTO") {
		// Produto and Servico are told apart by the item's runtime class, not by a field on the
		// item.
		if (item instanceof Produto) {
		    comissoes.add(comis);
		}
	    } else if (getTipoItem().toString() == "SERVICO") {
		if (item instanceof Servico) {
		    comissoes.add(comis);
		}
	    }
	}

	// Assigned only after the loop, so the screen sees either the complete filtered list or null,
	// never a partial one.
	this.setItensExibicao(comissoes);
    }

    public void setItensExibicao(
	    Collection<ComissaoTelefoniaProdutoAux> itensExibicao) {
	this.itensExibicao = itensExibicao;
    }

    public Collection<ComissaoTelefoniaProdutoAux> getItensExibicao() {
	return itensExibicao;
    }

    public void setTipoItem(TipoProdutoServico tipoItem) {
	this.tipoItem = tipoItem;
    }

    /**
     * Lazily defaults to AMBOS, so carregaItensTelefonia always has a type to test even before the
     * user picks one.
     */
    public TipoProdutoServico getTipoItem() {
	if (tipoItem == null) {
	    tipoItem = TipoProdutoServico.AMBOS;
	}
	return tipoItem;
    }

    @Override
    protected String executaConfirmacao() {
	carregaPojoDadosTela();

	return super.executaConfirmacao();
    }

    /**
     * Emits up to three records per row, one for each role value that NullUtil.bigDecimalNotNull
     * returns non-null for. For example, if only the vendedor and supervisor values pass, that row
     * yields two records. Iterating getItensExibicao throws NullPointerException if
     * carregaItensTelefonia has not filled it yet.
     */
    public void carregaPojoDadosTela() {
	Collection<ComissaoTelefoniaProduto> comissoes = new ArrayList<ComissaoTelefoniaProduto>();
	for (ComissaoTelefoniaProdutoAux produtos : getItensExibicao()) {

	    if (NullUtil.bigDecimalNotNull(produtos.getComisVendedor()) != null) {
		ComissaoTelefoniaProduto comis = new ComissaoTelefoniaProduto();
		comis.setItem(produtos.getItem());
		comis.setColaborador(TipoColaborador.VENDEDOR);
		comis.setValorComissao(produtos.getComisVendedor());

		comissoes.add(comis);
	    }
	    if (NullUtil.bigDecimalNotNull(produtos.getComisGerente()) != null) {
		ComissaoTelefoniaProduto comis = new ComissaoTelefoniaProduto();
		comis.setItem(produtos.getItem());
		comis.setColaborador(TipoColaborador.GERENTE);
		comis.setValorComissao(produtos.getComisGerente());

		comissoes.add(comis);
	    }
	    if (NullUtil.bigDecimalNotNull(produtos.getComisSupervisor()) != null) {
		ComissaoTelefoniaProduto comis = new ComissaoTelefoniaProduto();
		comis.setItem(produtos.getItem());
		comis.setColaborador(TipoColaborador.SUPERVISOR);
		comis.setValorComissao(produtos.getComisSupervisor());

		comissoes.add(comis);
	    }
	}

	// When no role value passes, the pojo keeps its previous grupo and itens. Otherwise its grupo
	// comes from the first display row.
	if (comissoes.size() > 0) {
	    this.getPojo().setGrupo(
		    this.getItensExibicao().iterator().next().getGrupo());
	    this.getPojo().setItens(comissoes);
	}
    }

    public void setComissaoTelefoniaProdutoBO(
	    ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto> comissaoTelefoniaProdutoBO) {
	this.comissaoTelefoniaProdutoBO = comissaoTelefoniaProdutoBO;
    }

    /**
     * Fails fast with ConfigurationException when the BO was not injected, instead of failing
     * later inside the lookup loop.
     */
    public ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto> getComissaoTelefoniaProdutoBO() {
	if (comissaoTelefoniaProdutoBO == null) {
	    throw new ConfigurationException(
		    "BO de comissão por produto não implementado.");
	}
	return comissaoTelefoniaProdutoBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
	this.itemBO = itemBO;
    }

    public ItemBO<Item> getItemBO() {
	if (itemBO == null) {
	    throw new ConfigurationException("BO de item não implementado.");
	}
	return itemBO;
    }

    public Grupo getGrupo() {
	return grupo;
    }

    public void setGrupo(Grupo grupo) {
	this.grupo = grupo;
    }

    public SubGrupo getSubGrupo() {
	return subGrupo;
    }

    public void setSubGrupo(SubGrupo subGrupo) {
	this.subGrupo = subGrupo;
    }
}
