/*
 * Serves the price-and-stock lookup screen: resolves an item by its code, gathers its per-branch
 * complement records from every active branch, and turns them into lists sorted by branch code or
 * grade description. listaGrades groups stock by grade relationship and drops grades with zero
 * stock everywhere, while listaEstoquePorFilial adds reserved stock and open purchase-order
 * quantity per branch. Two smaller queries read the product's branch locations, and paging of the
 * main listing is delegated to the pagination service. Every collaborator is injected by resource
 * name, and its getter throws ConfigurationException when it was never set.
 */
package com.ats.basico.view.dwr.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.FilialEstoque;
import com.ats.basico.model.pojo.itemestoque.auxiliar.FilialEstoqueAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.GradeListagem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.PrecoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.service.consulta.ConsultaPrecoEstoquePaginationService;
import com.ats.basico.service.consulta.DadosCompraProdutoService;
import com.ats.basico.view.dwr.ConsultaPrecoEstoquePaginationDWR;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.framework.view.dwr.impl.PaginationDWRImpl;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

public class ConsultaPrecoEstoquePaginationDWRImpl extends PaginationDWRImpl<ConsultaPrecoEstoqueFilter, PrecoEstoqueAux> implements ConsultaPrecoEstoquePaginationDWR {
	
	private SimpleLookupFacade<Item> itemLookup;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private DadosCompraProdutoService dadosCompraProdutoService;
	private AcessoService<Permissao> acessoService;
	private FilialBO<Filial> filialBO;
	
	@Override
	public List<GradeListagem> listaGrades(String codigo) {
		// The guard returns null only when the lookup finds no item for the code; any found item
		// continues.
		Item item = getItemLookup().lookupPorChave(codigo);
		if(item == null && !(item instanceof Produto)) {
			return null;
		}
		Collection<ComplementoProduto> complementos = new ArrayList<ComplementoProduto>();
		final HashMap<Long, GradeListagem> maps = new HashMap<Long, GradeListagem>();
		final List<GradeListagem> gradesProcessada = new ArrayList<GradeListagem>();
		// Inactive branches are skipped, so their stock never reaches the listing.
		Collection<Filial> filiais = (NullUtil.collectionNotNull(getFilialBO().buscaTodos()));
		for(Filial filial: filiais) {
			if(NullUtil.booleanNotNull(filial.getAtivo())){
				complementos.addAll(getComplementoProdutoBO().lista(filial, CollectionUtil.listOf(item)));
			}
		}
		// Groups complements by grade relationship id; the first complement seen for an id fixes
		// the grade's description and price, and later ones only append another branch's stock.
		for(ComplementoProduto cmp : NullUtil.collectionNotNull(complementos)) {
			if(!maps.containsKey(cmp.getRelacionamentoGrade().getId())) {
				GradeListagem gl = new GradeListagem();
				FilialEstoque gle = new FilialEstoque();
				List<FilialEstoque> listaEstoque = new ArrayList<FilialEstoque>();
				gl.setGrade(getRelacionamentoGradeBO().getDescricao(cmp.getRelacionamentoGrade()));
				gl.setPreco(cmp.getRelacionamentoGrade().getPreco());
				gle.setFilial(cmp.getFilial());
				gle.setEstoque(BigDecimal.valueOf(cmp.getEstoque().doubleValue()));
				listaEstoque.add(gle);
				gl.setFilialEstoques(listaEstoque);
				maps.put(cmp.getRelacionamentoGrade().getId(), gl);
			} else {
				// Example: grade id 7 in branch A with stock 0 and branch B with stock 3 yields
				// one GradeListagem holding two FilialEstoque entries.
				GradeListagem gl = maps.get(cmp.getRelacionamentoGrade().getId());
				FilialEstoque gle = new FilialEstoque();
				gle.setFilial(cmp.getFilial());
				gle.setEstoque(BigDecimal.valueOf(cmp.getEstoque().doubleValue()));
				gl.getFilialEstoques().add(gle);
			}
		}
		for(GradeListagem gl: NullUtil.collectionNotNull(maps.values())) {
			// Grades where every branch has zero stock are left out; in the example above grade 7
			// stays because branch B holds 3.
			if(!isGradeSemEstoqueFilial(gl)) {
				Comparator<FilialEstoque> comparador = Ordering.compound(CollectionUtil.listOf(new OrdemFilialEstoque()));
				Collections.sort(gl.getFilialEstoques(), comparador);
				gradesProcessada.add(gl);
			}
		}
		// Surviving grades are ordered alphabetically by their description text.
		if(!NullUtil.isEmpty(gradesProcessada)){
			Comparator<GradeListagem> comparador = Ordering.compound(CollectionUtil.listOf(new OrdemGrade()));
			Collections.sort(gradesProcessada, comparador);
		}
		return gradesProcessada;
	}
	
