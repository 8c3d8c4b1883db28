/*
 * Backs the partial-delivery popup. On exibir it splits every item selected in the parent
 * DefinicaoEntregaHelper into single-unit copies, each linked to its source row and numbered after
 * the parent's last sequence. confirmar validates these units and merges those that share a
 * source, the ordered items, item, grade, address, delivery type and forecast date. It then
 * replaces each source row in the parent's list with the merged rows and lets the parent regroup.
 * limpa resets the popup state before each opening and on cancel.
 */
package com.ats.entregavisao.view.helper;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.PedidoEntregaItemAux;
import com.ats.entregapojo.model.pojo.enumeration.TipoEntrega;
import com.ats.entregavisao.view.helper.impl.AbstractDefinicaoEntregaHelperImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.keyvalue.MultiKey;
import org.apache.commons.collections.map.MultiKeyMap;

/**
 * Helper da popup de entrega parcial: desagrupa os itens selecionados em unidades
 * e, ao confirmar, reagrupa-os no helper de definicao de entrega.
 */
public  class PopupEntregaParcialHelperImpl extends AbstractDefinicaoEntregaHelperImpl implements PopupEntregaParcialHelper {


	private DoctoPedidoDevolucao pedido;
	/**
	 * Last sequence used by this popup's units. limpa resets it to 0, and preparaDados sets it to
	 * the parent's last sequence plus the number of units created.
	 */
	private Integer ultimoIdSequenciaPopup;

	/**
	 * atributo que valida se pode ser exibido ou não a popup de entrega parcial
	 */
	private boolean popUpVisivel;


	/**
	 * Helper pai
	 */
	private DefinicaoEntregaHelper definicaoEntregaHelper;

	/**
	 * Empties the unit list in place, clears the document and tabelaOrdenavel, and resets the
	 * popup sequence. Visibility is left to the callers.
	 */
	@Override
	public void limpa() {
		if(this.getItens() != null) {
			getItens().clear();
		}
		this.setPedido(null);
		this.setTabelaOrdenavel(null);
		this.setUltimoIdSequenciaPopup(0);

	}

	/**
	 * Always starts from a clean state so that units from an earlier opening are not mixed in. It
	 * returns null in every case.
	 */
	@Override
	public String exibir(DoctoPedidoDevolucao pedido) {
		limpa();
		this.setPedido(pedido);
		preparaDados();
		this.setPopUpVisivel(true);
		return null;
	}

	/**
	 * Cancelling discards the units without writing anything back to the parent helper.
	 */
	@Override
	public String ocultar() {
		limpa();
		return ocultaPopup();
	}

	private String ocultaPopup() {
		this.setPopUpVisivel(false);
		return null;
	}

	/**
	 * Delegates to the parent helper and normalizes the answer through NullUtil.booleanNotNull.
	 */
	public Boolean getCampoDataDisabled(PedidoEntregaItemAux item) {
		return NullUtil.booleanNotNull(getDefinicaoEntregaHelper().getCampoDataDisabled(item));
	}
	
	/**
	 * True only when the item has a hidden delivery type other than ENTREGAR. A null item or a
	 * null type gives false.
	 */
	public Boolean getHabilitaCampoData(PedidoEntregaItemAux item) {
		boolean retorno = false;
		if(item != null) {
			TipoEntrega tipo = item.getTipoEntregaHidden();
			retorno = tipo != null &&  tipo != TipoEntrega.ENTREGAR;
		}
		return retorno;
	}
	
	/**
	 * Always returns true, whatever the item.
	 */
	public Boolean getTipoEntregaDisabled(PedidoEntregaItemAux item) {
		return true;
	}

