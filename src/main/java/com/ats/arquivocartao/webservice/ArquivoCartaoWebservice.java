/*
 * Declares the SOAP contract for reading card-operator payment files, downloading reconciliation
 * files, reporting processed quantities and listing operators. Callers pass the file data as a
 * single String along with the contract CNPJs, and each reading method returns an array of result
 * objects.
 */
package com.ats.arquivocartao.webservice;

import com.ats.arquivocartao.exception.ArquivoCartaoException;
import com.ats.arquivocartao.pojo.auxiliar.OperadoraCartao;
import com.ats.arquivocartao.pojo.auxiliar.QuantidadeProcessadaCartao;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartao;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV2;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;

import java.util.Date;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface ArquivoCartaoWebservice {    
    /**
     * Deprecated methods remain in the interface so that clients already using them keep working.
     */
    @Deprecated
    RetornoPagamentoCartao[] leituraArquivo(@WebParam(name = "operadora") TipoOperadoraCartao tipo, @WebParam(name = "dados") String arquivo, @WebParam(name = "cnpjsContratos") String cnpjs) throws ArquivoCartaoException;
    
    @Deprecated
    RetornoPagamentoCartaoV2[] leituraArquivoV2(@WebParam(name = "operadora") TipoOperadoraCartao tipo, @WebParam(name = "dados") String arquivo, @WebParam(name = "cnpjsContratos") String cnpjs) throws ArquivoCartaoException;
    
    /**
     * The added boolean is named ignoraContratosInexistentes; how it is applied is left to the
     * implementation.
     */
    RetornoPagamentoCartaoV2[] leituraArquivoV3(@WebParam(name = "operadora") TipoOperadoraCartao tipo, @WebParam(name = "dados") String arquivo, @WebParam(name = "cnpjsContratos") String cnpjs, @WebParam(name = "ignoraContratosInexistentes") boolean ignoraContratosInexistentes) throws ArquivoCartaoException;
    
    /**
     * The version suffixes of the method and its return type do not match: V4 returns
     * RetornoPagamentoCartaoV3, and V3 returns V2.
     */
    @Deprecated
    RetornoPagamentoCartaoV3[] leituraArquivoV4(@WebParam(name = "operadora") TipoOperadoraCartao tipo, @WebParam(name = "dados") String arquivo, @WebParam(name = "cnpjsContratos") String cnpjs, @WebParam(name = "ignoraContratosInexistentes") boolean ignoraContratosInexistentes) throws ArquivoCartaoException;
    
    RetornoPagamentoCartaoV4[] leituraArquivoV5(@WebParam(name = "operadora") TipoOperadoraCartao tipo, @WebParam(name = "dados") String arquivo, @WebParam(name = "cnpjsContratos") String cnpjs, @WebParam(name = "ignoraContratosInexistentes") boolean ignoraContratosInexistentes) throws ArquivoCartaoException;
    
    /**
     * Takes no operadora parameter, unlike the other reading methods.
     */
    RetornoPagamentoCartaoV4[] leituraArquivoFlexRede(@WebParam(name = "dados") String arquivo, @WebParam(name = "cnpjsContratos") String cnpjs, @WebParam(name = "ignoraContratosInexistentes") boolean ignoraContratosInexistentes) throws ArquivoCartaoException;
    
    /**
     * Returns a String rather than an array of results.
     */
    String baixaArquivoConciliacao(@WebParam(name = "operadora") TipoOperadoraCartao tipo, @WebParam(name = "dataReferencia") Date data, @WebParam(name = "tokenAutorizacao") String token) throws ArquivoCartaoException;
    
    /**
     * Declares no ArquivoCartaoException, unlike the reading and download methods.
     */
    QuantidadeProcessadaCartao[] quantidadeProcessada(@WebParam(name = "inicioPeriodo") Date inicio, @WebParam(name = "finalPeriodo") Date fim);
    
    /**
     * Takes no parameters and declares no checked exception.
     */
    OperadoraCartao[] listaOperadoras();
}
