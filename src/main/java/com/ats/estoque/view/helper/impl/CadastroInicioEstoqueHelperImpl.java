/*
 * Backs the screen for entering opening stock: one master record with detail lines, where all
 * lines of the same item are edited as one grouped record. agrupaSelecao folds the selected item's
 * lines into a GrupoInicioEstoque with a summed quantity and a weighted average price.
 * desagrupaSelecao writes the group back, either as one line per grid entry or as a single line
 * when the item uses no grid. usaGrade, usaSerie and valida choose which rules apply from the
 * reloaded item, and alterar and excluir refuse to act once that stock has been moved.
 * Collaborating BOs and helpers are set through setters, and each getter throws
 * ConfigurationException while its field is still unset.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.InicioEstoqueBO;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialDigitadoInicioEstoque;
import com.ats.estoque.model.pojo.auxiliar.GrupoInicioEstoque;
import com.ats.estoque.model.pojo.auxiliar.ItemGrupoInicioEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.view.helper.CadastroInicioEstoqueHelper;
import com.ats.estoque.view.helper.GradeInicioEstoqueHelper;
import com.ats.estoque.view.helper.SerieInicioEstoqueHelper;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractMestreDetalheAgrupadoHelper;
import com.ats.framework.view.helper.FormHelper;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.model.SelectItem;

/**
 * Details are ItemInicioEstoque lines; the parent class edits them through the grouped
 * GrupoInicioEstoque built here and splits them back into lines.
 */
public class CadastroInicioEstoqueHelperImpl<Bean extends DialogoBean, Pojo extends InicioEstoque> extends AbstractMestreDetalheAgrupadoHelper<Bean, Pojo, ItemInicioEstoque, GrupoInicioEstoque> implements CadastroInicioEstoqueHelper<Bean, Pojo>, FormHelper<DialogoBean, Pojo> {
	
	private static final long serialVersionUID = 4045351613570190877L;
	/**
	 * Returned by getDefaultMaximoLinhas, which unboxes it to int.
	 */
	private static final Integer DEFAULT_MAXIMO_LINHAS = 14;
	private GradeInicioEstoqueHelper gradeHelper;
	private SerieInicioEstoqueHelper serieHelper;
	private ItemBO<Item> itemBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private AcessoService<Permissao> acessoService;
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private InicioEstoqueBO<InicioEstoque> inicioEstoqueBO;
	private SerialBO<Serial> serialBO;
	/**
	 * Together with grades, forms a cache of grid options keyed by the id of the item that
	 * getGrades last built them for.
	 */
	private Long idUltimoProdutoSelecionado;
	private List<SelectItem> grades;
	
	public int getDefaultMaximoLinhas() {
		return DEFAULT_MAXIMO_LINHAS;
	}
	
	/**
	 * Synchronized because it reads and writes the shared cache fields. Clearing the cached id
	 * when no item is selected or its id differs forces a rebuild; for example, repeated calls
	 * while product A is selected return the same list, and switching to B builds a new one. Items
	 * that are not a Produto get an empty list.
	 */
	@Override
	public synchronized List<SelectItem> getGrades() {
		Item itemSelecionado = getItemSelecionado();
		if (idUltimoProdutoSelecionado != null && (itemSelecionado == null || itemSelecionado.getId() != idUltimoProdutoSelecionado)) { idUltimoProdutoSelecionado = null; }
		if (idUltimoProdutoSelecionado == null || grades == null) {
			idUltimoProdutoSelecionado = itemSelecionado == null ? null : itemSelecionado.getId();
			grades = new ArrayList<SelectItem>();
			if (itemSelecionado instanceof Produto) {
				for (RelacionamentoGrade grade : ((Produto) itemSelecionado).getRelacionamentosGrade()) {
					grades.add(new SelectItem(grade, getRelacionamentoGradeBO().getDescricao(grade)));
				}
			}
		}
		return grades;
	}
	
