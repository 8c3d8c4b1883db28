/*
 * Enumerates how a delivery can be closed and sorts the constants into two groups: TOTAL and
 * PARCIAL count as delivered, NAO_ENTREGUE as not delivered.
 */
package com.ats.entregapojo.model.pojo.enumeration;

import com.ats.framework.util.collection.CollectionUtil;

import java.util.List;

public enum TipoFechamentoEntrega {
	
		TOTAL,
		PARCIAL,
		NAO_ENTREGUE;
		
		/***
		 * @return lista dos tipos de fechamento válidos para considerar o pedido como entregue
		 */
		public static List<TipoFechamentoEntrega> listaTipoFechamentoEntregue(){
			// The two groups split all three constants with no overlap, so a new constant must be
			// added to one list or it appears in neither.
			return CollectionUtil.listOf(
					TOTAL, 
					PARCIAL);
		}
		
		/***
		 * @return lista dos tipos de fechamento válidos para considerar o pedido como não entregue
		 */
		public static List<TipoFechamentoEntrega> listaTipoFechamentoNaoEntregue(){
			return CollectionUtil.listOf(
					NAO_ENTREGUE);
		}

}
