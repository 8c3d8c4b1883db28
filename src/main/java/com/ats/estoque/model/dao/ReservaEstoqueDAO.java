/*
 * Data access of the stock reservations.
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosPedido;
import com.ats.estoque.model.pojo.filtro.ReservaEstoqueFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;
import java.util.Map;

/**
 * Data access fixed to ReservaEstoque rather than a generic pojo: it lists reservations by origin
 * id and class name or by a filter, and maps a list of reservations to their remittance requests
 * and to their order data, each keyed by a Long id.
 */
public interface ReservaEstoqueDAO extends DAO<ReservaEstoque, Long> {

	List<ReservaEstoque> listaPorOrigem(Long idOrigem, String classeOrigem);

	List<ReservaEstoque> listaReservas(ReservaEstoqueFilter filtro);

	Map<Long, SolicitacaoRemessa> solicitacoesDasReservas(List<ReservaEstoque> reservas);

	Map<Long, ReservaEstoqueDadosPedido> pedidosDasReservas(List<ReservaEstoque> reservas);

}
