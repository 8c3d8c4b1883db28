/*
 * Serial-number popup helper for one PedidoItem row. listaSeriais turns the item's SerialPedido
 * list into SerialAuxiliar entries for editing. atualizaSeriais rebuilds the list from the edited
 * entries, reusing existing SerialPedido objects whose serial matches and creating new ones for
 * the rest. setPojoTabela must be called first, or getPojoTabela throws.
 */
package com.ats.venda.view.helper.impl;

import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.view.helper.impl.AbstractPopupSerieHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.view.helper.DigitacaoNotaPopupSerieHelper;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DigitacaoNotaPopupSerieHelperImpl <PojoTabela extends PedidoItem>
extends AbstractPopupSerieHelper implements DigitacaoNotaPopupSerieHelper<PojoTabela>{
	
	private PojoTabela pojoTabela;

	@Override
	protected void atualizaSeriais(Collection<SerialAuxiliar> numerosSerie) {
		// Existing serials are indexed by their "serial" property so edited numbers can be matched
		// back to them.
		Map<String, SerialPedido> originais = MapUtil.cria(getPojoTabela().getSeriaisPedido(), SerialPedido.class, "serial");
		List<SerialPedido> seriais = new ArrayList<SerialPedido>();
		for (SerialAuxiliar aux : numerosSerie) {
			String numero = aux.getNumero();
			// Blank entries are dropped. Trimming lets " A1 " match a stored "A1".
			if (!NullUtil.isEmpty(numero)){
				numero = numero.trim();
				SerialPedido serial = originais.get(numero);
				if (serial == null){
					serial = new SerialPedido();
					serial.setSerial(numero);
				}		
				seriais.add(serial);	
			}
		}
		// The list is replaced as a whole, so serials missing from the edited collection are
		// removed from the item.
		getPojoTabela().setSeriaisPedido(seriais);
	}


	@Override
	protected Collection<SerialAuxiliar> listaSeriais() {
		Collection<SerialAuxiliar> retorno = new ArrayList<SerialAuxiliar>();	
		PedidoItem pedidoItem = getPojoTabela();
		// An item without a serial list gives an empty collection rather than null.
		if (pedidoItem  == null || pedidoItem.getSeriaisPedido() == null){
			return retorno;	
		}
		for (SerialPedido ser : pedidoItem.getSeriaisPedido()) {
			SerialAuxiliar aux = new SerialAuxiliar();
			aux.setNumero(ser.getSerial());
			retorno.add(aux);
		}	
		
		return retorno;
	}

	@Override
	public PojoTabela getPojoTabela() {
		if(pojoTabela == null){
			// Unlike the form helper, this uses the JSF implementation's ConfigurationException.
			throw new ConfigurationException("Pojo tabela não foi informado.");
		}
		return pojoTabela;
	}

	@Override
	public void setPojoTabela(PojoTabela pojoTabela) {
		this.pojoTabela = pojoTabela;
	}

}
