/*
 * Implements the stock-movement lookups of MovimentoEstoqueDAO over the in-memory records kept by
 * MockDAO. Every query goes through the overridden listaTodos, which returns the movements sorted
 * by date and then by id. In that order, "last", "previous" and "later" mean positions in one
 * timeline per branch, item and grade. inclui rejects movements that lack any part of that key,
 * since all lookups compare on it. Several other queries return null or throw
 * ConfigurationException.
 */
package com.ats.estoque.model.dao.mock;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.estoque.model.dao.MovimentoEstoqueDAO;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DadosLevProdPorFilialAux;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalTipoMovimentacaoEstoque;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.EntityException;
import com.ats.framework.model.dao.mock.MockDAO;
import com.ats.framework.util.DateUtil;
import com.ats.magentosync.model.entity.EstoqueMagentoSync;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MovimentoEstoqueDAOMock<Pojo extends MovimentoEstoque> extends MockDAO<Pojo> implements MovimentoEstoqueDAO<Pojo> {

	private static final long serialVersionUID = -6792759919663516641L;
	
	/**
	 * Orders by movement date, and by id when two dates are equal. A TreeSet built with this
	 * comparator treats two movements with the same date and id as one element. A null date or id
	 * on either side throws when compared.
	 */
	protected class MovimentoComparator implements Comparator<Pojo> {
		@Override
		public int compare(Pojo o1, Pojo o2) {
			if (o1.getDataMovimento().equals(o2.getDataMovimento())) {
				return o1.getId().compareTo(o2.getId());
			} else {
				return o1.getDataMovimento().compareTo(o2.getDataMovimento());
			}
		}
	}

	@Override
	public Long inclui(Pojo pojo) {
		// Branch, item and grade form the key every lookup compares with equals, so a stored
		// movement missing one of them would break those comparisons.
		if (pojo.getFilial() == null || pojo.getItem() == null || pojo.getRelacionamentoGrade() == null) {
			throw new EntityException("Filial, item e grade não podem ficar nulos.");
		}
		return super.inclui(pojo);
	}
	
	public MovimentoEstoqueDAOMock() {
	}
	
	public MovimentoEstoqueDAOMock(Class<Pojo> clazz) {
		super(clazz);
	}

	public MovimentoEstoqueDAOMock(Class<Pojo> clazz, int numRegistrosTeste) {
		super(clazz, numRegistrosTeste);
	}

	/**
	 * First looks for an earlier movement on the same day: same key, same date, lower id. Only
	 * when none exists does it fall back to the latest movement on a strictly earlier date.
	 * Example: ids 5 and 8 both dated day 3. For id 8 the result is 5; for id 5 the result is the
	 * latest movement before day 3, or null.
	 */
	@Override
	public Pojo buscaMovimentoAnterior(Pojo pojo) {
		Pojo pojo2 = null;
		for (Pojo pj : listaTodos()) {
			if (pojo.getFilial().equals(pj.getFilial()) 
					&& pojo.getItem().equals(pj.getItem())
					&& pojo.getRelacionamentoGrade().equals(pj.getRelacionamentoGrade())
					&& pojo.getDataMovimento().equals(pj.getDataMovimento())
					&& pojo.getId() > pj.getId()) {
						if (pojo2 == null || pj.getDataMovimento().compareTo(pojo2.getDataMovimento()) > 0 || pj.getId() > pojo2.getId()) {
							pojo2 = pj;
						}
			}
		}
		if (pojo2 == null) {
			pojo2 = buscaMovimentoAnterior(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade(), pojo.getDataMovimento());
		}
		return pojo2;
	}

	@Override
	public Pojo buscaMovimentoAnterior(Filial filial, Item item,
			RelacionamentoGrade relacionamentoGrade, Date data) {
		Pojo pojo = null;
		for (Pojo pj : listaTodos()) {
			if (filial.equals(pj.getFilial()) 
					&& item.equals(pj.getItem())
					&& relacionamentoGrade.equals(pj.getRelacionamentoGrade())
					&& data.compareTo(pj.getDataMovimento()) > 0) {
						// listaTodos yields ascending date and id, so each later match passes this
						// test and replaces the candidate. The last qualifying movement is the one
						// returned.
						if (pojo == null || pj.getDataMovimento().compareTo(pojo.getDataMovimento()) > 0 || pj.getId() > pojo.getId()) {
							pojo = pj;
						}
			}
		}
		return pojo;
	}
	
	/**
	 * Relies on the ascending order of listaTodos: the last matching movement wins, and null is
	 * returned when the key has no movements.
	 */
	@Override
	public Pojo buscaUltimoMovimento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade) {
		List<Pojo> lista = listaTodos();
		Pojo pojo = null;
		for (Pojo pj : lista) {
			if (filial.equals(pj.getFilial()) 
					&& item.equals(pj.getItem())
					&& relacionamentoGrade.equals(pj.getRelacionamentoGrade())) {
						pojo = pj;
			}
		}
		return pojo;
	}
	
	@Override
	public List<Pojo> listaMovimentosPosteriores(Pojo pojo) {
		return listaMovimentosPosteriores(pojo, 0, 0);
	}

	/**
	 * Gathers the key's movements from the pojo's date onward, then drops same-date ones with a
	 * lower id, so the result starts at the pojo itself. Paging is applied after that filtering.
	 * firstResult skips matches and maxResults 0 means no limit. Example: firstResult 2 and
	 * maxResults 3 return the third to fifth matches.
	 */
	@Override
	public List<Pojo> listaMovimentosPosteriores(Pojo pojo, int maxResults, int firstResult) {
		List<Pojo> listaOrig = listaMovimentosPosteriores(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade(), pojo.getDataMovimento());
		List<Pojo> lista = new ArrayList<>();
		int numResults = 0;
		for (Pojo pj : listaOrig) {
			if (pj.getDataMovimento().equals(pojo.getDataMovimento()) && pj.getId() >= pojo.getId()
					|| pj.getDataMovimento().compareTo(pojo.getDataMovimento()) > 0) {
				numResults++;					
				if (numResults > firstResult) {
					lista.add(pj);
					if (maxResults != 0 && numResults - firstResult >= maxResults) {
						return lista;
					}
				}
			}
		}
		return lista;
		
	}
	
	@Override
	public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
		return listaMovimentosPosteriores(filial, item, relacionamentoGrade, data, 0, 0);
	} 
	
	/**
	 * Includes movements dated exactly on data. The paging here follows the same rules as the
	 * Pojo-based overload.
	 */
	@Override
	public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data, int maxResults, int firstResult) { 
		List<Pojo> lista = new ArrayList<>();
		int numResults = 0;
		for (Pojo pojo : listaTodos()) {
			if (filial.equals(pojo.getFilial()) 
					&& item.equals(pojo.getItem())
					&& relacionamentoGrade.equals(pojo.getRelacionamentoGrade())
					&& data.compareTo(pojo.getDataMovimento()) <= 0) {						
						numResults++;					
						if (numResults > firstResult) {
							lista.add(pojo);
							if (maxResults != 0 && numResults - firstResult >= maxResults) {
								return lista;
							}
						}
			}
		}
		return lista;
	}
	
	/**
	 * Builds a freshly sorted copy on every call, so callers can modify the returned list without
	 * touching the stored records.
	 */
	@Override
	public List<Pojo> listaTodos() {
		Set<Pojo> set = new TreeSet<>(new MovimentoComparator());
		set.addAll(super.listaTodos());
		return new ArrayList<>(set);
	}

	/**
	 * Movements without an id go through inclui, which also applies the key check; the rest go
	 * through altera.
	 */
	@Override
	public void atualizaMovimentos(Collection<Pojo> lista) {
		for (Pojo pojo : lista) {
			if (pojo.getId() == null) {
				inclui(pojo);
			} else {
				altera(pojo);
			}
		}
	}

	/**
	 * A null branch, item or grade matches any value. The date range is checked through
	 * DateUtil.dentroDoPeriodo.
	 */
	@Override
	public List<Pojo> listaMovimentos(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date dataIni, Date dataFim) {
		List<Pojo> lista = new ArrayList<>();
		for (Pojo pojo : listaTodos()) {
			if (filial != null && !filial.equals(pojo.getFilial()) ||
				item != null && !item.equals(pojo.getItem()) ||
				relacionamentoGrade != null && !relacionamentoGrade.equals(pojo.getRelacionamentoGrade()) ||
				!DateUtil.dentroDoPeriodo(pojo.getDataMovimento(), dataIni, dataFim)) {
				continue;
			}
			lista.add(pojo);
		}
		return lista;
	}

	@Override
	public Boolean existeMovimentoItem(Item item) {
		return null;
	}

	@Override
	public Collection<TotalTipoMovimentacaoEstoque> totalizaPorTipo(MovimentoEstoqueFilter filtro) {
		throw new ConfigurationException("Método não implementado.");
	}

	/* (non-Javadoc)
	 * @see com.ats.estoque.model.dao.MovimentoEstoqueDAO#existeMovimentoItemInicioEstoque(com.ats.basico.model.pojo.itemestoque.Item)
	 */
	@Override
	public Boolean existeMovimentoItemInicioEstoque(Item item) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ats.estoque.model.dao.MovimentoEstoqueDAO#existeMovimentoItemInicioEstoque(com.ats.basico.model.pojo.itemestoque.Item, com.ats.estoque.model.pojo.InicioEstoqueMovimento)
	 */
	@Override
	public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento inicioEstoqueMovimento) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ats.estoque.model.dao.MovimentoEstoqueDAO#existeMovimentoPosteriorItemInventario(com.ats.basico.model.pojo.Filial, com.ats.basico.model.pojo.itemestoque.Item, com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade, java.util.Date, java.lang.Long)
	 */
	@Override
	public Collection<Pojo> existeMovimentoPosteriorItemInventario(Filial filial, Item item, RelacionamentoGrade grade, Date data, Long id) {
		return null;
	}

	@Override
	public Double buscaEstoqueAntesAcerto(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
		return null;
	}

	@Override
	public Map<String, TotalEstoque> buscaPrecoEstoqueProdutosSintegra(SintegraFilter filtro) {
		throw new ConfigurationException("Método não implementado.");
	}

	@Override
	public Map<String, Double> buscaEstoqueTotalProdutosSintegra(Filial filial, Date dataMovimento,
			Collection<String> codigosProdutos) {
		throw new ConfigurationException("Método não implementado.");
	}

	@Override
	public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(
			Iterable<ChaveProdutoGradeFilialData> chaves) {
		throw new ConfigurationException("M\u00e9todo n\u00e3o implementado.");
	}

	@Override
	public Pojo buscaUltimoMovimentoPeloProdutoId(Long idProduto) {
		throw new ConfigurationException("M\u00e9todo n\u00e3o implementado.");
	}

	@Override
	public List<DadosLevProdPorFilialAux> buscaDadosLevProdPorFilial(ConsultaLevProdPorFilialFilter filtro) {
		throw new ConfigurationException("M\u00e9todo n\u00e3o implementado.");
	}

	@Override
	public Boolean verificaDigitacaoPossuiMovimentacaoEstoque(Integer codigoPedido) {
		throw new ConfigurationException("M\u00e9todo n\u00e3o implementado.");
	}
	
	@Override
	public List<EstoqueMagentoSync> listaEstoqueMagento(Date lastVersion){
		return null;
	}

	@Override
	public List<EstoqueMagentoSync> listaEstoqueSincronizacaoMagento(Date lastDate, List<Long> filiaisEcommerce,
			Long tabelaPreco, List<Long> itensMovimentados) {
		return null;
	}
	
	@Override
	public List<Long> buscaItensMovimentados(Date lastVersion, List<Long> filiaisEcommerce, Long tabelaPreco) {
		return null;
	}
	
}
