/*
 * Persistence contract for PedidoRepresentacao over the generic Long-keyed DAO, adding a
 * status-link check, lookups by codigo or id and a filtered listing for pedido management.
 */
package com.ats.representacao.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;

import java.util.List;

/**
 * Interface DAO.
 *
 * @param <Pojo> Classe POJO.
 */
public interface PedidoRepresentacaoDAO<Pojo extends PedidoRepresentacao>
        extends DAO<Pojo, Long> {

            Boolean isStatusPedidoVinculado ( StatusPedido pojo);
            
            Pojo buscaPorCodigo(String codigo);
            
            /**
             * Returns plain PedidoRepresentacao rather than Pojo, narrowed by the
             * GestaoPedidoFilter.
             */
            List<PedidoRepresentacao> listaDadosGestaoPedido(GestaoPedidoFilter filtro);

            int listaSizeDados();
            
            Pojo buscaObjeto (Long cod);
}
