/*
 * Runs a blind stock check for one requested item. inicializaDadosConferenciaCega splits the item
 * into one pending row per unit, each with its own list of expected parts, and keeps them in
 * dadosItens. Each barcode typed into pojoTabela goes through verifica. It is looked up first as a
 * product, then as a part. A product scan moves a matching pending row into dados. A part scan
 * marks one expected part as informed, and once every part of a pending row is informed, that row
 * joins dados and its part rows leave. conferencia can then compare totals in dados with the
 * requested totals and hand any differences to the divergence popup.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.ParametroPorFilialVerticalEletromoveisBO;
import com.ats.basico.model.bo.ParteProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ListaDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCega;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCegaParte;
import com.ats.estoque.model.pojo.auxiliar.DivergenciaConferenciaCega;
import com.ats.estoque.view.helper.ConferenciaCegaPopUpHelper;
import com.ats.estoque.view.helper.DivergenciaConferenciaCegaPopUpHelper;
import com.ats.estoque.view.helper.PopupArquivoColetorConferenciaCegaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * pojoTabela must be set before inicializa or any reset, because new rows and buffers are created
 * from its runtime class with Class.newInstance. That needs an accessible no-argument constructor.
 */
public class ConferenciaCegaPopUpHelperImpl<PojoTabela extends ConferenciaCega> extends AbstractPopupHelper  implements ConferenciaCegaPopUpHelper<PojoTabela>{

	/**
	 * Rows the user has confirmed, both whole items and single parts. The sortable table reads
	 * this list live.
	 */
	private List<PojoTabela> dados;
	/**
	 * Pending expected rows, one per unit, each still waiting for a product scan or for all of its
	 * parts.
	 */
	private List<PojoTabela> dadosItens;
	/**
	 * Entry buffer for the current scan. It is replaced by a fresh instance after every inclusion,
	 * so a row already added to dados is not changed by the next scan.
	 */
	private PojoTabela pojoTabela;
	/**
	 * Table row chosen for alterar, editar or excluir.
	 */
	private PojoTabela pojoSelecionado;
	private String nomeView;
	private TabelaOrdenavelHelper<PojoTabela> tabelaOrdenavelHelper;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private MessageService messageService;
	private PopupArquivoColetorConferenciaCegaHelper<PojoTabela> arquivoColetorHelper;
	private ItemBO<Item> itemBO;
	private ParteProdutoBO<ParteProduto> parteProdutoBO;
	private Boolean modoAlteracao;
	private DivergenciaConferenciaCegaPopUpHelper divergenciaPopUpHelper;
	private ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroPorFilialVerticalEletromoveisBO;
	private AcessoService<Permissao> acessoService;
	private Boolean contemErro; 
	/**
	 * Stays null until conferencia creates it, and ocultar sets it back to null. Code reading it
	 * goes through NullUtil.isEmpty, so null and empty are treated the same.
	 */
	private List<DivergenciaConferenciaCega> dadosDivergentes;
	
	/**
	 * Orders by number of parts, fewest first. For example, 2 parts against 3 gives -1. Null or
	 * empty partes count as zero parts.
	 */
	public static class OrdenaDadosItem implements Comparator<ConferenciaCega> {
		  @Override
		  public int compare(ConferenciaCega conf1, ConferenciaCega conf2) {
			  int tamanho1 = NullUtil.isEmpty(conf1.getPartes()) ? 0 : conf1.getPartes().size();
			  int tamanho2 = NullUtil.isEmpty(conf2.getPartes()) ? 0 : conf2.getPartes().size();
			  if (tamanho1 < tamanho2) {
				  return -1;
			  }
			  if (tamanho1 > tamanho2) {
				  return 1;
			  }
			  return 0;
		  }
	}
	
	@Override
	public void inicializa() {
		setDados(new ArrayList<PojoTabela>());
		setDadosItens(new ArrayList<PojoTabela>());
		iniciaPojoTabela();
		iniciaPojoSelecionado();
	}