	/**
	 * Totals start at zero so agrupaSelecao can add quantities without a null check, and the lists
	 * start empty so grouping and validation can append to them.
	 */
	@Override
	protected GrupoInicioEstoque criaPojoAgrupado() {
		GrupoInicioEstoque grupo = new GrupoInicioEstoque();
		grupo.setPrecoMedio(BigDecimal.ZERO);
		grupo.setPrecoCusto(BigDecimal.ZERO);
		grupo.setQuantidade(BigDecimal.ZERO);
		grupo.setItens(new ArrayList<ItemGrupoInicioEstoque>());
		grupo.setSeriais(new ArrayList<>());
		grupo.setSeriesDigitadas(new ArrayList<>());
		return grupo;
	}
	
	/**
	 * Collects every line whose item equals the selected line's item. carregaProduto runs first
	 * and replaces the selected line's item with the reloaded one, so the comparison uses that
	 * reloaded item. Returns an empty list when nothing is selected, the item is null or
	 * getItens() is null.
	 */
	protected Collection<ItemInicioEstoque> filtraSelecionadosGrupo() {
		List<ItemInicioEstoque> itensFiltrados = new ArrayList<ItemInicioEstoque>();
		ItemInicioEstoque selecao = getPojoSelecionado();

		if (selecao != null) {
			carregaProduto(selecao);
			Item item1 = (getPojoSelecionado() == null) ? null : getPojoSelecionado().getItem();
			if (item1 != null) {
				// usaGrade also reloads the grouped item and may zero its totals, so this check
				// changes the grouped pojo as well as picking the branch.
				if ( usaGrade(getPojoAgrupado())) {
					Collection<ItemInicioEstoque> itensInicio =  getItens();
					if (itensInicio != null) {
						for (ItemInicioEstoque itemInicio : itensInicio) {
							if (itemInicio.getItem().equals(item1)) {
								itensFiltrados.add(itemInicio);
							}
						}
						return itensFiltrados;
					}
				} else {
					Collection<ItemInicioEstoque> itensInicio = getItens();
					if(itensInicio != null) {
						for (ItemInicioEstoque itemInicio : itensInicio) {
							if (itemInicio.getItem().equals(selecao.getItem())) {
								itensFiltrados.add(itemInicio);
							}
						}
						return itensFiltrados;
					}
				}
			}
		}
		return itensFiltrados;
	}
	
	/**
	 * The group id comes from the first line. Item, prices and unit are overwritten on every pass,
	 * so the last line's values remain, while quantities are summed and null quantities skipped.
	 */
	@Override	
	protected GrupoInicioEstoque agrupaSelecao(Collection<ItemInicioEstoque> selecao) {
		GrupoInicioEstoque grupo = criaPojoAgrupado();
		BigDecimal valorTotal = BigDecimal.ZERO;
		
		if (!NullUtil.isEmpty(selecao)) {
			ItemInicioEstoque primeiro = CollectionUtil.primeiro(selecao);
			
			grupo.setId(primeiro.getId());
			
			for (ItemInicioEstoque itemInicio : selecao) {
				grupo.setItem(itemInicio.getItem());
				grupo.setPrecoMedio(itemInicio.getPrecoMedio());
				grupo.setPrecoCusto(itemInicio.getPrecoCusto());
				grupo.setUnidade(itemInicio.getUnidadeSaida());
				
				if (itemInicio.getQuantidade() != null) {
					grupo.setQuantidade(grupo.getQuantidade().add(itemInicio.getQuantidade()));
				}
				
				ItemGrupoInicioEstoque itemGrupo = new ItemGrupoInicioEstoque();
				itemGrupo.setMestre(grupo);
				itemGrupo.setOriginal(itemInicio);
				itemGrupo.setRelacionamentoGrade(itemInicio.getRelacionamentoGrade());
				itemGrupo.setQuantidade(itemInicio.getQuantidade());
				itemGrupo.setPrecoMedio(itemInicio.getPrecoMedio());
				itemGrupo.setPrecoCusto(itemInicio.getPrecoCusto());
				itemGrupo.setUnidadeSaida(itemInicio.getUnidadeSaida());
				// Typed series from every line are concatenated into the group's single list.
				if(!NullUtil.isEmpty(itemInicio.getSeriesDigitadas())) {
					grupo.getSeriesDigitadas().addAll(itemInicio.getSeriesDigitadas());
				}
				grupo.getItens().add(itemGrupo);
				
				// Only lines with both price and quantity add value, yet any non-null quantity is
				// still summed. For example, 2 at 10.00 plus 3 with no price gives 20 / 5 =
				// 4.0000.
				if (itemGrupo.getPrecoMedio() != null && itemGrupo.getQuantidade() != null) {
					valorTotal = valorTotal.add(itemGrupo.getPrecoMedio().multiply(itemGrupo.getQuantidade()));
				}
			}
			
			// Replaces the last line's price with the weighted average at scale 4, HALF_UP. For
			// example, 2 at 10.00 and 3 at 15.00 give (20 + 45) / 5 = 13.0000. When the total
			// quantity is zero or negative, the last line's price is kept.
			if (BigDecimalUtil.isPositive(grupo.getQuantidade())) {
				grupo.setPrecoMedio(valorTotal.divide(grupo.getQuantidade(), BigDecimalUtil.VALOR_UNITARIO_ESCALA, RoundingMode.HALF_UP));
			}
			return grupo;
		}
		return grupo;
	}
	
