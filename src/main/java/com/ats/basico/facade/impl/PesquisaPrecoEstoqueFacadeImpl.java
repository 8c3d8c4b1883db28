/*
 * Builds the rows of the price and stock report. It fetches the items matching the filter and the
 * promotional prices for the current branch. Items whose group is flagged to be left out are
 * skipped. Each remaining item is decorated to read its price and stock figures, and its grade
 * prices and storage locations are copied onto the row. The whole list is then paginated. Every
 * dependency comes in through a setter, and its getter throws ConfigurationException if it was
 * never set, so the BOs, the decorator factory and the access service must all be wired before
 * listaDados runs.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.facade.PesquisaPrecoEstoqueFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.PesquisaPrecoEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Classe responsável por conter implementações referentes ao relatório
 * de consulta de preço e estoque
 */
public class PesquisaPrecoEstoqueFacadeImpl<Pojo extends ItemPrecoEstoque , Filter extends PesquisaPrecoEstoqueFilter> extends PesquisaLuceneFacadeImpl<Pojo, Filter> 
											implements PesquisaPrecoEstoqueFacade<Pojo, Filter> {

	private static final long serialVersionUID = -2356421125695287842L;

	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private FilialBO<Filial> filialBO;
	private ItemBO<Item> itemBO;
	/**
	 * Used only by decora to wrap each item, so the report can read derived values such as total,
	 * available and blocked stock.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	/**
	 * Supplies the current branch, which picks which promotions apply and which location counts as
	 * the main one.
	 */
	private AcessoService<Permissao> acessoService;
	 
	@Override
    public Paginator<Pojo> listaDados(Filter filtro) {
		// The BO result is cast to a list of Item; a null result is turned into an empty list by
		// the loop below.
		List<Item> itens = (List<Item>) getItemBO().buscaPesquisaConsultaPrecoEstoque(filtro);

		// The outer map is keyed by item code; the inner map holds that item's promotional prices,
		// keyed by string, for the current branch only.
		Map<String , Map<String , Double>> itensPromo = getItemBO().codigosPromocaoPrecoGrade(getAcessoService().getFilial());

		List<ItemPrecoEstoque> retorno = new ArrayList<>();
		for (Item item : NullUtil.listNotNull(itens)) {
			// Null items are dropped. An item with no group is kept, and a null flag reads as
			// false, so only a group explicitly marked true excludes the item.
			if (item != null && (item.getGrupo() == null || !NullUtil.booleanNotNull(item.getGrupo().getNaoIncluirPrcEstq())) ) {
				ItemPrecoEstoque linha = new ItemPrecoEstoque();
				

				ItemDecorator<Item> decorado = decora(item);
				linha.setItem(decorado);
				linha.setUtilizaFoto(decorado.isPossuiFoto());
				linha.setUtilizaGrade(decorado.isControlaGrade());
				linha.setUtilizaSerie(decorado.isControlaSerial());
				linha.setPrecoVenda(decorado.getPrecoVenda());
				linha.setEstoqueExistente(decorado.getEstoqueTotal());
				linha.setEstoqueDisponivel(decorado.getEstoqueDisponivel());
				// The row's reserved stock is filled from the decorator's blocked stock.
				linha.setEstoqueReservado(decorado.getEstoqueBloqueado());
				
				if (decorado.getTarget().getSubGrupo() != null) {
					linha.setNomeSubgrupo(decorado.getTarget().getSubGrupo().getNome());
				}
				
				// Only items whose code is a key in the promotion map are flagged; for example,
				// code "10" mapped to {"P": 9.9} marks the row and stores 9.9 as the first
				// promotional price.
				if (itensPromo.containsKey(decorado.getTarget().getCodigo())) {
					linha.setProdutoEmPromocao(true);
					linha.setPrecosPromocionaisPorGrade(itensPromo.get(decorado.getTarget().getCodigo()));
					// "First" is the first value in the inner map's iteration order.
					linha.setPrimeiroPrecoPromocional(CollectionUtil.primeiro(linha.getPrecosPromocionaisPorGrade().values()));
				}
				
				// A null grade flag counts as false. Only Produto targets have grade relationships
				// to read.
				if (NullUtil.booleanNotNull(linha.getUtilizaGrade()) && decorado.getTarget() instanceof Produto) {
					Produto produto = (Produto)decorado.getTarget();
					linha.setPrecosGrade(new HashMap<>());
					
					// Prices are keyed by grade description, so two relationships with the same
					// description leave only the later price.
					for (RelacionamentoGrade rel: produto.getRelacionamentosGrade()) {
						linha.getPrecosGrade().put(rel.getDescricao(), rel.getPreco());
					}
				}
				
				if (item instanceof Produto) {
					Produto prod = (Produto) item;
					// The list is created for every product, even one with no locations, because
					// both loops below add to it.
					linha.setLocalizacoes(new ArrayList<>());
					for (LocalizacaoFilial locFilial : NullUtil.listNotNull(prod.getLocalizacaoFilial())) {
						// Runs before the branch is read, so that proxied location and branch
						// references are resolved first.
						inicializaLocalizacao(locFilial);
						if (locFilial.getFilial() != null) {
							// The current branch's location becomes the main description, and
							// other branches go into the list. Entries with no branch are dropped.
							// If several entries match the current branch, the last one wins.
							if (locFilial.getFilial().equals(getAcessoService().getFilial())) {
								linha.setLocalizacaoPrincipal(locFilial.getLocalizacao().getDescricao());
							} else {
								linha.getLocalizacoes().add(locFilial);
							}
						}
					}

					if (!NullUtil.isEmpty(prod.getLocalizacoes())) {
	                    for (LocalizacaoProduto locProd : prod.getLocalizacoes()) {
	                        if (PersistentUtil.isProxy(locProd)) {
	                        	// Deproxied so its branch location can be read from the real
	                        	// entity.
	                        	locProd = PersistentUtil.deproxy(locProd, LocalizacaoProduto.class);
	                        }
	                        inicializaLocalizacao( locProd.getLocalizacaoFilial() );
	                        // Product-level locations are appended after the branch ones, with no
	                        // branch check.
	                        linha.getLocalizacoes().add( locProd.getLocalizacaoFilial() );
	                    }
	                }
				}

				retorno.add(linha);
			}
		}
	    // Pagination works on the complete in-memory list, so every matching item is built before
	    // paging.
	    return PaginatorUtil.paginate(retorno);
    }
	
	/**
	 * Does nothing for null. Otherwise it swaps proxied Localizacao and Filial references on the
	 * location for real instances through their setters, so callers can read descriptions and
	 * compare branches.
	 */
	public void inicializaLocalizacao( LocalizacaoFilial localizacao ) {
		if (localizacao != null) {
			if (PersistentUtil.isProxy(localizacao)) {
				localizacao = PersistentUtil.deproxy(localizacao, LocalizacaoFilial.class);
			}
        	if (PersistentUtil.isProxy(localizacao.getLocalizacao())) {
                localizacao.setLocalizacao( PersistentUtil.deproxy(localizacao.getLocalizacao(), Localizacao.class) );
            }
            if (PersistentUtil.isProxy(localizacao.getFilial())) {
                localizacao.setFilial( PersistentUtil.deproxy(localizacao.getFilial(), Filial.class) );
            }
		}
    }

	/**
	 * Unchecked cast: the wrapper type is whatever the caller assigns the result to, so a mismatch
	 * fails only at the assignment.
	 */
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W)getDecoratorFactory().decora(t);
	}
	
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public ItemBO<Item> getItemBO() {
	    if (itemBO == null) {
	    	throw new ConfigurationException("O BO de item não foi configurado.");
	    }
	    return itemBO;
    }

	public void setItemBO(ItemBO<Item> itemBO) {
	    this.itemBO = itemBO;
    }

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complementos de produto não informado.");
		}
    	return complementoProdutoBO;
    }

	@Resource(name = "complementoProdutoBO")
    public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
    	this.complementoProdutoBO = complementoProdutoBO;
    }

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
	    return filialBO;
    }

	@Resource(name = "filialBO")
    public void setFilialBO(FilialBO<Filial> filialBO) {
	    this.filialBO = filialBO;
    }

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O Acesso Service não foi configurado corretamente.");
		}
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
