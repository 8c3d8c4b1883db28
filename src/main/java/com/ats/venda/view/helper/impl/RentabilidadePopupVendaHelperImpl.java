/*
 * Builds the data behind a sale's profitability popup from the `Pedido` held in `pojo`: a paged
 * item table, one chart entry per item and one summary chart for the whole sale. Each of these is
 * built lazily on first read and cached in its field. Each build unwraps the sale's
 * `RentabilidadeVenda` (and, for the table, each item's `PedidoItem` and `Item`) with
 * `PersistentUtil` and orders items by `PedidoItem` id with `OrdenaItemRentabilidade`, so the
 * table rows and the chart sequence numbers line up. `setPojo` must be called before any of these
 * getters, because they read `getPojo().getRentabilidadeVenda()` directly. Setting a cached field
 * back to null through its setter makes the next get rebuild it.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.view.helper.RentabilidadePopupVendaHelper;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RentabilidadePopupVendaHelperImpl extends AbstractPopupHelper implements RentabilidadePopupVendaHelper {
	
	private TabelaOrdenavelHelper<RentabilidadeItem> tabelaOrdenavelHelper;
	private List<RentabilidadeItem> dados;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private String nomeView;
	private Pedido pojo;
	private ParametroRentabilidade parametroRentabilidade;
	private AcessoService<Permissao> acessoService;
	private List<GraficoRentabilidade> dadosGraficos;
	private GraficoRentabilidadeVenda dadosGraficosVendas;

	@Override
	public TabelaOrdenavelHelper<RentabilidadeItem> getTabelaOrdenavelHelper() {
		// The table helper is created once and then reused. The facade and view name are copied
		// into final locals here, so calling `setFachadaConfiguracao` or `setNomeView` after the
		// first call does not reach the helper that already exists.
		if(tabelaOrdenavelHelper == null) {
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView();
			tabelaOrdenavelHelper = new AbstractTabelaOrdenavelHelper<RentabilidadeItem>() {
				
				// Ignores the columns chosen for ordering, so rows keep the item-id order that
				// `getDados` produced.
				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {}
				
				@Override
				protected List<RentabilidadeItem> getListaDados() {
					// Defers to the outer `getDados`, so the data is loaded only when the table
					// first asks for rows.
					return RentabilidadePopupVendaHelperImpl.this.getDados();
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
					// Shows at most 13 rows per page.
					return 13;
				}

			};
		}
		return tabelaOrdenavelHelper;
	}
	
	/**
	 * Orders profitability rows by the id of their `PedidoItem`, ascending; for example, ids 5 and
	 * 9 give -1, so the row with id 5 comes first, and equal ids give 0.
	 */
	public static class OrdenaItemRentabilidade implements Comparator<RentabilidadeItem> {

		@Override
		public int compare(RentabilidadeItem o1, RentabilidadeItem o2) {
			Long idItem1 = o1.getItem().getId();
			Long idItem2 = o2.getItem().getId();
			
			if(idItem1 > idItem2) {
				return 1;
			} 
			if(idItem1 < idItem2) {
				return -1;
			}
			return 0;
		}
		
	}

	@Override
	public List<RentabilidadeItem> getDados() {
		// Runs only while `dados` is null; `setDados(null)` forces a reload from the current
		// `pojo` on the next call.
		if(dados == null) {
			RentabilidadeVenda rentabilidade = PersistentUtil.deproxy(getPojo().getRentabilidadeVenda(), RentabilidadeVenda.class);
			PersistentUtil.inicializa(rentabilidade);
			// deproxys
			for (RentabilidadeItem item : NullUtil.setNotNull(rentabilidade.getItens())) {
				// Replaces the order item and its nested `Item` with unwrapped instances, so the
				// table and `retornoGradeItem` can read their fields from plain objects.
				item.setItem(PersistentUtil.deproxy(item.getItem(), PedidoItem.class));
				item.getItem().setItem(PersistentUtil.deproxy(item.getItem().getItem(), Item.class));
			}

			// Copies the items into a new list so that the sort below reorders this list and not
			// the collection owned by the entity.
			dados = new ArrayList<RentabilidadeItem>(NullUtil.setNotNull(rentabilidade.getItens()));
			
			// Sorting runs only with two or more rows, because zero or one row is already in
			// order.
			if (null!= dados && dados.size() > 1 ) {
	            // Wraps the single comparator in a compound ordering; with only one comparator,
	            // the result is ordered exactly by item id.
	            Comparator<RentabilidadeItem> comparator = Ordering.compound(CollectionUtil.listOf(new OrdenaItemRentabilidade()));
	            Collections.sort(dados, comparator);
	        }
		}
		return dados;
	}

	@Override
	public void setDados(List<RentabilidadeItem> dados) {
		this.dados = dados;
	}

	@Override
	public String getClasseCssRentabilidade() {
		// Every link in the chain to the status is checked, and the method returns an empty string
		// if any of them is null. Otherwise the status's `toString` is lower-cased, and
		// `retornaCorRetabilidade` matches that value against "vermelho" and "amarelo".
		if(getPojo() != null && 
			getPojo().getRentabilidadeVenda() != null && 
			getPojo().getRentabilidadeVenda().getRentabilidadeStatus() != null) {
				return getPojo().getRentabilidadeVenda().getRentabilidadeStatus().toString().toLowerCase();
		}
		return "";
	}

	@Override
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		return fachadaConfiguracao;
	}
	
	@Override
	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	@Override
	public String getNomeView() {
		return nomeView;
	}
	
	@Override
	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	@Override
	public Pedido getPojo() {
		return pojo;
	}
	
	@Override
	public void setPojo(Pedido pojo) {
		this.pojo = pojo;
	}

	@Override
	public ParametroRentabilidade getParametroRentabilidade() {
		return parametroRentabilidade;
	}

	@Override
	public void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade) {
		this.parametroRentabilidade = parametroRentabilidade;
	}

	@Override
	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}
	
	@Override
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;		
	}
	
	
	@Override
	public List<GraficoRentabilidade> getDadosGraficos() {
		if(dadosGraficos == null) {
			
			// The empty list is stored before the loop because the loop adds through
			// `getDadosGraficos()`. Since the field is already non-null, those nested calls return
			// this same list and do not start a second build.
			setDadosGraficos(new ArrayList<>());
			
			RentabilidadeVenda rentabilidade = PersistentUtil.deproxy(getPojo().getRentabilidadeVenda(), RentabilidadeVenda.class);
			PersistentUtil.inicializa(rentabilidade);
			
			// Holds the 1-based sequence number for each chart entry; with three items sorted by
			// id, they get 1, 2 and 3 in that order.
			int increment = 0;
			
			List<RentabilidadeItem> listaOrdenada = new ArrayList<RentabilidadeItem>(NullUtil.setNotNull(rentabilidade.getItens()));
			
			if (!NullUtil.isEmpty(listaOrdenada) && listaOrdenada.size() > 1) {
				Comparator<RentabilidadeItem> comparator = Ordering.compound(CollectionUtil.listOf(new OrdenaItemRentabilidade()));
				Collections.sort(listaOrdenada, comparator);
			}
			
			for (RentabilidadeItem item : NullUtil.listNotNull(listaOrdenada)) {

				increment++;
				
				GraficoRentabilidade grafico = new GraficoRentabilidade();
				// A missing cost or margin is charted as zero so that every entry has a numeric
				// value.
				grafico.setValorCustoFinal(item.getValorCustoFinal() == null ? new BigDecimal(0) : item.getValorCustoFinal());
				grafico.setValorMargemContribuicaoOperacional(item.getValorMargemContribuicaoOperacional() == null ? new BigDecimal(0) : item.getValorMargemContribuicaoOperacional());
				// The label is the item code, a space, the description, and the grade suffix from
				// `retornoGradeItem`, which is either empty or " - " followed by the grade
				// description.
				grafico.setItem(item.getItem().getItem().getCodigo()+" "+item.getItem().getItem().getDescricao()+ retornoGradeItem(item.getItem()));
				grafico.setNumeroSequencial(increment);
				getDadosGraficos().add(grafico);
			}
		}
		return dadosGraficos;
	}
	
	@Override
	public void setDadosGraficos(List<GraficoRentabilidade> dadosGraficos) {
		this.dadosGraficos = dadosGraficos;
	}
	
	@Override
	public GraficoRentabilidadeVenda getDadosGraficosVendas() {
		if(dadosGraficosVendas == null) {
		
			RentabilidadeVenda rentabilidade = PersistentUtil.deproxy(getPojo().getRentabilidadeVenda(), RentabilidadeVenda.class);
			PersistentUtil.inicializa(rentabilidade);
			
			// These accumulators start at zero, so a sale with no items reports zero commission,
			// zero other expenses and zero purchase cost.
			BigDecimal comissao = new BigDecimal(0);
			BigDecimal outrasDespesas = new BigDecimal(0);
			BigDecimal valorCustoCompra = new BigDecimal(0);
			
			GraficoRentabilidadeVenda grafico = new GraficoRentabilidadeVenda();
			// Sale-level operating cost, operating margin and financial expenses come directly
			// from the `RentabilidadeVenda`, with null treated as zero. Commission, other expenses
			// and purchase cost are instead summed over the items below.
			grafico.setValorCustoOperacional(rentabilidade.getValorCustoOperacional() == null ? new BigDecimal(0) : rentabilidade.getValorCustoOperacional());
			grafico.setValorMargemRentabilidadeOperacional(rentabilidade.getValorMargemRentabilidadeOperacional() == null ? new BigDecimal(0) : rentabilidade.getValorMargemRentabilidadeOperacional());
			grafico.setValorDespesasFinanceiras(rentabilidade.getValorDespesasFinanceiras() == null ? new BigDecimal(0) : rentabilidade.getValorDespesasFinanceiras());
			
			for (RentabilidadeItem item : NullUtil.setNotNull(rentabilidade.getItens())) {
				comissao = comissao.add(item.getValorComissao() == null ? new BigDecimal(0) : item.getValorComissao());
				outrasDespesas = outrasDespesas.add(item.getValorOutrasDespesas() == null ? new BigDecimal(0) : item.getValorOutrasDespesas());
				valorCustoCompra = valorCustoCompra.add(item.getValorCustoCompra() == null ? new BigDecimal(0) : item.getValorCustoCompra());
			}
			
			grafico.setValorCusto(valorCustoCompra);
			grafico.setValorComissao(comissao);
			grafico.setValorOutrasDespesas(outrasDespesas);
			// The colour comes from the status CSS class at the moment of this first build; it is
			// cached with the rest of the summary.
			grafico.setCorRentabilidade(retornaCorRetabilidade());
			dadosGraficosVendas = grafico;
		}
		return dadosGraficosVendas;
	}
	
	@Override
	public void setDadosGraficosVendas(GraficoRentabilidadeVenda dadosGraficosVendas) {
		this.dadosGraficosVendas = dadosGraficosVendas;
	}
	
	
	@Override
	public String retornaCorRetabilidade() {

		// Maps "vermelho" to "#FDD" and "amarelo" to "#FFCC00"; any other value, including the
		// empty string when no status exists, falls through to "#87A34D".
		if(getClasseCssRentabilidade().equals("vermelho")) {
			return "#FDD";
		} else if(getClasseCssRentabilidade().equals("amarelo")) {
			return "#FFCC00";
		} else {
			return "#87A34D";
		}
		
	}

	/**
	 * Returns the grade suffix for an item label, or an empty string when the item is null, has no
	 * grade, or its grade has an empty `getGrades()` collection.
	 */
	public String retornoGradeItem(PedidoItem item) {
		if(item == null) {
			return "";
		}
		String retorno = "";
		RelacionamentoGrade grade = PersistentUtil.deproxy(item.getGrade(), RelacionamentoGrade.class);
		if(grade != null && !NullUtil.isEmpty(grade.getGrades())) {
			retorno = " - ";
			retorno += grade.getDescricao();
		}
		return retorno;
	}
	
	
	/**
	 * One bar of the per-item chart, holding final cost, operating contribution margin, the item
	 * label and its position in item-id order.
	 */
	public static class GraficoRentabilidade {
		private BigDecimal valorCustoFinal;
		private BigDecimal valorMargemContribuicaoOperacional;
		private String item;
		private Integer numeroSequencial;

		public BigDecimal getValorCustoFinal() {
			return valorCustoFinal;
		}

		public void setValorCustoFinal(BigDecimal valorCustoFinal) {
			this.valorCustoFinal = valorCustoFinal;
		}

		public BigDecimal getValorMargemContribuicaoOperacional() {
			return valorMargemContribuicaoOperacional;
		}

		public void setValorMargemContribuicaoOperacional(BigDecimal valorMargemContribuicaoOperacional) {
			this.valorMargemContribuicaoOperacional = valorMargemContribuicaoOperacional;
		}

		public String getItem() {
			return item;
		}

		public void setItem(String item) {
			this.item = item;
		}

		public Integer getNumeroSequencial() {
			return numeroSequencial;
		}

		public void setNumeroSequencial(Integer numeroSequencial) {
			this.numeroSequencial = numeroSequencial;
		}
	}
	
    /**
     * Holds the sale-wide chart totals and bar colour. It is a non-static inner class, so each
     * instance belongs to an instance of the enclosing helper.
     */
    public class GraficoRentabilidadeVenda {
        
    	private BigDecimal valorCusto;
        private BigDecimal valorCustoOperacional;
        private BigDecimal valorComissao;
        private BigDecimal valorDespesasFinanceiras;
        private BigDecimal valorOutrasDespesas;
        private BigDecimal valorMargemRentabilidadeOperacional;
        private String corRentabilidade;
        
        
        public BigDecimal getValorCusto() {
			return valorCusto;
		}
		public void setValorCusto(BigDecimal valorCusto) {
			this.valorCusto = valorCusto;
		}
		public BigDecimal getValorCustoOperacional() {
			return valorCustoOperacional;
		}
		public void setValorCustoOperacional(BigDecimal valorCustoOperacional) {
			this.valorCustoOperacional = valorCustoOperacional;
		}
		public BigDecimal getValorComissao() {
			return valorComissao;
		}
		public void setValorComissao(BigDecimal valorComissao) {
			this.valorComissao = valorComissao;
		}
		public BigDecimal getValorDespesasFinanceiras() {
			return valorDespesasFinanceiras;
		}
		public void setValorDespesasFinanceiras(BigDecimal valorDespesasFinanceiras) {
			this.valorDespesasFinanceiras = valorDespesasFinanceiras;
		}
		public BigDecimal getValorOutrasDespesas() {
			return valorOutrasDespesas;
		}
		public void setValorOutrasDespesas(BigDecimal valorOutrasDespesas) {
			this.valorOutrasDespesas = valorOutrasDespesas;
		}
		public BigDecimal getValorMargemRentabilidadeOperacional() {
			return valorMargemRentabilidadeOperacional;
		}
		public void setValorMargemRentabilidadeOperacional(BigDecimal valorMargemRentabilidadeOperacional) {
			this.valorMargemRentabilidadeOperacional = valorMargemRentabilidadeOperacional;
		}
		public String getCorRentabilidade() {
			return corRentabilidade;
		}
		public void setCorRentabilidade(String corRentabilidade) {
			this.corRentabilidade = corRentabilidade;
		}
    }
    
}
