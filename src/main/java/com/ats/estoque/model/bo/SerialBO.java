/*
 * Declares the contract for item serial numbers. It covers finding serials in stock by item,
 * number and Filial, listing serials by date or in transit, finding the first or last movement of
 * a serial, and validation. Some validations return a boolean, while others add their results to a
 * ListaMensagens that the caller passes in, so the caller must check that list after the call.
 */
package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.InformacaoDocumentoOrigem;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.MovimentoSerieAux;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.ListaMensagens;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface SerialBO<Pojo extends Serial> extends BO<Pojo> {

    // Encontra uma lista dos seriais do produto que se encontram no estoque
    Collection<Pojo> buscaSeriaisEmEstoque(Item item);

    // Encontra uma lista dos seriais do produto que se encontram na filial informada
    Collection<Pojo> buscaSeriaisEmEstoque(Item item, Filial filial);

    /**
     * This overload takes only the number and the Filial, with no Item, so matches are not limited
     * to one product.
     */
    Collection<Pojo> buscaSeriaisEmEstoque(String numeroSerie, Filial filial);

    // Encontra uma lista dos seriais do produto que se encontram no estoque em determinada filial
    Collection<Pojo> buscaSeriaisEmEstoque(Item item, String numeroSerie, Filial filial);

    // Encontra um serial disponível no estoque (filial que ele se encontra)
    Collection<Pojo> buscaSeriaisEmEstoque(String numeroSerie);

    /**
     * Takes a list of serial numbers and a Filial, and returns the serials in that Filial's stock
     * whose numbers are not in the list.
     */
    Collection<Pojo> listaSeriaisEmEstoqueForaDaLista(List<String> listaSeries, Filial filial);

    // Encontra uma lista de seriais em transito para determinada filial
    Collection<Pojo> listaSeriaisEmTransito(Filial filialDestino);

    // Busca o primeiro movimento de entrada do serial
    Pojo buscaPrimeiraEntrada(Pojo serial);

    // Busca o primeiro movimento de entrada do serial informado
    Pojo buscaPrimeiraEntrada(Long itemId, String numeroSerie, String codigoGrade, String codigoFilial);

    // Encontra todos os movimentos de entrada e saída de um serial
    Collection<Pojo> buscaMovimentosSerie(Long itemId, String numeroSerie);

    InformacaoDocumentoOrigem informacaoDocumentoOrigem(Pojo serial);

    // Valida se a quantidade de seriais informados é a mesma da quantidade do movimento
    void valida(Filial filial, Item item, int quantidadeMovimento, String serialIn);

    /**
     * Unlike the String overload above, this one takes the serials as an Iterable and adds a
     * MessageFormat for the description text.
     */
    void valida(Filial filialDestino, Item item, int quantidadeMovimento, Iterable<String> seriais, MessageFormat descricao);

    // Valida a Serial de um produto de Telefonia.
    boolean validaSerialTelefonia(Filial filial, Item item, String numeroSerial, ListaMensagens mensagens);

    // Válida se um serial pode ser usado o informando.
    boolean serialEstaDisponivel(Filial filial, Item item, String numeroSerial);

    /**
     * Returns List<Serial>, not List<Pojo>, so results are typed to the base class whatever Pojo
     * the implementation uses.
     */
    List<Serial> buscaPorCampo(String campo, String valor);

    Collection<MovimentoSerieAux> buscaSeriaisFiltradosRelatorioMovimentacao(RelatorioSeriesMovimentacaoFilter filtro);

    boolean isNumeroSerieValido(String numeroSerie);

    /**
     * The only input is the Pojo, so any data used to build the Integer sequence must come from
     * the serial itself.
     */
    Integer geraSequencia(Pojo serial);

    // Salva todos os seriais na lista informada.
    void salvaSeriais(Iterable<Pojo> seriais);

    Integer serialEmPedido(Item item, String numeroSerie);

    Date dataEmissao(Pojo serial);

    /**
     * Same inputs as serialPendenteEmPedido plus a pedidoId to exclude; both return an Integer
     * rather than a boolean.
     */
    Integer serialPendenteEmOutroPedido(Item item, String numeroSerie, Long pedidoId);

    Integer serialPendenteEmPedido(Item item, String numeroSerie);

    // Não deve ser usado para verificar se já existe serial em estoque.
    // Valida se o serial já foi utilizado em uma entrada de pedido ou devolução para evitar serial duplicado
    void validaSerieParaMovimentoEntrada(TipoMovEstoque tipo, Item item, List<String> seriais, ListaMensagens mensagens);

    // Válida o serial antes de criar um movimento de saída
    void validaSerieParaMovimentoSaida(Filial filial, TipoMovEstoque tipo, Item item, List<String> seriais, ListaMensagens mensagens);

    /**
     * Takes an array of Filial and a verification date, so it covers several branches at one point
     * in time, unlike the single-Filial overloads.
     */
    Collection<Pojo> buscaSeriaisEmEstoquePosicaoEstoque(Item item, Filial[] filiais, Date dataVerificacao);

    // Encontra uma lista dos seriais do produto que se encontram no estoque em determinada filial em determinada data
    Collection<Pojo> listaSeriaisEmEstoqueAnterioresAData(Item item, Filial filial, Date data);

    /**
     * Returns a Boolean for one serial number, limited to output movements after the given date
     * for that item and Filial.
     */
    Boolean existeMovimentoSaidaSerialAposAData(Item item, Filial filial, Date data, String numeroSerie);

    void verificaSerialUtilizadaPedido(Item item, TipoMovEstoque movEstoque, List<String> numeroSerials);

    /**
     * Offers two forms, the Pojo or an item id with a number, the same pair that
     * buscaUltimaMovimentacaoSerial takes.
     */
    void validaUltimoMovimentoSerial(Pojo serial);

    void validaUltimoMovimentoSerial(Long itemId, String numeroSerie);

    Pojo buscaUltimaMovimentacaoSerial(Long itemId, String numeroSerie);

    /**
     * The caller passes a Map<String, ListaMensagens> as valores, and the return value has that
     * same type, so messages are grouped by a String key.
     */
    Map<String, ListaMensagens> validaSeriais(Iterable<Pojo> seriais, Map<String, ListaMensagens> valores);
}