	@Override
	public List<FilialEstoque> listaEstoquePorFilial(String codigo) {
		Item item = getItemLookup().lookupPorChave(codigo);
		// Same lookup guard as listaGrades: null is returned only when no item matches the code.
		if (item == null && !(item instanceof Produto)) {
			return null;
		}
		Collection<ComplementoProduto> complementos = new ArrayList<ComplementoProduto>();
		List<FilialEstoque> listaEstoque = new ArrayList<FilialEstoque>();
		Collection<Filial> filiais = NullUtil.collectionNotNull(getFilialBO().buscaTodos());
		for (Filial filial : filiais) {
			if (NullUtil.booleanNotNull(filial.getAtivo())) {
				complementos.addAll(getComplementoProdutoBO().lista(filial, CollectionUtil.listOf(item)));
			}
		}
		for (ComplementoProduto cmp : NullUtil.collectionNotNull(complementos)) {
			// Each entry is built as FilialEstoqueAuxiliar, which is what makes the later cast in
			// the purchase-order loop valid.
			FilialEstoqueAuxiliar gle = new FilialEstoqueAuxiliar();
			// The branch is deproxied before its name is read and before it is placed in the
			// result.
			gle.setFilial(PersistentUtil.deproxy(cmp.getFilial(), Filial.class));
			gle.setEstoque(BigDecimal.valueOf(cmp.getEstoque().doubleValue()));
			gle.setEstoqueReservado(BigDecimal.valueOf(cmp.getEstoqueReservado().doubleValue()));
			gle.setNomeFilial(gle.getFilial().getNome());
			listaEstoque.add(gle);
		}
		// Maps branch id to the open purchase-order quantity for this item; a branch missing from
		// the map gets doubleNotNull's default instead of null.
		final Map<Long, Double> ocPorFilial = MapUtil.cria(getDadosCompraProdutoService().quantidadeOrdemCompraStatusAbertoPorFilial(item));
		for (FilialEstoque gle : listaEstoque) {
			Double totalOcAberto = ocPorFilial.get(gle.getFilial().getId());
			((FilialEstoqueAuxiliar) gle).setEstoqueOrdemCompraAberto(NullUtil.doubleNotNull(totalOcAberto));
		}
		// Entries are ordered by branch code, the same order listaGrades uses inside each grade.
		if (!NullUtil.isEmpty(listaEstoque)) {
			final Comparator<FilialEstoque> comparador = Ordering.compound(CollectionUtil.listOf(new OrdemFilialEstoque()));
			Collections.sort(listaEstoque, comparador);
		}
		return listaEstoque;
	}
	