	/**
	 * A line that was already moved cannot be changed. The ValidationException, like any other
	 * failure, is reported through the message service, and null is returned so the page does not
	 * navigate.
	 */
	@Override
	public String alterar() {
		try {
			if(existeMovimento()) {
				throw new ValidationException(msgMovimentoItemInicioEstoque("alterar"));
			} else {
				return super.alterar();
			}
		} catch(Exception e) {
			getMessageService().exception(e);
			return null;
		}
		
	}
	
	/**
	 * Uses the same guard and error handling as alterar, applied to deletion.
	 */
	@Override
	public String excluir() {
		try {
			if(existeMovimento()) {
				throw new ValidationException(msgMovimentoItemInicioEstoque("excluir"));
			} else {
				return super.excluir();
			}
		} catch(Exception e) {
			getMessageService().exception(e);
			return null;
		}
		
	}
	
	/**
	 * Inserts the action word into the shared message text.
	 */
	private String msgMovimentoItemInicioEstoque(String acao) {
		return MessageFormat.format("Não é possível {0} o item deste movimento de inicialização de estoque, pois já foi movimentado.", acao);
	}

	/**
	 * Turns the group back into detail lines, reusing each entry's original line where one exists
	 * so already persisted lines keep their identity.
	 */
	@Override
	protected Collection<ItemInicioEstoque> desagrupaSelecao(GrupoInicioEstoque pojoAgrupado) {
		List<ItemInicioEstoque> itens = new ArrayList<ItemInicioEstoque>(pojoAgrupado.getItens() == null ? 0 : pojoAgrupado.getItens().size());
		
		if ( usaGrade(pojoAgrupado)) {
			// Grid branch: one line per grid entry, each carrying the group's item and the entry's
			// own grid, quantity, price and unit; the group's series list goes to the first line.
			for (ItemGrupoInicioEstoque itemGrupo : pojoAgrupado.getItens()) {
				if (itemGrupo.getOriginal() == null) { itemGrupo.setOriginal(new ItemInicioEstoque()); }
				ItemInicioEstoque itemInicio = itemGrupo.getOriginal();
				itemInicio.setItem(pojoAgrupado.getItem());
				itemInicio.setRelacionamentoGrade(itemGrupo.getRelacionamentoGrade());
				itemInicio.setQuantidade(itemGrupo.getQuantidade());
				itemInicio.setPrecoMedio(itemGrupo.getPrecoMedio());
				itemInicio.setPrecoCusto(itemGrupo.getPrecoMedio());
				itemInicio.setUnidadeSaida(itemGrupo.getUnidadeSaida());
				itemInicio.setSeriesDigitadas(itens.isEmpty() ? pojoAgrupado.getSeriesDigitadas() : new ArrayList<SerialDigitadoInicioEstoque>());
				itens.add(itemInicio);
			}
			return itens;
		}else {
			// Non-grid branch: exactly one line. Null totals become zero, the group id is copied
			// onto the line, and its grid defaults to the product's first one.
			ItemInicioEstoque itemInicio;
			ItemGrupoInicioEstoque itemGrupo = CollectionUtil.primeiro(pojoAgrupado.getItens());
			
			if (itemGrupo != null && itemGrupo.getOriginal() != null) {
				itemInicio = itemGrupo.getOriginal();
			} else {
				itemInicio = criaItemInicio();
			}
			
			itemInicio.setId(pojoAgrupado.getId());
			itemInicio.setItem(pojoAgrupado.getItem());
			itemInicio.setQuantidade(NullUtil.bigDecimalNotNull(pojoAgrupado.getQuantidade()));
			itemInicio.setPrecoMedio(NullUtil.bigDecimalNotNull(pojoAgrupado.getPrecoMedio()));
			itemInicio.setPrecoCusto(NullUtil.bigDecimalNotNull(pojoAgrupado.getPrecoCusto()));
			itemInicio.setUnidadeSaida(pojoAgrupado.getUnidade());
			itemInicio.setRelacionamentoGrade(gradePadrao(pojoAgrupado.getItem()));
			itemInicio.setSeriais(pojoAgrupado.getSeriais());
			itemInicio.setSeriesDigitadas(pojoAgrupado.getSeriesDigitadas());
		
			itens.add(itemInicio);
		
			return itens;
		}
	}
	
