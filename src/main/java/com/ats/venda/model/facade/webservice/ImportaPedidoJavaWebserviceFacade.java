/*
 * Declares, as a SOAP interface, the operations an ECF side calls to fetch DAVs, pull reference
 * data and send back results. Bulk pulls take an XMLGregorianCalendar version, often a last-synced
 * Long id and sometimes a branch id, and return one Array wrapper type per entity. The PelosIds
 * methods take the ids as a single String. Write-back methods take one String payload and return
 * nothing, and marcaComoSincronizado takes a context plus an ids String. The _v2 operations add a
 * branch or flag parameter and sit beside deprecated originals that keep their own operation
 * names.
 */
package com.ats.venda.model.facade.webservice;

import com.ats.framework.exception.ValidationException;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosAdmCartaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCSTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCaixaAberto;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClienteJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCondPagJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosConvenioJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosFiliaisJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosImpostoProdutoSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosKitJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosProdutoImpostoSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPromocaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosTabelaIBPT;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosUsuariosJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosVendedorJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayLogDav;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosUltimaVersaoTabelaIBPTSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosVendedorJavaSincronizacaoECF;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.datatype.XMLGregorianCalendar;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@WebService
@XmlSeeAlso({})
public interface ImportaPedidoJavaWebserviceFacade<Pojo extends DadosPedidoJavaImportacaoECF> {

    /**
     * Facade para Método buscaPedidoJava
     *
     * @return Pojo
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    Pojo buscaPedidoJava(@WebParam(name = "numDav") Integer dav, @WebParam(name = "codFilial") String codFilial) throws ValidationException;

    /**
     * Facade para Método buscaPedidoJava
     *
     * @param dav
     * @param codFilial
     * @param importaServico
     * @return Pojo
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    Pojo buscaPedidoJava_v2(@WebParam(name = "numDav") Integer dav, @WebParam(name = "codFilial") String codFilial, @WebParam(name = "importaServico") boolean importaServico) throws ValidationException;

    /**
     * Facade para Método listaPedidosJava
     *
     * @return ArrayDadosPedidoJavaImportacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosPedidoJavaImportacaoECF listaPedidosJava(@WebParam(name = "dataIni") String dataIni, @WebParam(name = "dataFim") String dataFim,
            @WebParam(name = "codCliente") String codCliente, @WebParam(name = "codFilial") String codFilial) throws ValidationException;

    /**
     * Facade para Método listaDavsArquivoFiscal
     *
     * @return ArrayDadosPedidoJavaImportacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosPedidoJavaImportacaoECF listaDavsArquivoFiscal(@WebParam(name = "dataIni") String dataIni, @WebParam(name = "dataFim") String dataFim, @WebParam(name = "codFilial") String codFilial) throws ValidationException;

    /**
     * Método responsável por disparar SQL referente ao cupom gerado no pedido
     * * atualizando a resposta do cupom
     *
     * @param retornoCupom
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void retornaCuponsGerados(@WebParam(name = "dadosCupom") String retornoCupom)
            throws ValidationException;

    /**
     * Método responsável por disparar SQL referente ao devolucao gerada no
     * pedido * atualizando a resposta do devolucao
     *
     * @param retornoDevolucao
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void retornaDevolucoesGeradas(@WebParam(name = "dadosDevolucao") String retornoDevolucao)
            throws ValidationException;

    /**
     * Método responsável por disparar SQL referente ao NFCe gerada no pedido *
     * atualizando a resposta do cupom
     *
     * @param retornoNFCe
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void retornaNFCeGerada(@WebParam(name = "dadosNFCe") String retornoNFCe)
            throws ValidationException;

    /**
     * Método responsável por disparar SQL referente ao retorno de reducoesZ
     * gerada no pedido * atualizando a resposta da reducao
     *
     * @param retornoVendasDiaria
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void retornaReducoesZ(@WebParam(name = "dadosReducao") String retornoVendasDiaria)
            throws ValidationException;

    /**
     * Método responsável por retornar a data da ultima redução Z
     *
     * @param serialImpressora
     * @return String
     */
    public String retornaDataUltimaReducaoZ(@WebParam(name = "serialImpressora") String serialImpressora)
            throws ValidationException;

