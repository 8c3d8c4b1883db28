/*
 * Declares the operations on serial-number relations of stock items, typed by a RelacaoSerial
 * subtype, and inherits validation and default-value handling from ValidationService and
 * DefaultValueService. Most operations take an Item, often a Filial, and a ListaMensagens passed
 * in by the caller. Others return the matching Serial records, an Integer or a Boolean. The
 * interface fixes no call order between filling, validating, saving and deleting series; that
 * order is left to the implementation and its callers.
 */
package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface SeriaisService<Pojo extends RelacaoSerial> extends ValidationService<Pojo>, DefaultValueService<Pojo>{

    /**
     * This is the shortest of three preencheColecao overloads. The others also take Filial and
     * Usuario, and one takes a Date as well, so callers pick the overload that matches the context
     * they have.
     */
    public abstract boolean preencheColecao(Collection<Pojo> relacoesSerial, ListaMensagens msgs, Integer qtd, Item item);


    public abstract boolean preencheColecao(Collection<Pojo> relacoesSerial, ListaMensagens msgs, Integer qtd, Item item,
                                            Filial filial, Usuario usuario, Date data);

    /**
     * Receives the current and the previous relation collections side by side, the same pair that
     * gravaSeries and apagaSeries take separately.
     */
    public abstract boolean valida(Collection<Pojo> relacoesSeriaisAtuais, Collection<Pojo> relacoesSeriaisAnteriores,
                                   String descricao, ListaMensagens mensagens);

    boolean validaSerieTelefonia(Filial filial, Item item, String mensagem, String numeroSerie, ListaMensagens mensagens);

    /**
     * This overload works on plain serial strings checked against a Filial, an Item and an
     * expected quantidade, not on relation objects.
     */
    public abstract boolean valida(Filial filial, Item item, Integer quantidade, Collection<String> seriaisAtuais,
                                   String descricao, ListaMensagens mensagens);

    /**
     * gravaSeries takes the current relations and apagaSeries the previous ones, matching the two
     * collections given to valida.
     */
    public abstract void gravaSeries(Collection<Pojo> relacoesSerialAtuais);

    public abstract void apagaSeries(Collection<Pojo> relacoesSerialAnteriores);

    /**
     * listaSeriaisEmEstoque is overloaded by Item alone, by Item and Filial, and by a serie string
     * alone.
     */
    public abstract Collection<Serial> listaSeriaisEmEstoque(Item item);

    public abstract Collection<Serial> listaSeriaisEmEstoque(Item item, Filial filial);


    public abstract Double calculaCusto(Pojo relacaoSerial);

    public abstract void relaciona(RelacaoMovimentoEstoque rme, Collection<? extends Pojo> colecaoSeriais);

    /**
     * Two forms of the same name: this one takes msgs and returns nothing, while the next takes a
     * pedidoId and returns an Integer.
     */
    void serialPendenteEmOutroPedido(Item item, String serial, ListaMensagens msgs);

    Integer serialPendenteEmOutroPedido(Item item, String serial, Long pedidoId);

    void mapeiaSeriaisPendentesEmPedidos(Item item, ListaMensagens msgs, List<String> seriais);

    void validaSerieParaMovimentoEntrada(TipoMovEstoque entrada, Item item, List<String> series, ListaMensagens msgs);

    void validaSerieParaMovimentoSaida(Filial filial, TipoMovEstoque saida, Item item, List<String> series, ListaMensagens msgs);

    /**
     * Looks up by raw keys (a filial id, an item id, the serial and a document number), not by
     * entity objects.
     */
    public abstract Serial buscaPrimeiraEntrada(Long filialId, String itemId, String serial, String numeroDocumento);

    public abstract Integer serialEmPedido(Item item, String serial);

    public abstract Collection<Serial> listaSeriaisEmEstoque(String serie);


    public abstract Collection<Serial> listaSeriaisEmEstoqueForaDaLista(List<String> series, Filial filial);

    public abstract Collection<Serial> listaSeriaisEmTransito(Filial filialOrigem);

    /**
     * Takes the emission date of a note alongside the serie, so the check is made against that
     * date for the given Filial and Item.
     */
    void validaSerieComEntradaPosteriorASaida(Filial filial, Item item, String serie, Date notaDataEmissaoFormat,
                                              ListaMensagens msgs);

    boolean serialEstaDisponivel(Filial filial, Item item, String serial);

    public abstract Integer serialPendenteEmPedido(Item item, String serial);

    boolean preencheColecao(Collection<Pojo> relacoesSeriaisAtuais, ListaMensagens msgs, Integer quantidade, Item itemLinha,
                            Filial filialCadastrada, Usuario usuarioLogado);

    /**
     * These two take a Date, so results depend on movements before or after that moment for the
     * Item and Filial.
     */
    Collection<Serial> listaSeriaisEmEstoqueAnterioresAData(Item item, Filial filial, Date buscaData);

    Boolean existeMovimentoSaidaSerialAposAData(Item item, Filial filial, Date data, String serial);


    /**
     * Retornar um map com chave do numero de serial e o valor é a mensagem
     * @param pojos
     * @param errosPorSeriais
     * @return
     */
	Map<String, ListaMensagens> validaSeries(Collection<Pojo> pojos, Map<String, ListaMensagens> errosPorSeriais);


}