	/**
	 * Starts with empty serial lists so later code can append without null checks.
	 */
	private ItemInicioEstoque criaItemInicio() {
		ItemInicioEstoque itemIni = new ItemInicioEstoque();
		itemIni.setSeriais(new ArrayList<Serial>());
		itemIni.setSeriesDigitadas(new ArrayList<SerialDigitadoInicioEstoque>());
		return itemIni;
	}
	
	/**
	 * Returns null when there is no grouped pojo; otherwise returns the grouped item after
	 * PersistentUtil.deproxy, which getGrades then tests with instanceof Produto.
	 */
	private Item getItemSelecionado() {
		return (getPojoAgrupado() == null) ? null : PersistentUtil.deproxy(getPojoAgrupado().getItem(), Item.class);
	}
	
	/**
	 * Null for items that are not a Produto; otherwise the first grid relationship, or whatever
	 * CollectionUtil.primeiro gives for the list.
	 */
	private RelacionamentoGrade gradePadrao(Item item) {
		if (!(item instanceof Produto)) { return null; }
		return CollectionUtil.primeiro(((Produto) item).getRelacionamentosGrade());
	}
	
	/**
	 * Reloads the item through itemBO.busca and stores it on getPojoAgrupado(). The checks read
	 * the argument, so both must be the same group for the reload to count. Returns false for a
	 * null or non-Produto item. When the product uses a grid and no entries exist yet, it also
	 * zeroes quantity and both prices.
	 */
	public boolean usaGrade( GrupoInicioEstoque pojoAgrupado ){
		if(pojoAgrupado.getItem() != null) {
				getPojoAgrupado().setItem(PersistentUtil.deproxy(getItemBO().busca(getPojoAgrupado().getItem()), Item.class));
				
				if(pojoAgrupado.getItem() instanceof Produto) {
					Boolean temGrade = getItemBO().usaGrade(getPojoAgrupado().getItem());
				
					if(temGrade) {
						if(NullUtil.collectionNotNull(getPojoAgrupado().getItens()).size() <= 0) {
							getPojoAgrupado().setPrecoMedio(BigDecimal.ZERO);
							getPojoAgrupado().setPrecoCusto(BigDecimal.ZERO);
							getPojoAgrupado().setQuantidade(BigDecimal.ZERO);
						}
					}
					
					return temGrade;
				}
			}
		return false;
	}
	