	@Override
	public String ocultar() {
		dados = null;
		dadosItens = null;
		dadosDivergentes = null;
		return super.ocultar();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void inicializaDadosConferenciaCega(Item item, Double quantidade, Long idTipo) {
		Item it = getItemBO().busca(item);
		ListaDadosAdicionais dadosAdicionais = PersistentUtil.deproxy(it.getDadosAdicionais(), ListaDadosAdicionais.class);
		List<ConferenciaCegaParte> partes = new ArrayList<>();
		if (dadosAdicionais != null) {
			for (DadosAdicionais dado : dadosAdicionais.getDados()) {
				if (dado instanceof DadosAdicionaisEletromoveis) {
					criaPartes((DadosAdicionaisEletromoveis) dado, partes);
				}
			}
		}
		criaConferenciaItens(item, quantidade, partes, idTipo);
	}

	/**
	 * Makes one row per whole unit and ignores any fraction. For example, 2.5 makes rows at 2.5
	 * and 1.5 and then stops at 0.5, so 2 rows. A value of 0.7 makes none. quantidade must not be
	 * null, since unboxing happens on the first comparison.
	 */
	private void criaConferenciaItens(Item item, Double quantidade, List<ConferenciaCegaParte> partes, Long idTipo) {
		while (quantidade >= 1) {
			PojoTabela pojo = iniciaTipoPojo();
			pojo.setCodigo(item.getCodigo());
			pojo.setDescricao(item.getDescricao());
			pojo.setPartes(partesDoItem(partes));
			pojo.setQuantidade(1D);
			
			// Has no effect on the row here; the hook is for subclasses.
			informaIdTipo((ConferenciaCega) pojo, idTipo);
			
			quantidade--;
			getDadosItens().add(pojo);
		}
	}
	
    @SuppressWarnings("unchecked")
	protected PojoTabela iniciaTipoPojo() {
		try {
			return (PojoTabela) getPojoTabela().getClass().newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			getMessageService().exception(e);
		}
		return null;
	}

	// Ponto de extensão para subclasses informarem o tipo no item.
	@Override
	public void informaIdTipo(ConferenciaCega pojo, Long idTipo) {
		if(pojo == null || idTipo == null)
			return;
	}


	/**
	 * Builds a new list for each unit row, so marking a part as informed never goes through a list
	 * shared with other rows. A null template gives an empty list.
	 */
	private List<ConferenciaCegaParte> partesDoItem(List<ConferenciaCegaParte> partes) {
		List<ConferenciaCegaParte> retorno = new ArrayList<>();

		for (ConferenciaCegaParte parte : NullUtil.listNotNull(partes)) {
			retorno.add(ClassUtil.copiaObjeto(parte));
		}

		return retorno;
	}

	/**
	 * Turns each relation's quantity into that many separate entries, each with quantity 1 and not
	 * yet informed. For example, a relation with quantity 3 adds 3 entries. A quantity of 0 or
	 * less adds none.
	 */
	private void criaPartes(DadosAdicionaisEletromoveis dado, List<ConferenciaCegaParte> partes) {
		for (RelacaoParteProduto parte : NullUtil.listNotNull(dado.getRelacoesPartesProdutos())) {
			for (Integer qtde = parte.getQuantidade(); qtde >= 1; qtde--) {
				ConferenciaCegaParte conferenciaCegaParte = new ConferenciaCegaParte();
				conferenciaCegaParte.setCodigo(parte.getParteProduto().getCodigo());
				conferenciaCegaParte.setCodigoBarra(parte.getParteProduto().getCodigoBarras());
				conferenciaCegaParte.setDescricao(parte.getParteProduto().getDescricaoPartes());
				conferenciaCegaParte.setQuantidade(1D);
				conferenciaCegaParte.setInformada(false);
				partes.add(conferenciaCegaParte);
			}
		}
	}
	
	@Override
	public String verifica(){
		try {
			if (valida()) {
				processaDadosConferencia();
			}
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}
	
	/**
	 * Takes only the first lookup result for the scanned barcode. Returns true when some row
	 * already in dados has that product's code. Returns false when the lookup finds nothing.
	 */
	public boolean verificaProdutoRepete() {
		List<RetornoLookupReferencia> produtos = getItemBO().listaCodigoReferenciaAtivos(getPojoTabela().getCodigoBarra(), 5, true);
		RetornoLookupReferencia produto = CollectionUtil.primeiro(produtos);
		if (produto == null) return false;
		for (PojoTabela pojoTabela : getDados()) {
			if (produto.getCodigo().equals(pojoTabela.getCodigo())) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void processaDadosConferencia() {
		List<RetornoLookupReferencia> produtos = getItemBO().listaCodigoReferenciaAtivos(getPojoTabela().getCodigoBarra(), 5, true);
		if (!verificaProdutoRepete()) {
			if (produtos != null && produtos.size() > 0) {
				// Only the first lookup result is used, for both code and description.
				getPojoTabela().setCodigo(produtos.iterator().next().getCodigo());
				getPojoTabela().setDescricao(produtos.iterator().next().getDescricao());
				getPojoTabela().setParte(false);
				getPojoTabela().setQuantidade(1D);
				// The buffer's quantity was just set to 1, and unit rows also carry 1, so any
				// pending unit with the same code can match.
				PojoTabela pojoTabela = processaPojo();
				processaItemConferenciaCega(pojoTabela);
				// If a pending unit matched, that row is the one added. If not, the buffer itself
				// goes in as a product that was not among the pending units.
				codigoBarrasCodigoProduto((pojoTabela != null && !NullUtil.isEmpty(pojoTabela.getCodigo())) ? pojoTabela : getPojoTabela(), produtos.iterator().next().getTipo());
				incluiPojoTabela((pojoTabela != null && !NullUtil.isEmpty(pojoTabela.getCodigo())) ? pojoTabela : getPojoTabela());
			} else {
				// The same barcode is looked up as a single part, and the part flow then decides
				// whether it belongs to a pending item.
				ParteProduto parte = getParteProdutoBO().buscaParteProduto(getPojoTabela().getCodigoBarra());
				if (parte != null) {
					getPojoTabela().setCodigo(parte.getCodigo());
					getPojoTabela().setDescricao(parte.getDescricaoPartes());
					getPojoTabela().setParte(true);
					getPojoTabela().setQuantidade(1D);
					processaPartesConferencia();
				} else {
					getMessageService().error("Não foi encontrado o produto/parte para esse código de barra. Favor verificar o mesmo e tente novamente.");
				}
			}
		} else {
			RetornoLookupReferencia produto = CollectionUtil.primeiro(produtos);
			if (produto != null) {
				// Every row with the code goes up by one. For example, a row at 1 becomes 2, and a
				// null quantity counts as 0 and becomes 1.
				for (PojoTabela item : getDados()) {
					String codigoProduto = produto.getCodigo(); 
					if (codigoProduto.equals(item.getCodigo())) {
						item.setQuantidade(NullUtil.doubleNotNull(item.getQuantidade()) + 1D);
					}
				}
				for (PojoTabela pendente : NullUtil.listNotNull(getDadosItens())) {
					if (produto.getCodigo().equals(pendente.getCodigo())) {
						getDadosItens().remove(pendente);
						break;
					}
				}
			}
			// Only the barcode is cleared. The buffer keeps the code and description it had from
			// before.
			getPojoTabela().setCodigoBarra("");
		}
	}

	/**
	 * Clears the barcode of a row that was found by its product code rather than by a real
	 * barcode. Both strings are compared as numbers, so "007" and "7" both give 7 and count as
	 * equal. Integer.parseInt throws NumberFormatException when the code is not numeric or does
	 * not fit in an int.
	 */
	private void codigoBarrasCodigoProduto(PojoTabela pojoTabela, TipoReferenciaItemEstoque tipo) {
		if (!StringUtil.contemSomenteDigitos(pojoTabela.getCodigoBarra())) {
			return;
		}
		
		if ((pojoTabela != null) && (tipo != null) && tipo.equals(TipoReferenciaItemEstoque.CODIGO)) {
			Integer codigoBarra = Integer.parseInt(pojoTabela.getCodigoBarra());
			Integer codigoProduto = Integer.parseInt(pojoTabela.getCodigo());
			
			if (codigoBarra.equals(codigoProduto)) {
				pojoTabela.setCodigoBarra(null);
			}
		}
	}

	/**
	 * Removes the matched unit from the pending rows, so a later scan cannot consume it again.
	 */
	private void processaItemConferenciaCega(PojoTabela pojoTabela) {
		if ((pojoTabela != null) && !NullUtil.isEmpty(pojoTabela.getCodigo())) {
			if (!NullUtil.isEmpty(getDadosItens())) {
				getDadosItens().remove(pojoTabela);
			}
		}
	}

	@SuppressWarnings("unlikely-arg-type")
	private PojoTabela processaPojo() {
		PojoTabela pojoTabela = null;
		for (PojoTabela pojosItem : NullUtil.listNotNull(getDadosItens())) {
			if (getPojoTabela().getCodigo().equals(pojosItem.getCodigo()) && getPojoTabela().getQuantidade().equals(pojosItem.getQuantidade())) {
				pojoTabela = pojosItem;
				break;
			}
		}
		if (pojoTabela != null) {
			pojoTabela.setCodigoBarra(getPojoTabela().getCodigoBarra());
		}
		return pojoTabela;
	}

	/**
	 * A part that does not satisfy any pending expectation is still added, flagged as parteExtra.
	 * validaDadosConferidos later blocks conferencia while any such row remains in dados.
	 */
	protected void processaPartesConferencia() {
		PojoTabela conferenciaParte = null;

		conferenciaParte = processaParteItem();

		if (conferenciaParte != null) {
			getDados().add(conferenciaParte);
			processaItensPartesConferencia();
			iniciaPojoTabela();
			return;
		}

		getPojoTabela().setParteExtra(true);
		incluiPojoTabela(getPojoTabela());
	}

	@SuppressWarnings("unchecked")
	private PojoTabela processaParteItem() {
		PojoTabela conferenciaParte = null;

		for (PojoTabela conf : NullUtil.listNotNull(getDadosItens())) {
			for (ConferenciaCegaParte parte : NullUtil.listNotNull(conf.getPartes())) {
				if (!NullUtil.booleanNotNull(parte.getInformada())) {
					if (parte.getCodigoBarra().equals(getPojoTabela().getCodigoBarra())) {
						if (parte.getCodigo().equals(getPojoTabela().getCodigo())) {
							conferenciaParte = iniciaTipoPojo();
							ClassUtil.copiaPropriedades(parte, conferenciaParte);
							conferenciaParte.setParte(true);
							parte.setInformada(true);
							return conferenciaParte;
						}
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public void processaItensPartesConferencia() {
		PojoTabela itemSelecionado = insereItemConferencia();
		if (itemSelecionado != null) {
			getDados().add(itemSelecionado);
		}
			
		iniciaPojoTabela();
	}

	protected PojoTabela insereItemConferencia() {
		PojoTabela retorno = itemInserirRemoverPartes();
		if (retorno != null) {
			getDadosItens().remove(retorno);
			return retorno;
		}
		return null;
	}

	/**
	 * Null part lists become empty lists, and units with no parts are skipped. The first unit
	 * whose parts are all informed (for example 3 of 3) is returned, and the part rows that built
	 * it are taken out of dados.
	 */
	private PojoTabela itemInserirRemoverPartes() {
		for (PojoTabela pojoItem : NullUtil.listNotNull(getDadosItens())) {
			pojoItem.setPartes(NullUtil.listNotNull(pojoItem.getPartes()));
			int totalPartes;
			int totalPartesInformada;
			if (!NullUtil.isEmpty(pojoItem.getPartes())) {
				List<ConferenciaCega> remove = new ArrayList<>();
				totalPartes = pojoItem.getPartes().size();
				totalPartesInformada = 0;
				for (ConferenciaCegaParte parte : NullUtil.listNotNull(pojoItem.getPartes())) {
					if (NullUtil.booleanNotNull(parte.getInformada())) {
						totalPartesInformada++;
					}
				}
				if (totalPartes == totalPartesInformada) {
					excluiPartesInformadas(remove, pojoItem);
					if (!NullUtil.isEmpty(remove)) {
						getDados().removeAll(remove);
					}
					return pojoItem;
				}
			}
		}
		return null;
	}

	/**
	 * For each expected part, collects the first part row in dados with the same code, barcode and
	 * quantity. The break makes each expected part remove exactly one row, so two identical parts
	 * remove two rows.
	 */
	private void excluiPartesInformadas(List<ConferenciaCega> remove, PojoTabela pojoItem) {
		for (ConferenciaCegaParte parte : NullUtil.listNotNull(pojoItem.getPartes())) {
			for (ConferenciaCega conf : NullUtil.listNotNull(getDados())) {
				if (NullUtil.booleanNotNull(conf.getParte()) && conf.getCodigo().equals(parte.getCodigo()) &&
						conf.getCodigoBarra().equals(parte.getCodigoBarra()) && conf.getQuantidade() == parte.getQuantidade()) {
					remove.add(conf);
					break;
				}
			}
		}
	}
	
	@Override
	public void incluiPojoTabela(PojoTabela pojoTabela) {
		getDados().add(pojoTabela);
		iniciaPojoTabela();
	}
	
	@Override
	public Boolean valida() {
		ValidationDSL validation = new ValidationDSL();
		validation.naoVazio("Cód. de barras", getPojoTabela().getCodigoBarra()).valida();
		return validation.isValid();
	}

	@Override
	public String alterar() {
		try {
			setPojoTabela(ClassUtil.copiaObjeto(getPojoSelecionado()));
			setModoAlteracao(true);
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}
	
	@Override
	public String editar(){
		try {
			if (valida()) {
				PojoTabela pojoTabela = processaPojo();
				BeanUtils.copyProperties((pojoTabela != null && !NullUtil.isEmpty(pojoTabela.getCodigo())) ?  pojoTabela : getPojoTabela(), getPojoSelecionado());
				processaDadosEditar(pojoTabela);
				setModoAlteracao(false);
				iniciaPojoTabela();
			}
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}
	
	private void processaDadosEditar(PojoTabela pojoTabela) {
		processaItemConferenciaCega(pojoTabela);
	}

	@Override
	public String excluir(){
		try {
			// A removed item row goes back to the pending units when fazParteSolicitado accepts
			// it, so it can be scanned again. A removed part row is not restored, and its expected
			// part stays marked as informed.
			getDados().remove(this.getPojoSelecionado());
			processaItemExcluir();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	private void processaItemExcluir() {
		if ((getPojoSelecionado() != null) && !NullUtil.booleanNotNull(getPojoSelecionado().getParte())) {
			if (fazParteSolicitado(getPojoSelecionado())) {
				for (ConferenciaCegaParte parte : NullUtil.listNotNull(getPojoSelecionado().getPartes())) {
					parte.setInformada(false);
				}
				getDadosItens().add(getPojoSelecionado());
			}
		}
	}
	
	@Override
	public Boolean fazParteSolicitado(PojoTabela pojoSelecionado) {
		return true;
	}

	@Override
	public String cancelar() {
		try {
			iniciaPojoTabela();
			setModoAlteracao(false);
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}
	
	@Override
	public void limpar() {
		iniciaPojoTabela();
		limpa();
	}
	
	@Override
	public void incluiPojoTabelaColetor(PojoTabela pojoColetor) {
		BeanUtils.copyProperties(pojoColetor, getPojoTabela());

		if (NullUtil.booleanNotNull(pojoColetor.getParte())) {
			processaPartesConferencia();
		} else {
			PojoTabela pojoTabela = processaPojo();
			if (pojoTabela != null) {
				incluiPojoTabela(pojoTabela);
				processaItemConferenciaCega(pojoTabela);
			}
		}
	}

	@Override
	public void limparPojoTabelaColetor() {
		iniciaPojoTabela();
	}
	
	@Override
	public String conferencia() {
		try {
			setContemErro(false);
			if (verificarDivergencia()) {
				setDadosDivergentes(new ArrayList<DivergenciaConferenciaCega>());
				getDivergenciaPopUpHelper().setNomeView(getNomeView() + "-divergencia");
				validaDadosConferidos();
				processaDivergenciaConferenciaCega();
				if(!NullUtil.isEmpty(getDadosDivergentes())){
					setContemErro(true);
					getDivergenciaPopUpHelper().inicializa();
				} else {
					processamentoFinal();
				}
			} else {
				processamentoFinal();
			}
		} catch (Exception e) {
			setContemErro(true);
			getMessageService().exception(e);
		}
		return null;
	}

	private void validaDadosConferidos() {
		// Fails the whole check if any part row still carries the parteExtra flag.
		for (PojoTabela pojoTabela : getDados()) {
			if (NullUtil.booleanNotNull(pojoTabela.getParteExtra())) {
				throw new ValidationException(
						"Identificamos que existe uma ou mais parte(s) de um produto que foi incluída na conferência e que não compôs devidamente um item, retorne e faça as correções.");
			}
		}
	}

	@Override
	public void processamentoFinal() {
		validaConferenciaCega();
	}
	
	@Override
	public void validaConferenciaCega() {
		if (!NullUtil.isEmpty(getDadosDivergentes())) {
			setContemErro(true);
			getMessageService().error("Encontramos divergência no momento da sua conferência. Retorne e faça as devidas correções.");
		}
	}
	
	@Override
	public void processaDivergenciaConferenciaCega() {
		processaDadosDivergentes();
		getDivergenciaPopUpHelper().setDados(getDadosDivergentes());
	}

	/**
	 * Adds requested quantities per code into quantidadeReal, and scanned item quantities into
	 * quantidade. Part rows are ignored. For example, requests A=2 and A=1 give a real total of 3,
	 * and two scanned A rows of 1 give 2, so A is divergent. A code that was scanned but not
	 * requested has a real total of 0 and is always divergent. The comparison uses exact Double
	 * equality.
	 */
	private void processaDadosDivergentes() {
	    Map<String, DivergenciaConferenciaCega> divergenciasPorProduto = new HashMap<>();
	    
	    for (ItemSolicitado itemSolicitado : getItensSolicitados()) {
	        String codigo = itemSolicitado.getCodigo();
	        DivergenciaConferenciaCega divergencia = divergenciasPorProduto.get(codigo);
	        
	        if (divergencia == null) {
	            divergencia = new DivergenciaConferenciaCega();
	            divergencia.setCodigo(itemSolicitado.getCodigo());
	            divergencia.setDescricao(itemSolicitado.getDescricao());
	            divergencia.setQuantidade(0D);
	            divergencia.setQuantidadeReal(0D);
	            divergenciasPorProduto.put(codigo, divergencia);
	        }
	        
	        divergencia.setQuantidadeReal(divergencia.getQuantidadeReal() + itemSolicitado.getQuantidade());
	    }
	    
	    for (PojoTabela itemConferencia : getDados()) {
	        if (!NullUtil.booleanNotNull(itemConferencia.getParte())) {
	            String codigo = itemConferencia.getCodigo();
	            DivergenciaConferenciaCega divergencia = divergenciasPorProduto.get(codigo);
	            
	            if (divergencia == null) {
	                divergencia = new DivergenciaConferenciaCega();
	                divergencia.setCodigo(itemConferencia.getCodigo());
	                divergencia.setDescricao(itemConferencia.getDescricao());
	                divergencia.setQuantidade(0D);
	                divergencia.setQuantidadeReal(0D);
	                divergenciasPorProduto.put(codigo, divergencia);
	            }
	            
	            divergencia.setQuantidade(divergencia.getQuantidade() + itemConferencia.getQuantidade());
	        }
		}

		for (DivergenciaConferenciaCega divergencia : divergenciasPorProduto.values()) {
			if (!divergencia.getQuantidade().equals(divergencia.getQuantidadeReal())) {
				getDadosDivergentes().add(divergencia);
			}
		}
	}

	@Override
	public Boolean getItemSolicitado(String codigo) {
		return false;
	}

	/**
	 * Here the requested list is empty, so with no override every scanned item would count as
	 * divergent.
	 */
	public Iterable<ItemSolicitado> getItensSolicitados() {
		return Collections.emptyList();
	}
	
	private Boolean verificarDivergencia() {
		return verificaParametroDivergencia();
	}
	
	@Override
	public Boolean verificaParametroDivergencia() {
		return false;
	}


	
	/**
	 * If instantiation fails, the error is reported and the previous buffer stays in place.
	 */
	protected void iniciaPojoTabela() {
		try {
			setPojoTabela((PojoTabela)getPojoTabela().getClass().newInstance());
		} catch (InstantiationException e) {
			getMessageService().exception(e);
		} catch (IllegalAccessException e) {
			getMessageService().exception(e);
		}
	}

	protected void iniciaPojoSelecionado() {
		try {
			setPojoSelecionado((PojoTabela)getPojoTabela().getClass().newInstance());
		} catch (InstantiationException e) {
			getMessageService().exception(e);
		} catch (IllegalAccessException e) {
			getMessageService().exception(e);
		}
	}
	
	protected void limpa() {
		setDados(new ArrayList<PojoTabela>());
		setDadosItens(new ArrayList<PojoTabela>());
	}
	
	@Override
	public Boolean getAlterarEnabled(PojoTabela conferenciaCega) {
		return (conferenciaCega != null) && !NullUtil.booleanNotNull(conferenciaCega.getParte());
	}
	
	/**
	 * Putting units with fewer parts first means the loops over dadosItens check them first.
	 */
	protected void ordenaItens(){
		if (!NullUtil.isEmpty(getDadosItens())) {
			Comparator<PojoTabela> comparator = Ordering.compound(CollectionUtil.listOf(new OrdenaDadosItem()));
			Collections.sort(getDadosItens(), comparator);
		}
	}
	
	/**
	 * Built on first use. The facade and view name are captured at that moment, so later calls to
	 * setNomeView do not change it, while the rows are read from getDados each time. The facade
	 * getter throws if it was never set.
	 */
	public TabelaOrdenavelHelper<PojoTabela> getTabelaOrdenavelHelper() {
		if (tabelaOrdenavelHelper == null) {
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView();
			tabelaOrdenavelHelper = new AbstractTabelaOrdenavelHelper<PojoTabela>() {
				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
				}

				@Override
				protected List<PojoTabela> getListaDados() {
					return ConferenciaCegaPopUpHelperImpl.this.getDados();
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
					return 15;
				}
			};
		}
		return tabelaOrdenavelHelper;
	}

	public List<PojoTabela> getDados() {
		return dados;
	}

	public void setDados(List<PojoTabela> dados) {
		this.dados = dados;
	}

	public void setTabelaOrdenavelHelper(TabelaOrdenavelHelper<PojoTabela> tabelaOrdenavelHelper) {
		this.tabelaOrdenavelHelper = tabelaOrdenavelHelper;
	}

	/**
	 * Like the other collaborator getters here, it throws ConfigurationException instead of
	 * returning null when the dependency was never set.
	 */
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("FachadaConfiguracao não configurado.");
		}
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public PojoTabela getPojoTabela() {
		return pojoTabela;
	}

	public void setPojoTabela(PojoTabela pojoTabela) {
		this.pojoTabela = pojoTabela;
	}

	public PojoTabela getPojoSelecionado() {
		return pojoSelecionado;
	}

	public void setPojoSelecionado(PojoTabela pojoSelecionado) {
		this.pojoSelecionado = pojoSelecionado;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	/**
	 * Stores false the first time it is read unset.
	 */
	public Boolean getModoAlteracao() {
		if(modoAlteracao == null)
			modoAlteracao = false;
		return modoAlteracao;
	}

	public void setModoAlteracao(Boolean modoAlteracao) {
		this.modoAlteracao = modoAlteracao;
	}

	public List<PojoTabela> getDadosItens() {
		return dadosItens;
	}

	public void setDadosItens(List<PojoTabela> dadosItens) {
		this.dadosItens = dadosItens;
	}

	public List<DivergenciaConferenciaCega> getDadosDivergentes() {
		return dadosDivergentes;
	}

	public void setDadosDivergentes(List<DivergenciaConferenciaCega> dadosDivergentes) {
		this.dadosDivergentes = dadosDivergentes;
	}

	/**
	 * Links this helper back into the collector helper on every access, so the collector always
	 * refers to this instance.
	 */
	public PopupArquivoColetorConferenciaCegaHelper<PojoTabela> getArquivoColetorHelper() {
		if (arquivoColetorHelper == null) {
			throw new ConfigurationException("Popup ArquivoColetorHelper não configurado.");
		}
		arquivoColetorHelper.setConferenciaCegaPopupHelper(this);
		return arquivoColetorHelper;
	}

	public void setArquivoColetorHelper(PopupArquivoColetorConferenciaCegaHelper<PojoTabela> arquivoColetorHelper) {
		this.arquivoColetorHelper = arquivoColetorHelper;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não configurado.");
		}
		
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public ParteProdutoBO<ParteProduto> getParteProdutoBO() {
		if (parteProdutoBO == null) {
				throw new ConfigurationException("BO de parte produto não configurado.");
		}
				
		return parteProdutoBO;
	}

	public void setParteProdutoBO(ParteProdutoBO<ParteProduto> parteProdutoBO) {
		this.parteProdutoBO = parteProdutoBO;
	}

	public DivergenciaConferenciaCegaPopUpHelper getDivergenciaPopUpHelper() {
		if (divergenciaPopUpHelper == null) {
				throw new ConfigurationException("DivergenciaPopUpHelper não configurado.");
		}
				
		return divergenciaPopUpHelper;
	}

	public void setDivergenciaPopUpHelper(DivergenciaConferenciaCegaPopUpHelper divergenciaPopUpHelper) {
		this.divergenciaPopUpHelper = divergenciaPopUpHelper;
	}
	
	public ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> getParametroPorFilialVerticalEletromoveisBO() {
		if (parametroPorFilialVerticalEletromoveisBO == null) {
			throw new ConfigurationException("ParametroPorFilialVerticalEletromoveisBO não configurado.");
		}
		return parametroPorFilialVerticalEletromoveisBO;
	}

	public void setParametroPorFilialVerticalEletromoveisBO(ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> parametroPorFilialVerticalEletromoveisBO) {
		this.parametroPorFilialVerticalEletromoveisBO = parametroPorFilialVerticalEletromoveisBO;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}	
	
	/**
	 * Stores false the first time it is read unset.
	 */
	public Boolean getContemErro() {
		if(contemErro == null)
			contemErro = false;
		return contemErro;
	}

	public void setContemErro(Boolean contemErro) {
		this.contemErro = contemErro;
	}
	
	/**
	 * One requested line. The quantity is a primitive, so it is never null. The same code may
	 * appear on several lines, and processaDadosDivergentes adds them together.
	 */
	public interface ItemSolicitado {

		String getCodigo();

		String getDescricao();

		double getQuantidade();
	}
}
