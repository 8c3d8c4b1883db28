/*
 * Copies a forecast date from one delivery row to the later ones through the definition helper,
 * with a later row whose type is known only from its hidden value.
 */
package com.ats.entregavisao.view.helper.test;

import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.PedidoEntregaItemAux;
import com.ats.entregapojo.model.pojo.enumeration.TipoEntrega;
import com.ats.entregavisao.view.helper.impl.AbstractDefinicaoEntregaHelperImpl;

import java.util.Arrays;
import java.util.Date;

import junit.framework.TestCase;

public class DefinicaoEntregaHelperTest extends TestCase {

	/**
	 * A later pickup row keeps its own date, even when its type is still only the hidden one.
	 */
	public void testReplicaDataEntregaPoupaRetiradaDoTipoOculto() {
		PedidoEntregaItemAux escolhido = linha(1, TipoEntrega.ENTREGAR, new Date(1000L));
		PedidoEntregaItemAux retirada = linha(2, TipoEntrega.RETIRAR, new Date(2000L));
		AbstractDefinicaoEntregaHelperImpl helper = new AbstractDefinicaoEntregaHelperImpl() {
		};
		helper.setItens(Arrays.asList(escolhido, retirada));

		helper.replicaDataEntrega(escolhido);

		assertEquals(new Date(2000L), retirada.getPedidoEntregaItem().getDataPrevisao());
	}

	private PedidoEntregaItemAux linha(int sequencia, TipoEntrega tipoOculto, Date previsao) {
		PedidoEntregaItemAux linha = new PedidoEntregaItemAux();
		linha.setSequencia(sequencia);
		linha.setPedidoEntregaItem(new PedidoEntregaItem());
		linha.getPedidoEntregaItem().setDataPrevisao(previsao);
		linha.setTipoEntregaHidden(tipoOculto);
		return linha;
	}
}