	/**
	 * True only when the argument has an item and the current grouped pojo, not the argument, has
	 * no entries.
	 */
	public boolean temGrade(GrupoInicioEstoque pojoAgrupado) {
		if(pojoAgrupado.getItem() != null) {
			if(NullUtil.collectionNotNull(getPojoAgrupado().getItens()).size() <= 0 ) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Items that are not a Produto always count as stock-controlled.
	 */
	public boolean controlaEstoque (GrupoInicioEstoque pojoAgrupado) {
		Item item = pojoAgrupado.getItem();
		if(item instanceof Produto) {
			return ((Produto)item).getControlaEstoque();
		}
		return true;
	}
	
	/**
	 * Asks movimentoEstoqueBO about the reloaded item and returns false when no item is set.
	 */
	public boolean existeMovimento( GrupoInicioEstoque pojoAgrupado ) {
		if(pojoAgrupado.getItem() != null) {
			Item item = PersistentUtil.deproxy(getItemBO().busca(pojoAgrupado.getItem()), Item.class);
			return getMovimentoEstoqueBO().existeMovimentoItemInicioEstoque(item);
		}
		return false;
	}
	
	/**
	 * Only persisted lines are checked: a null id reads as 0, so new lines are never blocked. A
	 * null answer from the BO counts as false.
	 */
	private boolean existeMovimento() {
		boolean retorno = false;
		if(getPojoSelecionado() != null) {
			ItemInicioEstoque itemInicioEstoque = getPojoSelecionado();
			
			if(NullUtil.longNotNull(itemInicioEstoque.getId())>0L) {
				retorno = NullUtil.booleanNotNull(getInicioEstoqueBO().existeMovimentoItemInicioEstoque(itemInicioEstoque.getItem(), itemInicioEstoque.getInicioEstoqueMovimento()));
			}
		}
		
		return retorno;
	}
	
	/**
	 * False when the item is explicitly inactive or explicitly blocked. True otherwise, including
	 * when there is no item or the flags are null.
	 */
	public boolean inativoBloqueado(GrupoInicioEstoque pojoAgrupado) {
		if(pojoAgrupado.getItem() != null) {
			if(( pojoAgrupado.getItem().getAtivo() != null && pojoAgrupado.getItem().getAtivo() == false ) || (pojoAgrupado.getItem().getBloqueado() != null && pojoAgrupado.getItem().getBloqueado() == true ) ) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The Produto check reads the argument's item, but the query is made with the current grouped
	 * pojo's item.
	 */
	public boolean usaSerie( GrupoInicioEstoque pojoAgrupado ){
		if(pojoAgrupado.getItem() != null && pojoAgrupado.getItem() instanceof Produto) {
			return getItemBO().usaSeriais(PersistentUtil.deproxy(getPojoAgrupado().getItem(), Item.class));
		}
		return false;
	}
	
	public String descricaoGrade(RelacionamentoGrade relGrade) {
		return NullUtil.stringNotNull(relGrade.getDescricao());
	}
	
	/**
	 * Ajax listener run when the product changes. It sets the unit from the item, then copies the
	 * cost price of the complement for the current filial into both cost and average price; if
	 * several complements match, the last one wins. It assumes the item is a Produto, because the
	 * cast is unconditional.
	 */
	public void unidadePadraoPrecoCusto (AjaxBehaviorEvent event) {
		if(getPojoAgrupado().getItem() != null) {
			getPojoAgrupado().setUnidade(getPojoAgrupado().getItem().getUnidade().getUnidade());
			
			for (ComplementoProduto complemento : ((Produto) getPojoAgrupado().getItem()).getComplementos()) {
				if ( complemento != null && complemento.getFilial().equals(getAcessoService().getFilial())) {
					getPojoAgrupado().setPrecoCusto(BigDecimal.valueOf(NullUtil.doubleNotNull(complemento.getPrecoCusto()).doubleValue()));
					getPojoAgrupado().setPrecoMedio(BigDecimal.valueOf(NullUtil.doubleNotNull(complemento.getPrecoCusto()).doubleValue()));
				}
			}
		}
	}
	
	/**
	 * Ajax listener that copies the cost into the average price whenever a cost is set,
	 * overwriting any average already typed.
	 */
	public void carregaPrecoMedio(AjaxBehaviorEvent event) {
		if(getPojoAgrupado().getPrecoCusto() != null) {
			getPojoAgrupado().setPrecoMedio(getPojoAgrupado().getPrecoCusto());
		}
	}
	
	/**
	 * Follows the item's unit chain down to its display value and returns an empty string when
	 * there is no item.
	 */
	public String descUnidade(GrupoInicioEstoque pojoAgrupado) {
		if(pojoAgrupado.getItem() != null) {
			return pojoAgrupado.getItem().getUnidade().getUnidade().getUnidade();
		}
		return "";
	}
		
	/**
	 * Replaces the line's item with the reloaded, display-initialized one, but returns the
	 * deproxied item from before the reload; the only caller ignores the return value.
	 */
	private Item carregaProduto(ItemInicioEstoque itemInicio) {
		Item item = PersistentUtil.deproxy(itemInicio.getItem(), Item.class);
		itemInicio.setItem(buscaItem(item));
		return item;
	}
	
	private Item buscaItem(Item item) {
		item = getItemBO().busca(item);
		inicializaItem(item);
		return item;
	}
	
	private void inicializaItem(Item item) {
		getItemBO().inicializaParaExibicao(item);
	}
	
	/**
	 * Gathers every problem into one ListaMensagens and hands them to
	 * ValidationUtil.trataMensagens at the end, so all errors are reported together after the
	 * parent's validation has run.
	 */
	@Override
	protected void valida(){
		super.valida();
		ListaMensagens msg = new ListaMensagens();
		
		if(getPojoAgrupado().getItem() == null) {
			msg.adicionarErro("O preenchimento do campo \"Produto\" é obrigatorio.");
			msg.adicionarErro("O preenchimento do campo \"Unidade\" é obrigatorio.");
		}
		
		// Rejects the item when it is blocked.
		if(getPojoAgrupado().getItem() != null && Boolean.TRUE.equals(getPojoAgrupado().getItem().getBloqueado()) ) { 
			msg.adicionarErro("Não é possível fazer inicio de estoque de produtos bloqueados.");
		}
		
		if(getPojo().getDataInicioEstoque() == null) {
			msg.adicionarErro("O preenchimento do campo \"Data de inicio de estoque\" é obrigatorio.");
		}
		
		if(getPojoAgrupado().getQuantidade() == null || getPojoAgrupado().getQuantidade() == BigDecimal.ZERO) {
			msg.adicionarErro("O preenchimento do campo \"Quantidade\" é obrigatorio.");
		}
		
		if(getPojoAgrupado().getPrecoMedio() == null || getPojoAgrupado().getPrecoMedio() == BigDecimal.ZERO) {
			msg.adicionarErro("O preenchimento do campo \"Preço Médio\" é obrigatorio.");
		}
		
		if(getPojoAgrupado().getPrecoCusto() == null || getPojoAgrupado().getPrecoCusto() == BigDecimal.ZERO) {
			msg.adicionarErro("O preenchimento do campo \"Preço Custo\" é obrigatorio.");
		}
		
		// Fills a missing unit from the item before the grid and series checks run.
		if(getPojoAgrupado().getUnidade() == null && getPojoAgrupado().getItem() != null ) {
			getPojoAgrupado().setUnidade(getPojoAgrupado().getItem().getUnidade().getUnidade());
		}
		
		// The grid error appears only when the entry list exists and none of its entries has a
		// grid; a null list passes. This usaGrade call can also zero the totals of a gridded
		// product that has no entries.
		if( usaGrade(getPojoAgrupado())) {
			boolean grade = true ;
			if(getPojoAgrupado().getItens() != null) {
				for (ItemGrupoInicioEstoque item : getPojoAgrupado().getItens() ) {
					if(item.getRelacionamentoGrade() != null) {
						grade = false;
					}
				}
				if(grade) {
					msg.adicionarErro("O preenchimento do campo \"Grades\" é obrigatorio.");
				}
			}
		}
		
		// At least one non-null typed series is required. Its non-empty serial strings then go to
		// serialBO as an opening-stock entry movement, and serialBO adds any errors to the same
		// message list.
		if(usaSerie(getPojoAgrupado())) {
			boolean serie = true ;
			if(getPojoAgrupado().getSeriesDigitadas() != null) {
				for(SerialDigitadoInicioEstoque item : getPojoAgrupado().getSeriesDigitadas()) {
					if(item != null ) {
						serie = false;
					}
				}
			}
			if(serie) {
				msg.adicionarErro("O preenchimento do campo \"Series\" é obrigatorio.");
			}else {
				if(getPojoAgrupado().getSeriesDigitadas()!= null && !NullUtil.isEmpty(getPojoAgrupado().getSeriesDigitadas())) {
					List<String> seriais = new ArrayList<String>();
					
					for (SerialDigitadoInicioEstoque ser : getPojoAgrupado().getSeriesDigitadas()) {
						if(!NullUtil.isEmpty(ser.getSerial())) {
							seriais.add(ser.getSerial());
						}
					}
					if(!NullUtil.isEmpty(seriais)) {
						getSerialBO().validaSerieParaMovimentoEntrada(TipoMovEstoque.INICIO_ESTOQUE, getPojoAgrupado().getItem(), seriais, msg);
					}
				}
			}
		}
		
		// compareTo ignores scale, so 0.00 and -1 are both rejected here.
		if(getPojoAgrupado().getQuantidade() != null && getPojoAgrupado().getQuantidade().compareTo(BigDecimalUtil.ZERO) <= 0) {
			msg.adicionarErro("O campo \"Quantidade\" não pode ser zero ou negativo.");
		}
		
		if(getPojoAgrupado().getPrecoMedio() != null && getPojoAgrupado().getPrecoMedio().compareTo(BigDecimalUtil.ZERO) <= 0) {
			msg.adicionarErro("O campo \"Preço Médio\" não pode ser zero ou negativo.");
		}
		
		if(getPojoAgrupado().getPrecoCusto() != null && getPojoAgrupado().getPrecoCusto().compareTo(BigDecimalUtil.ZERO) <= 0) {
			msg.adicionarErro("O campo \"Preço Custo\" não pode ser zero ou negativo.");
		}
		
		ValidationUtil.trataMensagens(msg);	
	}
		
	/**
	 * Each BO getter fails fast with ConfigurationException until the matching setter has been
	 * called.
	 */
	public ItemBO<Item> getItemBO() {
		if (itemBO == null) { throw new ConfigurationException("BO de itens não informado."); }
		return itemBO;
	}
	
	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}
	
	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) { throw new ConfigurationException("BO de relacionamentos de grade não informado."); }
		return relacionamentoGradeBO;
	}
	
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}
	