    /**
     * Método responsável por popular o SINTEGRA das lojas com vendas em dinheiro do dia anterior
     *
     * @param originalBase64Content
     * @param mes
     * @param codLoja 
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void retornaDadosSintegra(@WebParam(name = "dadosSintegra") String originalBase64Content, @WebParam(name = "anoMes") String mes, @WebParam(name = "numSerieImp") String codLoja)
            throws ValidationException;
    
    /**
     * Método responsável por disparar SELECT dos produtos a serem gravados
     * localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosProdutoJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaDadosProdutosJava_v2")
    ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava_v2(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado, @WebParam(name = "idFilialLogada") Long idFilialLogada) throws ValidationException;

    /**
     * @deprecated
     * Método responsável por disparar SELECT dos produtos a serem gravados
     * localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosProdutoJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Deprecated
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaDadosProdutosJava")
    ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;

    /**
     * Método responsável por disparar SELECT dos KITs a serem gravados
     * localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosKitJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaDadosKitJava")
    ArrayDadosKitJavaSincronizacaoECF sincronizaDadosKitJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;

    /**
     * Método responsável por disparar SELECT dos Clientes a serem gravados
     * localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosClienteJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;

    /**
     * Método responsável por disparar SELECT dos Clientes a serem gravados
     * localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosClienteJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava_v2(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;

    /**
     * Método responsável por disparar SELECT das Condições de Pagamento a serem
     * gravadas localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosCondPagJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosCondPagJavaSincronizacaoECF sincronizaDadosCondPagJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao) throws ValidationException;

    /**
     * Método responsável por disparar SELECT dos Vendedores a serem gravados
     * localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosVendedorJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosVendedorJavaSincronizacaoECF sincronizaDadosVendedorJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao) throws ValidationException;

    /**
     * Método responsável por disparar SELECT dos Convênios a serem gravados
     * localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosConvenioJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosConvenioJavaSincronizacaoECF sincronizaDadosConvenioJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao) throws ValidationException;

    /**
     * Método responsável por disparar SELECT dos ADMCARTAO a serem gravados
     * localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosAdmCartaoJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao) throws ValidationException;

    /**
     * Método responsável por disparar SELECT dos ADMCARTAO a serem gravados
     * localmente
     *
     * @param ultimaVersao
     * @param idFilial
     * @return ArrayDadosAdmCartaoJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaDadosAdmCartaoJava_v2(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "idFilial") Long idFilial) throws ValidationException;

    /**
     * Método responsável por disparar SELECT dos Usuarios a serem gravados
     * localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosUsuariosJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosUsuariosJavaSincronizacaoECF sincronizaDadosUsuarioJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao) throws ValidationException;

    /**
     * Método responsável por disparar SELECT dos Usuarios a serem gravados
     * localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosUsuariosJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosUsuariosJavaSincronizacaoECF sincronizaDadosUsuarioJava_v2(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "idFilial") Long idFilial) throws ValidationException;

    /**
     * Método responsável por disparar SELECT dos credito disponivel do cliente
     * localmente
     *
     * @param codigoCliente
     * @param codigoFilial
     * @return ArrayDadosCreditoJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosCreditoJavaSincronizacaoECF sincronizaDadosCreditoJava(@WebParam(name = "codCliente") String codigoCliente, @WebParam(name = "codFilial") String codigoFilial) throws ValidationException;

    /**
     * Método responsável por disparar SELECT dos as filiais localmente
     *
     * @param ultimaVersao
     * @return ArrayDadosFiliaisJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosFiliaisJavaSincronizacaoECF sincronizaDadosFiliaisJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao) throws ValidationException;

    /**
     * Método responsável por criar uma conexao
     */
    public void testaConexaoServidor() throws ValidationException;

    /**
     * Método reponsável por trazer a max versao da Imposto PRODUTO.
     *
     * @return max versão imposto java
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public String retornaMaxVersionImpostoJava() throws ValidationException;

    /**
     * Método reponsável por verificar se existe dados da tabelaIBPT a serem
     * sincronizados
     *
     * @param ultimaVersao - Ultima versao no ECF
     */
    @Deprecated
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Boolean existeDadosTabelaIbptParaSincronizar(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao)
            throws ValidationException;

