/*
 * Contract for a helper holding a current Pedido. It clears the selection, fills a header map,
 * saves partially, keeps a copy and reloads. It also formats a person, a rentability status, the
 * billed status and an order description as Strings.
 */
package com.ats.venda.view.helper;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.enumeration.RentabilidadeStatus;

import java.util.Map;

public interface PedidoDWRHelper {

    Pedido getPedido();

    void setPedido(Pedido pedido);

    void limpaSelecao();

    boolean isExportacaoECF();

    boolean isArmazenadoBanco();

    boolean isDav(Pedido doc);

    /**
     * Declared as Map<String, ?>, so implementations can read entries but cannot put non-null
     * values into the map without a cast.
     */
    void preencheCabecalho(Map<String, ?> retorno);

    void salvaParcial();

    void guardaCopia();

    void recarrega();

    void inicializaCampos(Pedido pedido);

    String retornaCodigoNomePessoa(Pessoa pessoa);

    String retornaRentabilidade(RentabilidadeStatus rentabilidadeStatus);

    String stausPedidoFaturado(Boolean faturado);

    String descrevePedido(Integer codigo);

    /**
     * Double values keyed by product and grade.
     */
    Map<ChaveProdutoGrade, Double> getValoresReservasLocais();

}