	/**
	 * Any exception from preparation, validation or merging is reported through the message
	 * service. In that case null is returned and the popup stays visible, and the parent list is
	 * only touched after valida has passed.
	 */
	public String confirmar(){
		try {
			preparaDadosTipoEntrega();
			valida();
			// Four-part key: source row, grouping string, delivery type and formatted forecast
			// date. Units that match on all four parts merge into one row.
			MultiKeyMap mapaItens = new MultiKeyMap();
			boolean desabMulTpEntrega = NullUtil.booleanNotNull(getDesabMulTpEntrega());

			for(PedidoEntregaItemAux item : NullUtil.listNotNull(getItens())){
				PedidoEntregaItem pedItem = item.getPedidoEntregaItem();
				PedidoEntregaItemAux origem = item.getOrigem();
				
				Item it = recarregaItem(item.getPedidoEntregaItem().getItem());
				RelacionamentoGrade grade = recarregaGrade(item.getPedidoEntregaItem().getGrade());
				
				Endereco enderecoEntrega = PersistentUtil.deproxy(pedItem.getEnderecoEntrega(), Endereco.class);
				TipoEntrega tipoEntrega = pedItem.getTipoEntrega();
				String dataPrevisao = DateUtil.dataParaString(pedItem.getDataPrevisao());
				// A unit without an address uses id 0, so all address-less units with the same
				// other key parts share a key.
				Long enderecoId = enderecoEntrega != null ? NullUtil.longNotNull(enderecoEntrega.getId()).longValue() : 0L;
			
				
				// The grouping string concatenates two criaChave results: the ids of the linked
				// order items, then the item, grade and address ids.
				String chaveIdsPedidoItem = criaChave(false,PersistentUtil.coletaIds(NullUtil.setNotNull(pedItem.getItensPedido())));
				String chaveItemGradeEndereco = criaChave(true,it.getId(),grade.getId(),enderecoId);
				String chave = chaveIdsPedidoItem + chaveItemGradeEndereco;
				
				PedidoEntregaItemAux pedidoEntregaItem = null;
				// The other-branch suffix is only added when getDesabMulTpEntrega is false. When
				// it is true, both branches do the same lookup on the plain key.
				if(!desabMulTpEntrega){
					
					boolean usaEstoqueOutraFilial = false;
					for(PedidoItem pedidoItem : NullUtil.setNotNull(item.getPedidoEntregaItem().getItensPedido())){
						if(utilizouEstoqueOutraFilial(pedidoItem)){
							usaEstoqueOutraFilial = true;
							break;
						}
					}
					
					// Itens que usam estoque de outra filial nao se agrupam com os demais
					chave += usaEstoqueOutraFilial ? "_estoque_outra_filial" : "";
					pedidoEntregaItem = (PedidoEntregaItemAux) mapaItens.get(origem,chave,tipoEntrega,dataPrevisao);
				}else{
					pedidoEntregaItem = (PedidoEntregaItemAux) mapaItens.get(origem,chave,tipoEntrega,dataPrevisao);
				}

				// The first unit seen for a key is stored itself and becomes the merged row, and
				// later units only add their quantity to it. For example, three units of one
				// source with the same type and date end as one row of quantity 3.
				if(pedidoEntregaItem != null){
					Integer qtde = NullUtil.integerNotNull(pedidoEntregaItem.getPedidoEntregaItem().getQuantidade());
					qtde = qtde + NullUtil.integerNotNull(item.getPedidoEntregaItem().getQuantidade());
					pedidoEntregaItem.getPedidoEntregaItem().setQuantidade(qtde);
					mapaItens.put(origem,chave,tipoEntrega,dataPrevisao,pedidoEntregaItem);
				}else{
					mapaItens.put(origem,chave,tipoEntrega,dataPrevisao,item);
				}
			}

			if(mapaItens != null && mapaItens.size() > 0) {
				MapIterator iterator = mapaItens.mapIterator();
				while(iterator.hasNext()){
					MultiKey keys = (MultiKey) iterator.next();
					// Key part 0 is the source row. If the merged quantity equals the source
					// quantity (source 3, merged 3), the whole source went one way and the link is
					// dropped; with merged 2 the link is kept.
					PedidoEntregaItemAux origem = (PedidoEntregaItemAux) keys.getKey(0);
					PedidoEntregaItemAux value = (PedidoEntregaItemAux) mapaItens.get(keys);
					int qtdeOriginal = origem.getPedidoEntregaItem().getQuantidade();
					int qtdeValor = value.getPedidoEntregaItem().getQuantidade();
					if(qtdeOriginal - qtdeValor == 0) {
						value.setOrigem(null);
					}
					// The source is removed once per group that came from it, but only the first
					// removal finds it. Every group is appended to the parent's list as a new row.
					getDefinicaoEntregaHelper().getItens().remove(origem);
					getDefinicaoEntregaHelper().getItens().add(value);
				}
			}

			// The parent regroups its list and clears the select-all flag before the popup closes.
			getDefinicaoEntregaHelper().agrupaItens();
			getDefinicaoEntregaHelper().setMarcaTodos(false);
			return ocultaPopup();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}



	/**
	 * Each selected item of quantity n becomes n units of quantity 1, numbered consecutively after
	 * the parent's last sequence. For example, a last sequence of 5 and quantities 2 and 3 give
	 * units 6 to 10 and leave the popup sequence at 10. A null quantity yields no units.
	 */
	private void preparaDados() {
		List<PedidoEntregaItemAux> itensSelecionados = NullUtil.listNotNull(getDefinicaoEntregaHelper().itensSelecionados());
		List<PedidoEntregaItemAux> itensDesagrupados = new ArrayList<>();
		Integer sequencia = NullUtil.integerNotNull(getDefinicaoEntregaHelper().getUltimoIdSequencia());
		for (PedidoEntregaItemAux item : itensSelecionados) {

			for(Integer i=0; i < NullUtil.integerNotNull(item.getPedidoEntregaItem().getQuantidade()); i++){
				sequencia++;
				PedidoEntregaItemAux novoItem = criaNovoItem(item,sequencia);
				itensDesagrupados.add(novoItem);
			}
		}

		setUltimoIdSequenciaPopup(sequencia);
		setItens(itensDesagrupados);
	}

	/**
	 * Copies the source entity's id and version so that each unit still carries the persisted
	 * identity. It forces quantity 1 and type ENTREGAR, and links back to the source so that
	 * confirmar can regroup the units and replace the source row.
	 */
	private PedidoEntregaItemAux criaNovoItem(PedidoEntregaItemAux origem,Integer sequencia) {

		PedidoEntregaItemAux novoItem = criaPedidoEntregaItemVazio();

		novoItem.getPedidoEntregaItem().setEnderecoEntrega(origem.getPedidoEntregaItem().getEnderecoEntrega());
		novoItem.getPedidoEntregaItem().setGrade(origem.getPedidoEntregaItem().getGrade());
		novoItem.getPedidoEntregaItem().setId(origem.getPedidoEntregaItem().getId());
		novoItem.getPedidoEntregaItem().setVersion(origem.getPedidoEntregaItem().getVersion());
		novoItem.getPedidoEntregaItem().setItem(origem.getPedidoEntregaItem().getItem());
		novoItem.getPedidoEntregaItem().setMontagem(origem.getPedidoEntregaItem().getMontagem());
		novoItem.getPedidoEntregaItem().setPedidoEntrega(origem.getPedidoEntregaItem().getPedidoEntrega());
		novoItem.getPedidoEntregaItem().setQuantidade(1);
		novoItem.getPedidoEntregaItem().setRetirado(origem.getPedidoEntregaItem().getRetirado());
		novoItem.getPedidoEntregaItem().setTipoEntrega(TipoEntrega.ENTREGAR);
		novoItem.setTipoEntregaHidden(TipoEntrega.ENTREGAR);
		novoItem.setOrigem(origem);
		novoItem.setSequencia(sequencia);

		Set<PedidoItem> itensPedido = NullUtil.setNotNull(origem.getPedidoEntregaItem().getItensPedido());
		novoItem.getPedidoEntregaItem().setItensPedido(itensPedido);
		return novoItem;
	}


	/**
	 * Rejects the confirmation when any ENTREGAR unit lacks a forecast date, then has the service
	 * check the dates of the converted list. An empty list skips both checks.
	 */
	private void valida() {
		if(!NullUtil.isEmpty(getItens())){
			for(PedidoEntregaItemAux item : NullUtil.listNotNull(getItens())){
				PedidoEntregaItem ped = item.getPedidoEntregaItem();

				if(ped != null && ped.getTipoEntrega().equals(TipoEntrega.ENTREGAR)){
					if(ped.getDataPrevisao() == null){
						throw new ValidationException("Alguns itens que devem ser entregues não possuem data de entrega definida.");
					}
				}
			}
			getDefinicaoEntregaService().validaDataPrevisao(converteLista(getItens()));
		}
	}

	private void verificaEstoqueOutraFilial() {
		verificaEstoqueOutraFilial(getPedido(),getItens());
	}

	/**
	 * Runs the inherited delivery-type preparation on this popup's own units rather than on the
	 * parent's list.
	 */
	private void preparaDadosTipoEntrega() {
		preparaDadosTipoEntrega(getItens());
	}

	public Integer getUltimoIdSequenciaPopup() {
		return ultimoIdSequenciaPopup;
	}

	public void setUltimoIdSequenciaPopup(Integer ultimoIdSequenciaPopup) {
		this.ultimoIdSequenciaPopup = ultimoIdSequenciaPopup;
	}

	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}


	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}



	@Override
	public boolean isPopUpVisivel() {
		return popUpVisivel;
	}


	public void setPopUpVisivel(boolean popUpVisivel) {
		this.popUpVisivel = popUpVisivel;
	}


	public DefinicaoEntregaHelper getDefinicaoEntregaHelper() {
		return definicaoEntregaHelper;
	}

	@Override
	public void setDefinicaoEntregaHelper(DefinicaoEntregaHelper definicaoEntregaHelper) {
		this.definicaoEntregaHelper = definicaoEntregaHelper;
	}
}