    /**
     * Método reponsável por verificar se existe dados da tabelaIBPT a serem
     * sincronizados
     *
     * @param ultimaVersao - Ultima versao no ECF
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "existeDadosTabelaIbptParaSincronizar_v2")
    public Boolean existeDadosTabelaIbptParaSincronizar_v2(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado, @WebParam(name = "codigoFilialLogada") String codigoFilialLogada)
            throws ValidationException;

    /**
     * Método responsável por trazer a max versão da Tabela IBPT
     *
     * @return max versão Tabela IBPT
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public String retornaMaxVersionTabelaIBPT() throws ValidationException;

    /**
     * Método responsável por trazer a ultima versão da Tabela IBPT
     *
     * @return dados da ultima versão da Tabela IBPT
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "retornaUltimaVersaoDaTabelaIBPT")
    public DadosUltimaVersaoTabelaIBPTSincronizacaoECF retornaUltimaVersaoDaTabelaIBPT(@WebParam(name = "codigoFilialLogada") String codigoFilialLogada) throws ValidationException;

    /**
     * @deprecated
     * Método responsável por trazer a lista de tabelaIBPT a ser sincronizado com o ECF
     *
     * @return LIsta de dados
     */
    @Deprecated
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao) throws ValidationException;

    /**
     * Método responsável por trazer a lista de tabelaIBPT a ser sincronizado com o ECF
     *
     * @return LIsta de dados
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaDadosTabelaIBPT_v2")
    public ArrayDadosTabelaIBPT sincronizaDadosTabelaIBPT_v2(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado,  @WebParam(name = "codigoFilialLogada") String codigoFilialLogada) throws ValidationException;

    /**
     * Método reponsável por trazer a lista de Classificacoes Fiscais
     *
     * @param ultimaVersao - Ultima versao no ECF
     * @return ArrayDadosClassificacaoFiscalJavaImportacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosClassificacaoFiscalJavaImportacaoECF sincronizaDadosClassificacaoFiscal(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;

    /**
     * Método reponsável por trazer a lista de servicos a serem sincronizados
     *
     * @param ultimaVersao - Ultima versao no ECF
     * @param ultimoIdSincronizado
     * @return ArrayDadosServicoJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosServicoJavaSincronizacaoECF sincronizaDadosServicosJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado, @WebParam(name = "idFilialLogada") Long idFilialLogada) throws ValidationException;

    /**
     * Método responsável por trazer o ID do cliente AVULSO
     *
     * @return ID Cliente
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    Long idClienteAvulso() throws ValidationException;

    /**
     * Método reponsável por buscar os dados do cliente em tempo real
     *
     * @param codigoCliente
     * @return DadosClienteJavaImportacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public DadosClienteJavaImportacaoECF buscaDadosCliente(@WebParam(name = "codigoCliente") String codigoCliente)
            throws ValidationException;

    /**
     * Método reponsável por buscar os dados do produto em tempo real
     *
     * @param codigoProduto
     * @return DadosProdutoJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Deprecated
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "buscaDadosProduto")
    public DadosProdutoJavaSincronizacaoECF buscaDadosProduto(@WebParam(name = "codigoProduto") String codigoProduto)
            throws ValidationException;

    /**
     * Método reponsável por buscar os dados do produto em tempo real
     *
     * @param codigoProduto
     * @param codigoFilial
     * @return DadosProdutoJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "buscaDadosProduto_v2")
    public DadosProdutoJavaSincronizacaoECF buscaDadosProduto_v2(@WebParam(name = "codigoProduto") String codigoProduto,  @WebParam(name = "codigoFilial") String codigoFilial)
            throws ValidationException;

    /**
     * Método reponsável por buscar os dados do serviço em tempo real
     *
     * @param codigoServico
     * @param codigoFilial
     * @return DadosServicoJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public DadosServicoJavaSincronizacaoECF buscaDadosServico(@WebParam(name = "codigoServico") String codigoServico, @WebParam(name = "codigoFilial") String codigoFilial)
            throws ValidationException;

    /**
     * Método reponsável por buscar os dados do vendedor em tempo real
     *
     * @param codigoVendedor
     * @return DadosVendedorJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public DadosVendedorJavaSincronizacaoECF buscaDadosVendedor(@WebParam(name = "codigoVendedor") String codigoVendedor)
            throws ValidationException;

    /**
     * Método reponsável por trazer a lista de CST a serem sincronizados
     * novamente
     *
     * @param ultimaVersao - Ultima versao no ECF
     * @param ultimoIdSincronizado
     * @return ArrayDadosCSTJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosCSTJavaSincronizacaoECF sincronizaDadosCSTJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;

    /**
     * Método reponsável por sinalizar que um DAV foi importado com sucesso.
     *
     * @param numDav
     * @param codFilial
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void sinalizaPedidoJavaComoImportado(@WebParam(name = "numDav") Integer numDav, @WebParam(name = "codFilial") String codFilial)
            throws ValidationException;

    /**
     * Método responsável por disparar SQL referente as configuracoes do ECF
     * gerada no pedido * atualizando a resposta do ecf
     *
     * @param jsonAux
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void atualizaParametroIntegracaoECF(@WebParam(name = "parametrosIntegracaoECF") String jsonAux)
            throws ValidationException;

    /**
     * Método responsável por verificar se existe algum parametro de integracao
     * atualizado.
     *
     * @param dataAtualizacaoParametroECF
     * @param idFilial
     * @param numeroPdv
     * @param loginOperador
     *
     * @return boolean
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Boolean precisaAtualizaParametroIntegracaoECF(@WebParam(name = "dataDeLogin") XMLGregorianCalendar dataAtualizacaoParametroECF
            , @WebParam(name = "idFilialLogada") Long idFilial, @WebParam(name = "numeroPdv") String numeroPdv, 
            @WebParam(name = "loginOperador") String loginOperador)
            throws ValidationException;

    /**
     * Método responsável por verificar se existe configuracao de integracao ECF
     * teve alteração ao fazer login no java e retorna true se houve alguma
     * alteracao nas configurações para gravar localmente no ecf.
     *
     * @param idFilial
     * @param loginOperador
     *
     * @return boolean
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Boolean existeConfiguracaoECFDiferente(@WebParam(name = "idFilialLogada") Long idFilial, @WebParam(name = "loginOperador") String loginOperador);

    /**
     * Método reponsável por trazer a lista de historico de acoes DAV a serem
     * sincronizados
     *
     * @param ultimaVersao - Ultima versao no ECF
     * @return ArrayLogDav
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ArrayLogDav buscaLogDav(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao) throws ValidationException;

    /**
     * Método reponsável por trazer a lista de CEST a serem sincronizados
     * novamente
     *
     * @param ultimaVersao - Ultima versao no ECF
     * @param ultimoIdSincronizado
     * @return ArrayDadosCESTJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaDadosCESTJava")
    public ArrayDadosCESTJavaSincronizacaoECF sincronizaDadosCESTJava(XMLGregorianCalendar ultimaVersao, Long ultimoIdSincronizado) throws ValidationException;

    /**
     * Método responsável por carregar as promoções vigentes para fazer o cache
     * localmente para não chamar sempre o servidor
     *
     * @param ultimaVersao
     * @param ultimoIdSincronizado
     * @return ArrayDadosPromocaoJavaSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaTabelasPromocaoVigenteJava")
    public ArrayDadosPromocaoJavaSincronizacaoECF sincronizaTabelasPromocaoVigenteJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;

    /**
     * Método responsável por disparar SQL referente ao cfe gerado no pedido
     * atualizando a resposta do cfe
     *
     * @param retornoCFe
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void retornaCFeGerada(@WebParam(name = "dadosCFe") String retornoCFe)
            throws ValidationException;

    /**
     * Método responsável por disparar SQL referente ao devolucao gerada no
     * pedido atualizando a resposta do devolucao de NFCE
     *
     * @param retornoDevolucao
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void retornaDevolucoesNFCeGeradas(@WebParam(name = "dadosDevolucao") String retornoDevolucao)
            throws ValidationException;

    /**
     * Método reponsável por consultar Classificações Fiscais a serem atualizadas por ID
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosClassificacaoFiscalJavaImportacaoECF sincronizaClassificacaoFiscalPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método responsável por buscar a relação de CST a serem atualizados
     * localmente a partir de seus IDs
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosCSTJavaSincronizacaoECF sincronizaCSTPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método responsável por buscar a relação de CEST a serem atualizados
     * localmente a partir de seus IDs
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosCESTJavaSincronizacaoECF sincronizaCestPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método reponsável por consultar produtos a serem atualizados por ID
     *
     * @param idsSincronizar
     * @param idFilial
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosProdutoJavaSincronizacaoECF sincronizaProdutoPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar, @WebParam(name = "idFilialLogada") Long idFilial) throws ValidationException;

    /**
     * Método reponsável por consultar serviços a serem atualizados por ID
     *
     * @param idsSincronizar
     * @param idFilial
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosServicoJavaSincronizacaoECF sincronizaServicoPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar, @WebParam(name = "idFilialLogada") Long idFilial) throws ValidationException;

    /**
     * Método reponsável por consultar promoções a serem atualizadas por ID
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosPromocaoJavaSincronizacaoECF sincronizaPromocaoPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método reponsável por consultar clientes a serem atualizados por ID
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosClienteJavaSincronizacaoECF sincronizaClientePelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método responsável por buscar a relação de Condicoes de Pagamento a serem
     * atualizados localmente a partir de seus IDs
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosCondPagJavaSincronizacaoECF sincronizaCondPagPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método responsável por buscar a relação de Vendedores a serem atualizados
     * localmente a partir de seus IDs
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosVendedorJavaSincronizacaoECF sincronizaVendedorPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método responsável por buscar a relação de Convênios a serem atualizados
     * localmente a partir de seus IDs
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosConvenioJavaSincronizacaoECF sincronizaConvenioPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método responsável por buscar a relação de Adm Cartão a serem atualizados
     * localmente a partir de seus IDs
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosAdmCartaoJavaSincronizacaoECF sincronizaAdmCartaoPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método responsável por buscar a relação de Usuarios a serem atualizados
     * localmente a partir de seus IDs
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosUsuariosJavaSincronizacaoECF sincronizaUsuarioPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método responsável por buscar a relação Log Dav a serem atualizados
     * localmente a partir de seus IDs
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayLogDav sincronizaLogDavPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método responsável por buscar a relação de KITs a serem atualizados
     * localmente a partir de seus IDs
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosKitJavaSincronizacaoECF sincronizaKitPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar) throws ValidationException;

    /**
     * Método responsável por disparar SQL referente ao cliente gerado no
     * pedido atualizando a resposta do cupom
     *
     * @param retornoClientes
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void retornaClientesECF(@WebParam(name = "dadosCliente") String retornoClientes)
            throws ValidationException;

    /**
     * Método reponsável por retornar o último código de cliente
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public String ultimoCodigoCliente() throws ValidationException;

    /**
     * Método que retorna o limite de creidto do cliente caso não houver
     * retornará NULL.
     *
     * @param codigoCliente
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Double retornaLimiteCreditoCliente(@WebParam(name = "codigoCliente") String codigoCliente) throws ValidationException;

    /**
     * Método responsável por atualizar as linhas sincronizadas para a nova data para não serem sincronizadas novamente
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void marcaComoSincronizado(@WebParam(name = "contexto") String contexto, @WebParam(name = "idsSincronizados") String idsSincronizados)
            throws ValidationException;

    /**
     * Método responsável por verificar se existe abertura de caixa pro usuario
     * logado
     *
     * @param idFilial
     * @param idUsuario
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Boolean existeAberturaCaixaUsuario(@WebParam(name = "idFilial") Long idFilial, @WebParam(name = "idUsuario") Long idUsuario);

    /**
     * Lista {@link AberturaFechamentoCaixa} ainda não fechadas
     *
     * @return lista de AberturaFechamentoCaixa
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public ArrayDadosCaixaAberto listaCaixasPendentes();

    /**
     * Marca todas as vendas do filtro como não sincronizadas
     *
     *
     * @param idUsuario {@link Usuario}
     * @param idFilial
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void sinalizaVendasNaoSincronizadasECF(@WebParam(name = "idUsuario") Long idUsuario, @WebParam(name = "idFilial") Long idFilial) throws ValidationException;

    /**
     * @param idUsuario
     * @param idFilial
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void sinalizaTodasVendasComoSincronizadasECF(@WebParam(name = "idUsuario") Long idUsuario, @WebParam(name = "idFilial") Long idFilial) throws ValidationException;

    /**
     * Método reponsável por trazer a lista de Impostos Produtos a serem
     * sincronizados
     *
     * @param ultimaVersao - Ultima versao no ECF
     * @return ArrayDadosImpostoProdutoSincronizacaoECF
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @WebMethod(operationName = "sincronizaDadosImpostoProdutoJava")
    public ArrayDadosImpostoProdutoSincronizacaoECF sincronizaDadosImpostoProdutoJava(@WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado, @WebParam(name = "idFilialLogada") Long idFilial) throws ValidationException;

    /**
     * Método responsável por buscar a relação de Impostos Produtos a serem
     * atualizados localmente a partir de seus IDs
     *
     * @param idsSincronizar
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosImpostoProdutoSincronizacaoECF sincronizaImpostoProdutoPelosIds(@WebParam(name = "idsSincronizar") String idsSincronizar, @WebParam(name = "idFilialLogada") Long idFilialLogada) throws ValidationException;

    /**
     * Método responsável por buscar a relação de Impostos Produtos e gravar
     * localmente
     *
     * @param ultimoIdSincronizado
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArrayDadosProdutoImpostoSincronizacaoECF retornaImpostosProdutos(@WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado) throws ValidationException;

    /**
     * Método responsável por contar e informar a quantidade total de registros a ser sincronizado
     *
     * @param contexto
     * @param ultimoIdSincronizado
     *
     * @throws ValidationException
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Integer quantidadeMaxBarraProgresso(@WebParam(name = "contexto") String contexto, @WebParam(name = "dataVersion") XMLGregorianCalendar ultimaVersao, @WebParam(name = "ultimoIdSincronizado") Long ultimoIdSincronizado, @WebParam(name = "idFilialLogada") Long idFilialLogada) throws ValidationException;
}
