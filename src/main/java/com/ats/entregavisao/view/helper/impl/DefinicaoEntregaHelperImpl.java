/*
 * Keeps the state behind a screen where the items of a return-order document are set up for
 * delivery or pickup, one row per delivery line. The entry points load a document, through limpa,
 * then preparaPedido, preparaCliente, preparaEndereco and preparaDados, into the shared list of
 * rows held by the superclass. Rows come either from a PedidoEntrega already saved for the
 * document or are built fresh from the document's PedidoItem entries. UI actions then regroup,
 * select, open the address or partial-delivery popups, and finally retornaPedidoEntrega turns the
 * rows back into a PedidoEntrega. Sequence numbers, the default address and the saved delivery are
 * held between calls, so loading must come before any other action.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.ReferenciaEntrega;
import com.ats.entregapojo.model.pojo.auxiliar.PedidoEntregaItemAux;
import com.ats.entregapojo.model.pojo.enumeration.TipoEntrega;
import com.ats.entregavisao.view.helper.DefinicaoEntregaHelper;
import com.ats.entregavisao.view.helper.PopupEnderecoEntregaHelper;
import com.ats.entregavisao.view.helper.PopupEntregaParcialHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.keyvalue.MultiKey;
import org.apache.commons.collections.map.MultiKeyMap;

/**
 * Screen state for one document at a time; every load first calls limpa, so nothing from the
 * previous document survives except the injected factory and popup helpers.
 */
public class DefinicaoEntregaHelperImpl<Pojo extends PedidoEntrega> extends AbstractDefinicaoEntregaHelperImpl implements DefinicaoEntregaHelper<Pojo> {

	private DoctoPedidoDevolucao pedido;
	private Endereco enderecoPadrao;
	private Pessoa cliente;
	private String enderecoDecorado;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private PopupEnderecoEntregaHelper enderecoEntregaHelper;
	private PopupEntregaParcialHelper entregaParcialHelper;
	/**
	 * Sequence counter for rows. The row builders store one past the last number they hand out,
	 * while refazSequencia stores the last number itself.
	 */
	private Integer ultimoIdSequencia;
	/**
	 * Delivery record the rows are built from. It is either passed in, fetched by preparaDados, or
	 * left null when the rows come straight from the document.
	 */
	private PedidoEntrega pedidoEntregaGravado;
	/**
	 * Document code left-padded with '0' to 10 characters for display.
	 */
	private String codigoPedido;
	/**
	 * Value applied by marcarTodos to every selectable row. It is null after limpa and false after
	 * reagruparItens.
	 */
	private Boolean marcaTodos;
	
	@Override
	public void limpa() {
		// Resets every piece of per-document state. ultimoIdSequencia goes to 0, so the next build
		// starts numbering at 1.
		this.setMarcaTodos(null);
		this.setPedido(null);
		this.setEnderecoPadrao(null);
		this.setCliente(null);
		this.setEnderecoDecorado(null);
		this.setUltimoIdSequencia(0);
		this.setItens(null);
		this.setPedidoEntregaGravado(null);
		
		// Fails with ConfigurationException if no partial-delivery helper was injected, so limpa
		// and both loaders need that helper.
		this.getEntregaParcialHelper().limpa();
		this.setTabelaOrdenavel(null);
	}
	
	@Override
	public void processaParaExibicao(DoctoPedidoDevolucao pedido) {
		// Clears first, so rows from a previous document never leak into this one. No saved
		// delivery is set, so preparaDados looks one up by document.
		this.limpa();
		this.setPedido(pedido);
		this.preparaInformacoes();
	}
	
	@Override
	public void processaParaExibicao(DoctoPedidoDevolucao pedido, PedidoEntrega pedidoEntrega) {
		this.limpa();
		this.setPedido(pedido);
		// The passed delivery is used as-is, and the lookup by document is skipped.
		this.setPedidoEntregaGravado(pedidoEntrega);
		this.preparaInformacoes();
	}

	/**
	 * Applies marcaTodos to every row the user may tick. Rows without a delivery item, rows inside
	 * an assembly and rows already picked up keep their current selection.
	 */
	public void marcarTodos() {
		for(PedidoEntregaItemAux item : NullUtil.listNotNull(this.getItens())){
			if(item != null) {
				PedidoEntregaItem pedEntregaItem = item.getPedidoEntregaItem();
				
				if(pedEntregaItem == null || NullUtil.booleanNotNull(item.isContemMontagem()) || NullUtil.booleanNotNull(pedEntregaItem.getRetirado())) {
					continue;
				}

				item.setSelecionado(this.getMarcaTodos());
			}
		}
	}
	