	/**
	 * Returns true when the number of distinct branch ids with zero stock equals the number of
	 * entries; an empty or null entry list gives 0 == 0 and so counts as having no stock.
	 */
	public boolean isGradeSemEstoqueFilial(GradeListagem gl){
		Set<Long> filialSemEstoque = new HashSet<Long>();
		for(FilialEstoque estoque : NullUtil.collectionNotNull(gl.getFilialEstoques())) {
			// BigDecimal.compareTo ignores scale, so 0.00 also counts as zero here.
			if(estoque.getEstoque().compareTo(new BigDecimal(0)) == 0) {
				filialSemEstoque.add(estoque.getFilial().getId());
			}
		}
		if(filialSemEstoque.size() == NullUtil.collectionNotNull(gl.getFilialEstoques()).size()){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean possuiLocalizacaoFilial(String codigo) {
		Item item = getItemLookup().lookupPorChave(codigo);
		// Only a found Produto can carry branch locations; any other item, or none, answers false.
		if(item == null || !(item instanceof Produto)) {
			return false;
		}
		if(((Produto) item).getLocalizacaoFilial() != null && !(NullUtil.listNotNull(((Produto) item).getLocalizacaoFilial())).isEmpty()) {
			return true;
		}
		return false;
	}
	
	@Override
	public String retornaLocalizacaoPrincipal(String codigo) {
		Item item = getItemLookup().lookupPorChave(codigo);
		if(item == null || !(item instanceof Produto)) {
			return "";
		}
		// Returns the first location whose branch equals the user's current branch from the access
		// service, formatted as code, a space, then description, e.g. "A1 Shelf"; an empty string
		// means no location for that branch.
		for (LocalizacaoFilial loc : NullUtil.listNotNull(((Produto) item).getLocalizacaoFilial())) {
			if (loc.getFilial() != null && loc.getFilial().equals(getAcessoService().getFilial())) {
				return loc.getLocalizacao().getCodigo() + " " + loc.getLocalizacao().getDescricao();
			}
		}
		return "";
	}
	
	@Override
	public List<PrecoEstoqueAux> listaPelosCodigos(List<String> codigos, ConsultaPrecoEstoqueFilter filtro) {
		// Relies on the injected pagination service being a ConsultaPrecoEstoquePaginationService;
		// the cast throws otherwise.
		return ((ConsultaPrecoEstoquePaginationService) getPaginationService()).listaPelosCodigos(codigos, filtro);
	}
	
	/**
	 * Orders branch stock entries by the natural string order of the branch code, so "10" sorts
	 * before "2".
	 */
	public static class OrdemFilialEstoque implements Comparator<FilialEstoque>{
		@Override
		public int compare(FilialEstoque filial1, FilialEstoque filial2) {
			final String codFilial1 = filial1.getFilial().getCodigoFilial();
			final String codFilial2 = filial2.getFilial().getCodigoFilial();
			return codFilial1.compareTo(codFilial2);
		}
	}
	
	/**
	 * Orders grade listings by the natural string order of their description.
	 */
	public static class OrdemGrade implements Comparator<GradeListagem>{
		@Override
		public int compare(GradeListagem o1, GradeListagem o2) {
			final String dscFilial1 = o1.getGrade();
			final String dscFilial2 = o2.getGrade();
			return dscFilial1.compareTo(dscFilial2);
		}
	}
	
	/**
	 * Each getter below fails fast with ConfigurationException instead of returning an unset
	 * collaborator.
	 */
	public SimpleLookupFacade<Item> getItemLookup() {
		if(itemLookup == null) {
			throw new ConfigurationException("Lookup de item de estoque não configurado.");
		}
		return itemLookup;
	}
	@Resource(name = "itemSimpleLookupFacade")
	public void setItemLookup(SimpleLookupFacade<Item> itemLookup) {
		this.itemLookup = itemLookup;
	}
	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if(relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamentos de grade não informado.");
		}
		return relacionamentoGradeBO;
	}
	@Resource(name = "relacionamentoGradeBO")
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}
	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if(complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complementos de produto não informado.");
		}
		return complementoProdutoBO;
	}
	@Resource(name = "complementoProdutoBO")
	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}
	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}	

	public FilialBO<Filial> getFilialBO() {
		if(filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return filialBO;
	}
	@Resource(name = "filialBO")
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public DadosCompraProdutoService getDadosCompraProdutoService() {
		if (dadosCompraProdutoService == null) {
			throw new ConfigurationException("Serviço de dados de ordem de compra não foi informado.");
		}
		return dadosCompraProdutoService;
	}
	/**
	 * The purchase-order data service is injected under the resource name "ordemCompraBO", not
	 * under a name matching its type.
	 */
	@Resource(name = "ordemCompraBO")
	public void setDadosCompraProdutoService(DadosCompraProdutoService dadosCompraProdutoService) {
		this.dadosCompraProdutoService = dadosCompraProdutoService;
	}
}