	public void setGradeHelper(GradeInicioEstoqueHelper gradeHelper) {
		this.gradeHelper = gradeHelper;
	}
	
	/**
	 * Rebinds the grid helper to the current group and editable state on every call, so it always
	 * follows the group being edited.
	 */
	public GradeInicioEstoqueHelper getGradeHelper() {
		if(gradeHelper == null) {
			throw new ConfigurationException("Helper da grade não informado.");
		}
		gradeHelper.setMestre(getPojoAgrupado());
		gradeHelper.setEditavel(isDadosEnabled());
		return gradeHelper;
	}
	
	public void setSerieHelper(SerieInicioEstoqueHelper serieHelper) {
		this.serieHelper = serieHelper;
	}
	
	/**
	 * Rebinds the series helper the same way as getGradeHelper, on every call.
	 */
	public SerieInicioEstoqueHelper getSerieHelper() {
		if(serieHelper == null ) {
			throw new ConfigurationException("Helper da serie não informado." );
		}
		serieHelper.setMestre(getPojoAgrupado());
		serieHelper.setEditavel(isDadosEnabled());
		return serieHelper;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null ) {
			throw new ConfigurationException("O Acesso Service não foi configurado corretamente");
		}
		
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if(movimentoEstoqueBO == null) {
			throw new ConfigurationException("O BO de movimento estoque não foi configurando corretamente");
		}
		return movimentoEstoqueBO;
	}

	public InicioEstoqueBO<InicioEstoque> getInicioEstoqueBO() {
		if(inicioEstoqueBO == null) {
			throw new ConfigurationException("BO de inicio de estoque não configurado corretamente.");
		}
		
		return inicioEstoqueBO;
	}

	public void setInicioEstoqueBO(InicioEstoqueBO<InicioEstoque> inicioEstoqueBO) {
		this.inicioEstoqueBO = inicioEstoqueBO;
	}
	
	public SerialBO<Serial> getSerialBO() {
		if(serialBO == null) {
			throw new ConfigurationException("BO de serial não configurado corretamente.");
		}
		
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}
}