	/**
	 * True when no row can be selected, so the select-all box is disabled. It counts the rows that
	 * marcarTodos would skip and compares that count with the list size. An empty list gives 0 >=
	 * 0, so the box is disabled. With 3 rows, 1 of them retirado, the count is 1 < 3 and the box
	 * stays enabled.
	 */
	public Boolean getSelecionadoTodosDisabled(){
		
		List<PedidoEntregaItemAux> itens = NullUtil.listNotNull(this.getItens());
		int totalItens = 0;
		int sizeLista = itens.size();		
		
		for(PedidoEntregaItemAux item : itens){
			if(item != null) {
				PedidoEntregaItem pedEntregaItem = item.getPedidoEntregaItem();
				
				if(pedEntregaItem != null && !NullUtil.booleanNotNull(item.isContemMontagem()) && !NullUtil.booleanNotNull(pedEntregaItem.getRetirado())) {
					continue;
				}
				
				totalItens++;
			}
		}

		if(totalItens >= sizeLista){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the style class "estoqueOutraFilial" when any PedidoItem behind the row used stock
	 * from another branch, otherwise an empty string. It expects the row to carry a delivery item.
	 */
	public String getClass(PedidoEntregaItemAux item) {
		String classe = "";
		
		for(PedidoItem pedidoItem : NullUtil.setNotNull(item.getPedidoEntregaItem().getItensPedido())) {
			if(this.utilizouEstoqueOutraFilial(pedidoItem)) {
				classe = "estoqueOutraFilial";
				break;
			}
		}
		
		return classe;
	}

	/**
	 * Undoes a split. Every row that has an origem is removed and its origem row is put back in
	 * its place. Rows that share an origem collapse into a single copy of that origem.
	 */
	public void reagruparItens() {
		try {
			this.setItens(NullUtil.listNotNull(this.getItens()));
			
            Set<PedidoEntregaItemAux> origensSelecionadas = new HashSet<>();
            PedidoEntregaItemAux origem;
            for(PedidoEntregaItemAux itemAux : NullUtil.listNotNull(this.itensSelecionados())) {
                if(NullUtil.booleanNotNull(itemAux.getSelecionado()) && itemAux.getOrigem() != null) {
                    origensSelecionadas.add(itemAux.getOrigem());
                }
            }

            // Groups split rows by their origem row. Rows without an origem are left untouched in
            // the list.
            Map<PedidoEntregaItemAux, Set<PedidoEntregaItemAux>> mapaItens = new HashMap<>();

            Set<PedidoEntregaItemAux> itens;
            for(PedidoEntregaItemAux itemAux : NullUtil.listNotNull(this.getItens())){
                origem = itemAux.getOrigem();
                if(origem != null) {
                    itens = NullUtil.setNotNull(mapaItens.get(origem));
                    itens.add(itemAux);
                    mapaItens.put(origem, itens);
                }
            }

            // Removing the children before adding the parent keeps the parent from being removed
            // again when it is also its own child.
            for(Map.Entry<PedidoEntregaItemAux, Set<PedidoEntregaItemAux>> entry : mapaItens.entrySet()) {
				this.getItens().removeAll(entry.getValue());				
				this.getItens().add(entry.getKey());
			}
			
			// Renumbers 1..n after the list changed. The code then sets marcaTodos to false and
			// runs marcarTodos, which clears the selection of every selectable row, so nothing
			// stays ticked after regrouping.
			this.refazSequencia();
			
			this.setMarcaTodos(false);
			this.marcarTodos();
			this.ordenaItens(this.getItens());
			
		} catch(Exception e) {
			this.getMessageService().exception(e);
		}
	}
	
	@Override
	public PedidoEntrega retornaPedidoEntrega() {
		PedidoEntrega pedidoEntrega = null;
		try {
			this.preparaDadosTipoEntrega();
			this.valida();
			
			// Reuses the saved record so its identity is kept. Only a brand-new record is linked
			// to the document, which is cast through Object to Pedido, and kept as the saved one,
			// so a second confirmation on the page updates it.
			pedidoEntrega = this.getPedidoEntregaGravado();
			
			if(pedidoEntrega == null){
				pedidoEntrega = new PedidoEntrega();
				pedidoEntrega.setItens(new HashSet<PedidoEntregaItem>());
				pedidoEntrega.setPedido((Pedido) (Object) this.getPedido());
				this.setPedidoEntregaGravado(pedidoEntrega);
			} 
			
			Set<PedidoEntregaItem> itens = new HashSet<>();
			PedidoEntregaItem pedItem;
			TipoEntrega tipo; 
			// Every row is written back, selected or not. Each delivery item is pointed at the
			// record being built.
			for(PedidoEntregaItemAux item : this.getItens()){
				pedItem = item.getPedidoEntregaItem();
				pedItem.setPedidoEntrega(pedidoEntrega);
				
				tipo = getTipoEntrega(pedItem);
				 
				// Rows marked ENTREGAR that still have no address get the client's default
				// address, chosen in preparaEndereco.
				if(tipo != null && tipo == TipoEntrega.ENTREGAR) {
					if(pedItem.getEnderecoEntrega() == null) {
						pedItem.setEnderecoEntrega(this.getEnderecoPadrao());
					} 
				}
				
				itens.add(pedItem);
			}
			
			// The old item set is emptied and then replaced by the set built here, so items no
			// longer shown are not kept in the record.
			pedidoEntrega.getItens().clear();
			pedidoEntrega.setItens(itens);
		
			return pedidoEntrega;
			
		} catch(Exception e) {
			this.getMessageService().exception(e);
		}
		
		return pedidoEntrega;
	}
	
	@Override
	public Boolean getCampoDataDisabled(PedidoEntregaItemAux item) {
		boolean retorno = false;
		
		if(item != null){
			PedidoEntregaItem pedEntregaItem = item.getPedidoEntregaItem();
			retorno = (pedEntregaItem == null) || NullUtil.booleanNotNull(item.isContemMontagem()) 
					|| NullUtil.booleanNotNull(pedEntregaItem.getRetirado()) 
					|| (item.getPedidoEntregaItem() != null && item.getPedidoEntregaItem().getTipoEntrega() == TipoEntrega.RETIRAR);
		}
		
		return retorno;
	}
	
	/**
	 * Same locks as the date field, except that a RETIRAR row can still be selected.
	 */
	public Boolean getSelecionarItemDisabled(PedidoEntregaItemAux item) {
		boolean retorno = false;
		
		if(item != null){
			PedidoEntregaItem pedEntregaItem = item.getPedidoEntregaItem();
			retorno = (pedEntregaItem == null) || NullUtil.booleanNotNull(item.isContemMontagem()) 
					|| NullUtil.booleanNotNull(pedEntregaItem.getRetirado());
		}
		
		return retorno;
	}
	
	/**
	 * When multiple delivery types are disabled and the document used another branch's stock,
	 * every row is locked. Otherwise a row is locked if any of its PedidoItem entries used another
	 * branch's stock, if it is inside an assembly, or if it was picked up. This branch expects the
	 * row to carry a delivery item.
	 */
	public Boolean getTipoEntregaDisabled(PedidoEntregaItemAux item) {
		boolean retorno = false;
		boolean desabMulTpEntrega = NullUtil.booleanNotNull(this.getDesabMulTpEntrega());
		boolean pedidoUtilizouEstoqueOutraFilial = this.utilizouEstoqueOutraFilial(this.getPedido());
		
		if (desabMulTpEntrega && pedidoUtilizouEstoqueOutraFilial) {
			retorno = true;
		}
		else if(item != null){
			PedidoEntregaItem pedidoEntregaItem = item.getPedidoEntregaItem();
			boolean itemUsouEstoqueOutraFilial = false;
			
			for(PedidoItem pedidoItem : NullUtil.setNotNull(pedidoEntregaItem.getItensPedido())) {
				if(this.utilizouEstoqueOutraFilial(pedidoItem)) {
					itemUsouEstoqueOutraFilial = true;
					break;
				}
			}
			
			retorno = itemUsouEstoqueOutraFilial || NullUtil.booleanNotNull(item.isContemMontagem()) || NullUtil.booleanNotNull(pedidoEntregaItem.getRetirado());
		}
		
		return retorno;
	}
	
	/**
	 * Shows the confirm button unless every row is in an assembly or was picked up. An empty list
	 * still shows it. For example, 4 rows with 4 locked give size 0 and the button is hidden.
	 */
	public Boolean getConfirmarVisible() {
		boolean retorno = true;
		List<PedidoEntregaItemAux> itens = NullUtil.listNotNull(this.getItens());
		
		if(!NullUtil.isEmpty(itens)){
			int size = itens.size();
			for(PedidoEntregaItemAux item : itens){
				if(NullUtil.booleanNotNull(item.isContemMontagem()) || (item.getPedidoEntregaItem() != null && NullUtil.booleanNotNull(item.getPedidoEntregaItem().getRetirado()))){
					size--;
				}
			}
			
			retorno = size == 0 ? false : true;
		}
		
		return retorno;
	}

	/**
	 * Opens the address popup for the ticked rows. The checks run in order: something is selected,
	 * at most one distinct address, no RETIRAR row, at most one distinct delivery reference. The
	 * first failure is reported through the message service and the popup is not opened.
	 */
	public void exibeEndereco() {
		
		try {
			List<PedidoEntregaItemAux> itens = this.itensSelecionados();
			this.validaItensEnderecoEntrega(itens);
			this.validaItensEnderecoEntregaPreenchido(itens);
			this.validaItensEnderecoEntregaTipoRetirar(itens);
			this.validaItensReferenciaEntrega(itens);
			this.setaEnderecoPadraoSeNecessario(itens);
			
			// The lowest temporary reference id among all rows is passed on, so the popup can go
			// on from it.
			this.getEnderecoEntregaHelper().exibir(this.itensSelecionados(), this.getUltimoIdReferenciaEntrega());
		} catch (Exception e) {
			this.getMessageService().exception(e);
		}
	}
	
	/**
	 * Fills the default address only when every given row lacks one. With 3 rows of which 2 have
	 * no address, nothing changes, so mixed selections keep their own addresses.
	 */
	private void setaEnderecoPadraoSeNecessario(List<PedidoEntregaItemAux> itens) {
		if (!NullUtil.isEmpty(itens)) {
			int itensSemEndereco = 0;
			for (PedidoEntregaItemAux item : itens) {
				if (item.getPedidoEntregaItem() != null && item.getPedidoEntregaItem().getEnderecoEntrega() == null) {
					itensSemEndereco += 1;
				}
			}

			if (itensSemEndereco == itens.size()) {
				for (PedidoEntregaItemAux item : itens) {
					item.getPedidoEntregaItem().setEnderecoEntrega(this.getDeproxEndereco(this.getEnderecoPadrao()));
				}
			}
		}
	}
	
	/**
	 * Needs at least one ticked row. Type data is prepared before the popup opens, and the popup
	 * receives the whole document, not only the selection.
	 */
	public void exibeEntregaParcial() {
		try {
			this.validaItensEntregaParcial(NullUtil.listNotNull(this.itensSelecionados()));
			this.preparaDadosTipoEntrega();
			this.getEntregaParcialHelper().exibir(this.getPedido());
		} catch (Exception e) {
			this.getMessageService().exception(e);
		}
	}
	
	@Override
	public PedidoEntrega removeItensDoPedidoEntreSeNecessario(DoctoPedidoDevolucao pedido){
		PedidoEntrega pedidoEntrega = this.getDefinicaoEntregaService().buscaPeloPedido(pedido);
		
		if(pedidoEntrega != null) {
            Map<String,PedidoItem> mapPedidoItem = new HashMap<>();
            Set<PedidoEntregaItem> itensParaExcluir = new HashSet<>();

			this.instanciaItensSeNecessario(pedidoEntrega);
			String chave;
			for (PedidoItem itemPedido : NullUtil.setNotNull(pedido.getItens())){
				chave = criaChave(itemPedido, true);
				mapPedidoItem.put(chave, itemPedido);
			}
			
			if (mapPedidoItem.size() > 0){
				for (PedidoEntregaItem pedEntregaItem : NullUtil.setNotNull(pedidoEntrega.getItens())){
					// Only the first linked PedidoItem decides the match, even when a delivery
					// item is linked to several.
					PedidoItem itemPedido = CollectionUtil.primeiro(NullUtil.setNotNull(pedEntregaItem.getItensPedido()));
					if(itemPedido != null) {
						String chave2 = criaChave(itemPedido, true);
						if (!mapPedidoItem.keySet().contains(chave2)) {
							itensParaExcluir.add(pedEntregaItem);
						}
					}
				}
				
				// Remover do PedidoEntrega
				pedidoEntrega.getItens().removeAll(itensParaExcluir);
			}
		}
		
		return pedidoEntrega;
	}
	
	/**
	 * The order matters. The document is deproxied first so the client is read from the real
	 * object, the client must exist before its address can be chosen, and the rows are built last
	 * because they use the default address.
	 */
	private void preparaInformacoes() {
		this.preparaPedido();
		this.preparaCliente();
		this.preparaEndereco();
		this.preparaDados();	
	}
	
	private void preparaPedido() {
		
		if(this.getPedido() != null){
			DoctoPedidoDevolucao ped = PersistentUtil.deproxy(this.getPedido(), DoctoPedidoDevolucao.class);
			// For example, code 123 becomes "0000000123", and a null code becomes ten zeros.
			String codigo = StringUtil.padLeft(NullUtil.stringNotNull(ped.getCodigoPedido()), 10, '0');
			this.setCodigoPedido(codigo);
			this.setPedido(ped);
		}
	}
	
	private void preparaCliente() {
		if(this.getPedido() != null){
			Pessoa pessoa = this.getPedido().getPessoa();
			pessoa = PersistentUtil.deproxy(pessoa, Pessoa.class);
			this.setCliente(pessoa);
		}
	}

	/**
	 * Picks the default address. A Cliente whose delivery address has a street or a city uses that
	 * address. Otherwise the person's general address is used. The display text is taken from the
	 * same source through the decorator.
	 */
	private void preparaEndereco() {
		if(this.getCliente() != null){
			boolean possuiEnderecoEntrega = false;
			Endereco end =  null;
			
			if(this.getCliente() instanceof Cliente && this.isEnderecoEntregaPreenchido((Cliente)this.getCliente())) {
				end = ((Cliente)this.getCliente()).getEnderecoEntrega();
				possuiEnderecoEntrega = true;
			}
			
			if(end == null) {
				end = this.getCliente().getEndereco();
			}
			
			end = PersistentUtil.deproxy(end, Endereco.class);
			this.setEnderecoPadrao(end);
			
			// Needs an injected decorator factory, otherwise a ConfigurationException is thrown.
			PessoaDecorator decoratorPessoa = this.decora(this.getCliente());
			
			if(possuiEnderecoEntrega) {
				this.setEnderecoDecorado(NullUtil.stringNotNull(decoratorPessoa.getTextoEnderecoEntrega()));
			} else {
				this.setEnderecoDecorado(NullUtil.stringNotNull(decoratorPessoa.getTextoEndereco()));
			}
		}
	}
	
	/**
	 * A delivery address counts as filled when it exists and has either a non-empty street or a
	 * set city.
	 */
	private boolean isEnderecoEntregaPreenchido(Cliente clie) {
		if(clie.getEnderecoEntrega() != null && 
				(!NullUtil.isEmpty(clie.getEnderecoEntrega().getLogradouro()) || 
				!PersistentUtil.isNull(clie.getEnderecoEntrega().getCidade())
					)
				) {
			return true;
		}

		return false;
	}

	/**
	 * Uses the given saved delivery, or else looks one up by document. No record, or one with no
	 * items, means rows are built from the document alone. Either way the rows are sorted
	 * afterwards.
	 */
	private void preparaDados() {
		PedidoEntrega pedidoEntregaGravado = null;
		
		if(this.getPedidoEntregaGravado() == null){
			pedidoEntregaGravado = this.getDefinicaoEntregaService().buscaPeloPedido(this.getPedido());
		} else {
			pedidoEntregaGravado = this.getPedidoEntregaGravado();
		}
		
		if(pedidoEntregaGravado == null || NullUtil.isEmpty(pedidoEntregaGravado.getItens())){
			this.criaItensParaExibicao(this.getPedido());
			if(pedidoEntregaGravado != null) {
				this.instanciaItensSeNecessario(pedidoEntregaGravado);
				this.setPedidoEntregaGravado(pedidoEntregaGravado);
			}
		} else {
			this.criaItensParaExibicao(pedidoEntregaGravado, this.getPedido());
		}

		this.ordenaItens(this.getItens());
	}

	/**
	 * Builds rows from a saved delivery while keeping them in step with the current document.
	 * Saved items whose first PedidoItem no longer matches a line, compared by a key that includes
	 * quantity, are dropped. The rest become rows. Document lines not covered by any kept item are
	 * added as new rows.
	 */
	private void criaItensParaExibicao(PedidoEntrega pedidoEntrega, DoctoPedidoDevolucao pedido) {
		this.instanciaItensSeNecessario(pedidoEntrega);
		
		Map<String, PedidoItem> mapPedidoItem = new HashMap<String, PedidoItem>();
	    Set<PedidoEntregaItem> itensParaExcluir = new HashSet<PedidoEntregaItem>();
	    Set<String> chavesPedidoItemEntrega = new HashSet<String>();

        String chave;
		for(PedidoItem itemPedido : NullUtil.setNotNull(pedido.getItens())) {
			chave = this.criaChave(itemPedido, true);
			mapPedidoItem.put(chave, itemPedido);
		}
		
		// With no document lines nothing is compared, so every saved item is kept.
		if (mapPedidoItem.size() > 0) {
			for (PedidoEntregaItem pedEntregaItem : NullUtil.setNotNull(pedidoEntrega.getItens())){
				PedidoItem itemPedido = CollectionUtil.primeiro(NullUtil.setNotNull(pedEntregaItem.getItensPedido()));
				if(itemPedido != null) {
					String chave2 = this.criaChave(itemPedido, true);
					if (!mapPedidoItem.keySet().contains(chave2)) {
						itensParaExcluir.add(pedEntregaItem);
					} else {
						chavesPedidoItemEntrega.add(chave2);
					}
				}
			}
			
			// Remover do PedidoEntrega
			pedidoEntrega.getItens().removeAll(itensParaExcluir);
		}
		List<PedidoEntregaItemAux> itens = new ArrayList<PedidoEntregaItemAux>();
        // Numbering continues from the stored counter. After limpa it starts at 1, so with 2 kept
        // items and 1 new line the rows get 1, 2 and 3, and 4 is stored.
        int sequencia = NullUtil.integerNotNull(this.getUltimoIdSequencia());
        sequencia++;

        // Rows whose delivery item id is in this list are flagged as inside an assembly. That flag
        // later locks their selection, date and type fields.
        List<Long> itensMontados = NullUtil.listNotNull(this.getDefinicaoEntregaService()
                .retornaIdsItensContidosEmMontagem(pedidoEntrega));

		for (PedidoEntregaItem pedEntregaItem : NullUtil.setNotNull(pedidoEntrega.getItens())) {
			PedidoEntregaItemAux item = this.criaPedidoEntregaItemAux(pedEntregaItem, sequencia);
			item.setContemMontagem(itensMontados.contains(pedEntregaItem.getId()));
			sequencia++;
			itens.add(item);
		}
		
		// Popula itens dos pedidosEntregaItem
		for (Map.Entry<String, PedidoItem> entry : mapPedidoItem.entrySet()) {
			if(!chavesPedidoItemEntrega.contains(entry.getKey())) {
                Map<String, PedidoEntregaItemAux> mapaItens = new HashMap<String, PedidoEntregaItemAux>();

				boolean incrementaSequencia = false;
				
				Item it = this.getItem(entry.getValue());
				
				if(it instanceof Produto) {
					incrementaSequencia = this.addPedidoEntregaItem(mapaItens, entry.getValue(), sequencia);
					sequencia += incrementaSequencia ? 1 : 0;	
				} 
				
				itens.addAll(new ArrayList<PedidoEntregaItemAux>(NullUtil.collectionNotNull(mapaItens.values())));
			}
		}
		
		// The helper's list is replaced by the combined rows. Stock-from-another-branch marks are
		// computed on it, and this delivery becomes the saved one for later calls.
		this.instanciaItensSeNecessario();
		this.setItens(NullUtil.listNotNull(itens));		
		this.verificaEstoqueOutraFilial(this.getPedido(), this.getItens());
		this.setPedidoEntregaGravado(pedidoEntrega);
		this.setUltimoIdSequencia(sequencia);
	}
	
	/**
	 * Builds fresh rows from the current document's lines, one map shared by all lines. Only
	 * Produto items are kept, and the sequence advances only when a new row was created.
	 */
	private void criaItensParaExibicao(DoctoPedidoDevolucao pedido) {
        Map<String, PedidoEntregaItemAux> mapaItens = new HashMap<>();

		boolean incrementaSequencia = false;
        int sequencia = NullUtil.integerNotNull(this.getUltimoIdSequencia());
        sequencia++;
		
		for(PedidoItem pedidoItem : NullUtil.setNotNull(this.getPedido().getItens())) {
			Item it = this.getItem(pedidoItem);
			
			if(it instanceof Produto) {
				incrementaSequencia = this.addPedidoEntregaItem(mapaItens, pedidoItem, sequencia);
				sequencia += incrementaSequencia ? 1 : 0;
			} 
		}
		
		this.setItens(new ArrayList<PedidoEntregaItemAux>(NullUtil.collectionNotNull(mapaItens.values())));
		this.verificaEstoqueOutraFilial(this.getPedido(), this.getItens());
		this.setUltimoIdSequencia(sequencia);
	}
	
	/**
	 * Wraps a saved delivery item in a row with the given sequence. The address, item, grade and
	 * delivery reference are then reloaded or deproxied on the row's delivery item, so the page
	 * works with loaded objects.
	 */
	private PedidoEntregaItemAux criaPedidoEntregaItemAux(PedidoEntregaItem pedidoEntregaItem, Integer sequencia) {
		PedidoEntregaItemAux item = this.criaPedidoEntregaItemVazio();
		
		item.setSequencia(sequencia);
		
		if(!PersistentUtil.isNull(pedidoEntregaItem)) {
			item.setPedidoEntregaItem(pedidoEntregaItem);
			item.setTipoEntregaHidden(pedidoEntregaItem.getTipoEntrega());
		} else {
			item.getPedidoEntregaItem().setDataPrevisao(pedidoEntregaItem.getDataPrevisao());
			item.getPedidoEntregaItem().setQuantidade(pedidoEntregaItem.getQuantidade());
			item.getPedidoEntregaItem().setMontagem(pedidoEntregaItem.getMontagem());
			item.getPedidoEntregaItem().setRetirado(NullUtil.booleanNotNull(pedidoEntregaItem.getRetirado()));
			item.getPedidoEntregaItem().setTipoEntrega(pedidoEntregaItem.getTipoEntrega());
			item.setTipoEntregaHidden(item.getPedidoEntregaItem().getTipoEntrega());
			item.getPedidoEntregaItem().setItensPedido(NullUtil.setNotNull(pedidoEntregaItem.getItensPedido()));
		}
		
		//Seta Endereco Entrega
		item.getPedidoEntregaItem().setEnderecoEntrega(this.getEnderecoEntrega(pedidoEntregaItem));
		
		//Seta Item
		item.getPedidoEntregaItem().setItem(this.recarregaItem(pedidoEntregaItem.getItem()));
		
		//Seta Grade
		item.getPedidoEntregaItem().setGrade(this.recarregaGrade(pedidoEntregaItem.getGrade()));
		
		//Seta ReferenciaEntrega
		item.getPedidoEntregaItem().setReferenciaEntrega(this.getReferenciaEntrega(pedidoEntregaItem));
		
		return item;
	}
	
	private Endereco getEnderecoEntrega(PedidoEntregaItem item) {
		return this.getDeproxEndereco(item.getEnderecoEntrega());
	}
	
	/**
	 * Returns null for null input instead of calling deproxy.
	 */
	private Endereco getDeproxEndereco(Endereco endereco) {
		Endereco end = null;
		
		if(endereco != null){
			end = PersistentUtil.deproxy(endereco, Endereco.class);
		}
		
		return end;
	}

	

	/**
	 * Adds a document line to the row map. The key is the line id plus item, grade and unit ids,
	 * without quantity, with a suffix when the line used another branch's stock and multiple
	 * delivery types are allowed. An existing row only gains quantity, truncated to int, so 2.7
	 * adds 2. A new row starts as ENTREGAR, dated today, at the default address, with the assembly
	 * flag taken from the item. The method returns true only for a new row, so the caller advances
	 * the sequence once per row.
	 */
	private Boolean addPedidoEntregaItem(Map<String, PedidoEntregaItemAux> mapaItens, PedidoItem pedidoItem, Integer sequencia) {
		mapaItens = mapaItens != null ? mapaItens : new HashMap<String, PedidoEntregaItemAux>();
		boolean desabMulTpEntrega = NullUtil.booleanNotNull(this.getDesabMulTpEntrega());
		boolean incrementaSequencia = false;
		
		String chave = this.criaChave(pedidoItem, false);
		
		if(!desabMulTpEntrega && this.utilizouEstoqueOutraFilial(pedidoItem)) {
			chave += "_estoque_outra_filial";
		}
		
		PedidoEntregaItemAux pedidoEntregaItem = mapaItens.get(chave);
        Set<PedidoItem> itensPedido = new HashSet<>();

		if(pedidoEntregaItem != null){
			incrementaSequencia = false;
			
			Integer qtde = NullUtil.integerNotNull(pedidoEntregaItem.getPedidoEntregaItem().getQuantidade());
			qtde += NullUtil.integerNotNull(NullUtil.doubleNotNull(pedidoItem.getQuantidade()).intValue());
			pedidoEntregaItem.getPedidoEntregaItem().setQuantidade(qtde);
			
		} else {
			incrementaSequencia = true;
			pedidoEntregaItem = this.criaPedidoEntregaItemVazio();
			
			Item item = this.getItem(pedidoItem); 
			RelacionamentoGrade grade = this.getGrade(pedidoItem);  
			
			pedidoEntregaItem.setSequencia(sequencia);
			pedidoEntregaItem.getPedidoEntregaItem().setDataPrevisao(DateUtil.getDataAtual());
			pedidoEntregaItem.getPedidoEntregaItem().setTipoEntrega(TipoEntrega.ENTREGAR);
			pedidoEntregaItem.setTipoEntregaHidden(TipoEntrega.ENTREGAR);
			pedidoEntregaItem.getPedidoEntregaItem().setItem(item);
			pedidoEntregaItem.getPedidoEntregaItem().setGrade(grade);
			pedidoEntregaItem.getPedidoEntregaItem().setQuantidade(NullUtil.doubleNotNull(pedidoItem.getQuantidade()).intValue());
			
			//Seta Endereco Entrega
			pedidoEntregaItem.getPedidoEntregaItem().setEnderecoEntrega(this.getEnderecoPadrao());
			
			//Configura se necessita de montagem
			pedidoEntregaItem.getPedidoEntregaItem().setMontagem(NullUtil.booleanNotNull(this.precisaDeMontagem(item)));
		}
		
		// The line is always linked to the row, whether the row is new or existing, so the row
		// keeps every PedidoItem it covers.
		itensPedido = NullUtil.setNotNull(pedidoEntregaItem.getPedidoEntregaItem().getItensPedido());
		itensPedido.add(pedidoItem);
		pedidoEntregaItem.getPedidoEntregaItem().setItensPedido(itensPedido);
		
		mapaItens.put(chave, pedidoEntregaItem);
		
		return incrementaSequencia;
	}

	@Override
	public List<PedidoEntregaItemAux> itensSelecionados() {
        List<PedidoEntregaItemAux> itens = new ArrayList<>();
		for(PedidoEntregaItemAux item : this.getItens()){
			if(NullUtil.booleanNotNull(item.getSelecionado()) && !NullUtil.booleanNotNull(item.getPedidoEntregaItem().getRetirado())){
				itens.add(item);
			}
		}
		
		return itens;
	}
	
	@Override
	public void agrupaItens() {
		
		MultiKeyMap mapaItens = new MultiKeyMap();
		PedidoEntregaItemAux item;
		String chave;
		boolean desabMulTpEntrega = NullUtil.booleanNotNull(this.getDesabMulTpEntrega());
		
		for(PedidoEntregaItemAux itemAux : NullUtil.listNotNull(this.getItens())){
			item = itemAux;
			PedidoEntregaItem pedItem = item.getPedidoEntregaItem();
			Item it = this.recarregaItem(item.getPedidoEntregaItem().getItem());
			RelacionamentoGrade grade = this.recarregaGrade(item.getPedidoEntregaItem().getGrade());
			Endereco enderecoEntrega = PersistentUtil.deproxy(pedItem.getEnderecoEntrega(), Endereco.class);
			
			TipoEntrega tipoEntrega = pedItem.getTipoEntrega();
			String dataPrevisao = DateUtil.dataParaString(pedItem.getDataPrevisao());
			String chaveIdsPedidoItem = criaChave(false, PersistentUtil.coletaIds(NullUtil.setNotNull(pedItem.getItensPedido())));
			String chaveItemGradeEndereco = criaChave(true, it.getId(), grade.getId(), enderecoEntrega.getId());
			chave = chaveIdsPedidoItem + chaveItemGradeEndereco;
			
			PedidoEntregaItemAux pedidoEntregaItem = null;
			
			if (!desabMulTpEntrega) {
				boolean usaEstoqueOutraFilial = false;
				
				for(PedidoItem pedidoItem : NullUtil.setNotNull(item.getPedidoEntregaItem().getItensPedido())) {
					if(this.utilizouEstoqueOutraFilial(pedidoItem)) {
						usaEstoqueOutraFilial = true;
						break;
					}
				}
				
				// When multiple delivery types are allowed, rows using another branch's stock get
				// a separate key, so they never merge with normal rows.
				chave += usaEstoqueOutraFilial ? "_estoque_outra_filial" : "";

				pedidoEntregaItem = (PedidoEntregaItemAux) mapaItens.get(chave, tipoEntrega, dataPrevisao);
			}
			else {
				pedidoEntregaItem = (PedidoEntregaItemAux) mapaItens.get(chave, tipoEntrega, dataPrevisao);
			}
			
			if(pedidoEntregaItem != null){
				Integer qtde = NullUtil.integerNotNull(pedidoEntregaItem.getPedidoEntregaItem().getQuantidade());
				qtde += NullUtil.integerNotNull(item.getPedidoEntregaItem().getQuantidade());
				
				pedidoEntregaItem.getPedidoEntregaItem().setQuantidade(qtde);
				mapaItens.put(chave, tipoEntrega, dataPrevisao, pedidoEntregaItem);
			} else {
				mapaItens.put(chave, tipoEntrega, dataPrevisao, item);
			}
		}
		
		// The list is rebuilt from the map in the map's own iteration order. refazSequencia then
		// sorts the rows and numbers them again.
		if (mapaItens != null && mapaItens.size() > 0) {
			this.instanciaItensSeNecessario();
			this.limpaItens();
			
			MapIterator iterator = mapaItens.mapIterator();
			
			while (iterator.hasNext()) {
				MultiKey keys = (MultiKey) iterator.next();
				PedidoEntregaItemAux pedidoEntregaItem = (PedidoEntregaItemAux) mapaItens.get(keys);
				this.getItens().add(pedidoEntregaItem);
			}
		}
		
		this.refazSequencia();
	}
	
	private void instanciaItensSeNecessario() {
		this.setItens(NullUtil.listNotNull(this.getItens()));
	}
	
	private void instanciaItensSeNecessario(PedidoEntrega pedido) {
		pedido.setItens(NullUtil.setNotNull(pedido.getItens()));
	}
	
	private void limpaItens() {
		this.getItens().clear();
	}
	
	/**
	 * Sorts the rows, numbers them 1..n, and stores n. An empty or null list is left as it is,
	 * along with its counter.
	 */
	private void refazSequencia() {
		if(!NullUtil.isEmpty(this.getItens())){
			this.ordenaItens(this.getItens());
			
			int sequencia = 0; 
			for(PedidoEntregaItemAux item : NullUtil.listNotNull(this.getItens())){
				sequencia++;
				item.setSequencia(sequencia);
			}
			
			this.setUltimoIdSequencia(sequencia);
		}
	}
	
	/**
	 * Key for a document line built from the line, item, grade and unit ids. With
	 * incluiQuantidade, "_" and the quantity as Double text are appended, for example "_2.0". A
	 * null quantity gives "_0.0".
	 */
	private String criaChave(PedidoItem pedidoItem, boolean incluiQuantidade) {
		String chave = null;
		
		Long pedidoItemId = NullUtil.longNotNull(pedidoItem.getId());
		Item item = this.getItem(pedidoItem); 
		RelacionamentoGrade grade = this.getGrade(pedidoItem); 
		Unidade unidade = this.getUnidade(pedidoItem);
		
		chave = criaChave(true, pedidoItemId, item.getId(), grade.getId(), unidade.getId());
		
		if(incluiQuantidade) {
			chave = chave + "_" + NullUtil.doubleNotNull(pedidoItem.getQuantidade()).toString();
		}
		
		return chave;
	}
	
	private void preparaDadosTipoEntrega() {
		this.preparaDadosTipoEntrega(this.getItens());
	}
	
	/**
	 * Dates are checked before types. The service receives every row's delivery item, not only the
	 * selected ones.
	 */
	private void valida() {
		this.validaDataPrevisao();  
		this.validaTipoEntrega();
	}
	
	private void validaDataPrevisao() {
		this.getDefinicaoEntregaService().validaDataPrevisao(this.getItensEntrega(this.getItens()));
	}
	
	private void validaTipoEntrega() {
		this.getDefinicaoEntregaService().validaTipoEntrega(this.getItensEntrega(this.getItens()));
	}
	
	/**
	 * Rows without a delivery item are skipped. A null list gives an empty result.
	 */
	private List<PedidoEntregaItem> getItensEntrega(List<PedidoEntregaItemAux> itens) {
		itens = NullUtil.listNotNull(itens);
        List<PedidoEntregaItem> retorno = new ArrayList<>();
		for(PedidoEntregaItemAux item : itens) {
			if(item.getPedidoEntregaItem() != null) {
				retorno.add(item.getPedidoEntregaItem());
			}
		}
		
		return retorno;
	}
	
	private void validaItensEntregaParcial(List<PedidoEntregaItemAux> itens) {
		if(NullUtil.isEmpty(itens)){
			throw new ValidationException("Nenhum item foi selecionado para informar a data de entrega parcial.");
		}
	}
	
	private void validaItensEnderecoEntrega(List<PedidoEntregaItemAux> itens) {
		if(NullUtil.isEmpty(itens)){
			throw new ValidationException("Nenhum item foi selecionado para informar o endere\u00e7o de entrega.");
		}
	}
	
	private void validaItensReagrupamento(List<PedidoEntregaItemAux> itens) {
		if(NullUtil.isEmpty(itens)){
			throw new ValidationException("Nenhum item foi selecionado para realizar o reagrupamento.");
		}
	}
	
	/**
	 * Rows without an address are ignored, so one addressed row together with several unaddressed
	 * rows passes. Two different address ids fail.
	 */
	private void validaItensEnderecoEntregaPreenchido(List<PedidoEntregaItemAux> itens) {
        Set<Long> enderecosId = new HashSet<>();

        if(!NullUtil.isEmpty(itens)) {
			for(PedidoEntregaItemAux ped : itens) {
				PedidoEntregaItem pedItem = ped.getPedidoEntregaItem();
				if(pedItem != null && pedItem.getEnderecoEntrega() != null) {
					enderecosId.add(pedItem.getEnderecoEntrega().getId());
				}
			}
		}
		
		if(!NullUtil.isEmpty(enderecosId) && enderecosId.size() > 1) {
			throw new ValidationException("H\u00e1 itens com diferentes endere\u00e7os de entrega, selecione apenas 1 item por vez.");
		}
	}
	
	/**
	 * Same rule as for addresses, applied to delivery reference ids.
	 */
	private void validaItensReferenciaEntrega(List<PedidoEntregaItemAux> itens) {
        Set<Long> referenciaEntregaId = new HashSet<>();

        if(!NullUtil.isEmpty(itens)) {
			for(PedidoEntregaItemAux ped : itens) {
				PedidoEntregaItem pedItem = ped.getPedidoEntregaItem();
				if(pedItem != null && pedItem.getReferenciaEntrega() != null) {
					referenciaEntregaId.add(pedItem.getReferenciaEntrega().getId());
				}
			}
		}
		
		if(!NullUtil.isEmpty(referenciaEntregaId) && referenciaEntregaId.size() > 1) {
			throw new ValidationException("H\u00e1 itens com diferentes referencias de entrega, selecione apenas 1 item por vez.");
		}
	}
	
	/**
	 * Fails on the first selected row of type RETIRAR.
	 */
	private void validaItensEnderecoEntregaTipoRetirar(List<PedidoEntregaItemAux> itens) {
		if(!NullUtil.isEmpty(itens)) {
			for(PedidoEntregaItemAux ped : itens) {
				PedidoEntregaItem pedItem = ped.getPedidoEntregaItem();
				if(pedItem != null && pedItem.getTipoEntrega() != null && pedItem.getTipoEntrega() == TipoEntrega.RETIRAR) {
					throw new ValidationException("N\u00e3o e possivel informar endere\u00e7o de entrega para os itens que v\u00e3o ser retirados, sendo assim desmarque os itens com o tipo de entrega igual a retirar.");
				}
			}
		}
	}

	/**
	 * Lowest temporary (negative) delivery reference id over all rows, or 0 when none has one.
	 * Every row must carry a delivery item.
	 */
	private long getUltimoIdReferenciaEntrega() {
		long ultimo = 0L;
		for (PedidoEntregaItemAux item : NullUtil.listNotNull(this.getItens())) {
			ReferenciaEntrega ref = item.getPedidoEntregaItem().getReferenciaEntrega();
			ultimo = ref != null && NullUtil.longNotNull(ref.getId()) < ultimo ? ref.getId() : ultimo;
		}
		return ultimo;
	}
	
	private TipoEntrega getTipoEntrega(PedidoEntregaItem pedItem) {
		return pedItem.getTipoEntrega();
	}
	
	/**
	 * Unchecked cast. The caller's target type must match what the factory really returns.
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * @return the enderecoPadrao
	 */
	public Endereco getEnderecoPadrao() {
		return enderecoPadrao;
	}

	/**
	 * @param enderecoPadrao the enderecoPadrao to set
	 */
	public void setEnderecoPadrao(Endereco enderecoPadrao) {
		this.enderecoPadrao = enderecoPadrao;
	}

	/**
	 * @return the cliente
	 */
	public Pessoa getCliente() {
		return cliente;
	}

	/**
	 * @param cliente the cliente to set
	 */
	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	/**
	 * @return the pedido
	 */
	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	/**
	 * @param pedido the pedido to set
	 */
	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	/**
	 * @return the enderecoDecorado
	 */
	public String getEnderecoDecorado() {
		return enderecoDecorado;
	}

	/**
	 * @param enderecoDecorado the enderecoDecorado to set
	 */
	public void setEnderecoDecorado(String enderecoDecorado) {
		this.enderecoDecorado = enderecoDecorado;
	}

	@Override
	public Integer getUltimoIdSequencia() {
		return ultimoIdSequencia;
	}

	@Override
	public void setUltimoIdSequencia(Integer ultimoIdSequencia) {
		this.ultimoIdSequencia = ultimoIdSequencia;
	}

	public Boolean getMarcaTodos() {
		return marcaTodos;
	}

	@Override
	public void setMarcaTodos(Boolean marcaTodos) {
		this.marcaTodos = marcaTodos;
	}

	/**
	 * @return the codigoPedido
	 */
	public String getCodigoPedido() {
		return codigoPedido;
	}

	/**
	 * @param codigoPedido the codigoPedido to set
	 */
	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	/**
	 * @return the decoratorFactory
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if(decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory n\u00e3o informado.");
		}
		return decoratorFactory;
	}

	/**
	 * @param decoratorFactory the decoratorFactory to set
	 */
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public PopupEnderecoEntregaHelper getEnderecoEntregaHelper() {
		if(enderecoEntregaHelper == null) {
			throw new ConfigurationException("Helper do popup de endere\u00e7o de entrega n\u00e3o configurado.");
		}
		return enderecoEntregaHelper;
	}

	public void setEnderecoEntregaHelper(PopupEnderecoEntregaHelper enderecoEntregaHelper) {
		this.enderecoEntregaHelper = enderecoEntregaHelper;
	}

	/**
	 * Sets this helper as the popup's back-reference on every access, so the popup always works
	 * against this instance.
	 */
	public PopupEntregaParcialHelper getEntregaParcialHelper() {
		if(entregaParcialHelper == null) {
			throw new ConfigurationException("Helper do popup de entrega parcial n\u00e3o configurado.");
		}
		
		entregaParcialHelper.setDefinicaoEntregaHelper(this);
		return entregaParcialHelper;
	}

	public void setEntregaParcialHelper(PopupEntregaParcialHelper entregaParcialHelper) {
		this.entregaParcialHelper = entregaParcialHelper;
	}

	public PedidoEntrega getPedidoEntregaGravado() {
		return pedidoEntregaGravado;
	}

	public void setPedidoEntregaGravado(PedidoEntrega pedidoEntregaGravado) {
		this.pedidoEntregaGravado = pedidoEntregaGravado;
	}
}
